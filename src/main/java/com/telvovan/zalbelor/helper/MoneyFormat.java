/*
 * Collects static helpers for the older screens. These cover number and time text (mostly
 * delegated to CommonUtils), BigDecimal arithmetic that avoids binary rounding, an MD5 hex digest,
 * JSON parsing and writing, and PNG files for cached images. Nothing is kept between calls. The
 * aliases format, encrypt, encode and encodePassword forward to formatAmount and md5.
 */
package com.telvovan.zalbelor.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;
import com.telvovan.androidlib.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;

/**
 * Helpers of the older screens: amount text, exact arithmetic, MD5 of passwords and codes before
 * they are sent, JSON, cached images. Several names stand for the same helper; each calls the one
 * that does the work.
 */
public class MoneyFormat {

    // ---- amount text ----

    /** Grouped, two decimals: 12345.6 gives "12,345.60". */
    public static CharSequence formatMoney(double d) {
        return CommonUtils.formatGroupedTwoDecimals(d);
    }

    /** Two decimals, not grouped: 0.5 gives "0.50". */
    public static CharSequence formatDecimal(double d) {
        return CommonUtils.formatFixedTwoDecimals(d);
    }

    /** Grouped; two decimals only when there is a fraction: 1234.0 gives "1,234". */
    public static CharSequence formatAmount(double d) {
        return CommonUtils.formatGroupedAmount(d);
    }

    public static CharSequence format(double d) {
        return formatAmount(d);
    }

    /** At most two decimals: 8.50 gives "8.5". */
    public static String formatRate(double rate) {
        return CommonUtils.formatUpToTwoDecimals(rate);
    }

    /** Grouped whole number: 50000 gives "50,000". */
    public static String formatInteger(int value) {
        // Uses the default locale's grouping character and builds a new DecimalFormat on each
        // call, so no formatter is shared between threads.
        return new DecimalFormat("#,##0").format(value);
    }

    /** A time left in milliseconds as "hh:mm:ss". */
    public static String formatCountdown(long millis) {
        return CommonUtils.formatDurationClock(millis);
    }

    public static boolean isPhoneNumber(String phone) {
        return CommonUtils.isMobileNumber(phone);
    }

    public static int getVersionCode(Context context) {
        return CommonUtils.getVersionCode(context);
    }

    // ---- arithmetic ----

    public static double subtract(double a, double b) {
        // Each double goes through Double.toString first, so 0.3 - 0.1 is worked out on "0.3" and
        // "0.1" and gives 0.2, not the 0.19999999999999998 of plain double subtraction.
        return new BigDecimal(Double.toString(a)).subtract(new BigDecimal(Double.toString(b))).doubleValue();
    }

    public static double multiply(double a, double b) {
        return new BigDecimal(Double.toString(a)).multiply(new BigDecimal(Double.toString(b))).doubleValue();
    }

    /** a ÷ b to ten decimals, rounded half up. */
    public static double divide(double a, double b) {
        // Rounds to ten decimals with HALF_UP: 1 ÷ 3 gives 0.3333333333 and 2 ÷ 3 gives
        // 0.6666666667. A b of 0 makes BigDecimal throw ArithmeticException.
        return new BigDecimal(Double.toString(a))
                .divide(new BigDecimal(Double.toString(b)), 10, RoundingMode.HALF_UP).doubleValue();
    }

    // ---- digests ----

    /**
     * Lower-case hex MD5 of the UTF-8 text: what the server expects for passwords and codes.
     */
    public static String md5(String text) {
        try {
            // getBytes("UTF-8") declares UnsupportedEncodingException, which is an IOException, so
            // the catch below names IOException.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x on a byte prints two hex digits even for negative bytes, so the 16 digest
                // bytes always give 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            // MD5 and UTF-8 are both required on every Java platform, so this only wraps checked
            // exceptions that are not expected to occur.
            throw new IllegalStateException(e);
        }
    }

    public static String encrypt(String text) {
        return md5(text);
    }

    public static String encode(String text) {
        return md5(text);
    }

    public static String encodePassword(String text) {
        return md5(text);
    }

    // ---- JSON ----

    /**
     * @throws IllegalArgumentException if the text is not a JSON object
     */
    public static JSONObject parseJson(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static String toJson(Object bean) {
        // Builds a new Gson with default settings on each call, so null fields are left out of the
        // text.
        return new Gson().toJson(bean);
    }

    // ---- cached images ----

    /** The image saved under dir/name, or null if there is none. */
    public static Bitmap loadBitmap(String dir, String name) {
        File file = new File(dir, name);
        // decodeFile also returns null when the file cannot be decoded.
        return file.isFile() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    /** Saves the image as PNG under dir/name; false if it could not be written. */
    public static boolean saveBitmap(String dir, Bitmap bitmap, String name) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, name));
            // PNG is lossless, so the quality of 100 has no effect; compress returns false when
            // writing fails.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A FileNotFoundException, for a missing directory or a denied file, lands here and
            // gives false.
            return false;
        } finally {
            if (out != null) {
                try {
                    // Closed in finally whether compress succeeded or threw; a failing close is
                    // ignored and the result stands.
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
