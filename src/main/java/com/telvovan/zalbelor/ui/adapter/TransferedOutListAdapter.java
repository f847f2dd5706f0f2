/*
 * Binds TransferedOutBean rows into item_transfered_out_list using plain text views only. The
 * goods name and finish time string are shown unchanged and the annualized rate gets a percent
 * sign. Principal, total received, transferred principal, transfer amount and transferred fee go
 * through CommonUtils.formatGroupedTwoDecimals.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.content.Context;

import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.model.bean.TransferedOutBean;

/**
 * 已转让列表adapter
 */
public class TransferedOutListAdapter extends BaseListAdapter {

    public TransferedOutListAdapter(Context context, int layoutId) {
        super(context, R.layout.item_transfered_out_list);
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        bindItem(holder, (TransferedOutBean) item);
    }

    protected void bindItem(ViewHolder holder, TransferedOutBean item) {
        holder.setText2(R.id.tv_ItemName, item.goodsName);
        holder.setText2(R.id.tv_WantTransferAmount, CommonUtils.formatGroupedTwoDecimals(item.principal));
        holder.setText2(R.id.tv_FinalReceived, CommonUtils.formatGroupedTwoDecimals(item.totalReceive));
        // The rate is concatenated as it stands, so a value of 8.5 shows as 8.5% with no rounding
        // or grouping.
        holder.setText2(R.id.tv_RemainingRate, item.annualizedRate + "%");
        holder.setText2(R.id.tv_TransferPrincipal, CommonUtils.formatGroupedTwoDecimals(item.transferedPrincipal));
        holder.setText2(R.id.tv_dealPrice, CommonUtils.formatGroupedTwoDecimals(item.transferAmount));
        holder.setText2(R.id.fee, CommonUtils.formatGroupedTwoDecimals(item.transferedFee));
        holder.setText2(R.id.tv_FinishTime,
                item.finishTimeStr);
    }
}
