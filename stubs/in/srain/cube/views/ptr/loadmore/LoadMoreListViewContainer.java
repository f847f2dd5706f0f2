// Stand-in for LoadMoreListViewContainer of the in-house fork of ultra-ptr (in.srain.cube:ultra-ptr).
package in.srain.cube.views.ptr.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Wraps a ListView (its first ListView child in the layout). Once a page has said there are more
 * ({@link #loadMoreFinish}), scrolling to the list's end asks the {@link LoadMoreHandler} for the
 * next page; a footer view at the end of the list shows the state.
 */
public class LoadMoreListViewContainer extends LinearLayout implements LoadMoreContainer {
    private ListView listView;
    private AbsListView.OnScrollListener userScrollListener;
    private LoadMoreHandler loadMoreHandler;
    private View footerView;
    /** The footer made by {@link #useDefaultFooter(boolean)}, whose text follows the state. */
    private TextView defaultFooter;
    private boolean autoLoadMore = true;
    private boolean showLoadingForFirstPage;
    private boolean loading;
    private boolean loadError;
    private boolean listEmpty = true;
    private boolean hasMore;

    public LoadMoreListViewContainer(Context context) {
        super(context);
    }

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ListView) {
                listView = (ListView) getChildAt(i);
                break;
            }
        }
        if (listView == null) {
            return;
        }
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (userScrollListener != null) {
                    userScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (userScrollListener != null) {
                    userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                if (autoLoadMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    tryLoadMore();
                }
            }
        });
        if (footerView != null) {
            listView.addFooterView(footerView, null, false);
        }
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        userScrollListener = listener;
    }

    public void setLoadMoreHandler(LoadMoreHandler handler) {
        loadMoreHandler = handler;
    }

    /** Whether reaching the end loads by itself; otherwise a tap on the container's own footer does. */
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /** Whether the footer shows the loading state while the list is still empty. */
    public void setShowLoadingForFirstPage(boolean show) {
        showLoadingForFirstPage = show;
    }

    /** Puts {@code view} at the end of the list in place of the current footer. */
    public void setLoadMoreView(View view) {
        if (footerView == view) {
            return;
        }
        if (footerView != null && listView != null) {
            listView.removeFooterView(footerView);
        }
        footerView = view;
        if (view != defaultFooter) {
            defaultFooter = null;
        }
        if (listView != null && view != null) {
            listView.addFooterView(view, null, false);
        }
        updateFooter();
    }

    /** Uses (true) or drops (false) the container's own footer, a text that follows the state. */
    public void useDefaultFooter(boolean useDefaultFooter) {
        if (useDefaultFooter) {
            if (defaultFooter == null) {
                TextView footer = new TextView(getContext());
                int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                        getResources().getDisplayMetrics());
                footer.setPadding(0, pad, 0, pad);
                footer.setGravity(Gravity.CENTER);
                footer.setTextColor(0xFF999999);
                footer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (loadError || !autoLoadMore) {
                            loadError = false;
                            tryLoadMore();
                        }
                    }
                });
                defaultFooter = footer;
                setLoadMoreView(footer);
            }
        } else if (defaultFooter != null) {
            if (listView != null) {
                listView.removeFooterView(defaultFooter);
            }
            footerView = null;
            defaultFooter = null;
        }
    }

    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        loading = false;
        loadError = false;
        listEmpty = emptyResult;
        this.hasMore = hasMore;
        updateFooter();
    }

    /** Loading a page failed; a tap on the footer tries again. */
    public void loadMoreError(int errorCode, String errorMessage) {
        loading = false;
        loadError = true;
        updateFooter();
        if (defaultFooter != null && errorMessage != null) {
            defaultFooter.setText(errorMessage);
        }
    }

    private void tryLoadMore() {
        if (loading || loadError || !hasMore) {
            return;
        }
        loading = true;
        updateFooter();
        if (loadMoreHandler != null) {
            loadMoreHandler.onLoadMore(this);
        }
    }

    private void updateFooter() {
        if (defaultFooter == null) {
            return;
        }
        String text = null;
        if (loading) {
            if (!listEmpty || showLoadingForFirstPage) {
                text = "加载中…";
            }
        } else if (loadError) {
            text = "加载失败，点击重试";
        } else if (!listEmpty && !hasMore) {
            text = "没有更多了";
        } else if (!listEmpty && !autoLoadMore) {
            text = "点击加载更多";
        }
        defaultFooter.setText(text);
        defaultFooter.setVisibility(text == null ? GONE : VISIBLE);
    }
}
