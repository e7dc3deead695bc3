/*
 * Read-only answer to a login: result, token, pay, the member's id, name, mobile, memberExpire,
 * head image URL, province, city and district, plus flag. Nothing in the class sets the fields, so
 * the getters return stored values or null.
 */
package com.rallalio.tingyanwu.hcb.vo;

public class LoginResult {
    private String result;
    private String token;
    private String pay;
    /**
     * memberId is a boxed Integer, so a missing id reads as null rather than 0.
     */
    private Integer memberId;
    private String memberName;
    private String memberMobile;
    private String memberExpire;
    private String memberHeadimgurl;
    private String memberProvince;
    private String memberCity;
    private String memberDistrict;
    private String flag;

    public String getResult() {
        return result;
    }

    public String getToken() {
        return token;
    }

    public String getPay() {
        return pay;
    }

    public Integer getMemberId() {
        return memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getMemberMobile() {
        return memberMobile;
    }

    public String getMemberExpire() {
        return memberExpire;
    }

    public String getMemberHeadimgurl() {
        return memberHeadimgurl;
    }

    public String getMemberProvince() {
        return memberProvince;
    }

    public String getMemberCity() {
        return memberCity;
    }

    public String getMemberDistrict() {
        return memberDistrict;
    }

    public String getFlag() {
        return flag;
    }
}
