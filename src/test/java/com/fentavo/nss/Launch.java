package com.fentavo.nss;

import com.fentavo.nss.sdk.SDKBase;
import com.g17.game.sdk.api.G17GameSDKAPI;
import com.ryg.dynamicload.internal.DLPluginManager;
import com.testin.agent.core.CrashHandler;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts AppActivity as Android does in a new process: the statics that a process starts with
 * are reset first, since Robolectric keeps them from one test to the next.
 */
public final class Launch {

    public static ActivityController<AppActivity> app() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class);
        SDKBase.sActivity = controller.get();
        G17GameSDKAPI.initFlag.set(false);
        AppActivity.sMyLocationManager = null;
        clear(DLPluginManager.class, "sInstance");
        clear(CrashHandler.class, "instance");
        GameSide.calls.clear();
        return controller.setup();
    }

    /**
     * Runs what was posted to the GL thread (the main looper here).
     */
    public static void runGLThread() {
        ShadowLooper.idleMainLooper();
    }

    private static void clear(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
