/*
 * Each call reopens the private "gallery_login" preferences file through prefs and reads or writes
 * one key. Both savers use commit, so the value is on disk before they return.
 */
package com.example.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The security lock's values in SharedPreferences: a flag reads false and a string null until
 * saved.
 */
public class LoginPreferenceManager {

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences("gallery_login", Context.MODE_PRIVATE);
    }

    public static boolean GetbooleanData(Context ctx, String key) {
        return prefs(ctx).getBoolean(key, false);
    }

    public static String GetStringData(Context ctx, String key) {
        return prefs(ctx).getString(key, null);
    }

    public static void SavebooleanData(Context ctx, String key, boolean value) {
        // commit blocks the calling thread until the write finishes.
        prefs(ctx).edit().putBoolean(key, value).commit();
    }

    public static void SaveStringData(Context ctx, String key, String value) {
        prefs(ctx).edit().putString(key, value).commit();
    }
}
