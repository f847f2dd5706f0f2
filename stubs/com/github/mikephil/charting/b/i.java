// Stand-in for MPAndroidChart 3.0's Utils under the obfuscated name com.github.mikephil.charting.b.i the code uses (unserved).
package com.github.mikephil.charting.b;

import android.os.Build;

/** Chart utilities. */
public class i {

    /** The device's SDK level. */
    public static int d() {
        return Build.VERSION.SDK_INT;
    }
}
