// Stand-in for the AMap maps SDK (not served by a registry; it renders with native code):
// a camera move, here only a zoom level.
package com.amap.api.maps;

public class CameraUpdate {

    final float zoom;

    CameraUpdate(float zoom) {
        this.zoom = zoom;
    }
}
