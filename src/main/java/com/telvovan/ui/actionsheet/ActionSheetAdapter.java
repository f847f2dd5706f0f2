/*
 * Turns the action sheet's ActionSheetItem list into RecyclerView rows and reports row taps.
 * RecyclerView calls onCreateViewHolder and onBindViewHolder, which forward to
 * createItemViewHolder and bindItemViewHolder. Each bound ItemViewHolder shows the item text and
 * installs a click listener that passes the item and its position to the OnClickItemListener set
 * on the adapter. The items list is kept by reference, so the adapter shows whatever that list
 * holds when RecyclerView asks.
 */
package com.telvovan.ui.actionsheet;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.ui.R;

import java.util.List;

public class ActionSheetAdapter extends RecyclerView.Adapter {
    private LayoutInflater layoutInflater;
    private List<ActionSheetItem> items;
    /**
     * Read when a row is tapped, not when it is bound, so a listener set after binding still
     * receives clicks; while it is null, taps are ignored.
     */
    private OnClickItemListener itemClickListener;

    public ActionSheetAdapter(Activity activity, List<ActionSheetItem> items) {
        this.layoutInflater = activity.getLayoutInflater();
        this.items = items;
    }

    public void setOnClickItemListener(OnClickItemListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout whatever viewType is; attachToRoot is false because
        // RecyclerView adds the view to the parent itself.
        return new ItemViewHolder(layoutInflater.inflate(R.layout.wd_ui_item_action_sheet, parent, false));
    }

    public void bindItemViewHolder(ItemViewHolder holder, int position) {
        // The row index comes from the holder's current adapter position rather than from the
        // position argument.
        int adapterPosition = holder.getAdapterPosition();
        ActionSheetItem item = items.get(adapterPosition);
        holder.bind(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView contentView;

        ItemViewHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
        }

        void bind(final ActionSheetItem item) {
            contentView.setText(item.getText());
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if (itemClickListener != null) {
                        itemClickListener.clickItem(item, getAdapterPosition());
                    }
                }
            });
        }

    }

    public interface OnClickItemListener {

        void clickItem(ActionSheetItem item, int position);
    }

}
