/*
 * Writes debug, error and warning messages to the Mars xlog under the single tag "wdw". The
 * two-argument forms fold the caller's tag into the message as "tag:msg" rather than using it as
 * the log tag.
 */
package com.telvovan.zalbelor.utils;

import com.tencent.mars.xlog.Log;

/**
 * 日志输出工具类
 */
public class LogUtils {
    private final static String DEFAULT_TAG= "wdw";

    public static void logDebug(String msg){
        Log.d(DEFAULT_TAG, msg);
    }

    public static void logError(String msg){
        Log.e(DEFAULT_TAG, msg);
    }

    public static void logWarn(String msg){
        Log.w(DEFAULT_TAG, msg);
    }

    public static void logDebug(String tag, String msg){
        Log.d(DEFAULT_TAG, tag + ":"+msg);
    }

    public static void logError(String tag, String msg){
        Log.e(DEFAULT_TAG, tag + ":"+msg);
    }
}
