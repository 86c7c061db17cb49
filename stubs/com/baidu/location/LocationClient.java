// Stand-in for the Baidu location SDK: a device that reports one fix per start(), on the main thread.
// The fix comes from system properties location.latitude / location.longitude / location.city
// (default: 22.5431, 114.0579, 深圳市).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable deliver = new Runnable() {
        public void run() {
            BDLocation l = new BDLocation(Double.parseDouble(System.getProperty("location.latitude", "22.5431")),
                    Double.parseDouble(System.getProperty("location.longitude", "114.0579")),
                    System.getProperty("location.city", "深圳市"));
            for (BDLocationListener li : new ArrayList<BDLocationListener>(listeners)) li.onReceiveLocation(l);
        }
    };

    public LocationClient(Context context) {}

    public void registerLocationListener(BDLocationListener listener) { listeners.add(listener); }
    public void setLocOption(LocationClientOption option) {}
    public void start() { handler.post(deliver); }
    public void stop() { handler.removeCallbacks(deliver); }
}
