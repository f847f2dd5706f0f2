/*
 * Values the guide overlay reads to place a component; getView runs once per show, when the
 * overlay is built.
 */
package com.telvovan.zalbelor.ui.views.guideview;

import android.view.LayoutInflater;
import android.view.View;

/**
 * A view shown by a {@link GuideView} next to the highlighted target: on which side of the target
 * (anchor), aligned to which edge of it (fit position), moved by the offsets (dp).
 */
public interface Component {
    int ANCHOR_LEFT = 1;
    int ANCHOR_TOP = 2;
    int ANCHOR_RIGHT = 3;
    int ANCHOR_BOTTOM = 4;
    /**
     * Also the fallback: any unknown anchor centres the view on the highlight.
     */
    int ANCHOR_OVER = 5;

    int FIT_START = 16;
    int FIT_END = 32;
    int FIT_CENTER = 48;

    View getView(LayoutInflater inflater);

    int getAnchor();

    int getFitPosition();

    int getXOffset();

    int getYOffset();
}
