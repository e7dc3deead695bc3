/*
 * Read-only place entry: an int id, name, address, description, mobile and a longitude and
 * latitude pair.
 */
package com.rallalio.tingyanwu.hcb.vo;

public class Poi {
    private int id;
    private String name;
    private String address;
    private String description;
    private String mobile;
    /**
     * Coordinates are primitive doubles, so an unset pair reads as 0.0, 0.0 and cannot be told
     * apart from a real point at that spot.
     */
    private double longitude;
    private double latitude;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getDescription() {
        return description;
    }

    public String getMobile() {
        return mobile;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
