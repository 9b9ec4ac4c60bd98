package com.zz.app.arvinlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences helper: every value lives in the private preferences file named fileName.
 */
public class PreferenceHelper {

    private static SharedPreferences get(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void write(Context context, String fileName, String key, String value) {
        get(context, fileName).edit().putString(key, value).commit();
    }

    /** null when unset */
    public static String readString(Context context, String fileName, String key) {
        return get(context, fileName).getString(key, null);
    }

    /** false when unset */
    public static boolean readBoolean(Context context, String fileName, String key) {
        return get(context, fileName).getBoolean(key, false);
    }
}
