package com.zaldetec.watchfamily.toolutil;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaldetec.watchfamily.AppContext;

/**
 * The app's settings. A missing String reads as null, a missing Boolean as false and a missing
 * Int as 0; putting a null String removes the key.
 */
public class SharedUtil {
    private static SharedPreferences preferences() {
        return AppContext.getContext().getSharedPreferences("watchfamily", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return preferences().getString(key, null);
    }

    public static void putString(String key, String value) {
        if (value == null) {
            preferences().edit().remove(key).apply();
        } else {
            preferences().edit().putString(key, value).apply();
        }
    }

    public static boolean getBoolean(String key) {
        return preferences().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key) {
        return preferences().getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }
}
