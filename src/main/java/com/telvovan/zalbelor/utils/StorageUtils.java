/*
 * Picks the cache folder (external when present) and creates millisecond-named files there or in
 * the public pictures folder. writeJpeg writes bitmaps to them as JPEG. Failures are logged, not
 * thrown, so callers always get a File back, even if creating or writing it failed.
 * insertIntoAlbum registers a finished picture with the media store.
 */
package com.telvovan.zalbelor.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Files the app writes: downloads and photos in its cache, saved pictures in the public pictures
 * folder.
 */
public class StorageUtils {

    /**
     * The app's cache folder on external storage, or its internal one when that is missing.
     */
    public static File getCacheDirectory(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    /**
     * A new empty file in the cache folder, named by the time, with the given suffix.
     */
    public static File createExternalCacheFile(Context context, String suffix) {
        // The name is the current time in milliseconds plus the suffix, so two calls in the same
        // millisecond get the same name.
        File file = new File(getCacheDirectory(context), System.currentTimeMillis() + (suffix == null ? "" : suffix));
        try {
            // The result of createNewFile is ignored: an existing file of that name is kept and
            // returned.
            file.createNewFile();
        } catch (IOException e) {
            LogUtils.logError("StorageUtils", e.toString());
        }
        return file;
    }

    /**
     * Writes the bitmap as a JPEG into a new cache file.
     */
    public static File saveBitmapToCache(Context context, Bitmap bitmap) {
        File file = createExternalCacheFile(context, ".jpg");
        writeJpeg(bitmap, file);
        return file;
    }

    /**
     * Writes the bitmap as a JPEG into the public pictures folder.
     */
    public static File saveBitmapToPictures(Context context, Bitmap bitmap) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // If the folder cannot be made, the write below fails and is only logged.
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        writeJpeg(bitmap, file);
        return file;
    }

    /**
     * Adds the picture file to the media store under the given title, and tells the gallery.
     */
    public static void insertIntoAlbum(String path, String title, Context context) {
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), path, title, null);
        } catch (IOException e) {
            LogUtils.logError("StorageUtils", e.toString());
        }
        // The scan broadcast is sent even when insertImage failed.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    private static void writeJpeg(Bitmap bitmap, File file) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG quality 90 on a scale of 0 to 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            LogUtils.logError("StorageUtils", e.toString());
        } finally {
            // The stream is closed in finally whether or not compress threw, and errors on close
            // are ignored.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
