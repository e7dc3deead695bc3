package com.rallalio.tingyanwu.hcb.vo;

public class CargoType {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
