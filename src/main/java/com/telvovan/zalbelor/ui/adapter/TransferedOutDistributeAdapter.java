/*
 * Binds TransferedOutBean rows into item_transfered_out_child_distribute. The goods name goes to a
 * plain text view, and six DoubleTextView rows receive only their right-hand values. Principal,
 * transferred principal, transfer amount, transferred fee and total received go through
 * CommonUtils.formatGroupedTwoDecimals, and the finish time is shown unchanged.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.content.Context;

import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.model.bean.TransferedOutBean;
import com.telvovan.zalbelor.ui.views.DoubleTextView;

public class TransferedOutDistributeAdapter extends BaseListAdapter {

    public TransferedOutDistributeAdapter(Context context) {
        super(context, R.layout.item_transfered_out_child_distribute);
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        bindItem(holder, (TransferedOutBean) item);
    }

    protected void bindItem(ViewHolder holder, TransferedOutBean item) {
        // The getView results below are cast to DoubleTextView, so the layout must declare those
        // ids with that class; their left-hand text is not set here.
        holder.setText2(R.id.tv_ItemName, item.goodsName);
        ((DoubleTextView) holder.getView(R.id.dt_transfer_money))
                .setRightText(CommonUtils.formatGroupedTwoDecimals(item.principal));

        ((DoubleTextView) holder.getView(R.id.dt_deal_money))
                .setRightText(CommonUtils.formatGroupedTwoDecimals(item.transferedPrincipal));

        ((DoubleTextView) holder.getView(R.id.dt_deal_price))
                .setRightText(CommonUtils.formatGroupedTwoDecimals(item.transferAmount));

        ((DoubleTextView) holder.getView(R.id.dt_fee))
                .setRightText(CommonUtils.formatGroupedTwoDecimals(item.transferedFee));

        ((DoubleTextView) holder.getView(R.id.dt_actual_money))
                .setRightText(CommonUtils.formatGroupedTwoDecimals(item.totalReceive));

        ((DoubleTextView) holder.getView(R.id.dt_transfer_time))
                .setRightText(item.finishTime);
    }
}
