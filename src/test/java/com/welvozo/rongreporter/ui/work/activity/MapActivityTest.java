/*
 * Tests for the map screen, which gets a location reading, asks the server for nearby users and
 * puts a marker on each. A system property read by AMapLocationClient sets the reading. A reading
 * far from the seeded users gives no markers. With the property cleared, the next reading gives
 * two markers at their stored positions, and a later reading replaces them. The second test starts
 * without location permission, then grants coarse permission and advances the looper to the next
 * reading.
 */
package com.welvozo.rongreporter.ui.work.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.welvozo.rongreporter.ui.work.DevicesTestSupport;
import com.welvozo.rongreporter.yingcheng.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest extends DevicesTestSupport {

    @After
    public void clearLocation() {
        // System properties are shared by the whole JVM, so this runs even when a test fails,
        // keeping a set location from reaching the next test.
        System.clearProperty(AMapLocationClient.LOCATION_PROPERTY);
    }

    @Test
    public void aFixFarFromEveryoneMarksNobodyAndAFixNearbyMarksEachUserAtTheirPosition() throws Exception {
        System.setProperty(AMapLocationClient.LOCATION_PROPERTY, "31.2304,121.4737");
        // Fine permission is granted before setup, so the first reading is allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class).setup();
        AMap map = ((MapView) controller.get().findViewById(R.id.map)).getMap();
        // The pause comes before the empty check, so the check is not passing only because nothing
        // has answered yet.
        Thread.sleep(500);
        latestToast();
        assertTrue(map.getMapScreenMarkers().isEmpty());

        System.clearProperty(AMapLocationClient.LOCATION_PROPERTY);
        // Advancing the main looper ten seconds brings the next reading, which now has no property
        // set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor(() -> map.getMapScreenMarkers().size() >= 2);
        Thread.sleep(500);
        latestToast();
        assertEquals(2, map.getMapScreenMarkers().size());
        for (Marker marker : map.getMapScreenMarkers()) {
            if (marker.getTitle().equals("张记者")) {
                // Positions are matched to within 1e-9; only the latitude is checked for the other
                // user.
                assertEquals(39.915, marker.getPosition().latitude, 1e-9);
                assertEquals(116.404, marker.getPosition().longitude, 1e-9);
            } else {
                assertEquals("李编辑", marker.getTitle());
                assertEquals(39.908, marker.getPosition().latitude, 1e-9);
            }
        }
        // The next fix's answer replaces the markers rather than adding to them.
        Marker earlier = map.getMapScreenMarkers().get(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor(() -> !map.getMapScreenMarkers().contains(earlier) && map.getMapScreenMarkers().size() >= 2);
        Thread.sleep(500);
        latestToast();
        assertEquals(2, map.getMapScreenMarkers().size());
        // Drives the activity through pause, stop and destroy after the checks.
        controller.pause().stop().destroy();
    }

    @Test
    public void aFixWithoutLocationPermissionAsksForNobodyAndTheNextFixComesAfterTheInterval() throws Exception {
        MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();
        AMap map = ((MapView) activity.findViewById(R.id.map)).getMap();
        Thread.sleep(500);
        latestToast();
        assertTrue(map.getMapScreenMarkers().isEmpty());

        // Coarse permission alone is enough for the next reading to bring both users' markers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor(() -> map.getMapScreenMarkers().size() >= 2);
        Thread.sleep(500);
        latestToast();
        assertEquals(2, map.getMapScreenMarkers().size());
    }
}
