/*
 * Stand-in for the G17 SDK plugin (com.g17.game.sdk.G17GameSDK), which G17GameSDKAPI loads and calls
 * by reflection. Sign-in and billing are not here: login signs in this device's guest account,
 * and an order answers unpaid unless a test sets sPays. Its package is res/raw/g17_sdk_release,
 * built by aapt from stubs/g17_sdk_plugin/AndroidManifest.xml.
 */
package com.g17.game.sdk;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.g17.game.sdk.api.G17Config;
import com.g17.game.sdk.api.bean.AccountBaseInfo;
import com.g17.game.sdk.api.bean.User;
import com.g17.game.sdk.api.callback.SinaGameCallBack;
import com.g17.game.sdk.api.callback.SinaUser;

public class G17GameSDK {
    private static final String TAG = "G17GameSDK";
    // Only a test sets this: then an order is paid.
    public static boolean sPays = false;
    private static boolean sLogin = false;
    private static String sLastAccountName = null;
    private static String sChannelId = null;

    static void init(Context context, String apkPath, String splashScreenType,
            SinaGameCallBack callBack) {
        Log.d(TAG, "init from " + apkPath);
        callBack.onResult(G17Config.RESULT_SUCCESS, apkPath);
    }

    static boolean isLogin() {
        return sLogin;
    }

    // The guest account of this device; callBack may be null.
    static void login(Context context, SinaGameCallBack callBack) {
        String machineId = getMachineId(context);
        User user = new User();
        user.setId(machineId);
        user.setName("guest_" + machineId);
        user.setScreen_name(user.getName());
        user.setType(String.valueOf(AccountBaseInfo.USER_TYPE_FAST_PLAY));
        SinaUser sinaUser = new SinaUser();
        sinaUser.setUser_id(machineId);
        sinaUser.setUser(user);
        sinaUser.updateAccountInfo();
        sLogin = true;
        sLastAccountName = sinaUser.getAccountName();
        if (callBack != null) {
            callBack.onResult(G17Config.RESULT_SUCCESS, sinaUser);
        }
    }

    static void logout(Context context) {
        sLogin = false;
    }

    static String getLastUsedAccountName(Context context) {
        return sLastAccountName;
    }

    static void bindAccount(Context context, SinaGameCallBack callBack) {
        callBack.onResult(G17Config.RESULT_ERROR, "binding an account is not available here");
    }

    static void order(Context context, Long amount, Integer serverId, String title, String desc,
            String pt, SinaGameCallBack callBack) {
        String order = "order of " + amount + " on server " + serverId + " (" + title + ", " + pt + ")";
        if (sPays) {
            callBack.onResult(G17Config.RESULT_SUCCESS, "paid: " + order);
        } else {
            callBack.onResult(G17Config.RESULT_ERROR, "unpaid: billing is not available, " + order);
        }
    }

    static void exit(Context context, SinaGameCallBack callBack) {
        callBack.onResult(G17Config.RESULT_SUCCESS, "exit");
    }

    static void onPause(Context context) {
    }

    static void onResume(Context context) {
    }

    // The service's web pages can't be shown here.
    static void h5UserInfo(Context context, String param) {
        Log.d(TAG, "h5UserInfo " + param);
    }

    static void h5GuildInfo(Context context, String param) {
        Log.d(TAG, "h5GuildInfo " + param);
    }

    static void h5GuildReward(Context context) {
        Log.d(TAG, "h5GuildReward");
    }

    static void h5BbsIndex(Context context) {
        Log.d(TAG, "h5BbsIndex");
    }

    static String getMachineId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    static String getChannelId(Context context) {
        return sChannelId;
    }

    static void setChannelId(Context context, String channelId) {
        sChannelId = channelId;
    }

    static void checkSdkUpdate(Context context, SinaGameCallBack callBack) {
        callBack.onResult(G17Config.UPDATE_TYPE_NO, "no update");
    }
}
