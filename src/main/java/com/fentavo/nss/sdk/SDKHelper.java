/*
 * Static front for one SDKInterface supplied by init: every call forwards to it, and before init
 * or with a null interface calls do nothing, sdkIsLogin gives false and sdkGetDeviceId gives an
 * empty string. init resolves the channel id before calling the implementation's init, taking it
 * from a META-INF/c_ entry name in the APK and otherwise from manifest meta-data. Package and
 * manifest lookups use the activity held in SDKBase.
 */
package com.fentavo.nss.sdk;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SDKHelper extends SDKBase {

    public static SDKInterface sdkInterface = null;
    /**
     * Empty until init runs with a non-null interface; getChannelId returns it as is.
     */
    private static String mChannelId = "";
    private static final String METADATA_CHANNEL_ID = "com.g17.game.sdk.CHANNELID";

    private static final String CHANNEL_PREFIX = "c_";
    private static final String ZIP_CHANNEL_PREFIX = "META-INF/" + CHANNEL_PREFIX;

    /**
     * sdk初始化
     */
    public static void init(SDKInterface in) {
        sdkInterface = in;
        if (sdkInterface != null) {
            // The channel is resolved before sdkInterface.init runs, so getChannelId already holds
            // it while the implementation initialises.
            mChannelId = getFileChannel();
            sdkInterface.init();
        }
    }

    public static String getChannelId() {
        Log.d("channel", mChannelId);
        return mChannelId;
    }

    /**
     * 是否登录
     *
     * @return 登录状态
     */
    public static boolean sdkIsLogin() {
        return sdkInterface != null && sdkInterface.isLogin();
    }

    /**
     * SDK登录
     */
    public static void sdkLogin() {
        if (sdkInterface != null) {
            sdkInterface.login();
        }
    }

    /**
     * 支付
     *
     * @param pt: 以"-"分隔，第二段为服务器id（解析失败时为1）
     */
    public static void sdkPay(int amount, String subject, String desc, String pt) {
        if (sdkInterface != null) {
            int serverId = 1;
            try {
                // For pt "abc-12-x" this gives 12; "abc" (no second part), "abc-x" or a null pt
                // throw and are caught, leaving 1.
                serverId = Integer.valueOf(pt.split("-")[1]);
            } catch (Exception e) {
                Log.d("get server id error: ", e.toString());
            }

            sdkInterface.pay(amount, serverId, subject, desc, pt);
        }
    }

    /**
     * SDK退出
     */
    public static void sdkExit() {
        if (sdkInterface != null) {
            sdkInterface.exit();
        }
    }

    /**
     * 执行登出
     */
    public static void sdkLogout() {
        if (sdkInterface != null) {
            sdkInterface.logout();
        }
    }

    /**
     * 获取设备id
     */
    public static String sdkGetDeviceId() {
        return sdkInterface != null ? sdkInterface.getDeviceId() : "";
    }

    /**
     * onResume
     */
    public static void sdkOnResume() {
        if (sdkInterface != null) {
            sdkInterface.onResume();
        }
    }

    /**
     * onPause
     */
    public static void sdkOnPause() {
        if (sdkInterface != null) {
            sdkInterface.onPause();
        }
    }

    /**
     * onStop
     */
    public static void sdkOnStop() {
        if (sdkInterface != null) {
            sdkInterface.onStop();
        }
    }

    /**
     * onDestroy
     */
    public static void sdkOnDestroy() {
        if (sdkInterface != null) {
            sdkInterface.onDestroy();
        }
    }

    // 渠道号取自 APK 中 META-INF/c_xxx 文件名，没有时取 manifest 的 meta-data
    private static String getFileChannel() {
        String channelKey = "";
        ApplicationInfo appinfo = sActivity.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        Log.d("source: ", sourceDir);
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                // Entries come in zip order and the first name with the prefix wins.
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.startsWith(ZIP_CHANNEL_PREFIX)) {
                    channelKey = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // For "META-INF/c_abc" the first part is "META-INF/c", and cutting it plus one underscore
        // leaves "abc"; "META-INF/c_a_b" leaves "a_b". With no entry the key is empty, split gives
        // one part, and the manifest value is used.
        String[] split = channelKey.split("_");
        if (split.length >= 2) {
            channelKey = channelKey.substring(split[0].length() + 1);
        } else {
            // replace strips every "c_" in the value, not just a leading one; a missing value
            // makes getApplicationMetaDataString throw, so init fails when neither source exists.
            channelKey = getApplicationMetaDataString(METADATA_CHANNEL_ID).replace(CHANNEL_PREFIX, "");
        }
        return channelKey;
    }

    /**
     * Reads a string meta-data value for this package; an absent key, a non-string value or a
     * failed package lookup all end in a RuntimeException instead of an empty result.
     */
    public static String getApplicationMetaDataString(String name) {
        String value = "";
        try {
            PackageManager manager = sActivity.getPackageManager();
            String package_name = sActivity.getPackageName();
            ApplicationInfo info = manager.getApplicationInfo(
                    package_name, PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                value = info.metaData.getString(name);
            }
        } catch (PackageManager.NameNotFoundException exception) {
            exception.printStackTrace();
        }
        if (value == null || value.equals("")) {
            throw new RuntimeException("The name [" + name + "] is not defined in the AndroidManifest.xml.");
        }
        return value;
    }

    /**
     * 设置渠道
     */
    public static void setChannel(String channel) {
        // A null channel is dropped here, so implementations never get null through this method.
        if (sdkInterface != null && channel != null) {
            sdkInterface.setChannel(channel);
        }
    }

    /**
     * Falls back to "nss" when the package info can't be read; otherwise returns the label shown
     * for the app.
     */
    public static String getApplicaitonName() {
        String applicationName = "nss";
        PackageManager pm = sActivity.getPackageManager();
        String packageName = sActivity.getPackageName();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (applicationInfo != null) {
            applicationName = (String) pm.getApplicationLabel(applicationInfo);
        }
        return applicationName;
    }

}
