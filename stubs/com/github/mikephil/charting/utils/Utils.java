// Stand-in for MPAndroidChart 3.0's com.github.mikephil.charting.utils.Utils (unserved).
package com.github.mikephil.charting.utils;

import android.os.Build;

/** Chart utilities. */
public class Utils {

    /** The device's SDK level. */
    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }
}
