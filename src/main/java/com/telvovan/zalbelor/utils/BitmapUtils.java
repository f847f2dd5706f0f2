/*
 * Decodes an image from a stream or a file into a memory-saving bitmap in two passes. A
 * bounds-only pass reads the pixel size, and calculateInSampleSize turns that width and the
 * requested width into a power-of-two sample size. A second pass then decodes with that sample
 * size in RGB_565, which uses two bytes per pixel. Both public methods return null when the bounds
 * pass reports no size or when any exception is thrown.
 */
package com.telvovan.zalbelor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class BitmapUtils {



    /**
     * The whole stream is read into memory so its bytes can be decoded twice; the stream is not
     * closed here, so the caller still owns it.
     */
    public static Bitmap decodeSampledStream(InputStream is, int reqWidth){
        Bitmap decodeBitmap = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = is.read(buffer)) > -1) {
                baos.write(buffer, 0, len);
            }
            baos.flush();

            ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
            // A second stream over the same bytes is needed because the bounds pass consumes the
            // first one.
            ByteArrayInputStream bais2 = new ByteArrayInputStream(baos.toByteArray());

            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(bais, null, options);

            // BitmapFactory sets outWidth and outHeight to -1 when it cannot decode the data, so
            // unreadable input stops here before the full decode.
            if(options.outWidth == -1 || options.outHeight == -1)
                return null;

            final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = calculateInSampleSize(options, reqWidth);
            decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            decodeBitmap = BitmapFactory.decodeStream(bais2, null, decodeOptions);
        } catch (Exception e) {
        }
        return decodeBitmap;
    }

    public static Bitmap decodeSampledFile(String path, int reqWidth){
        Bitmap decodeBitmap = null;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);

            if(options.outWidth == -1 || options.outHeight == -1)
                return null;

            final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = calculateInSampleSize(options, reqWidth);
            decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            decodeBitmap = BitmapFactory.decodeFile(path, decodeOptions);
        } catch (Exception e) {
        }
        return decodeBitmap;
    }

    /**
     * Only the width is compared. Example: width 4000 and reqWidth 1000 give widthRatio 2000;
     * 2000/1 exceeds 1000, so the size doubles to 2, and 2000/2 does not, so 2 is returned and the
     * image decodes about 2000 pixels wide.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth) {
        // 原始图片的宽高
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (width > reqWidth) {
            // 以宽度的一半为基准，采样率不断加倍直到不超过目标宽度
            final int widthRatio = width / 2;
            while ((widthRatio / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
