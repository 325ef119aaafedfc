/*
 * Static helpers and constants for app storage and housekeeping: byte size units, market package
 * names, a relative external-storage path and its mount status, clipboard copy, process exit and
 * the internal files path.
 */
package com.g17.game.sdk.api.utils.storage;

import android.app.Activity;
import android.content.Context;
import android.os.Process;
import android.text.ClipboardManager;

import java.io.File;

@SuppressWarnings("deprecation")
public class CommonUtil
{
	public static final long CACHE_SIZE = 100L;

	public static final int KB = 1024;

	/**
	 * Equals 1024 * 1024 = 1048576 bytes.
	 */
	public static final int MB = 1024 * KB;

	public static final String googleDetailActivity = "com.android.vending.AssetBrowserActivity"
			.intern();

	public static final String googleMarket = "com.android.vending".intern();

	/* Relative app data path on external storage */
	public static final String SDCARD_PATH = ("Android" + File.separator
			+ "data" + File.separator).intern();

	/* Store sdcard mount status */
	public static MountStatuds SDCardStatus = MountStatuds.SD_CARD_AVAILABLE;

	/**
	 * Holds the possible values of SDCardStatus, which starts as SD_CARD_AVAILABLE.
	 */
	public enum MountStatuds
	{
		SD_CARD_AVAILABLE, SD_CARD_NOT_AVAILABLE, SD_CARD_SPACE_NOT_ENOUGH
	}

	public static void copy2ClipboardManager(Context context, String content)
	{
		// Uses the deprecated android.text ClipboardManager, which the class-level suppression
		// covers; setText puts plain text on the clipboard.
		ClipboardManager clipboardManager = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboardManager.setText(content);
	}

	/**
	 * 退出应用
	 * 
	 * @param activity
	 */
	public static void exit(Activity activity)
	{
		try
		{
			// Kills the current process by its own pid; finishing the activity happens only if
			// this call throws.
			Process.killProcess(Process.myPid());
		} catch (Throwable e)
		{
			activity.finish();
		}
	}

	/**
	 * get application's default directory
	 * 
	 * @param ctx
	 * @return base storage path
	 */
	public static String getBasePath(Context ctx)
	{
		// Returns the app-private internal files directory, not a path under SDCARD_PATH.
		return ctx.getFilesDir().getPath();
	}
}
