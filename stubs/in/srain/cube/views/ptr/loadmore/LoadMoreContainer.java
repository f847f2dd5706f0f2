// Stand-in for LoadMoreContainer of the in-house fork of ultra-ptr (in.srain.cube:ultra-ptr).
package in.srain.cube.views.ptr.loadmore;

/**
 * A view that asks its {@link LoadMoreHandler} for the next page when its list reaches the end.
 */
public interface LoadMoreContainer {

    /** A page arrived: {@code emptyResult} when the list has nothing, {@code hasMore} when more pages follow. */
    void loadMoreFinish(boolean emptyResult, boolean hasMore);
}
