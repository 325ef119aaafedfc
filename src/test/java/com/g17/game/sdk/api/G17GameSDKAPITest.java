/*
 * Robolectric tests of the G17 SDK API layer. They cover how the plugin APK is chosen among a
 * bundled copy, a download and an existing local copy. They also cover how events reach registered
 * callbacks, the app-update hit, and calls passed through to the loaded plugin. A recorder
 * callback turns each result into a "code description" string in results, so tests compare plain
 * strings. Plugin versions are compared through G17Config.getVersionCode and getInnerVersion.
 */
package com.g17.game.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;

import com.fentavo.nss.AppActivity;
import com.fentavo.nss.Launch;
import com.fentavo.nss.R;
import com.g17.game.sdk.api.callback.SinaGameCallBack;
import com.ryg.dynamicload.internal.DLPluginManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class G17GameSDKAPITest {
    /**
     * Each callback result, as the code and the description joined by a space, in arrival order.
     */
    private final List<String> results = new ArrayList<String>();
    private final SinaGameCallBack recorder = new SinaGameCallBack() {
        @Override
        public void onResult(int code, Object description) {
            results.add(code + " " + description);
        }
    };

    // Robolectric keeps what it read of an archive by its path: each rule gets a test of its own.
    @Test
    public void bundledPluginIsCopiedWhenNoneIsNewerAndSkippedWithoutAVersion() {
        Context context = RuntimeEnvironment.getApplication();
        // With nothing downloaded, the bundled plugin is copied to the local path and that path is
        // returned; its version must equal the inner version.
        assertEquals(G17Config.getPluginApkLocal(context), G17Config.initLocalApkPlugin(context));
        assertEquals(G17Config.getInnerVersion(context),
                G17Config.getVersionCode(context, G17Config.getPluginApkLocal(context)));
        // The download folder is created along the way.
        assertTrue(new File(G17Config.getDownloadFolder()).isDirectory());

        // Wrapping the context with an unknown package name makes initLocalApkPlugin return an
        // empty string instead of a path.
        assertEquals("", G17Config.initLocalApkPlugin(new ContextWrapper(context) {
            @Override
            public String getPackageName() {
                return "com.example.none";
            }
        }));
    }

    @Test
    public void downloadedPluginNewerThanTheLocalOneIsRenamedIntoPlace() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File download = new File(G17Config.getPluginDownloadTmp(context));
        G17GameSDKAPI.mkDirRecur(download.getParentFile());
        // The plugin archive from the raw resources is placed at the temporary download path, as
        // if it had just been downloaded.
        Files.copy(context.getResources().openRawResource(R.raw.g17_sdk_release), download.toPath());

        // initPluginApk takes the download, returns the local path and leaves no temporary file
        // behind.
        assertEquals(G17Config.getPluginApkLocal(context), G17GameSDKAPI.initPluginApk(context));
        assertFalse(download.exists());
        assertEquals(G17Config.getInnerVersion(context),
                G17Config.getVersionCode(context, G17Config.getPluginApkLocal(context)));
    }

    @Test
    public void localPluginStaysWhenNothingIsNewer() {
        Context context = RuntimeEnvironment.getApplication();
        // The first call puts a plugin in place; its modification time is then set to a known
        // value.
        File local = new File(G17GameSDKAPI.initPluginApk(context));
        local.setLastModified(1000000);
        assertEquals(local.getPath(), G17GameSDKAPI.initPluginApk(context));
        // The unchanged time shows that the second call left the file alone.
        assertEquals(1000000, local.lastModified());
    }

    @Test
    public void eventsReachTheirListenersUntilUnregistered() {
        Launch.app();
        // The recorder is registered for these two events only, yet the update hit below is still
        // expected to reach it.
        G17GameSDKAPI.registerListener(G17Config.G17_I_EVENT_ALL_READY, recorder);
        G17GameSDKAPI.registerListener(G17Config.G17_I_EVENT_EXIT_END, recorder);
        G17GameSDKAPI.commonHit(G17Config.G17_I_EVENT_ALL_READY, 1, "ready");
        G17GameSDKAPI.sdkInnerUpdateHit(3, "updated");
        G17GameSDKAPI.exitHit(1, "bye");
        // After unregistering, the later ALL_READY hit carrying "again" must not arrive, while the
        // earlier results stay.
        G17GameSDKAPI.unRegisterListener(G17Config.G17_I_EVENT_ALL_READY);
        G17GameSDKAPI.commonHit(G17Config.G17_I_EVENT_ALL_READY, 1, "again");

        List<String> expected = new ArrayList<String>();
        expected.add("1 ready");
        expected.add("3 updated");
        expected.add("1 bye");
        assertEquals(expected, results);
    }

    @Test
    public void appUpdateInstallsTheApkOrAsksThePluginForAnSdkUpdate() {
        AppActivity activity = Launch.app().get();
        File apk = new File(activity.getCacheDir(), "nss.apk");
        // Code 1 with a file starts a view activity for that file's Uri, with the Android package
        // archive type.
        G17GameSDKAPI.appInnerUpdateHit(1, apk);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // Code 2 without a file starts no activity.
        G17GameSDKAPI.appInnerUpdateHit(2, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void extrasReachThePlugin() {
        AppActivity activity = Launch.app().get();
        // A login with a null callback still records a guest account named after the machine id.
        G17GameSDKAPI.login(activity, null);
        assertEquals("guest_" + G17GameSDKAPI.getMachineId(activity),
                G17GameSDKAPI.getLastUsedAccountName(activity));
        // bindAccount answers the recorder exactly once.
        G17GameSDKAPI.bindAccount(activity, recorder);
        assertEquals(1, results.size());
        G17GameSDKAPI.setChannelId(activity, "uc");
        assertEquals("uc", G17GameSDKAPI.getChannelId(activity));

        // With the plugin package's class loader swapped for the platform one, isLogin is expected
        // to return false rather than throw.
        DLPluginManager.getInstance(activity).getPackage(G17Config.G17_SDK_PACKAGE_NAME).classLoader =
                ClassLoader.getPlatformClassLoader();
        assertFalse(G17GameSDKAPI.isLogin(activity));
    }

    @Test
    public void isPortraitFollowsTheActivityOrientation() {
        Launch.app();
        assertTrue(G17GameSDKAPI.isPortrait());
        // The app is launched again after switching to landscape, and isPortrait must then be
        // false.
        RuntimeEnvironment.setQualifiers("land");
        Launch.app();
        assertFalse(G17GameSDKAPI.isPortrait());
    }
}
