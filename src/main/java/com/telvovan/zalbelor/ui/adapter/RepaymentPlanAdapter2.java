/*
 * Binds repayment plan entries into the repaying plan row layout, showing each entry's title and
 * latest repayment date.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.content.Context;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.model.bean.ReplyPlanGoodsDetailBean;

public class RepaymentPlanAdapter2 extends BaseListAdapter<ReplyPlanGoodsDetailBean.RepaymentPlanVO>{

    public RepaymentPlanAdapter2(Context mContext) {
        super(mContext, R.layout.item_repaying_plan_list);
    }

    @Override
    protected void convert(ViewHolder holder, ReplyPlanGoodsDetailBean.RepaymentPlanVO item) {
        holder.setText2(R.id.tv_item_bid_name, item.title);
        holder.setText2(R.id.tv_last_repay_date, item.latestRepayDate);
    }

    /**
     * The row count is exactly the size of the list returned by getDatas, with no extra rows.
     */
    @Override
    public int getCount() {
        return getDatas().size();
    }
}
