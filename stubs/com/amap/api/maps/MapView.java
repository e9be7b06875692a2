// Stand-in for the AMap maps SDK (not served by a registry; it renders with native code):
// the map view. It draws a plain background, no tiles; the AMap it hands out keeps what the app
// sets on it, markers included.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final AMap map = new AMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xD8));
    }

    public AMap getMap() {
        return map;
    }

    /**
     * Empty here; AMap's MapView needs these lifecycle calls to create, resume, pause and free its
     * map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }
}
