// Stand-in for the AMap location SDK (not served by a registry; the position comes from a device):
// one location fix, see AMapLocationClient.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private int errorCode;
    private String errorInfo = "success";
    private int locationType;

    public AMapLocation(String provider) {
        super(provider);
    }

    /** 0 for a fix; 12 when the app holds no location permission. */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    /** 1: a satellite fix. */
    public int getLocationType() {
        return locationType;
    }

    void setError(int errorCode, String errorInfo) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    void setLocationType(int locationType) {
        this.locationType = locationType;
    }
}
