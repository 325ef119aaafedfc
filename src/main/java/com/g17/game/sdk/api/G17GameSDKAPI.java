/*
 * Acts as the host-side facade of the SDK: loads the SDK plugin APK through DLPluginManager and
 * forwards each public call by reflection to static methods of com.g17.game.sdk.G17GameSDK inside
 * that plugin. init must run first, because it picks and loads the APK through G17Config and
 * records the screen orientation. Plugin events come back through the static callBacks map, keyed
 * by G17Config event codes: registerListener fills it and the hit methods fire the matching
 * listener. init also registers an app update listener that either installs a downloaded APK or
 * asks the plugin for an SDK update and restarts the app.
 */
package com.g17.game.sdk.api;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewManager;
import android.widget.FrameLayout;

import com.g17.game.sdk.api.callback.SinaGameCallBack;
import com.ryg.dynamicload.internal.DLPluginManager;
import com.ryg.dynamicload.internal.DLPluginPackage;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

public class G17GameSDKAPI {

	private static final String SDK_PACKAGE_NAME = "com.g17.game.sdk.G17GameSDK";

	public static final String BUNDLE_KEY = "BUNDLEKEY";

	private static final String PLUGIN_TAG = "plugin tag";

	/**
	 * Holds one listener per event code; registering again under the same code replaces the
	 * earlier listener.
	 */
	public static SparseArray<SinaGameCallBack> callBacks = new SparseArray<SinaGameCallBack>();

	/**
	 * Set in init from the current configuration; isPortrait reads this snapshot, so later
	 * rotations are not seen unless the field is updated.
	 */
	public static int orientation;

	private static void crashReport(Context context) {
	}

	public static void checkUpdate(Context context) {
	}


	/**
	 * Creates missing ancestors from the top down and then file itself; an existing directory is
	 * left as it is, since mkdir then just returns false.
	 */
	public static void mkDirRecur(File file) {
		if (file.getParentFile().exists()) {
			file.mkdir();
		} else {
			mkDirRecur(file.getParentFile());
			file.mkdir();
		}

	}

	/**
	 * Creates the plugin folder before initLocalApkPlugin, which may copy or move an APK into it,
	 * then loads the chosen APK; the path is returned so init can detect the empty case.
	 */
	public static String initPluginApk(Context context) {
		String pluginfullpath = G17Config.getPluginFolder(context);
		File tmp = new File(pluginfullpath);
		mkDirRecur(tmp);

		String apkPath = G17Config.initLocalApkPlugin(context);
		DLPluginManager.getInstance(context).loadApk(apkPath);
		return apkPath;
	}

	/**
	 * Loads class_name through the class loader of the plugin package registered under
	 * G17_SDK_PACKAGE_NAME, so it only works after loadApk has run. paramTypes must match the
	 * declared signature exactly; for example, order resolves only if the plugin declares Long and
	 * Integer parameters. The caught exceptions are printed and null is returned, and a void
	 * target also returns null.
	 */
	public static Object invokeStaticMethod(Context context, String class_name,
			String method_name, Class<?>[] paramTypes, Object[] paramValues) {

		Object returnValue = null;
		try {
			DLPluginManager manager = DLPluginManager.getInstance(context);
			DLPluginPackage pack = manager
					.getPackage(G17Config.G17_SDK_PACKAGE_NAME);
			Class<?> localClass = pack.classLoader.loadClass(class_name);
			Method method = localClass.getDeclaredMethod(method_name,
					paramTypes);
			// Lets non-public static methods of the plugin class be called.
			method.setAccessible(true);
			// The null receiver means only static methods can be invoked here.
			returnValue = method.invoke(null, paramValues);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return returnValue;
	}

	/**
	 * Guards init so its body runs once per process; it is set even when no plugin APK was found,
	 * so a failed init is not retried.
	 */
	public static AtomicBoolean initFlag = new AtomicBoolean();

	public static boolean isPortrait() {
		boolean isPortrait = true;
		if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
			isPortrait = false;
		}
		return isPortrait;
	}

