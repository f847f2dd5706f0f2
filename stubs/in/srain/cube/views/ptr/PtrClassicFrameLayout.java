// Stand-in for PtrClassicFrameLayout of the in-house fork of ultra-ptr (in.srain.cube:ultra-ptr).
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A {@link PtrFrameLayout} with a {@link PtrClassicWdwHeader}, which also follows the pull.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {
    private PtrClassicWdwHeader header;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        header = new PtrClassicWdwHeader(context);
        setHeaderView(header);
        addPtrUIHandler(header);
    }

    public PtrClassicWdwHeader getHeader() {
        return header;
    }
}
