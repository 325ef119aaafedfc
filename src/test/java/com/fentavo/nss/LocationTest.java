/*
 * Robolectric tests of AppActivity's location entry points, with the GameSide shadow recording
 * what reaches the game. The first test grants fine location and enables GPS. It checks that a
 * simulated fix arrives as one recorded call once the GL thread runs, and that no call follows
 * stopUpdateLocation. The second test denies the permission and checks that no provider receives a
 * request and nothing is recorded.
 */
package com.fentavo.nss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    private static Location fix(double latitude, double longitude) {
        // Each fix is built as a GPS fix, since GPS is the only provider the first test enables.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void eachFixReachesTheGameUntilStopped() {
        // The permission is granted before launch, so it is already in place when
        // startUpdateLocation checks it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppActivity activity = Launch.app().get();
        ShadowLocationManager locations = shadowOf(
                (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        AppActivity.startUpdateLocation();
        // The callback is posted to the GL thread, so calls stays empty until runGLThread idles
        // the looper.
        locations.simulateLocation(fix(31.25, 121.5));
        Launch.runGLThread();
        // The values 31.25 and 121.5 print unchanged, which gives exactly this one line.
        assertEquals(Arrays.asList("location 31.25 121.5"), GameSide.calls);

        AppActivity.stopUpdateLocation();
        // After stopUpdateLocation the listener no longer receives fixes, so the count stays at 1.
        locations.simulateLocation(fix(39.9, 116.4));
        Launch.runGLThread();
        assertEquals(1, GameSide.calls.size());
    }

    @Test
    public void withoutThePermissionNothingIsRequested() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppActivity activity = Launch.app().get();
        AppActivity.startUpdateLocation();
        ShadowLocationManager locations = shadowOf(
                (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        // Without the permission, neither provider has a request registered.
        assertTrue(locations.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        assertTrue(locations.getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
        AppActivity.stopUpdateLocation();
        // Calling stop after no request was made must leave nothing recorded.
        assertEquals(Collections.emptyList(), GameSide.calls);
    }
}
