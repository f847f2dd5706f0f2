/*
 * Reports and clears the app's cache, counting the internal cache directory always and the
 * external one only while external storage is mounted. Sizing walks directories recursively
 * through getFolderSize, and formatFileSize renders the byte total as text. Clearing goes through
 * deleteFolderFile3 and deleteFolderFile2, which call each other to empty a tree from the bottom
 * up.
 */
package com.telvovan.zalbelor.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.mars.xlog.Log;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存工具
 */
public class CacheUtils {

    /**
     * 获取缓存大小
     *
     * @param context
     * @return
     */
    public static String getTotalCacheSize(Context context) {
        // If a cache directory is null or cannot be listed, getFolderSize catches the resulting
        // exception and returns what it had counted, so an absent external cache adds 0.
        long cacheSize = getFolderSize(context.getCacheDir());
        if ((Environment.getExternalStorageState()).equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return formatFileSize(cacheSize);
    }

    /**
     * 清除所有缓存
     *
     * @param context
     */
    public static void clearAllCache(Context context) {
        // Both clear calls pass false, so the cache directories themselves stay in place and only
        // their contents are removed.
        clearExternalCache(context);
        clearInternalCache(context);
    }

    public static void clearInternalCache(Context context) {
        deleteFolderFile3(context.getCacheDir(), false);
    }

    public static void clearExternalCache(Context context) {
        if ((Environment.getExternalStorageState()).equals(Environment.MEDIA_MOUNTED)) {
            deleteFolderFile3(context.getExternalCacheDir(), false);
        }
    }

    /**
     * 删除指定目录下文件及目录
     *
     * @param file
     * @param deleteThisPath
     */
    public static void deleteFolderFile3(File file, boolean deleteThisPath) {
        // Children are always handled with deleteThisPath true, so each subdirectory is emptied
        // first and then deleted once listFiles shows it empty; the flag only decides the fate of
        // the top-level file. An exception at this level, such as listFiles returning null, is
        // printed and stops this level only, because each child call catches its own exceptions.
        try {
            if (file != null) {// 处理目录
                if (file.isDirectory()) {
                    File files[] = file.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        deleteFolderFile2(files[i].getAbsolutePath(), true);
                    }
                }
                if (deleteThisPath) {
                    if (!file.isDirectory()) {// 如果是文件，删除
                        file.delete();
                    } else {// 目录
                        if (file.listFiles().length == 0) {// 目录下没有文件或者目录，删除
                            file.delete();
                        }
                    }
                }
                Log.d("datacleanManager", "deleteFolderFile() called with: file = [" + file + "], deleteThisPath = [" + deleteThisPath + "]");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除指定目录下文件及目录
     *
     * @param filePath
     * @param deleteThisPath
     */
    public static void deleteFolderFile2(String filePath, boolean deleteThisPath) {
        // Null or empty paths are ignored.
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            deleteFolderFile3(file, deleteThisPath);
        }
    }

    /**
     * 取得目录下的所有文件大小
     *
     * @param file
     * @return
     */
    public static long getFolderSize(File file) {
        long size = 0;
        try {
            // Sums file lengths in bytes, descending into subdirectories. A null directory or a
            // null listing throws inside the try, and the running total is returned, which is 0 at
            // the top level.
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++){
                // 要注意，这里判断是否为文件夹
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 转换文件大小
     *
     * @param cacheSize
     * @return
     */
    public static String formatFileSize(double cacheSize) {
        // Each step divides by 1024, and the first unit whose next value would fall below 1 is
        // used, rounded half-up to two places. Example: 1536 bytes gives kb 1.5 and mb under 1, so
        // the result is "1.50K"; anything under 1024 bytes yields "0K".
        String fileSizeString = "";

        // k
        double kb = cacheSize / 1024;
        if (kb < 1) return "0K";


        // m
        double mb = kb / 1024;
        if (mb < 1) {
            BigDecimal fileSizeLong = new BigDecimal(Double.toString(kb));
            fileSizeString = fileSizeLong.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
            return fileSizeString;
        }

        // gb
        double gb = mb / 1024;
        if (gb < 1) {
            BigDecimal fileSizeLong = new BigDecimal(Double.toString(mb));
            fileSizeString = fileSizeLong.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
            return fileSizeString;
        }

        // TB
        double tb = gb / 1024;
        if (tb < 1) {
            BigDecimal fileSizeLong = new BigDecimal(Double.toString(gb));
            fileSizeString = fileSizeLong.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        } else {
            BigDecimal fileSizeLong = new BigDecimal(tb);
            fileSizeString = fileSizeLong.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
        }
        return fileSizeString;
    }

}
