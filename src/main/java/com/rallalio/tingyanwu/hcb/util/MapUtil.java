package com.rallalio.tingyanwu.hcb.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Coordinate conversion and route planning in the Gaode map app.
 */
public class MapUtil {
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * Converts a Baidu (BD-09) point to Gaode (GCJ-02). Returns {lat, lon}.
     */
    public static double[] bdToGaoDe(double lat, double lon) {
        double x = lon - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }

    public static boolean isInstallByRead(String packageName) {
        return new File("/data/data/" + packageName).exists();
    }

    /**
     * Opens Gaode's route planning from one point to another. Callers pass the longitude before
     * the latitude. A null start means the current position.
     */
    public static void getGaoDeMapUri(Context context, String fromLon, String fromLat, String toLon, String toLat,
                                      String fromName, String toName) {
        StringBuilder uri = new StringBuilder("amapuri://route/plan/?sourceApplication=")
                .append(Uri.encode(context.getPackageName()));
        if (fromLat != null && fromLon != null) {
            uri.append("&slat=").append(fromLat).append("&slon=").append(fromLon)
                    .append("&sname=").append(Uri.encode(fromName));
        }
        uri.append("&dlat=").append(toLat).append("&dlon=").append(toLon)
                .append("&dname=").append(Uri.encode(toName)).append("&dev=0&t=0");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString()));
        intent.setPackage("com.autonavi.minimap");
        context.startActivity(intent);
    }
}
