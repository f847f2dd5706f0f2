/*
 * Draws the source bitmap into a same-size ARGB_8888 bitmap through a shader, bounded by a
 * rectangle with rounded corners; the radius is turned into pixels once, at construction.
 */
package com.telvovan.androidlib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that rounds the corners of an image; the radius is given in dp.
 */
public class RoundCornerTransform extends BitmapTransformation {

    private final float mRadiusPx;
    private final int mRadiusDp;

    public RoundCornerTransform(Context context, int radiusDp) {
        super(context);
        mRadiusDp = radiusDp;
        // e.g. 8 dp at density 2 gives 16 px; the corner is drawn in the bitmap's own pixels,
        // before any scaling the view applies.
        mRadiusPx = radiusDp * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, width, height), mRadiusPx, mRadiusPx, paint);
        return result;
    }

    @Override
    public String getId() {
        // The dp radius is part of the cache key, so transforms with different radii are cached
        // apart.
        return "RoundCornerTransform" + mRadiusDp;
    }
}
