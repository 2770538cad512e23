/*
 * Thin static wrappers around SharedPreferences. Each call looks the file up again by name. Writes
 * go through commit and return whether the write reached storage, and reads fall back to the
 * default given by the caller.
 */
package com.alravik.floattool.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All helpers share the "tv_sp" file in private mode.
 */
public class PrefsHelper {
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(
                "tv_sp", Context.MODE_PRIVATE);
    }

    /**
     * Returns null when the key is absent.
     */
    public static String getStringPref(Context context, String key) {
        return getString(context, key, null);
    }

    public static boolean putInt(Context context, String key, int value) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        // commit writes synchronously on the calling thread and returns false if the write fails.
        return editor.commit();
    }

    public static boolean putString(Context context, String key, String value) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }


    public static int getInt(Context context, String key, int defValue) {
        SharedPreferences prefs = getPrefs(context);
        // If the key holds a value of another type, SharedPreferences throws ClassCastException
        // rather than returning the default. The same holds for getString and getBoolean.
        return prefs.getInt(key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getString(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getBoolean(key, defValue);
    }


}
