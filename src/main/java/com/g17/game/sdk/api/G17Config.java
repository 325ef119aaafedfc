/*
 * Holds the shared constants of the SDK loader (folder and file names, update state and type
 * codes, result codes and event codes) and decides which plugin APK to load. initLocalApkPlugin
 * compares three version numbers: the one in a properties file bundled as a raw resource, the one
 * in the APK already in the plugin folder, and the one in a downloaded temporary APK. It then
 * copies the bundled APK into the plugin folder, moves the download over the local APK, or keeps
 * the local APK. Every plugin path sits under a subfolder named after API_VERSION.
 */
package com.g17.game.sdk.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Environment;
import android.util.Log;

import com.g17.game.sdk.api.utils.storage.CommonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class G17Config {

    public static final String BUNDLE_KEY = "BUNDLEKEY";
    public static final String METADATA_APP_UPDATE_INFO_KEY = "com.g17.game.sdk.APP_UPDATE";

    /**
     * Joined to API_PREFIX to name the plugin subfolder, so with the default names the folder path
     * ends in G17APKPlugin/api_40000.
     */
    public static final int API_VERSION = 40000;
    // 拼接地址用
    private static final String API_PREFIX = "api_";

    /**
     * These names are mutable statics read by the path getters at call time, so a change only
     * affects paths built afterwards.
     */
    public static String PLUGIN_FOLDER = "G17APKPlugin";
    public static String DOWNLOAD_FOLDER = "Download";
    public static String PLUGIN_APK_TMP = "g17_sdk_release_download.tmp";
    public static String PLUGIN_APK_LOCAL = "g17_sdk_release.apk";
    public static String PLUGIN_APK_LOCAL_WITHOUT_SUFFIX = "g17_sdk_release";
    /**
     * Raw resource name, without extension, that is resolved through getIdentifier; its content is
     * read as a Java properties file holding the bundled plugin version.
     */
    private static String PLUGIN_VERSION_INNER = "g17_sdk_version";
    private static final String PROPERTY_VERSION_KEY = "version";

    public static final int UPDATE_STATE_NORMAL = 0;
    public static final int UPDATE_STATE_CONTINUE = 1;
    public static final int UPDATE_STATE_FINISH = 2;
    public static final int UPDATE_STATE_RESET = 3;

    public static final int UPDATE_TYPE_NO = 0;
    public static final int UPDATE_TYPE_FORCE = 1;
    public static final int UPDATE_TYPE_OPTION = 2;

    /**
     * Values passed as the code argument of SinaGameCallBack.onResult; G17GameSDKAPI compares them
     * with RESULT_SUCCESS to choose between installing an APK and checking for an SDK update.
     */
    public static final int RESULT_START = 0;
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_ERROR = 2;
    public static final int RESULT_CANCEL = 3;
    public static final int RESULT_TIMEOUT = 4;
    public static final int RESULT_DIMISS = 5;

    private static final String TAG = "G17Config";

    /**
     * Event codes are the keys of G17GameSDKAPI.callBacks; the hit methods there fire listeners
     * under the update end codes, EXIT_END and ALL_READY.
     */
    public static final int G17_I_EVENT_ALL_READY = 502;

    public static final int G17_I_EVENT_D_UPDATE_START = 601;
    public static final int G17_I_EVENT_D_UPDATE_END = 602;

    public static final int G17_I_EVENT_APP_UPDATE_START = 605;
    public static final int G17_I_EVENT_APP_UPDATE_END = 606;

    public static final int G17_I_EVENT_EXIT_START = 1001;
    public static final int G17_I_EVENT_EXIT_END = 1002;

    public static final int G17_I_EVENT_ORDER_START = 801;
    public static final int G17_I_EVENT_ORDER_END = 802;

    public static final int G17_I_EVENT_BIND_START = 711;
    public static final int G17_I_EVENT_BIND_END = 712;

    public static final int G17_P_EVENT_LOGIN_START = 701;
    public static final int G17_P_EVENT_LOGIN_END = 702;

    public static final int G17_P_EVENT_PAY_START = 811;
    public static final int G17_P_EVENT_PAY_END = 812;

    public static final int G17_P_EVENT_D_UPDATE_START = 611;
    public static final int G17_P_EVENT_D_UPDATE_END = 612;

    public static final int G17_P_EVENT_APP_UPDATE_START = 615;
    public static final int G17_P_EVENT_APP_UPDATE_END = 616;

    public static final String G17_SDK_PACKAGE_NAME = "com.g17.game.sdk";


    public static String getDownloadFolder() {
        // Builds the Download folder under the external storage root and creates any missing
        // directories before returning; the path has no trailing separator.
        String extraRootFolder = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        String downloadFolder = extraRootFolder + File.separator + DOWNLOAD_FOLDER;
        G17GameSDKAPI.mkDirRecur(new File(downloadFolder));
        return downloadFolder;
    }

    // In the app's own files, where no other app can replace the plugin's code.
    public static String getPluginFolder(Context context) {
        return CommonUtil.getBasePath(context) + File.separator + PLUGIN_FOLDER + File.separator + API_PREFIX + API_VERSION;
    }

    public static String getPluginApkLocal(Context context) {
        return getPluginFolder(context) + File.separator + PLUGIN_APK_LOCAL;
    }

    /**
     * Path of the version resource as laid out inside an APK archive, not a file system path.
     */
    public static String getPluginApkInnerVersion() {
        return "res/raw/" + PLUGIN_VERSION_INNER;
    }

    public static String getPluginDownloadTmp(Context context) {
        return getPluginFolder(context) + File.separator + PLUGIN_APK_TMP;
    }

    /**
     * Yields 0 when the resource or its version key is missing, and initLocalApkPlugin reads 0 as
     * no bundled plugin; otherwise the value must be a decimal integer such as version=12.
     */
    public static int getInnerVersion(Context context) {
        String version = getVersionProperties(context, PROPERTY_VERSION_KEY);
        return version == null ? 0 : Integer.valueOf(version);
    }

    /**
     * Reads versionCode from an APK file's manifest without installing it; a missing or unparsable
     * file gives 0, which is lower than any real version in initLocalApkPlugin.
     */
    public static int getVersionCode(Context context, String plugin_apk_path) {
        int versionCode = 0;

        PackageInfo pi = context.getPackageManager().getPackageArchiveInfo(
                plugin_apk_path, PackageManager.GET_ACTIVITIES);
        if (pi != null) {
            versionCode = pi.versionCode;
        } else {
            Log.w(TAG, "apk package info not found: " + plugin_apk_path);
        }

        return versionCode;
    }

    // sdk 更新后 更新本地插件apk
    public static String initLocalApkPlugin(Context context) {
        // Example: inner 5, local 3, remote 4 copies the bundled APK; inner 5, local 3, remote 6
        // moves the download onto the local APK; inner 5, local 6, remote 0 keeps the local APK.
        // The bundled copy wins only when it is strictly newer than both files.
        int innerVersion = getInnerVersion(context);
        int local_apk_version = getVersionCode(context, getPluginApkLocal(context));
        int remote_apk_version = getVersionCode(context, getPluginDownloadTmp(context));
        Log.i(TAG, "inner: " + innerVersion + " local: " + local_apk_version
                + " remote: " + remote_apk_version);

        // Stays empty only when no bundled version is found, and G17GameSDKAPI.init skips all
        // plugin setup in that case.
        String path = "";
        if (innerVersion == 0) {
            Log.i(TAG,
                    "plz make sure the g17_sdk_release.apk and version file in assets/G17APKPlugin");
        } else if (innerVersion > local_apk_version && innerVersion > remote_apk_version) {
            Log.i(TAG, "copy inner file to local. ");
            deepCopyFile(context, PLUGIN_APK_LOCAL_WITHOUT_SUFFIX,
                    getPluginApkLocal(context));
            path = getPluginApkLocal(context);
        } else if (remote_apk_version > local_apk_version) {

            File file = new File(getPluginDownloadTmp(context));
            File localApk = new File(getPluginApkLocal(context));
            // Moves the download onto the local APK path, so after a successful move the temporary
            // file is gone and the next call reads its version as 0.
            boolean success = file.renameTo(localApk);
            if (success) {
                Log.i(TAG, "copy remote file to inner. ");
            } else {
                Log.i(TAG, "copy remote file to inner failed.");
            }
            path = getPluginApkLocal(context);
        }else{
            path = getPluginApkLocal(context);
        }
        return path;
    }

    /**
     * Resolves the raw resource by name at run time and loads it as properties; a missing resource
     * or an I/O error is logged and gives null, as does a missing key.
     */
    private static String getVersionProperties(Context context, String key) {
        String value = null;
        try (InputStream in = context.getResources().openRawResource(
                context.getResources().getIdentifier(PLUGIN_VERSION_INNER,
                        "raw", context.getPackageName()))) {
            Properties pro = new Properties();
            pro.load(in);

            value = pro.getProperty(key);
        } catch (IOException | Resources.NotFoundException e1) {
            Log.e(TAG, "properties not found. ");
        }

        return value;
    }

    /**
     * Streams a raw resource into desPath after creating its parent directories, overwriting any
     * existing file; I/O errors are printed, not thrown.
     */
    private static void deepCopyFile(Context context, String rawName,
                                     String desPath) {
        G17GameSDKAPI.mkDirRecur(new File(desPath).getParentFile());
        try (InputStream ins = context.getResources().openRawResource(
                    context.getResources().getIdentifier(rawName, "raw",
                            context.getPackageName()));
             FileOutputStream out = new FileOutputStream(new File(desPath))) {
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream; only len bytes are written, since the last chunk
            // is usually shorter than the 1024-byte buffer.
            while ((len = ins.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
