// Stand-in for ultra-ptr's PtrUIHandler (in.srain.cube:ultra-ptr, the in-house fork the code uses).
package in.srain.cube.views.ptr;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Follows a {@link PtrFrameLayout}'s pull: prepare, begin and complete of a refresh, and every move.
 */
public interface PtrUIHandler {

    /** The header is back at the top after a refresh. */
    void onUIReset(PtrFrameLayout frame);

    /** A pull starts from the top. */
    void onUIRefreshPrepare(PtrFrameLayout frame);

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame);

    default void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
    }
}
