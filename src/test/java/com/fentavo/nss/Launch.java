package com.fentavo.nss;

import com.fentavo.nss.sdk.SDKBase;
import com.g17.game.sdk.api.G17GameSDKAPI;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts AppActivity as Android would in a new process: the statics that a process starts with
 * are reset first, since Robolectric keeps them from one test to the next.
 */
public final class Launch {

    public static ActivityController<AppActivity> app() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class);
        SDKBase.sActivity = controller.get();
        G17GameSDKAPI.initFlag.set(false);
        AppActivity.sMyLocationManager = null;
        return controller.setup();
    }
}
