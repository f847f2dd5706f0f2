// Stand-in for PhotoView of chrisbanes' PhotoView (com.github.chrisbanes:PhotoView): an ImageView for a full-screen picture, here without zoom gestures.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a picture whole, centred.
 */
public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // No pinch or double-tap zoom here, unlike the library's PhotoView.
        setScaleType(ScaleType.FIT_CENTER);
    }
}
