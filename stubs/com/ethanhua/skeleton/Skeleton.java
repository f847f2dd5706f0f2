// Stand-in for Skeleton of ethanhua's Skeleton (com.ethanhua:skeleton): where a placeholder starts.
package com.ethanhua.skeleton;

import android.view.View;

public class Skeleton {

    private Skeleton() {
    }

    /** Starts a placeholder for {@code view}. */
    public static ViewSkeletonScreen.Builder bind(View view) {
        return new ViewSkeletonScreen.Builder(view);
    }
}
