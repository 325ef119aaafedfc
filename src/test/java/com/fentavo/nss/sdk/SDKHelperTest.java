/*
 * Robolectric tests of SDKHelper over the G17 SDK: login, pay, exit and channel lookup, checked
 * through GameSide.calls and the activity. The @Before method fixes the device id to device-1,
 * turns G17GameSDK.sPays off, launches AppActivity and logs out, so every test starts logged out
 * on the same device. Effects on the game side and the exit are checked after Launch.runGLThread.
 */
package com.fentavo.nss.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.fentavo.nss.AppActivity;
import com.fentavo.nss.GameSide;
import com.fentavo.nss.Launch;
import com.fentavo.nss.sdk.g17.SDKG17;
import com.g17.game.sdk.G17GameSDK;
import com.g17.game.sdk.api.G17GameSDKAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SDKHelperTest {
    private ActivityController<AppActivity> app;

    @Before
    public void launch() {
        // The device id returned by sdkGetDeviceId, and sent in the login JSON, comes from this
        // setting.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-1");
        G17GameSDK.sPays = false;
        app = Launch.app();
        // Logging out here means each test begins with sdkIsLogin false.
        SDKHelper.sdkLogout();
    }

    @Test
    public void loginHandsTheUserToTheGameAndRerunsOnResume() {
        // The activity is paused before logging in; after the login the GL view is expected to be
        // running again.
        app.pause();
        SDKHelper.sdkLogin();
        Launch.runGLThread();

        // Exactly one call reaches the game: a login line carrying the user as JSON, with the
        // device id as its id.
        assertEquals(1, GameSide.calls.size());
        String login = GameSide.calls.get(0);
        assertTrue(login, login.startsWith("login 17g 1 {"));
        assertTrue(login, login.contains("\"id\":\"device-1\""));
        assertTrue(SDKHelper.sdkIsLogin());
        assertFalse(Cocos2dxGLSurfaceView.getInstance().isPaused());

        SDKHelper.sdkLogout();
        assertFalse(SDKHelper.sdkIsLogin());
    }

    @Test
    public void payLogsInFirstThenOrdersOnTheServerOfPt() {
        // A pay while logged out only logs in: the game hears nothing, and the user ends up logged
        // in.
        SDKHelper.sdkPay(600, "gems", "600 gems", "x-3");
        Launch.runGLThread();
        assertTrue(SDKHelper.sdkIsLogin());
        assertEquals(Arrays.asList(), GameSide.calls);

        // The server number is expected to come from the part after the dash in the last argument:
        // x-3 gives server 3, and x, which has no dash, gives server 1. With sPays off, both
        // orders come back unpaid.
        SDKHelper.sdkPay(600, "gems", "600 gems", "x-3");
        SDKHelper.sdkPay(600, "gems", "600 gems", "x");
        Launch.runGLThread();
        assertEquals(Arrays.asList(
                "pay 2 unpaid: billing is not available, order of 600 on server 3 (gems, x-3)",
                "pay 2 unpaid: billing is not available, order of 600 on server 1 (gems, x)"),
                GameSide.calls);
    }

    @Test
    public void sdkExitFinishesTheActivity() {
        SDKHelper.sdkExit();
        // The activity does not finish at once; it finishes only after Launch.runGLThread.
        assertFalse(app.get().isFinishing());
        Launch.runGLThread();
        assertTrue(app.get().isFinishing());
    }

    @Test
    public void channelFromTheApkWinsOverTheMetaData() throws Exception {
        AppActivity activity = app.get();
        // Before the APK carries a channel, the channel g17 matches the manifest meta-data value
        // c_g17 with its c_ prefix dropped.
        assertEquals("g17", AppActivity.getChannel());
        assertEquals("g17Official", AppActivity.getBuildTarget());
        assertEquals("NSS", SDKHelper.getApplicaitonName());
        assertEquals("device-1", SDKHelper.sdkGetDeviceId());
        // setChannel is expected to pass the value on to the G17 SDK API.
        SDKHelper.setChannel("qq");
        assertEquals("qq", G17GameSDKAPI.getChannelId(activity));

        // A minimal zip whose META-INF holds an empty entry named c_abc_1. After sourceDir points
        // at it and init runs again, the channel becomes abc_1, taken from the entry name without
        // its c_ prefix, instead of from the meta-data.
        File apk = new File(activity.getCacheDir(), "channel.apk");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
        zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
        zip.putNextEntry(new ZipEntry("META-INF/c_abc_1"));
        zip.close();
        activity.getApplicationInfo().sourceDir = apk.getPath();
        SDKHelper.init(new SDKG17());
        assertEquals("abc_1", AppActivity.getChannel());
    }
}
