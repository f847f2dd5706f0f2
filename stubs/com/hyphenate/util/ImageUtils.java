// Stand-in for the Easemob kefu SDK's com.hyphenate.util.ImageUtils (unserved): makes a real thumbnail file.
package com.hyphenate.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Image helpers. */
public class ImageUtils {

    /**
     * Writes a JPEG copy of the image scaled down (by powers of two) until its longer side is at
     * most {@code size} pixels, in the temporary directory, and returns its path; returns the
     * original path when the image cannot be read or written.
     */
    public static String getThumbnailImage(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return path;
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > size) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        File thumb = new File(System.getProperty("java.io.tmpdir"), "th" + new File(path).getName());
        try (OutputStream out = new FileOutputStream(thumb)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
        } catch (IOException e) {
            return path;
        }
        return thumb.getAbsolutePath();
    }
}
