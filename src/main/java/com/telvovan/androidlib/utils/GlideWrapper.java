/*
 * Wraps Glide requests: plain loads into an ImageView, loads through the nested circle crop, and a
 * bitmap load whose outcome goes to a listener instead of a view. Glide.with(context) binds each
 * request to that context's lifecycle, and a non-zero placeholder serves as both the loading and
 * the error image.
 */
package com.telvovan.androidlib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Image loading through Glide. A placeholder of 0 means none.
 */
public class GlideWrapper {

    /**
     * Told whether an image could be loaded as a bitmap.
     */
    public interface GlideLoadResultListener {
        void onLoadSuccess(Bitmap bitmap);

        void onLoadFailed(Exception e);
    }

    /**
     * Loads the image at url into imageView, showing placeholderRes while loading and on failure.
     */
    public static void loadImage(Context context, String url, ImageView imageView, int placeholderRes) {
        DrawableRequestBuilder<String> request = Glide.with(context).load(url);
        if (placeholderRes != 0) {
            request = request.placeholder(placeholderRes).error(placeholderRes);
        }
        request.into(imageView);
    }

    public static void loadResourceImage(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    /**
     * Loads the image at url cropped to a circle.
     */
    public static void loadCircleImage(Context context, ImageView imageView, String url, int placeholderRes) {
        // Takes the view before the url, unlike loadImage.
        DrawableRequestBuilder<String> request = Glide.with(context).load(url)
                .transform(new CircleTransform(context));
        if (placeholderRes != 0) {
            request = request.placeholder(placeholderRes).error(placeholderRes);
        }
        request.into(imageView);
    }

    /**
     * Loads the image at url as a bitmap and hands it, or the failure, to the listener.
     */
    public static void loadImageWithListener(Context context, String url, final GlideLoadResultListener listener) {
        // asBitmap makes Glide decode a still bitmap; the SimpleTarget has no view, so it asks for
        // the image at its original size. The listener must be non-null, as both callbacks call it
        // directly.
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                listener.onLoadSuccess(resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                listener.onLoadFailed(e);
            }
        });
    }

    private static class CircleTransform extends BitmapTransformation {

        CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Crops the centered square on the shorter side: a 200×100 source gives size 100, x
            // 50, y 0.
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            int x = (toTransform.getWidth() - size) / 2;
            int y = (toTransform.getHeight() - size) / 2;
            Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);
            // A pooled bitmap of the right size is reused when one exists; otherwise a new one is
            // made.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The shader paints the square's pixels and the circle bounds them; CLAMP only matters
            // outside the square, which the circle never reaches.
            paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            float r = size / 2f;
            // Radius and centre are both size/2, so the circle fills the square; the result is
            // size by size whatever outWidth and outHeight ask.
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide uses this id in its cache keys; the transform has no parameters, so one fixed
            // id serves every instance.
            return "GlideWrapper.CircleTransform";
        }
    }
}
