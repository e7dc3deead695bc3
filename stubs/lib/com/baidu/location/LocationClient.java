// Stand-in for the Baidu location SDK's LocationClient: start() reports one place, the System property
// hcb.location ("lat,lon") or else Tiananmen, Beijing, on the main looper.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final String DEFAULT_PLACE = "39.9087,116.3975";
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    public LocationClient(Context context) {
    }

    /**
     * The option is ignored here, so start() reports one fixed place once, unlike the Baidu SDK,
     * which applies it, for example a scan interval for repeated reports.
     */
    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                BDLocation location = currentPlace();
                for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    private static BDLocation currentPlace() {
        String[] parts = System.getProperty("hcb.location", DEFAULT_PLACE).split(",");
        BDLocation location = new BDLocation();
        location.setLatitude(Double.parseDouble(parts[0].trim()));
        location.setLongitude(Double.parseDouble(parts[1].trim()));
        return location;
    }
}
