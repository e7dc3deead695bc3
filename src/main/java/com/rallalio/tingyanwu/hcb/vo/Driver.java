/*
 * Read-only driver profile: personal and location fields, ID and licence photo references, the
 * cargo fields (cargoLoad, produceYear, cargoBrand, cargoSn, cargoType_name, cargoLong_longSize,
 * cargoPhoto), two Float wallet amounts, inviteCode and openid. The class has no constructor or
 * setter, so its getters only return what was stored into the private fields from outside, and
 * unset fields read as null. It matches Owner in the shared fields but carries cargo data where
 * Owner carries company data.
 */
package com.rallalio.tingyanwu.hcb.vo;

public class Driver {
    private String name;
    private String headimgurl;
    private String province;
    private String city;
    private String district;
    private String mobile;
    private String address;
    private String memo;
    private String idNumber;
    /**
     * cargoLoad and produceYear are kept as String, so any arithmetic on them needs parsing by the
     * caller, and that parsing fails on non-numeric text.
     */
    private String cargoLoad;
    private String produceYear;
    private String cargoBrand;
    private String cargoSn;
    private String cargoType_name;
    private String cargoLong_longSize;
    private String idPhoto;
    private String idPhoto2;
    private String license1;
    private String license2;
    private String cargoPhoto;
    /**
     * depositTotal and depositLock are boxed Float and read as null when missing, not 0, so
     * comparing or adding them needs a null check first.
     */
    private Float depositTotal;
    private Float depositLock;
    private String inviteCode;
    private String openid;

    public String getName() {
        return name;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public String getMemo() {
        return memo;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getCargoLoad() {
        return cargoLoad;
    }

    public String getProduceYear() {
        return produceYear;
    }

    public String getCargoBrand() {
        return cargoBrand;
    }

    public String getCargoSn() {
        return cargoSn;
    }

    public String getCargoType_name() {
        return cargoType_name;
    }

    public String getCargoLong_longSize() {
        return cargoLong_longSize;
    }

    public String getIdPhoto() {
        return idPhoto;
    }

    public String getIdPhoto2() {
        return idPhoto2;
    }

    public String getLicense1() {
        return license1;
    }

    public String getLicense2() {
        return license2;
    }

    public String getCargoPhoto() {
        return cargoPhoto;
    }

    public Float getDepositTotal() {
        return depositTotal;
    }

    public Float getDepositLock() {
        return depositLock;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getOpenid() {
        return openid;
    }
}
