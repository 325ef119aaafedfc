/*
 * Stand-in for TalkingData's game analytics (com.tendcloud.tenddata): the analytics service is not
 * here; the calls are logged.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class TalkingDataGA {
    private static final String TAG = "TalkingDataGA";
    public static int sPlatformType;

    public static void init(Context context, String appId, String channelId) {
        Log.d(TAG, "init " + appId + " channel " + channelId + " platform " + sPlatformType);
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
