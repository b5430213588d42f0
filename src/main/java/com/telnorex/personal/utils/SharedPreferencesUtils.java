/*
 * Every call opens the same private file, share_data. put writes through apply, so a value can be
 * read back at once but may reach disk later.
 */
package com.telnorex.personal.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed values in one preferences file: put stores by the value's type, get reads by the default's
 * type and returns the default when the key is absent.
 */
public class SharedPreferencesUtils {
	private static final String FILE_NAME = "share_data";

	public static void put(Context context, String key, Object object) {
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
		// The chain tests the boxed type. Anything else, including a Double, is stored as text, so
		// 1.5 becomes "1.5" and must be read back with a String default.
		if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else {
			// A null value removes the key, so get gives the default again.
			editor.putString(key, object == null ? null : object.toString());
		}
		// apply returns before the disk write, so put never reports a failed write.
		editor.apply();
	}

	public static Object get(Context context, String key, Object defaultObject) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Long) {
			return sp.getLong(key, (Long) defaultObject);
		} else if (defaultObject instanceof Float) {
			return sp.getFloat(key, (Float) defaultObject);
		}
		// Reached for a String default, and also for null or any other type; a non-String default
		// such as a Double throws ClassCastException in the cast.
		return sp.getString(key, (String) defaultObject);
	}
}
