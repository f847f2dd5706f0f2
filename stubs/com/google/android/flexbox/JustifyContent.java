// Stand-in for Flexbox's com.google.android.flexbox.JustifyContent (the served 3.0.0 is AndroidX-only).
package com.google.android.flexbox;

/** Values for how items share the main axis of their line (only the one the code uses). */
public @interface JustifyContent {
    /**
     * Only CENTER is defined here, while Flexbox's JustifyContent also defines the other justify
     * modes.
     */
    int CENTER = 2;
}
