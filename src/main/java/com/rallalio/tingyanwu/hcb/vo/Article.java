package com.rallalio.tingyanwu.hcb.vo;

public class Article {
    private String title;
    private String created_s;
    private String channel_name;
    private String brief;

    public String getTitle() {
        return title;
    }

    public String getCreated_s() {
        return created_s;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public String getBrief() {
        return brief;
    }
}
