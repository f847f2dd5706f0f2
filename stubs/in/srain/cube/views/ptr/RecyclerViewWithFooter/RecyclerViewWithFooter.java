// Stand-in for RecyclerViewWithFooter of the in-house fork of ultra-ptr (in.srain.cube:ultra-ptr).
package in.srain.cube.views.ptr.RecyclerViewWithFooter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A RecyclerView whose adapter gets one more row at its end, a footer that says whether more rows
 * are loading ({@link #setLoading()}) or all are shown ({@link #setEnd()}). While loading, the
 * footer coming into view below at least one row calls the {@link OnLoadMoreListener}, once per
 * {@link #setLoading()}. {@link #setEmpty} shows only an empty item (the {@link EmptyItem} given,
 * or a text) in place of the rows.
 */
public class RecyclerViewWithFooter extends RecyclerView {
    private static final int STATE_LOADING = 0;
    private static final int STATE_END = 1;
    private static final int STATE_EMPTY = 2;
    private static final int TYPE_FOOTER = -1001;
    private static final int TYPE_EMPTY = -1002;

    private int state = STATE_LOADING;
    private boolean loadMoreRequested;
    private OnLoadMoreListener onLoadMoreListener;
    private EmptyItem emptyItem;
    private CharSequence emptyMessage;
    private int emptyIconRes;
    private FooterAdapter footerAdapter;

    public RecyclerViewWithFooter(Context context) {
        super(context);
    }

    public RecyclerViewWithFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewWithFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        footerAdapter = adapter == null ? null : new FooterAdapter(adapter);
        super.setAdapter(footerAdapter);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setEmptyItem(EmptyItem item) {
        emptyItem = item;
    }

    /** More rows may follow: the footer says so and may ask for them again. */
    public void setLoading() {
        loadMoreRequested = false;
        setState(STATE_LOADING);
    }

    /** All rows are shown. */
    public void setEnd() {
        setState(STATE_END);
    }

    /** Shows the empty item with {@code message} and {@code iconRes} (0 for none) in place of the rows. */
    public void setEmpty(String message, int iconRes) {
        emptyMessage = message;
        emptyIconRes = iconRes;
        setState(STATE_EMPTY);
    }

    private void setState(int newState) {
        state = newState;
        if (footerAdapter != null) {
            footerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        checkLoadMore();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        checkLoadMore();
    }

    private void checkLoadMore() {
        if (state != STATE_LOADING || loadMoreRequested || onLoadMoreListener == null || footerAdapter == null
                || footerAdapter.inner.getItemCount() == 0) {
            return;
        }
        View last = getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
        if (last != null && getChildAdapterPosition(last) == footerAdapter.getItemCount() - 1) {
            loadMoreRequested = true;
            onLoadMoreListener.onLoadMore();
        }
    }

    private TextView newTextView(int heightMode) {
        TextView text = new TextView(getContext());
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        text.setPadding(pad, pad, pad, pad);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(0xFF999999);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightMode));
        return text;
    }

    private static class SimpleHolder extends ViewHolder {
        SimpleHolder(View itemView) {
            super(itemView);
        }
    }

    /** The given adapter's rows plus the footer, or only the empty item. */
    private class FooterAdapter extends Adapter<ViewHolder> {
        private final Adapter<ViewHolder> inner;

        @SuppressWarnings("unchecked")
        FooterAdapter(Adapter<?> inner) {
            this.inner = (Adapter<ViewHolder>) inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return state == STATE_EMPTY ? 1 : inner.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (state == STATE_EMPTY) {
                return TYPE_EMPTY;
            }
            return position < inner.getItemCount() ? inner.getItemViewType(position) : TYPE_FOOTER;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                return new SimpleHolder(newTextView(ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            if (viewType == TYPE_EMPTY) {
                View view = emptyItem != null ? emptyItem.onCreateView(parent) : newTextView(ViewGroup.LayoutParams.MATCH_PARENT);
                return new SimpleHolder(view);
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            int type = getItemViewType(position);
            if (type == TYPE_FOOTER) {
                ((TextView) holder.itemView).setText(state == STATE_LOADING ? "加载中…" : "没有更多了");
            } else if (type == TYPE_EMPTY) {
                if (emptyItem != null) {
                    emptyItem.onBindView(holder.itemView, emptyMessage, emptyIconRes);
                } else {
                    TextView text = (TextView) holder.itemView;
                    text.setText(emptyMessage);
                    text.setCompoundDrawablesWithIntrinsicBounds(0, emptyIconRes, 0, 0);
                }
            } else {
                inner.onBindViewHolder(holder, position);
            }
        }
    }
}
