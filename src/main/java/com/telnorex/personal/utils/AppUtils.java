/*
 * Reads facts about the running app from the Context it is given.
 */
package com.telnorex.personal.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {
	/** The installed version name, "" if it can't be read. */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * The package name the Context reports, which is the name getVersionName also looks itself up
	 * by.
	 */
	public static String getAppPackage(Context context) {
		return context.getPackageName();
	}
}
