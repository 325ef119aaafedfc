/*
 * Stand-in for dynamic-load-apk's plugin manager (com.ryg.dynamicload.internal). A plugin's dex
 * can't be loaded on the JVM: loadApk reads the archive's package with the package manager and
 * registers it under that name, and its classes are served from the app's own class loader, where
 * the plugin's stand-in lives.
 */
package com.ryg.dynamicload.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class DLPluginManager {
    private static final String TAG = "DLPluginManager";
    private static DLPluginManager sInstance;
    private final Context mContext;
    private final Map<String, DLPluginPackage> mPackagesHolder = new HashMap<String, DLPluginPackage>();

    private DLPluginManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized DLPluginManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DLPluginManager(context);
        }
        return sInstance;
    }

    // Null when the file is not a package that Android can read.
    public DLPluginPackage loadApk(String dexPath) {
        PackageInfo packageInfo = mContext.getPackageManager().getPackageArchiveInfo(dexPath, 0);
        if (packageInfo == null) {
            Log.w(TAG, "not a plugin package: " + dexPath);
            return null;
        }
        DLPluginPackage pluginPackage = new DLPluginPackage(packageInfo.packageName,
                mContext.getClassLoader());
        mPackagesHolder.put(packageInfo.packageName, pluginPackage);
        return pluginPackage;
    }

    public DLPluginPackage getPackage(String packageName) {
        return mPackagesHolder.get(packageName);
    }
}
