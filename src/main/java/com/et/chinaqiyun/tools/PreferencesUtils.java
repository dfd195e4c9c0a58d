package com.et.chinaqiyun.tools;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Boolean flags in the same default SharedPreferences as Preference; a missing key reads as false.
 */
public class PreferencesUtils {

	public static boolean getBoolean(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
	}

	public static boolean putBoolean(Context context, String key, boolean value) {
		return PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
	}
}
