/*
 * Drops repeated taps by remembering, in static state shared by every caller, which view was
 * tapped last and when.
 */
package com.welvozo.rongreporter.common;

import android.os.SystemClock;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Guards against double taps.
 */
public class ClickUtils {

    private static final long INTERVAL = 500;
    /**
     * Weak, so a closed screen's view can be collected; once it is, get returns null and matches
     * no live view.
     */
    private static WeakReference<View> lastView = new WeakReference<>(null);
    private static long lastTime;

    /** True for a second tap on the same view within half a second: the tap is to be ignored. */
    public static boolean isInvalidClick(View view) {
        long now = SystemClock.elapsedRealtime();
        // Taps at 1000 ms and 1300 ms on one view give 300 < 500, so the second is invalid; a tap
        // on another view is always valid.
        boolean invalid = lastView.get() == view && now - lastTime < INTERVAL;
        lastView = new WeakReference<>(view);
        // Updated for rejected taps too, so taps 300 ms apart on one view stay rejected.
        lastTime = now;
        return invalid;
    }
}
