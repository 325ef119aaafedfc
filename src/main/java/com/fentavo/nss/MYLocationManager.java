/*
 * Starts location updates for whichever of the network and GPS providers are enabled when
 * startUpdateLocation runs, and passes each fix's latitude and longitude to the native
 * locationCallback. A single listener instance serves every provider request, so the one
 * removeUpdates call in stopUpdateLocation ends them all. The constructor only looks up the
 * LocationManager; nothing is requested until startUpdateLocation runs. That method returns early,
 * with no request made, when fine location is not granted.
 */
package com.fentavo.nss;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Location updates from the enabled network and GPS providers; each fix goes to the game on the GL
 * thread.
 */
public class MYLocationManager {
    private static final String TAG = "MYLocationManager";
    /**
     * The interval between updates is 1000 ms. With a minimum distance of 0, a fix is delivered
     * even when the device has not moved.
     */
    private static final long MIN_TIME_MS = 1000;
    private static final float MIN_DISTANCE_M = 0;
    private static final String[] PROVIDERS = { LocationManager.NETWORK_PROVIDER,
            LocationManager.GPS_PROVIDER };

    private final Cocos2dxActivity mActivity;
    private final LocationManager mLocationManager;
    /**
     * The posted Runnable captures the Location object, so its coordinates are read on the GL
     * thread rather than on the thread that delivered the fix.
     */
    private final LocationListener mListener = new LocationListener() {
        @Override
        public void onLocationChanged(final Location location) {
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    locationCallback(location.getLatitude(), location.getLongitude());
                }
            });
        }

        // Status and provider changes are ignored. A provider that becomes enabled after
        // startUpdateLocation is not used until startUpdateLocation is called again.
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public MYLocationManager(Cocos2dxActivity activity) {
        mActivity = activity;
        mLocationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    public void startUpdateLocation() {
        // Only ACCESS_FINE_LOCATION is checked. Without it the method logs a warning and returns,
        // so the game never receives a callback; LocationTest relies on this.
        if (mActivity.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            Log.w(TAG, "no location permission");
            return;
        }
        for (String provider : PROVIDERS) {
            // Disabled providers are skipped. If neither provider is enabled, nothing is requested
            // and no error is raised.
            if (mLocationManager.isProviderEnabled(provider)) {
                mLocationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, mListener);
            }
        }
    }

    public void stopUpdateLocation() {
        // LocationTest also calls this after startUpdateLocation has returned early; removing a
        // listener that was never registered has no effect.
        mLocationManager.removeUpdates(mListener);
    }

    private static native void locationCallback(double latitude, double longitude);
}
