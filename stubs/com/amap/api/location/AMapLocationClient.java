// Stand-in for the AMap location SDK (not served by a registry; the position comes from a device).
// Between startLocation and stopLocation it delivers a fix on the main thread at once and then
// every interval. The position is this machine's setting: the system property
// "newsroom.location" as "latitude,longitude"; without it, DEFAULT_LOCATION. Without a location
// permission the fix carries error code 12, as the SDK's does.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    public static final String LOCATION_PROPERTY = "newsroom.location";
    /** The documented default position: Tian'anmen Square, Beijing. */
    public static final String DEFAULT_LOCATION = "39.9087,116.3975";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            deliver();
            handler.postDelayed(this, option.getInterval());
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(fix);
        handler.post(fix);
    }

    public void stopLocation() {
        handler.removeCallbacks(fix);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliver() {
        AMapLocation location = new AMapLocation("lbs");
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            location.setError(12, "缺少定位权限");
        } else {
            String[] position = System.getProperty(LOCATION_PROPERTY, DEFAULT_LOCATION).split(",");
            location.setLatitude(Double.parseDouble(position[0].trim()));
            location.setLongitude(Double.parseDouble(position[1].trim()));
            location.setTime(System.currentTimeMillis());
            location.setLocationType(1);
        }
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }
}
