/*
 * Write-request reply of result, errMsg and id as String; DownloadPresenter.delete passes it to
 * the view without reading it.
 */
package com.rallalio.tingyanwu.hcb.vo;

public class PostResult {
    private String result;
    private String errMsg;
    private String id;

    public String getResult() {
        return result;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getId() {
        return id;
    }
}
