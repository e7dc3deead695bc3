package com.rallalio.tingyanwu.hcb.vo;

public class Dispatch {
    private String id;
    private String dispatchOrderId;
    private String commodity;
    private String volume;
    private String weight;
    private String price;
    private String mountDate_s;
    private String mountTime;
    private String created_s;
    private String province1;
    private String city1;
    private String district1;
    private String address1;
    private String province2;
    private String city2;
    private String district2;
    private String address2;
    private String memo;
    private String cargoTypeIds;
    private String cargoLongIds;
    private String cargoTypeNames;
    private String cargoLongNames;
    private String photoNames;
    private String photoIds;
    private String status;
    private String status2;
    private String status2_s;
    private String read;
    private String transportType;
    private String mountType;
    private String payType;
    private String owner_id;
    private String owner_headimgurl;
    private String readCount;
    private double longitude1;
    private double latitude1;
    private double longitude2;
    private double latitude2;

    public String getId() {
        return id;
    }

    public String getDispatchOrderId() {
        return dispatchOrderId;
    }

    public String getCommodity() {
        return commodity;
    }

    public String getVolume() {
        return volume;
    }

    public String getWeight() {
        return weight;
    }

    public String getPrice() {
        return price;
    }

    public String getMountDate_s() {
        return mountDate_s;
    }

    public String getMountTime() {
        return mountTime;
    }

    public String getCreated_s() {
        return created_s;
    }

    public String getProvince1() {
        return province1;
    }

    public String getCity1() {
        return city1;
    }

    public String getDistrict1() {
        return district1;
    }

    public String getAddress1() {
        return address1;
    }

    public String getProvince2() {
        return province2;
    }

    public String getCity2() {
        return city2;
    }

    public String getDistrict2() {
        return district2;
    }

    public String getAddress2() {
        return address2;
    }

    public String getMemo() {
        return memo;
    }

    public String getCargoTypeIds() {
        return cargoTypeIds;
    }

    public String getCargoLongIds() {
        return cargoLongIds;
    }

    public String getCargoTypeNames() {
        return cargoTypeNames;
    }

    public String getCargoLongNames() {
        return cargoLongNames;
    }

    public String getPhotoNames() {
        return photoNames;
    }

    public String getPhotoIds() {
        return photoIds;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus2() {
        return status2;
    }

    public String getStatus2_s() {
        return status2_s;
    }

    public String getRead() {
        return read;
    }

    public String getTransportType() {
        return transportType;
    }

    public String getMountType() {
        return mountType;
    }

    public String getPayType() {
        return payType;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public String getOwner_headimgurl() {
        return owner_headimgurl;
    }

    public String getReadCount() {
        return readCount;
    }

    public double getLongitude1() {
        return longitude1;
    }

    public double getLatitude1() {
        return latitude1;
    }

    public double getLongitude2() {
        return longitude2;
    }

    public double getLatitude2() {
        return latitude2;
    }
}
