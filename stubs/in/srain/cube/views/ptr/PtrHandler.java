// Stand-in for ultra-ptr's PtrHandler (in.srain.cube:ultra-ptr, the in-house fork the code uses).
package in.srain.cube.views.ptr;

import android.view.View;

/**
 * Decides when a {@link PtrFrameLayout} may be pulled and starts the refresh.
 */
public interface PtrHandler {

    /** Whether a pull may start now; {@code content} and {@code header} are the frame's views. */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /** Called once the header has been pulled far enough and released. */
    void onRefreshBegin(PtrFrameLayout frame);
}
