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

    public Person(String name, String type, String duration, String creeated, String cargoLong, String cargoType,
                  String sn, String headimgurl) {
        this.name = name;
        this.type = type;
        this.duration = duration;
        this.creeated = creeated;
        this.cargoLong = cargoLong;
        this.cargoType = cargoType;
        this.sn = sn;
        this.headimgurl = headimgurl;
    }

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
