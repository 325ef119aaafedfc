/*
 * Stand-in for dynamic-load-apk's plugin package (com.ryg.dynamicload.internal): a loaded plugin,
 * named by its package, whose classes come from classLoader.
 */
package com.ryg.dynamicload.internal;

public class DLPluginPackage {
    public String packageName;
    public ClassLoader classLoader;

    public DLPluginPackage(String packageName, ClassLoader classLoader) {
        this.packageName = packageName;
        this.classLoader = classLoader;
    }
}
