/*
 * Lists repayment trade entries, showing each entry's total rate with a percent sign appended and
 * its purchase share, one row per entry.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.content.Context;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.model.bean.ReplyPlanGoodsDetailBean;

public class RepaymentTradeAdapter extends BaseListAdapter<ReplyPlanGoodsDetailBean.RepaymentTradeVO> {
    private Context mContext;

    public RepaymentTradeAdapter(Context context) {
        super(context, R.layout.item_repaying_bid_list);
        mContext = context;
    }

    @Override
    protected void convert(ViewHolder holder, ReplyPlanGoodsDetailBean.RepaymentTradeVO data) {
        // totalRate is concatenated as it is, so a value of 8.5 displays as 8.5%.
        holder.setText2(R.id.tv_item_bid_rate, data.totalRate+"%")
                .setText2(R.id.tv_item_bid_amount, data.purchaseShare);
    }

    @Override
    public int getCount() {
        return getDatas().size();
    }


}
