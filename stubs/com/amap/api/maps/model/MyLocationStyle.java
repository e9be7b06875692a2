// Stand-in for the AMap maps SDK (not served by a registry; it renders with native code):
// how the device's own position is drawn.
package com.amap.api.maps.model;

public class MyLocationStyle {

    private float strokeWidth = 1;
    private int radiusFillColor;
    private long interval = 1000;
    private int myLocationType = 4;

    public MyLocationStyle strokeWidth(float width) {
        strokeWidth = width;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        radiusFillColor = color;
        return this;
    }

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        myLocationType = type;
        return this;
    }
}
