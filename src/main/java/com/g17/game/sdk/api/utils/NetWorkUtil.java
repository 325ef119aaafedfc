/*
 * Reports the device's current network state from ConnectivityManager. getNetType builds a NetInfo
 * snapshot holding the active network's state and type. Each of the three public checks takes a
 * fresh snapshot per call and tests one field. If the app lacks ACCESS_NETWORK_STATE, no
 * connectivity service is available, or there is no active network, the snapshot keeps its
 * defaults and every check returns false.
 */
package com.g17.game.sdk.api.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

public class NetWorkUtil {

    public static final int UNKNOWN = -1;

    public static NetInfo getNetType(Context context) {
        NetInfo netInfo = new NetInfo();
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        // Checking the permission first avoids the SecurityException that querying the active
        // network throws when the permission is not granted.
        int permission = pm.checkPermission(Manifest.permission.ACCESS_NETWORK_STATE, packageName);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            return netInfo;
        }
        // 检测网络
        ConnectivityManager conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr == null) {
            return netInfo;
        }
        NetworkInfo active = conMgr.getActiveNetworkInfo();

        if (active == null) {
            return netInfo;
        }
        State state = active.getState();

        netInfo.setState(state);
        netInfo.setType(active.getType());
        return netInfo;
    }

    public static boolean isMobile(Context context) {
        return getNetType(context).isMobile();
    }

    /**
     * 判断当前的网络环境
     * 
     * @param context
     * @return
     */
    public static boolean isNetAvailable(Context context) {
        return getNetType(context).isNetAvailable();
    }

    public static boolean isWifi(Context context) {
        return getNetType(context).isWifi();
    }
    /**
     * Defaults stand for no network: with state UNKNOWN and type UNKNOWN, all three checks return
     * false until the setters fill real values.
     */
    private static class NetInfo {

        private State state = State.UNKNOWN;

        /**
         * UNKNOWN (-1) matches neither TYPE_MOBILE nor TYPE_WIFI, so isMobile and isWifi are false
         * by default.
         */
        private int   type = UNKNOWN;

        public boolean isMobile() {
            return (type == ConnectivityManager.TYPE_MOBILE);
        }
        public boolean isWifi() {
            return (ConnectivityManager.TYPE_WIFI == type);
        }
        public boolean isNetAvailable() {
            // Only CONNECTED counts, so a network still in CONNECTING state is reported as
            // unavailable.
            return (State.CONNECTED == state);
        }

        public void setState(State state) {
            this.state = state;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
