/*
 * Downloads an image from a URL and decodes it scaled down toward a 640 by 640 bound, then reports
 * to an optional OnBitmapListener. ResultAsyncTask calls compute on the worker thread, and compute
 * opens the URL and runs a two-pass decode. The first pass reads only the bounds to set
 * inSampleSize, then the stream is rewound for the pixel decode. Results and exceptions come back
 * through onSuccess or onError on the main thread.
 */
package com.telvovan.share.library.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class BitmapAsyncTask extends ResultAsyncTask<Bitmap> {

    private String url;
    private OnBitmapListener listener;

    @Override
    protected Bitmap compute() throws Exception {
        return loadBitmap();
    }

    public BitmapAsyncTask(String url, OnBitmapListener listener) {
        this.url = url;
        this.listener = listener;
    }

    /**
     * Any failure while opening or reading the URL propagates out of compute, so ResultAsyncTask
     * routes it to onError.
     */
    protected Bitmap loadBitmap() throws Exception {
        InputStream is = new URL(url).openStream();
        Bitmap bitmap = decodeSampled(is, 640, 640);
        is.close();
        return bitmap;
    }

    private Bitmap decodeSampled(InputStream inputStream, int reqWidth, int reqHeight) {
        BufferedInputStream inputStream2 = new BufferedInputStream(inputStream);
        // The mark lets the bounds pass be undone; if that pass reads more than 4096 bytes, reset
        // fails and the catch below opens the URL a second time.
        inputStream2.mark(4096);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(inputStream2, null, options);
        applySampleSize(reqWidth, reqHeight, options, true);
        //rewind the stream so the full decode starts from the beginning
        try {
            inputStream2.reset();
        } catch (IOException markInvalidated) {
            // The mark was invalidated; decode from a newly opened stream instead.
            try {
                InputStream fresh = new URL(url).openStream();
                try {
                    return BitmapFactory.decodeStream(fresh, null, options);
                } finally {
                    fresh.close();
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // Reached only after a successful reset, so this decode starts from the beginning.
        return BitmapFactory.decodeStream(inputStream2, null, options);
    }

    static void applySampleSize(int maxWidth, int maxHeight, BitmapFactory.Options opts, boolean powerOf2Scale) {
        computeSampleSize(maxWidth, maxHeight, opts.outWidth, opts.outHeight, opts, powerOf2Scale);
    }

    /**
     * Derives inSampleSize from the floored ratios of actual to maximum size, and clears
     * inJustDecodeBounds so the next decode yields pixels. Example: a 2000 by 1500 image against
     * 640 by 640 gives widthRatio 3 and heightRatio 2; powerOf2Scale true takes 3, false takes 2.
     * BitmapFactory rounds a sample size that is not a power of two down, so 3 decodes as 2.
     */
    static void computeSampleSize(int maxWidth, int maxHeight, int actualWidth, int actualHeight, BitmapFactory.Options opts, boolean powerOf2Scale) {
        int sampleSize = 1;
        // An image already inside both bounds keeps sampleSize 1.
        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            if (maxHeight == 0) {
                sampleSize = (int) Math.floor((float) actualWidth / (float) maxWidth);
            } else if (maxWidth == 0) {
                sampleSize = (int) Math.floor((float) actualHeight / (float) maxHeight);
            } else {
                int heightRatio = (int) Math.floor((float) actualHeight / (float) maxHeight);
                int widthRatio = (int) Math.floor((float) actualWidth / (float) maxWidth);
                sampleSize = powerOf2Scale ? Math.max(heightRatio, widthRatio) : Math.min(heightRatio, widthRatio);
            }
        }
        opts.inSampleSize = sampleSize;
        opts.inJustDecodeBounds = false;
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        super.onSuccess(bitmap);
        if (listener != null) {
            listener.onSuccess(bitmap);
        }
    }

    @Override
    public void onError(Exception e) {
        super.onError(e);
        if (listener != null) {
            listener.onException(e);
        }
    }

    @Override
    public void onFinally() {
        super.onFinally();
    }

    public interface OnBitmapListener {
        void onSuccess(Bitmap result);

        void onException(Exception e);
    }
}
