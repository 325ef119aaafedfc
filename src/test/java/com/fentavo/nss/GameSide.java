/*
 * Robolectric shadows that replace the native callbacks of SDKBase, BDVRHelper and
 * MYLocationManager with methods that append a line per call. A test reads calls to see which
 * callbacks fired, in what order and with which arguments.
 */
package com.fentavo.nss;

import com.fentavo.nss.sdk.SDKBase;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The game's side of the native callbacks: each call is kept as a line in calls.
 */
public final class GameSide {
    /**
     * This static list is shared by every test in the process, so it must be cleared before a test
     * reads it; Launch.app does this.
     */
    public static final List<String> calls = new ArrayList<String>();

    @Implements(SDKBase.class)
    public static class ShadowSDKBase {
        @Implementation
        protected static void sdkPayCallback(int result, String data) {
            calls.add("pay " + result + " " + data);
        }

        @Implementation
        protected static void sdkLoginCallback(String result, int code, String data) {
            calls.add("login " + result + " " + code + " " + data);
        }
    }

    @Implements(BDVRHelper.class)
    public static class ShadowBDVRHelper {
        @Implementation
        protected static void voiceCallback(int event) {
            calls.add("voice " + event);
        }
    }

    @Implements(MYLocationManager.class)
    public static class ShadowMYLocationManager {
        @Implementation
        protected static void locationCallback(double latitude, double longitude) {
            // The doubles are joined by string concatenation, so the values 31.25 and 121.5 give
            // "location 31.25 121.5", the line LocationTest compares against.
            calls.add("location " + latitude + " " + longitude);
        }
    }
}
