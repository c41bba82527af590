/*
 * Every public method maps to one key of the private "gallery_lists" file, and every setter goes
 * through put, which commits before returning. The class stores and returns JSON text without
 * parsing it, so the callers own the format.
 */
package com.example.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored lists, each a JSON string in SharedPreferences: images, videos, album roots and
 * hidden items. A list never saved reads as "".
 */
public class PrefUtils {
    /**
     * These are four distinct keys. getList and setList use "album_roots", and HidePhoto
     * overwrites the whole hidden list rather than adding to it.
     */
    private static final String IMAGE_LIST = "image_list", VIDEO_LIST = "video_list", LIST = "album_roots", HIDDEN = "hidden_list";

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences("gallery_lists", Context.MODE_PRIVATE);
    }

    private static void put(Context ctx, String key, String json) {
        // Each write replaces the key's previous JSON entirely.
        prefs(ctx).edit().putString(key, json).commit();
    }

    public static String getImageList(Context ctx) { return prefs(ctx).getString(IMAGE_LIST, ""); }
    public static void setImageList(Context ctx, String json) { put(ctx, IMAGE_LIST, json); }
    public static String getVideoList(Context ctx) { return prefs(ctx).getString(VIDEO_LIST, ""); }
    public static void setVideoList(Context ctx, String json) { put(ctx, VIDEO_LIST, json); }
    public static String getList(Context ctx) { return prefs(ctx).getString(LIST, ""); }
    public static void setList(Context ctx, String json) { put(ctx, LIST, json); }
    public static String getHiddenPhoto(Context ctx) { return prefs(ctx).getString(HIDDEN, ""); }
    public static void HidePhoto(Context ctx, String json) { put(ctx, HIDDEN, json); }
}
