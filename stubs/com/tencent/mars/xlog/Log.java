// Stand-in for Tencent Mars xlog's com.tencent.mars.xlog.Log (unserved); writes through android.util.Log.
package com.tencent.mars.xlog;

/**
 * Static log front end: every call goes to the current {@link LogImp}, by default one that
 * writes straight to {@link android.util.Log}.
 */
public class Log {

    /** A log printer, set with {@link #setLogImp(LogImp)}. */
    public interface LogImp {
        void logD(String tag, String msg);

        void logW(String tag, String msg);

        void logE(String tag, String msg);

        void appenderClose();
    }

    private static final LogImp DEBUG_LOG = new LogImp() {
        @Override
        public void logD(String tag, String msg) {
            android.util.Log.d(tag, msg);
        }

        @Override
        public void logW(String tag, String msg) {
            android.util.Log.w(tag, msg);
        }

        @Override
        public void logE(String tag, String msg) {
            android.util.Log.e(tag, msg);
        }

        @Override
        public void appenderClose() {
        }
    };

    private static LogImp logImp = DEBUG_LOG;

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    public static void appenderClose() {
        if (logImp != null) {
            logImp.appenderClose();
        }
    }

    public static void d(String tag, String msg) {
        if (logImp != null) {
            logImp.logD(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (logImp != null) {
            logImp.logW(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (logImp != null) {
            logImp.logE(tag, msg);
        }
    }
}
