// Stand-in for the Baidu map SDK's MyLocationConfiguration: how the location pin follows the map.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public final LocationMode locationMode;

    public enum LocationMode {
        NORMAL, FOLLOWING
    }

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
        this.locationMode = mode;
    }
}
