// Stand-in for ultra-ptr's PtrDefaultHandler under its renamed name `a` (written `a_2` by the decompiler).
package in.srain.cube.views.ptr;

import android.view.View;

public abstract class a_2 extends PtrDefaultHandler {

    /** {@link PtrDefaultHandler#checkContentCanBePulledDown}. */
    public static boolean a(PtrFrameLayout frame, View content, View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }
}
