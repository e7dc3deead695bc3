/*
 * Read-only record of one dispatch order: name, source and destination, mountDate, the owner's and
 * the driver's id, name and mobile, status2 with status2_id, unlock_tips, favorite, and two Float
 * amounts, info and deposit. No constructor or setter assigns any field, so each getter returns
 * whatever was placed in its private field by the code that fills the object, or null when nothing
 * was.
 */
package com.rallalio.tingyanwu.hcb.vo;

public class DispatchOrder {
    private String id;
    private String dispatchId;
    private String name;
    private String source;
    private String destination;
    private String mountDate;
    private String ownerId;
    private String ownerName;
    private String ownerMobile;
    private String driverId;
    private String driverName;
    private String driverMobile;
    private String status2;
    private String status2_id;
    private String unlock_tips;
    private String favorite;
    /**
     * info and deposit are boxed Float, so both stay null when absent, and unboxing either into a
     * float then throws NullPointerException.
     */
    private Float info;
    private Float deposit;

    public String getId() {
        return id;
    }

    public String getDispatchId() {
        return dispatchId;
    }

    public String getName() {
        return name;
    }

    public String getSource() {
        return source;
    }

    public String getDestination() {
        return destination;
    }

    public String getMountDate() {
        return mountDate;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getOwnerMobile() {
        return ownerMobile;
    }

    public String getDriverId() {
        return driverId;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getDriverMobile() {
        return driverMobile;
    }

    public String getStatus2() {
        return status2;
    }

    public String getStatus2_id() {
        return status2_id;
    }

    public String getUnlock_tips() {
        return unlock_tips;
    }

    public String getFavorite() {
        return favorite;
    }

    public Float getInfo() {
        return info;
    }

    public Float getDeposit() {
        return deposit;
    }
}
