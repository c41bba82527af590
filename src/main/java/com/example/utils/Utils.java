/*
 * Every getter reads an int from the private "gallery_settings" file with its own default, and
 * every saver commits one value through putInt before returning. Keys come from the callers, so a
 * getter and a saver share a value only when both are passed the same key string, such as
 * "param_valid_column" or "param_valid_slideshow_interval".
 */
package com.example.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Number settings in SharedPreferences under the keys the callers pass. Defaults: video included
 * 1, camera first 0, brightness 0, sort 0, slideshow interval 3 seconds, 3 columns.
 */
public class Utils {

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences("gallery_settings", Context.MODE_PRIVATE);
    }

    private static int getInt(Context ctx, String key, int defaultValue) {
        return prefs(ctx).getInt(key, defaultValue);
    }

    private static void putInt(Context ctx, String key, int value) {
        prefs(ctx).edit().putInt(key, value).commit();
    }

    public static int getBrightness(Context ctx, String key) { return getInt(ctx, key, 0); }
    public static void saveBrightness(Context ctx, String key, int value) { putInt(ctx, key, value); }
    public static int getIncludedVideo(Context ctx, String key) { return getInt(ctx, key, 1); }
    public static void saveIncludedVideo(Context ctx, String key, int value) { putInt(ctx, key, value); }
    public static int getCameraFirst(Context ctx, String key) { return getInt(ctx, key, 0); }
    public static void saveCameraFirst(Context ctx, String key, int value) { putInt(ctx, key, value); }
    public static int getSlideshowInterval(Context ctx, String key) { return getInt(ctx, key, 3); }
    public static void saveSlideshowInterval(Context ctx, String key, int value) { putInt(ctx, key, value); }
    public static int getSortFromUserDefaults(Context ctx, String key) { return getInt(ctx, key, 0); }
    public static void saveSortToUserDefaults(Context ctx, String key, int value) { putInt(ctx, key, value); }
    /**
     * Its default of 3 is the grid column count that AlbumPhotoListActivity uses when nothing has
     * been saved under "param_valid_column".
     */
    public static int getIntegerFromUserDefaults(Context ctx, String key) { return getInt(ctx, key, 3); }
    public static void saveIntegerToUserDefaults(Context ctx, String key, int value) { putInt(ctx, key, value); }

    /**
     * Writes a long into the same file, and no getter here reads it back. SharedPreferences throws
     * ClassCastException if getInt is later used on a key stored as a long.
     */
    public static void saveLongToUserDefaults(Context ctx, String key, long value) {
        prefs(ctx).edit().putLong(key, value).commit();
    }
}
