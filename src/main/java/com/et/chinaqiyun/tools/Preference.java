/*
 * Thin wrappers that read, write and remove string values in the app's default SharedPreferences.
 */
package com.et.chinaqiyun.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Preference {
	public static String GetPreference(Context context,String Key)
	{
		// A missing key reads as "", so an absent key and a stored empty value look the same to
		// callers.
		return PreferenceManager.getDefaultSharedPreferences(context).getString(Key, "");
	}
	public static void SetPreference(Context context,String Key,String Values)
	{
		SharedPreferences.Editor Editor1 = PreferenceManager.getDefaultSharedPreferences(context).edit();
		Editor1.putString(Key, Values);
		// commit writes synchronously and returns only after the value is saved.
		Editor1.commit();
	}
	public static void RemovePreference(Context context,String Key)
	{
		SharedPreferences.Editor Editor1 = PreferenceManager.getDefaultSharedPreferences(context).edit();
		Editor1.remove(Key);
		Editor1.commit();
	}
}
