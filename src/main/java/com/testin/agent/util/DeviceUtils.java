package com.testin.agent.util;

import android.util.Log;

import com.g17.game.sdk.api.utils.NetWorkUtil;
import com.testin.agent.core.AgentState;

public class DeviceUtils {
    /**
     * When the current report was made, in milliseconds.
     */
    static long reportTime;

    public static boolean isWifi() {
        return NetWorkUtil.isWifi(AgentState.context);
    }

    /**
     * Sets the report time to the given one, or to now when it is null.
     */
    public static void updateTime(Long time) {
        reportTime = time != null ? time : System.currentTimeMillis();
    }

    public static String getStackTraceString(Throwable ex) {
        return Log.getStackTraceString(ex);
    }
}
