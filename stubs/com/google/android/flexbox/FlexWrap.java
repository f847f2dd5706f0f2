// Stand-in for Flexbox's com.google.android.flexbox.FlexWrap (the served 3.0.0 is AndroidX-only).
package com.google.android.flexbox;

/** Values for how items wrap into lines (only the one the code uses). */
public @interface FlexWrap {
    int WRAP = 1;
}
