// Stands in for the Baidu location SDK (com.baidu.location), which no registry serves; written from the project's callers.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * There is no positioning here: start() reports, once and on the main thread, the place that the
 * system properties baidu.location.* give (defaults: a street in Shenzhen). An empty address
 * property leaves that part out (null).
 */
public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = new BDLocation();
                location.latitude = Double.parseDouble(System.getProperty("baidu.location.latitude", "22.572485"));
                location.longitude = Double.parseDouble(System.getProperty("baidu.location.longitude", "114.108349"));
                if (option.needAddress) {
                    location.city = setting("city", "深圳市");
                    location.cityCode = setting("cityCode", "440300");
                    location.district = setting("district", "罗湖区");
                    location.street = setting("street", "深南东路");
                    location.streetNumber = setting("streetNumber", "5002号");
                }
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    private static String setting(String name, String byDefault) {
        String value = System.getProperty("baidu.location." + name, byDefault);
        return value.isEmpty() ? null : value;
    }
}
