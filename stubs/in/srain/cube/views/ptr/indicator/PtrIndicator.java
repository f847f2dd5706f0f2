// Stand-in for indicator.PtrIndicator of the in-house fork of ultra-ptr (in.srain.cube:ultra-ptr).
package in.srain.cube.views.ptr.indicator;

/**
 * The pull position of a frame: the content's offset from the top and the header's height.
 */
public class PtrIndicator {
    private int currentPos;
    private int headerHeight;

    public int getCurrentPosY() {
        return currentPos;
    }

    public void setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
    }

    /** The pulled distance as a share of the header's height (1 = header fully out). */
    public float getCurrentPercent() {
        return headerHeight == 0 ? 0 : currentPos * 1f / headerHeight;
    }
}
