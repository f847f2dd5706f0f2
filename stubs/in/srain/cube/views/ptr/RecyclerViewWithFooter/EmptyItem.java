// Stand-in for the empty-state item of RecyclerViewWithFooter in the in-house fork of ultra-ptr (in.srain.cube:ultra-ptr).
package in.srain.cube.views.ptr.RecyclerViewWithFooter;

import android.view.View;
import android.view.ViewGroup;

/**
 * What a {@link RecyclerViewWithFooter} shows in place of its rows after
 * {@link RecyclerViewWithFooter#setEmpty(String, int)}.
 */
public abstract class EmptyItem {

    /** Makes the view, once; {@code parent} is the list. */
    public abstract View onCreateView(ViewGroup parent);

    /** Shows the message and icon (0 for none) given to setEmpty in {@code view}. */
    public abstract void onBindView(View view, CharSequence message, int iconRes);
}
