package com.example.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Shared flags and the key of the security-lock flag.
 */
public class Utills {
    public static final String ISSECURITYQUESTTIONSET = "is_security_question_set";
    /** Set when the hidden list has changed. */
    public static boolean isRefreshPrivate = false;
    /** Set after an album has been hidden. */
    public static boolean isHidePhots = false;
    public static int screenWidth, screenHeight;

    /** Records the screen size in pixels. */
    public static void getScreenResolution(Context ctx) {
        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }
}
