// Stand-in for the Baidu map SDK's BitmapDescriptor: an icon; nothing is drawn.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
}
