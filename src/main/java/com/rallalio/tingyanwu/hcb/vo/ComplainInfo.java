package com.rallalio.tingyanwu.hcb.vo;

public class ComplainInfo {
    private String description;
    private String comment;
    private String photo;
    private String flag;
    private String created_s;

    public String getDescription() {
        return description;
    }

    public String getComment() {
        return comment;
    }

    public String getPhoto() {
        return photo;
    }

    public String getFlag() {
        return flag;
    }

    public String getCreated_s() {
        return created_s;
    }
}
