/*
 * Read-only message entry with content, createdAt_s, imageUrl, reverse, and the id, name and head
 * image URL of both a driver and an owner. createdAt_s is a String while Message keeps a Date, so
 * building a Message from an item needs a conversion; no field here has a setter.
 */
package com.rallalio.tingyanwu.hcb.vo;

public class MessageItem {
    private String id;
    private String content;
    private String createdAt_s;
    private String imageUrl;
    private String reverse;
    private String driver_id;
    private String driver_name;
    private String driver_headimgurl;
    private String owner_id;
    private String owner_name;
    private String owner_headimgurl;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedAt_s() {
        return createdAt_s;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getReverse() {
        return reverse;
    }

    public String getDriver_id() {
        return driver_id;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public String getDriver_headimgurl() {
        return driver_headimgurl;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public String getOwner_headimgurl() {
        return owner_headimgurl;
    }
}
