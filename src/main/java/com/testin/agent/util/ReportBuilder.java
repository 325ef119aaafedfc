/*
 * Turns an ErrorInfo into the JSON text that is posted or cached. build fills the fields that
 * every report shares, buildSubmit adds the crash log, and saveToCache picks the cache type from
 * the report type. The time comes from DeviceUtils.reportTime, which stays 0 unless updateTime has
 * run.
 */
package com.testin.agent.util;

import android.content.Context;
import android.os.Build;

import com.testin.agent.core.AgentState;
import com.testin.agent.data.CrashCacheDao;
import com.testin.agent.data.ErrorInfo;

import org.json.JSONObject;

/**
 * Builds a report's JSON: the stack trace, the time and the device's details.
 */
public class ReportBuilder {

    public static String buildSubmit(ErrorInfo errorInfo) {
        JSONObject json = build(errorInfo);
        try {
            json.put("log", errorInfo.getCrashLog());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static String buildException(ErrorInfo errorInfo) {
        return build(errorInfo).toString();
    }

    public static void saveToCache(Context context, ErrorInfo errorInfo) {
        // A crash (type "10") is cached as "submit" and includes its log. Any other type,
        // including "11", is cached as "exception" without the log.
        if (ErrorInfo.TYPE_CRASH.equals(errorInfo.getType())) {
            new CrashCacheDao(context).save("submit", buildSubmit(errorInfo));
        } else {
            new CrashCacheDao(context).save("exception", buildException(errorInfo));
        }
    }

    private static JSONObject build(ErrorInfo errorInfo) {
        JSONObject json = new JSONObject();
        try {
            // In org.json, put with a null value removes the key, so a null error message leaves
            // "et" out of the report.
            json.put("et", errorInfo.getErrorMsg());
            json.put("errorType", errorInfo.getErrorType());
            json.put("time", DeviceUtils.reportTime);
            json.put("model", Build.MODEL);
            json.put("manufacturer", Build.MANUFACTURER);
            json.put("os", Build.VERSION.RELEASE);
            json.put("sdk", Build.VERSION.SDK_INT);
            // If AgentState.context is null, this line throws. The catch keeps the fields already
            // put and leaves out only the package.
            json.put("package", AgentState.context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
