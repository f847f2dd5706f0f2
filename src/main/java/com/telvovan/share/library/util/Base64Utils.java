/*
 * Decodes Base64 text into bitmaps and checks whether a string is Base64 in canonical, unwrapped
 * form.
 */
package com.telvovan.share.library.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * Base64
 */
public class Base64Utils {

    /**
     * 解码为位图
     *
     * @param base64 base64
     * @return bitmap
     */
    public static Bitmap decodeBitmap(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 是否是有效的base64编码
     */
    public static boolean isValidBase64(String base64) {
        boolean success = false;
        try {
            // Round-trip test: the input counts as valid only if re-encoding the decoded bytes
            // with NO_WRAP gives back the same string. Text with line breaks or missing padding
            // therefore fails, and decode errors are caught and give false.
            byte[] bytes = Base64.decode(base64, Base64.NO_WRAP);
            if (Base64.encodeToString(bytes, Base64.NO_WRAP).equals(base64)) {
                success = true;
            }
        } catch (Exception ignored) {
        }
        return success;
    }
}
