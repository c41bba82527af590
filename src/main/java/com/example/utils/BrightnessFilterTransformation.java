/*
 * Draws the source bitmap into a new ARGB_8888 bitmap of the same size through a colour matrix
 * that adds one amount to red, green and blue.
 */
package com.example.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * A Glide bitmap transformation that brightens an image: level 0 keeps it, 1 makes it white.
 */
public class BrightnessFilterTransformation extends BitmapTransformation {
    private final float level;

    public BrightnessFilterTransformation(Context context, float level) {
        super(context);
        this.level = level;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The result keeps the source size; the requested outWidth and outHeight and the pool are
        // not used.
        Bitmap result = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        // Scales the level to the 0 to 255 channel range: 0.2 adds 51 to each colour channel,
        // results are clamped at 255, and alpha is unchanged.
        float add = level * 255;
        ColorMatrix matrix = new ColorMatrix(new float[]{
                1, 0, 0, 0, add,
                0, 1, 0, 0, add,
                0, 0, 1, 0, add,
                0, 0, 0, 1, 0});
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(toTransform, 0, 0, paint);
        return result;
    }

    @Override
    public String getId() {
        // The level is part of the id, so Glide caches the outputs of different levels separately.
        return "BrightnessFilterTransformation(" + level + ")";
    }
}
