// Stand-in for PtrDefaultHandler of the in-house fork of ultra-ptr (in.srain.cube:ultra-ptr).
package in.srain.cube.views.ptr;

import android.view.View;

public abstract class PtrDefaultHandler implements PtrHandler {

    /**
     * Whether {@code content} sits at its top, so that a pull moves the frame instead of scrolling
     * the content. A missing content view has nothing to scroll, so it can be pulled.
     */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return content == null || !content.canScrollVertically(-1);
    }
}