	public static void init(final Context context,
			final boolean forFloatingButton, final String splash_screen_type,
			SinaGameCallBack initCallBack) {

		if (!initFlag.get()) {
			orientation = context.getResources().getConfiguration().orientation;

			String apkPath = initPluginApk(context);

			// An empty path means no bundled version was found, so nothing is forwarded to the
			// plugin and no listener is registered.
			if (!apkPath.equals("")) {
				if (forFloatingButton) {
					updateActivityForFloatingButton(context);
				}
				invokeStaticMethod(context, SDK_PACKAGE_NAME,
						"init",
						new Class[] { Context.class, String.class, String.class,
								SinaGameCallBack.class },
						new Object[] { context, apkPath, splash_screen_type,
								initCallBack});
				// update event
				registerListener(G17Config.G17_I_EVENT_APP_UPDATE_END,
						new SinaGameCallBack() {

							@Override
							public void onResult(int code, Object description) {
								// For this event the plugin must pass a File or null as
								// description, because the cast happens before the code is
								// checked.
								final File apk = (File) description;
								if (G17Config.RESULT_SUCCESS == code) {
									commonHit(G17Config.G17_I_EVENT_ALL_READY,
											code, description);
									// On success the ready listener runs first, then the system
									// installer opens on the APK.
									install(context, apk);
								} else {
									// Any result other than success, including cancel or timeout,
									// falls back to asking the plugin for an SDK update; only a
									// successful SDK update restarts the app one second later.
									invokeStaticMethod(
											context,
											SDK_PACKAGE_NAME,
											"checkSdkUpdate",
											new Class[] { Context.class,
													SinaGameCallBack.class },
											new Object[] {
													context,
													new SinaGameCallBack() {

														@Override
														public void onResult(
																int code,
																Object description) {
															if (G17Config.RESULT_SUCCESS == code) {
																// 重启
																Log.w(PLUGIN_TAG,
																		"reload: "
																				+ G17Config
																						.getPluginDownloadTmp(context));
																restart(
																		context,
																		1000);
																Log.w(PLUGIN_TAG,
																		"end reload apk. ");
															}
														}
													} });
								}
							}
						});
			}
			initFlag.set(true);
		}
	}

	/**
	 * Boolean.TRUE.equals treats a null result, such as one from a failed reflective call, as not
	 * logged in.
	 */
	public static boolean isLogin(Context context) {
		Object isLogin = invokeStaticMethod(context, SDK_PACKAGE_NAME,
				"isLogin", new Class[] {}, new Object[] {});
		return Boolean.TRUE.equals(isLogin);
	}

	public static void login(Context context, SinaGameCallBack sinaCallBack) {
		invokeStaticMethod(context, SDK_PACKAGE_NAME,
				"login", new Class[] { Context.class,
				SinaGameCallBack.class },
				new Object[] { context, sinaCallBack });

	}

	public static void logout(Context context) {
		invokeStaticMethod(context, SDK_PACKAGE_NAME,
				"logout", new Class[] { Context.class },
				new Object[] { context });
	}

	/**
	 * Null when the reflective call fails or the plugin returns null.
	 */
	public static String getLastUsedAccountName(Context context) {
		Object account_name = invokeStaticMethod(context, SDK_PACKAGE_NAME,
				"getLastUsedAccountName", new Class[] { Context.class },
				new Object[] { context });
		return (String) account_name;
	}

	public static void bindAccount(Context context, SinaGameCallBack sinaCallBack) {
		invokeStaticMethod(context, SDK_PACKAGE_NAME,
				"bindAccount", new Class[] { Context.class,
						SinaGameCallBack.class },
				new Object[] { context, sinaCallBack});
	}

	public static void order(Context context, long payAmount, int server_id,
			String payTitle, String payDesc, SinaGameCallBack sinaCallBack) {
		// Forwards a null payPt to the full overload.
		order(context, payAmount, server_id, payTitle, payDesc, null,
				sinaCallBack);
	}

	public static void order(Context context, long payAmount, int server_id,
			String payTitle, String payDesc, String payPt,
			SinaGameCallBack sinaCallBack) {
		// When not logged in, login starts with no callback and the order is dropped, so the
		// caller has to order again after login; a payAmount of zero or less is ignored without
		// notice.
		if (!isLogin(context)) {
			login(context, null);
		} else {
			if (payAmount > 0l) {
				// payAmount and server_id are autoboxed to Long and Integer, matching the declared
				// Class array.
				invokeStaticMethod(context, SDK_PACKAGE_NAME,
						"order", new Class[] {
								Context.class,Long.class,Integer.class,
								String.class, String.class,
								String.class, SinaGameCallBack.class },
						new Object[] { context, payAmount,server_id,
								payTitle, payDesc,
								payPt, sinaCallBack});
			}
		}

	}

	public static void exit(Context context, SinaGameCallBack sinaCallBack) {
		invokeStaticMethod(context, SDK_PACKAGE_NAME,
				"exit", new Class[] { Context.class,
						SinaGameCallBack.class },
				new Object[] { context, sinaCallBack });
	}

	public static void onPause(Context context) {
		invokeStaticMethod(context, SDK_PACKAGE_NAME,
				"onPause", new Class[] { Context.class },
				new Object[] { context });
	}

	public static void onResume(Context context) {
		invokeStaticMethod(context, SDK_PACKAGE_NAME,
				"onResume", new Class[] { Context.class },
				new Object[] { context });
	}

	public static void h5UserInfo(Context context, String param) {
		invokeStaticMethod(context, SDK_PACKAGE_NAME,
				"h5UserInfo", new Class[] { Context.class, String.class },
				new Object[] { context, param });
	}

	public static void h5GuildInfo(Context context, String param) {
		invokeStaticMethod(context, SDK_PACKAGE_NAME,
				"h5GuildInfo", new Class[] { Context.class, String.class },
				new Object[] { context, param });
	}

