/*
 * Stand-in for JPush's client API (cn.jpush.android.api): the push service is not here; it keeps
 * whether push is stopped, so that the app's pause and resume logic runs.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static boolean sPushStopped = false;

    public static void init(Context context) {
        Log.d(TAG, "init " + context.getPackageName());
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void stopPush(Context context) {
        sPushStopped = true;
    }

    public static void resumePush(Context context) {
        sPushStopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return sPushStopped;
    }
}
