// Stand-in for the AMap maps SDK (not served by a registry; it renders with native code):
// the map a MapView shows: camera, UI settings, my-location style and markers.
package com.amap.api.maps;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private float zoom = 10;
    private boolean trafficEnabled;
    private boolean myLocationEnabled;
    private MyLocationStyle myLocationStyle;

    AMap() {
    }

    public void moveCamera(CameraUpdate update) {
        zoom = update.zoom;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /** Removes every marker; the my-location dot is drawn apart from them and stays either way. */
    public void clear(boolean keepMyLocationOverlay) {
        // The argument is ignored here; in AMap, false also removes the my-location overlay.
        markers.clear();
    }

    /** The markers on the map, oldest first. */
    public List<Marker> getMapScreenMarkers() {
        // All markers are returned here, while AMap returns only those inside the visible screen
        // area.
        return new ArrayList<>(markers);
    }
}
