package com.testin.agent.util;

import android.content.Context;

public class ConfigUtils {
    private static final int TIMEOUT_MS = 30000;

    /**
     * How long a report's post may take, in milliseconds.
     */
    public static int getTimeout(Context context) {
        return TIMEOUT_MS;
    }
}
