// Stand-in for Tencent Mars xlog's com.tencent.mars.xlog.Xlog (unserved): no native library, android.util.Log is the appender.
package com.tencent.mars.xlog;

/**
 * The xlog printer. {@link #appenderOpen} only records the level (there is no native file
 * appender here, so the mode and paths go unused); messages at or above the level go to {@link android.util.Log} while the
 * appender is open.
 */
public class Xlog implements Log.LogImp {

    private static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    private static final int LEVEL_WARNING = 3;
    private static final int LEVEL_ERROR = 4;

    public static final int AppednerModeAsync = 0;

    private static boolean open;
    private static int level = LEVEL_DEBUG;
    private static boolean consoleLogOpen = true;

    public static void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix,
            String pubKey) {
        Xlog.level = level;
        open = true;
    }

    public static void setConsoleLogOpen(boolean isOpen) {
        consoleLogOpen = isOpen;
    }

    /**
     * consoleLogOpen is never read here, so setConsoleLogOpen(false) does not silence
     * android.util.Log output, unlike xlog, where it turns console printing off.
     */
    private static boolean enabled(int msgLevel) {
        return open && msgLevel >= level;
    }

    @Override
    public void logD(String tag, String msg) {
        if (enabled(LEVEL_DEBUG)) {
            android.util.Log.d(tag, msg);
        }
    }

    @Override
    public void logW(String tag, String msg) {
        if (enabled(LEVEL_WARNING)) {
            android.util.Log.w(tag, msg);
        }
    }

    @Override
    public void logE(String tag, String msg) {
        if (enabled(LEVEL_ERROR)) {
            android.util.Log.e(tag, msg);
        }
    }

    @Override
    public void appenderClose() {
        open = false;
    }
}
