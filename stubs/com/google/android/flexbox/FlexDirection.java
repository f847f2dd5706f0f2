// Stand-in for Flexbox's com.google.android.flexbox.FlexDirection (the served 3.0.0 is AndroidX-only).
package com.google.android.flexbox;

/** Values for the main axis (only the one the code uses). */
public @interface FlexDirection {
    int ROW = 0;
}
