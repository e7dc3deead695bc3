// Stand-in for the Baidu map SDK's SDKInitializer: nothing to set up, no key is checked.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
