/*
 * Read-only payment order data: sn and info plus appid, partnerid, prepayid, noncestr, timestamp,
 * packageValue and sign, all held as String, so timestamp is text rather than a number.
 */
package com.rallalio.tingyanwu.hcb.vo;

public class PreOrder {
    private String sn;
    private String info;
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    /**
     * Named packageValue because package is a Java keyword and cannot be a field name.
     */
    private String packageValue;
    private String sign;

    public String getSn() {
        return sn;
    }

    public String getInfo() {
        return info;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getSign() {
        return sign;
    }
}
