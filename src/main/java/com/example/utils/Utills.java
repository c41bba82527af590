package com.example.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import java.io.File;

/**
 * Shared flags and the key of the security-lock flag.
 */
public class Utills {
    public static final String ISSECURITYQUESTIONSET = "is_security_question_set";
    /** Set when the hidden list has changed. */
    public static boolean isRefreshPrivate = false;
    /** Set after an album has been hidden. */
    public static boolean isHidePhotos = false;
    /**
     * Zero until getScreenResolution runs.
     */
    public static int screenWidth, screenHeight;

    /**
     * The file for this name in the folder (a path ending in "/"), or, where that name is taken, the
     * first free one with a number in front ("1_city.jpg"), so that no file there is replaced.
     */
    public static File unusedFile(String folder, String name) {
        // No separator is added here, so folder must end with "/" or the name runs into the last
        // folder's name.
        File file = new File(folder + name);
        // Numbers start at 1 and rise until free: with city.jpg and 1_city.jpg taken, this returns
        // 2_city.jpg. Nothing is created here.
        for (int n = 1; file.exists(); n++) file = new File(folder + n + "_" + name);
        return file;
    }

    /** Records the screen size in pixels. */
    public static void getScreenResolution(Context ctx) {
        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }
}
