// Stand-in for the Baidu map SDK's Marker: holds what its MarkerOptions gave; nothing is drawn.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class Marker {
    private final LatLng position;
    private final BitmapDescriptor icon;
    private final Bundle extraInfo;
    private final String title;

    Marker(MarkerOptions options) {
        position = options.position;
        icon = options.icon;
        extraInfo = options.extraInfo;
        title = options.title;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public String getTitle() {
        return title;
    }
}
