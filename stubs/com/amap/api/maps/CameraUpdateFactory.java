// Stand-in for the AMap maps SDK (not served by a registry; it renders with native code):
// builds camera moves.
package com.amap.api.maps;

public class CameraUpdateFactory {

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(zoom);
    }
}
