// Stand-in for the AMap maps SDK (not served by a registry; it renders with native code):
// the map's gesture and button switches.
package com.amap.api.maps;

public class UiSettings {

    private boolean rotateGesturesEnabled = true;
    private boolean myLocationButtonEnabled;

    UiSettings() {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
