// Stand-in for the Matisse fork's com.zhihu.matisse.internal.ui.widget.CropImageView (unserved): only its crop styles.
package com.zhihu.matisse.internal.ui.widget;

/** The crop view of the fork's picker; only its styles are used. */
public class CropImageView {

    /** The crop frame's shape. */
    public enum Style {
        RECTANGLE
    }
}
