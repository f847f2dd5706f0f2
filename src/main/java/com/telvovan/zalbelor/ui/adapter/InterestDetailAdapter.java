/*
 * Renders each repayment entry of an interest detail as a row of date, period, amount and status.
 * All four cells are drawn in the default black text color.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.content.Context;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.model.bean.InterestDetailBean;

/**
 * 利息详情列表适配器
 */

public class InterestDetailAdapter extends BaseListAdapter {

    /**
     * Kept for the color lookups that bindInterest makes on every bind.
     */
    private Context context;

    @Override
    protected void convert(ViewHolder helper, Object item) {
        bindInterest(helper, (InterestDetailBean.InterestList) item);
    }

    public InterestDetailAdapter(Context context) {
        super(context, R.layout.item_list_interest_detail);
        this.context = context;
    }

    protected void bindInterest(ViewHolder holder, InterestDetailBean.InterestList interest) {
        // The period cell joins the current period and the total with a slash, so period 3 of 12
        // shows "3/12". Text and color are set for all four cells on every bind, so a reused row
        // always returns to black.
        holder.setText2(R.id.tv_Date, interest.recoverDate)
                .setTextColor2(R.id.tv_Date, context.getResources().getColor(R.color.textDefaultBlackColor))
                .setText2(R.id.tv_Periods, interest.period + "/" + interest.periods)
                .setTextColor2(R.id.tv_Periods, context.getResources().getColor(R.color.textDefaultBlackColor))
                .setText2(R.id.tv_Money, interest.recoverAmount)
                .setTextColor2(R.id.tv_Money, context.getResources().getColor(R.color.textDefaultBlackColor))
                .setText2(R.id.tv_Status, interest.status)
                .setTextColor2(R.id.tv_Status, context.getResources().getColor(R.color.textDefaultBlackColor));
    }

}