	public static void h5GuildReward(Context context) {
		invokeStaticMethod(context, SDK_PACKAGE_NAME,
				"h5GuildReward", new Class[] { Context.class },
				new Object[] { context });
	}

	public static void h5BbsIndex(Context context) {
		invokeStaticMethod(context, SDK_PACKAGE_NAME,
				"h5BbsIndex", new Class[] { Context.class },
				new Object[] { context });
	}

	public static String getMachineId(Context context) {
		Object machine_id = invokeStaticMethod(context, SDK_PACKAGE_NAME,
				"getMachineId", new Class[] { Context.class },
				new Object[] { context });
		return (String) machine_id;
	}

	public static String getChannelId(Context context) {
		Object channel_id = invokeStaticMethod(context, SDK_PACKAGE_NAME,
				"getChannelId", new Class[] { Context.class },
				new Object[] { context });
		return (String) channel_id;
	}

	public static void setChannelId(Context context, String channel) {
		invokeStaticMethod(context, SDK_PACKAGE_NAME,
				"setChannelId", new Class[] { Context.class, String.class },
				new Object[] { context, channel });
	}

	// 将 content view 包进一个 FrameLayout，便于叠加悬浮按钮
	public static void updateActivityForFloatingButton(Context context) {
		// context must be an Activity with an attached content view. The view is detached, placed
		// in a full-size FrameLayout, and the wrapper is added back to the same parent, so the
		// content view now sits one level deeper; calling this again nests another wrapper.
		Activity activity = (Activity) context;
		View contentView = activity.findViewById(android.R.id.content);
		ViewManager parent = (ViewManager) contentView.getParent();
		parent.removeView(contentView);
		FrameLayout wrapper = new FrameLayout(activity);
		wrapper.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		wrapper.addView(contentView);
		parent.addView(wrapper, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Opens the system installer through a VIEW intent with the package archive MIME type;
	 * NEW_TASK is needed because context may not be an Activity.
	 */
	private static void install(Context context, File file) {
		Log.w(PLUGIN_TAG, "start to install apk. ");
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Schedules the app's launch intent through AlarmManager delay ms from now, then ends the
	 * process with System.exit(2), so the relaunch comes from the alarm. For example, a delay of
	 * 1000 fires at now plus 1000 ms, while 200 is raised to 500. FLAG_CANCEL_CURRENT with the
	 * fixed request code replaces any restart still pending from an earlier call.
	 */
	public static void restart(Context context, int delay) {
		if (delay <= 500) {
			delay = 500;
		}
		Log.e(PLUGIN_TAG, "restarting app");
		PackageManager packageManager = context.getPackageManager();
		Intent intent = packageManager.getLaunchIntentForPackage(context
				.getPackageName());
		int restartMark = 95274319;
		PendingIntent restartIntent = PendingIntent.getActivity(context,
				restartMark, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager mgr = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + delay,
				restartIntent);
		System.exit(2);
	}

	/**
	 * Fires only the EXIT_END listener and does nothing when none is registered.
	 */
	public static void exitHit(int code, Object description) {
		SinaGameCallBack sinaCallBack = callBacks.get(G17Config.G17_I_EVENT_EXIT_END);
		if (sinaCallBack != null) {
			sinaCallBack.onResult(code, description);
		}
	}

	/**
	 * Sends one SDK update result to the inner and the public update end listeners, then to
	 * ALL_READY, in that order and with the same code and description.
	 */
	public static void sdkInnerUpdateHit(int code, Object description) {
		commonHit(G17Config.G17_I_EVENT_D_UPDATE_END, code, description);
		commonHit(G17Config.G17_P_EVENT_D_UPDATE_END, code, description);
		commonHit(G17Config.G17_I_EVENT_ALL_READY, code, description);
	}

	/**
	 * Notifies the inner listener first; the one registered by init may open the installer or
	 * start an SDK update check before the public listener runs.
	 */
	public static void appInnerUpdateHit(int code, Object description) {
		commonHit(G17Config.G17_I_EVENT_APP_UPDATE_END, code, description);
		commonHit(G17Config.G17_P_EVENT_APP_UPDATE_END, code, description);
	}

	public static void commonHit(int eventCode, int code, Object description) {
		SinaGameCallBack sinaCallBack = callBacks.get(eventCode);
		if (sinaCallBack != null) {
			sinaCallBack.onResult(code, description);
		}
	}

	/**
	 * Null callbacks are ignored, so unRegisterListener is the way to clear a code; eventCode is
	 * unboxed to serve as the SparseArray key.
	 */
	public static void registerListener(Integer eventCode,
			SinaGameCallBack callback) {

		if (callback != null) {
			Log.d("MAT", "callBacks.size: " + callBacks.size());
			callBacks.put(eventCode, callback);
		}

	}

	/**
	 * Removing a code that has no listener has no effect.
	 */
	public static void unRegisterListener(Integer eventCode) {
		callBacks.remove(eventCode);
	}
}
