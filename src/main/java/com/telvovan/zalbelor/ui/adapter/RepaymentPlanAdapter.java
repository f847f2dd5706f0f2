/*
 * Shows repayment plan entries (date, principal, earnings and hold status) and caps how many rows
 * appear.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.content.Context;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.model.bean.ReplyPlanGoodsDetailBean;

public class RepaymentPlanAdapter extends BaseListAdapter<ReplyPlanGoodsDetailBean.RepaymentPlanItemVO> {
    private int itemCount = 4;
    private Context mContext;

    public RepaymentPlanAdapter(Context context ) {
        super(context, R.layout.item_repaying_plan);
        mContext = context;
    }

    @Override
    protected void convert(ViewHolder holder, ReplyPlanGoodsDetailBean.RepaymentPlanItemVO data) {
        holder.setText2(R.id.tv_item_date, data.date)
                .setText2(R.id.tv_item_amount, data.principal)
                .setText2(R.id.tv_item_earn, data.totalEarnings)
                .setText2(R.id.tv_item_status, data.holdStatusDesc);
    }

    @Override
    public int getCount() {
        // With more than four entries the list shows itemCount rows, 4 by default; with four or
        // fewer it shows them all, so 10 entries show 4 until setItemcount(10) raises the cap.
        return getDatas().size() > 4  ? itemCount : getDatas().size();
    }


    /**
     * Only changes the cap; the list shows the new count after its next refresh.
     */
    public void setItemcount(int size){
        itemCount = size;
    }


}
