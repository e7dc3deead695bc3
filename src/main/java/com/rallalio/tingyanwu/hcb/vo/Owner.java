/*
 * Read-only owner profile: personal and location fields, idNumber, companyName and companyAddress,
 * ID and certificate photo references, two Float wallet amounts, inviteCode, openid and clientId.
 * It shares most fields with Driver, with company fields in place of the cargo ones and clientId
 * added. No constructor or setter exists, so the getters return what was stored into the private
 * fields from outside, with null for anything unset.
 */
package com.rallalio.tingyanwu.hcb.vo;

public class Owner {
    private String name;
    private String headimgurl;
    private String province;
    private String city;
    private String district;
    private String mobile;
    private String address;
    private String memo;
    private String idNumber;
    private String companyName;
    private String companyAddress;
    private String idPhoto;
    private String idPhoto2;
    private String certificatePhoto;
    /**
     * Boxed Float amounts: a missing value is null, not 0, so unboxing needs a null check.
     */
    private Float depositTotal;
    private Float depositLock;
    private String inviteCode;
    private String openid;
    private String clientId;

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

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public String getIdPhoto() {
        return idPhoto;
    }

    public String getIdPhoto2() {
        return idPhoto2;
    }

    public String getCertificatePhoto() {
        return certificatePhoto;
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

    public String getClientId() {
        return clientId;
    }
}
