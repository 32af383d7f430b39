/*
 * Picasso runs transform() on each loaded bitmap. It cuts the centred square, paints that square
 * through a clamped shader as a filled circle on a new transparent bitmap, and frees the bitmaps
 * it no longer needs. key() names the result in Picasso's cache.
 */
package com.zoho.desk.asap.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

/**
 * Crops an image to the largest circle at its centre.
 */
public class CircleTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        // The side of the square is the shorter side, and the offsets centre it: for a 300x200
        // source, size is 200 and the crop starts at x 50, y 0.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap squared = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        Bitmap circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        new Canvas(circle).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // createBitmap can return the source itself when the crop covers all of it, so the square
        // is recycled only when it is a separate bitmap.
        if (squared != source) {
            squared.recycle();
        }
        // Picasso requires a transformation that returns a new bitmap to recycle its source.
        source.recycle();
        return circle;
    }

    @Override
    public String key() {
        // Picasso adds this key to the cache key, so every circle crop of one image shares a
        // single cached entry.
        return "circle";
    }
}
