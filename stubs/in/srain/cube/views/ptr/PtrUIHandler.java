// Stand-in for ultra-ptr's PtrUIHandler (in.srain.cube:ultra-ptr, the in-house fork the code uses).
package in.srain.cube.views.ptr;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Follows a {@link PtrFrameLayout}'s pull: prepare, begin and complete of a refresh, and every move.
 * The position callback comes in two forms because the code names the indicator both by its real
 * name and by its renamed one ({@code a.a}); the frame calls the first, which hands on to the second.
 */
public interface PtrUIHandler {

    /** The header is back at the top after a refresh. */
    void onUIReset(PtrFrameLayout frame);

    /** A pull starts from the top. */
    void onUIRefreshPrepare(PtrFrameLayout frame);

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame);

    default void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        if (indicator instanceof in.srain.cube.views.ptr.a.a) {
            onUIPositionChange(frame, isUnderTouch, status, (in.srain.cube.views.ptr.a.a) indicator);
        }
    }

    default void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
                                    in.srain.cube.views.ptr.a.a indicator) {
    }
}
