// Stand-in for RecyclerViewWithFooter's OnLoadMoreListener in the in-house fork of ultra-ptr (in.srain.cube:ultra-ptr).
package in.srain.cube.views.ptr.RecyclerViewWithFooter;

public interface OnLoadMoreListener {

    /** The loading footer came into view: load the next page. */
    void onLoadMore();
}
