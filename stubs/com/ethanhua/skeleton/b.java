// Stand-in for Skeleton of ethanhua's Skeleton (com.ethanhua:skeleton) under its renamed (obfuscated) name `b`.
package com.ethanhua.skeleton;

import android.view.View;

public class b {

    private b() {
    }

    /** Starts a placeholder for {@code view} (bind, renamed). */
    public static ViewSkeletonScreen.Builder a(View view) {
        return new ViewSkeletonScreen.Builder(view);
    }
}
