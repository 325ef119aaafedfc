/*
 * Shared base for SDK classes: result codes, the host activity taken from AppActivity, and static
 * native callbacks that report login, pay, logout and exit results to native code.
 */
package com.fentavo.nss.sdk;

import com.fentavo.nss.AppActivity;

public abstract class SDKBase {
    public static final int SDK_START = 0;
    public static final int SDK_SUCESS = 1;
    public static final int SDK_ERROR = 2;
    public static final int SDK_CANCEL = 3;
    /**
     * Read once when the class loads, so AppActivity must already have a context by then.
     */
    public static AppActivity sActivity = (AppActivity) AppActivity.getContext();
    public static final String TAG = "SDKClass";
    private AppActivity activity = (AppActivity) AppActivity.getContext();

    public AppActivity getActivity() {
        return activity;
    }

    public static native void sdkPayCallback(int result, String data);

    public static native void sdkLoginCallback(String result, int code, String data);

    public static native void sdkLogout(int code, String data);

    public static native void sdkExitCallback(int code, String data);
}
