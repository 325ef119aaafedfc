/*
 * Robolectric tests that launch AppActivity through Launch.app, which resets the process statics
 * first, and check what the game reaches through its static methods. The areas covered are plugin
 * loading, wake lock and push state across resume and pause, the black-screen rerun of onResume,
 * the exit dialog, the clipboard, network state and opening other apps. Work posted to the GL
 * thread runs only when Launch.runGLThread idles the main looper, so every assert on such work
 * comes after that call.
 */
package com.fentavo.nss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.FrameLayout;

import cn.jpush.android.api.JPushInterface;

import com.g17.game.sdk.api.G17Config;
import com.g17.game.sdk.api.utils.NetWorkUtil;
import com.g17.game.sdk.api.utils.storage.CommonUtil;
import com.ryg.dynamicload.internal.DLPluginManager;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void launchLoadsThePluginAndHoldsTheWakeLockWhileResumed() {
        // setup takes the activity through create, start and resume, so the checks before pause()
        // describe a resumed activity.
        ActivityController<AppActivity> app = Launch.app();
        AppActivity activity = app.get();

        assertEquals("g17", AppActivity.getChannel());
        // The plugin APK must exist as a file inside the app's files directory, and the plugin
        // manager must already hold its package.
        assertTrue(new File(G17Config.getPluginApkLocal(activity)).isFile());
        assertTrue(G17Config.getPluginApkLocal(activity).startsWith(activity.getFilesDir().getPath()));
        assertNotNull(DLPluginManager.getInstance(activity).getPackage(G17Config.G17_SDK_PACKAGE_NAME));
        View content = activity.findViewById(android.R.id.content);
        assertTrue(content.getParent() instanceof FrameLayout);
        // This checks the first log line under the G17GameSDK tag, so any earlier log on that tag
        // would fail the test.
        assertEquals("init from " + G17Config.getPluginApkLocal(activity),
                ShadowLog.getLogsForTag("G17GameSDK").get(0).msg);
        // While the activity is resumed, the latest wake lock is held and push is stopped. Pausing
        // must release the lock, restart push and pause the GL view.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertTrue(JPushInterface.isPushStopped(activity));

        app.pause();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertFalse(JPushInterface.isPushStopped(activity));
        assertTrue(Cocos2dxGLSurfaceView.getInstance().isPaused());
    }

    @Test
    public void blackScreenMessageRerunsOnResumeOnTheUiThread() {
        // The activity is paused before the message is sent. The overridden onResume only records
        // its thread, so the assert shows which thread the posted message ran it on.
        AppActivity activity = Launch.app().pause().get();
        final Thread[] resumedOn = new Thread[1];
        new Cocos2dxGLSurfaceView(activity) {
            @Override
            public void onResume() {
                resumedOn[0] = Thread.currentThread();
            }
        };

        AppActivity.postHandleBlackScreenMsg();
        // The message is posted rather than run at once. Idling the main looper delivers it.
        Launch.runGLThread();
        assertSame(Thread.currentThread(), resumedOn[0]);
        // After the rerun, push is stopped again, as it is after a normal resume.
        assertTrue(JPushInterface.isPushStopped(activity));
    }

    @Test
    public void exitDialogConfirmFinishesAndCancelOnlyDismisses() {
        AppActivity activity = Launch.app().get();
        AppActivity.exit();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Cancel is pressed first, and the looper is idled so that anything the button posted has
        // run before the asserts. The dialog must close while the activity keeps running.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Launch.runGLThread();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        AppActivity.exit();
        // A second exit() shows a new dialog, which is fetched again as the latest one. Pressing
        // confirm must leave the activity finishing once the posted work has run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Launch.runGLThread();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void copiesToTheClipboard() {
        AppActivity activity = Launch.app().get();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

        // copyToClipboard must return true and put the text in the primary clip. CommonUtil writes
        // to the same system clipboard and replaces that clip.
        assertTrue(AppActivity.copyToClipboard("room 42"));
        assertEquals("room 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        CommonUtil.copy2ClipboardManager(activity, "room 43");
        assertEquals("room 43", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void networkStateFollowsTheActiveNetwork() {
        AppActivity activity = Launch.app().get();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = network(ConnectivityManager.TYPE_WIFI, "WIFI", true);
        NetworkInfo mobile = network(ConnectivityManager.TYPE_MOBILE, "MOBILE", true);
        // Robolectric's default networks are cleared first, so only the two networks registered
        // below exist.
        shadowOf(connectivity).clearAllNetworks();
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        // With wifi active, the wifi checks pass and isMobile fails, even though mobile is also
        // registered as connected.
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        assertTrue(AppActivity.isWifiConnected());
        assertTrue(NetWorkUtil.isWifi(activity));
        assertFalse(NetWorkUtil.isMobile(activity));
        assertTrue(NetWorkUtil.isNetAvailable(activity));

        // Wifi is now disconnected and mobile is the active network, so each of the typed checks
        // flips.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                network(ConnectivityManager.TYPE_WIFI, "WIFI", false));
        shadowOf(connectivity).setActiveNetworkInfo(mobile);
        assertFalse(AppActivity.isWifiConnected());
        assertTrue(NetWorkUtil.isMobile(activity));
        assertFalse(NetWorkUtil.isWifi(activity));

        // The package's requested permissions are emptied while mobile stays active. isMobile and
        // isNetAvailable must then both return false, so their results depend on the declared
        // permissions as well as the network state.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .requestedPermissions = new String[0];
        assertFalse(NetWorkUtil.isMobile(activity));
        assertFalse(NetWorkUtil.isNetAvailable(activity));
    }

    private static NetworkInfo network(int type, String typeName, boolean connected) {
        // The type name is written straight into the mTypeName field by reflection.
        NetworkInfo info = ShadowNetworkInfo.newInstance(null, type, 0, true, connected);
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        return info;
    }

    @Test
    public void opensAnInstalledAppAndNothingForAMissingOne() {
        AppActivity activity = Launch.app().get();
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        // The other package gets a launcher activity through a MAIN/LAUNCHER intent filter, so a
        // launch intent can be resolved for it.
        shadowOf(activity.getPackageManager()).installPackage(other);
        ComponentName launcher = new ComponentName("com.example.other", "com.example.other.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(launcher, filter);

        assertTrue(AppActivity.isAppInstalled("com.example.other"));
        assertFalse(AppActivity.isAppInstalled("com.example.missing"));
        // For the missing package no activity may start. For the installed one, the started intent
        // must target the launcher component.
        AppActivity.openApp("com.example.missing");
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        AppActivity.openApp("com.example.other");
        assertEquals(launcher, shadowOf(activity).getNextStartedActivity().getComponent());
    }
}
