package com.rallalio.tingyanwu.hcb.util;

public class Person {
    private String name;
    private String type;
    private String duration;
    private String creeated;
    private String cargoLong;
    private String cargoType;
    private String sn;
    private String headimgurl;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getDuration() {
        return duration;
    }

    public String getCreeated() {
        return creeated;
    }

    public String getCargoLong() {
        return cargoLong;
    }

    public String getCargoType() {
        return cargoType;
    }

    public String getSn() {
        return sn;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
