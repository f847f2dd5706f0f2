/*
 * Builds uppercase hex MD5 digests of strings, optionally salted or repeated, and of file contents
 * read in 1 KB chunks. Empty input and failures give an empty string rather than an exception,
 * except bytesToHexString, which returns null for empty input.
 */
package com.telvovan.login.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class LMD5Util {
    public static String md5(@NonNull String string) {
        // Delegates with an empty salt, so md5(s) equals md5(s, "").
        return TextUtils.isEmpty(string) ? "" : LMD5Util.md5(string, "");
    }

    public static String md5(@NonNull String string, String saltKey) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }

        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
            // The salt is appended to the input before hashing, and getBytes uses the platform
            // default charset.
            byte[] bytes = md5.digest((string + saltKey).getBytes());
            String result = "";
            for (byte b : bytes) {
                // Masking with 0xff keeps negative bytes positive, e.g. -1 becomes "ff";
                // single-digit results get a leading zero, e.g. 10 becomes "0a".
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result.toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 多次md5加密，结果为大写
     */
    public static String md5(@NonNull String string, int count) {
        // Empty input gives ""; a count below 1 returns the string unchanged and not uppercased;
        // otherwise each round hashes the previous hex, e.g. count 2 gives md5(md5(s)).
        if (TextUtils.isEmpty(string)) {
            string = "";
        } else if (count < 1) {
            // 次数小于1时原样返回
        } else {
            for (int i = 0; i < count; i++) {
                string = md5(string);
            }
            string = string.toUpperCase();
        }

        return string;
    }

    public static String md5(@NonNull File file) {
        // Anything that is not a regular file, such as a directory or a missing path, gives "".
        if (file.isFile()) {
        } else {
            return "";
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            // Any read or digest exception returns "" through the catch; the finally block closes
            // the stream in both cases.
            return bytesToHexString(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String bytesToHexString(byte[] src) {
        String stmp;
        StringBuilder sb = new StringBuilder("");
        // Returns null, not "", for null or empty input.
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int n = 0; n < src.length; n++) {
            stmp = Integer.toHexString(src[n] & 0xFF);
            // Pads single hex digits to two characters so each byte maps to exactly two.
            sb.append((stmp.length() < 2) ? "0" : "");
            sb.append(stmp);
        }
        return sb.toString().toUpperCase();
    }
}
