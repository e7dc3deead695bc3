// Stand-in for the Baidu map SDK's Marker: holds the extra info its MarkerOptions gave; nothing is drawn.
package com.baidu.mapapi.map;

import android.os.Bundle;

public final class Marker {
    private final Bundle extraInfo;

    Marker(MarkerOptions options) {
        extraInfo = options.extraInfo;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }
}
