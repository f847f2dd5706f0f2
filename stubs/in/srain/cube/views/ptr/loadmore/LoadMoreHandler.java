// Stand-in for the load-more callback of the in-house ultra-ptr fork (in.srain.cube:ultra-ptr).
package in.srain.cube.views.ptr.loadmore;

public interface LoadMoreHandler {

    /** The list reached its end and there are more pages: load the next one. */
    void onLoadMore(LoadMoreContainer container);
}
