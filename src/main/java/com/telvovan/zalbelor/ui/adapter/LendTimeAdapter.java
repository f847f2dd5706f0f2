/*
 * Shows lending periods as a row of tappable labels, highlighting those whose isSelected flag is
 * set and showing an icon for those with an icon URL. The adapter keeps its own list, and
 * setPeriods refills it with the given entries. The entries themselves are shared, so if a caller
 * flips isSelected on items from getPeriods and then notifies the adapter, the next bind shows the
 * change. A tap reports only the position to the listener, and the caller must change the
 * selection state itself.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.androidlib.utils.GlideWrapper;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.model.bean.SmartServiceLendTimeBean;

import java.util.ArrayList;
import java.util.List;

public class LendTimeAdapter extends RecyclerView.Adapter<LendTimeAdapter.LendTimeViewHolder> {

    private Context context;
    /**
     * Created in the constructor and afterwards only cleared and refilled, never replaced.
     */
    private List<SmartServiceLendTimeBean.PeriodExtVO> periods;
    private IItemClickListener itemClickListener;

    public IItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(IItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public LendTimeAdapter(Context context) {
        this.context = context;
        periods = new ArrayList<>();
    }

    /**
     * Copies the entries into the existing list rather than keeping the caller's list. It does not
     * notify the RecyclerView, so the caller has to, and a null argument throws from addAll.
     */
    public void setPeriods(List<SmartServiceLendTimeBean.PeriodExtVO> periods) {
        this.periods.clear();
        this.periods.addAll(periods);
    }

    /**
     * Returns the live internal list, not a copy.
     */
    public List<SmartServiceLendTimeBean.PeriodExtVO> getPeriods() {
        return periods;
    }

    @Override
    public LendTimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_lend_time, parent, false);
        return new LendTimeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final LendTimeViewHolder holder, final int position) {
        holder.periodText.setText(periods.get(position).getPeriodStr());
        // Both branches set background and text color, so a reused holder never keeps an earlier
        // row's highlight.
        if (periods.get(position).isSelected) {
            holder.periodText.setBackgroundResource(R.drawable.selector_common_gradual_round_button);
            holder.periodText.setTextColor(context.getResources().getColor(R.color.textDefaultWhiteColor));
        } else {
            holder.periodText.setBackgroundResource(R.drawable.selector_common_round_black_border_btn);
            holder.periodText.setTextColor(context.getResources().getColor(R.color.textDefaultBlackColor));
        }
        // The icon is hidden when there is no URL; otherwise rate_add is passed to GlideWrapper
        // along with the URL.
        if (!TextUtils.isEmpty(periods.get(position).iconUrl)) {
            holder.iconView.setVisibility(View.VISIBLE);
            GlideWrapper.loadImage(context, periods.get(position).iconUrl, holder.iconView, R.drawable.rate_add);
        } else {
            holder.iconView.setVisibility(View.GONE);
        }
        holder.periodText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (itemClickListener != null) {
                    // The position bound here is what gets reported; it is not looked up again at
                    // tap time.
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return periods != null ? periods.size() : 0;
    }

    public static class LendTimeViewHolder extends RecyclerView.ViewHolder {

        private TextView periodText;
        private ImageView iconView;

        public LendTimeViewHolder(View itemView) {
            super(itemView);
            periodText = (TextView) itemView.findViewById(com.renrun.aphone.app.R.id.tv_time);
            iconView = (ImageView) itemView.findViewById(com.renrun.aphone.app.R.id.iv_hot_icon);
        }
    }

    /**
     * Receives the adapter position of the tapped period.
     */
    public interface IItemClickListener {
        void onItemClick(int position);
    }
}
