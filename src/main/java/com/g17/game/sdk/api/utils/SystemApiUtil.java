/*
 * Reads values from the app's own manifest meta-data through PackageManager. The string lookup
 * throws when the key is absent, while the boolean lookup returns a default instead.
 */
package com.g17.game.sdk.api.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 系统API
 *
 */
public class SystemApiUtil {


    /**
	  * @Title: getApplicationMetaDataString 
	  * @Description: 获取MetaData中配置项
	  * @param context		上下文
	  * @param member		要获取的字段
	  * @return
	 */
    public static String getApplicationMetaDataString(Context context,String member){
    	
    	String value = null;
    	try {
			PackageManager pm = context.getPackageManager();
			String packageName = context.getPackageName();
			ApplicationInfo info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			// 如果有metaData,则开始从metaData查找
			if (info != null && info.metaData != null) {
			    value = info.metaData.getString(member);
			}
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    	
        // A missing package, an absent meta-data bundle, a missing key or a non-string value all
        // leave value null and end here. Callers therefore get a RuntimeException naming the key
        // rather than a null.
        if(value == null)
            throw new RuntimeException("The name ["+member+"] is not defined in the AndroidManifest.xml.");
        
        return value;
    }
    
    /**
     * 获取metaData中配置信息boolean 值
      * @Title: getApplicationMetaDataBoolean 
      * @param context  上下文
      * @param member	 要获取的字段
      * @return
     */
    public static boolean getApplicationMetaDataBoolean(Context context,String member){
	    
    	// Stays true only when the meta-data bundle cannot be read. A bundle that exists but lacks
    	// the key gives false, since Bundle.getBoolean defaults to false.
    	boolean value = true;
    	
    	try {
			PackageManager pm = context.getPackageManager();
			String packageName = context.getPackageName();
			ApplicationInfo info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			// 如果有metaData,则开始从metaData查找
			if (info != null && info.metaData != null) {
				value = info.metaData.getBoolean(member);
			}
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    	return value;
	}
    
    
}
