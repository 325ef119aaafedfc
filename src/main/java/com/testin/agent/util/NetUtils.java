/*
 * Network checks and server URLs for the crash agent, built on the game SDK's utilities. buildUrl
 * reads AgentState.context, so that field must be set before it is called.
 */
package com.testin.agent.util;

import android.content.Context;

import com.g17.game.sdk.api.utils.NetWorkUtil;
import com.g17.game.sdk.api.utils.SystemApiUtil;
import com.testin.agent.core.AgentState;

public class NetUtils {
    /**
     * The crash server's address, a setting in the manifest's meta-data.
     */
    private static final String METADATA_SERVER = "com.testin.agent.SERVER";

    public static boolean isNetworkAvailable(Context context) {
        return NetWorkUtil.isNetAvailable(context);
    }

    public static String buildUrl(String path) {
        // The path is appended as given, with no separator added between the server base and the
        // path.
        return SystemApiUtil.getApplicationMetaDataString(AgentState.context, METADATA_SERVER) + path;
    }
}
