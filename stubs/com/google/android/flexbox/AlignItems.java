// Stand-in for Flexbox's com.google.android.flexbox.AlignItems (the served 3.0.0 is AndroidX-only).
package com.google.android.flexbox;

/** Values for how items sit on the cross axis of their line (only the one the code uses). */
public @interface AlignItems {
    int FLEX_START = 0;
}
