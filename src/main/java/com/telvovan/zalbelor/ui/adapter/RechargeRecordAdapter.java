/*
 * Binds each recharge record to a row showing status, submit time, masked order id and amount, and
 * for failed records a collapsible failure reason. A click on any row flips that bean's
 * isShowReason flag and refreshes the whole list, so the expanded state lives in the data beans
 * rather than in the views.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.model.bean.RecordRechargeListBean;

public class RechargeRecordAdapter extends BaseListAdapter<RecordRechargeListBean> {

    public RechargeRecordAdapter(Context context) {
        super(context, R.layout.item_list_record_recharge);
    }

    @Override
    protected void convert(ViewHolder holder, final RecordRechargeListBean bean) {
        holder.setText2(R.id.tv_HandleStatus, "充值" + bean.getStatusDesc());
        holder.setText2(R.id.tv_FinishTime, bean.submitTime);
        // Reads orderId.length(), so orderId must be non-null; the masking range arguments are
        // derived from that length.
        holder.setText2(R.id.tv_OrderId, CommonUtils.maskStringRange(bean.orderId, 4, bean.orderId.length() - 6, 6));
        holder.setText2(R.id.tv_ItemAmount, bean.amount);

        // A non-empty failure reason swaps the order-id row for the reason row, and the reason
        // text and arrow direction follow isShowReason.
        if (!TextUtils.isEmpty(bean.failedReason)) {
            holder.setVisibility(R.id.ll_order_id, View.GONE);
            holder.setVisibility(R.id.ll_failed_reason, View.VISIBLE);
            holder.setVisibility(R.id.tv_FailedReason, bean.isShowReason ? View.VISIBLE : View.GONE);
            holder.setImageResource2(R.id.iv_arrow, bean.isShowReason ? R.drawable.icon_arrow_up : R.drawable.icon_arrow_down);
            holder.setText2(R.id.tv_FailedReason, bean.failedReason);
        } else {
            holder.setVisibility(R.id.tv_FailedReason, View.GONE);
            holder.setVisibility(R.id.ll_order_id, View.VISIBLE);
            holder.setVisibility(R.id.ll_failed_reason, View.GONE);
        }
        // The listener is reset on every bind so a reused row always toggles the bean now shown in
        // it; rows without a failure reason flip the flag with no visible change.
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                bean.isShowReason = !bean.isShowReason;
                notifyDataSetChanged();
            }
        });
    }
}
