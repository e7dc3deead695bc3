package com.rallalio.tingyanwu.hcb.vo;

public class Complain {
    private String id;
    private String content;
    private String status;
    private String status_s;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_s() {
        return status_s;
    }
}
