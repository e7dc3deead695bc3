/*
 * Holds an access_token and openid pair as strings, readable only through its getters.
 */
package com.rallalio.tingyanwu.hcb.vo;

public class WxCode {
    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
