// Stand-in for SkeletonScreen of ethanhua's Skeleton (com.ethanhua:skeleton): a placeholder shown in place of a view.
package com.ethanhua.skeleton;

public interface SkeletonScreen {

    /** Puts the real view back. */
    void hide();
}
