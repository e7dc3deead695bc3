/*
 * Upload reply holding a name and rid, both String; DownloadPresenter.upload hands it to the view.
 */
package com.rallalio.tingyanwu.hcb.vo;

public class UploadResult {
    private String name;
    private String rid;

    public String getName() {
        return name;
    }

    public String getRid() {
        return rid;
    }
}
