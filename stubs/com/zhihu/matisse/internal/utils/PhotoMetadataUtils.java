// Stand-in for the Matisse fork's com.zhihu.matisse.internal.utils.PhotoMetadataUtils (unserved).
package com.zhihu.matisse.internal.utils;

import android.content.ContentResolver;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

/** Image metadata: its size in pixels, and bytes as megabytes. */
public class PhotoMetadataUtils {

    /** The image's width and height (0 x 0 when it cannot be read). */
    public static Point getBitmapBound(ContentResolver resolver, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = resolver.openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            return new Point(0, 0);
        }
        return new Point(Math.max(0, options.outWidth), Math.max(0, options.outHeight));
    }

    /** A byte count in megabytes with one decimal, e.g. "1.5". */
    public static String getSizeInMB(long sizeInBytes) {
        // Returns text here; Matisse's getSizeInMB returns a float.
        return new DecimalFormat("0.0").format((double) sizeInBytes / 1024 / 1024).replace(',', '.');
    }
}
