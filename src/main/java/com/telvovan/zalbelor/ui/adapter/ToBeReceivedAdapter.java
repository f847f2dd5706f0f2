/*
 * Binds upcoming-repayment rows for auto tender: days remaining, date, amount, a "soon" label and
 * a set button. Tapping the button opens the receivable setting screen for that row's date and
 * amount. This happens only while the row's setted flag is false.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.model.bean.AutoTenderToBeReceivedBean;
import com.telvovan.zalbelor.ui.ActivityNavigator;

public class ToBeReceivedAdapter extends BaseListAdapter {

    public ToBeReceivedAdapter(Context context) {
        super(context, R.layout.item_auto_tender_to_be_received);
    }

    @Override
    protected void convert(ViewHolder helper, Object item) {
        bindToBeReceived(helper, (AutoTenderToBeReceivedBean) item);
    }

    protected void bindToBeReceived(ViewHolder viewHolder, final AutoTenderToBeReceivedBean bean) {
        View viewLine = viewHolder.getView(com.renrun.aphone.app.R.id.view_line);
        // The divider line is INVISIBLE on the first row, keeping its space, and VISIBLE on every
        // other row.
        int lineVisibility = mPosotion == 0 ? View.INVISIBLE : View.VISIBLE;
        viewLine.setVisibility(lineVisibility);
        VdsAgent.onSetViewVisibility(viewLine, lineVisibility);

        // Zero days shows "今天" with "回款" instead of a count. Any other value prints the number
        // followed by "天后"; for example, 3 shows "3" and "天后".
        if (bean.remainDays == 0) {
            viewHolder.setText2(R.id.tv_days_remain, "今天");
            viewHolder.setText2(R.id.tv_days_unit, "回款");
        } else {
            viewHolder.setText2(R.id.tv_days_remain, String.valueOf(bean.remainDays));
            viewHolder.setText2(R.id.tv_days_unit, "天后");
        }

        TextView tvSoon = (TextView) viewHolder.getView(R.id.tv_soon);

        // Any value under 10 shows the label, including zero and negative values; from 10 upward
        // the label is GONE.
        if (bean.remainDays < 10) {
            tvSoon.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tvSoon, View.VISIBLE);
        } else {
            tvSoon.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tvSoon, View.GONE);
        }

        viewHolder.setText2(com.renrun.aphone.app.R.id.tv_date, bean.dateStr);
        viewHolder.setText2(R.id.tv_money, bean.amt);

        final TextView tvSet = (TextView) viewHolder.getView(R.id.tv_set);

        if (bean.setted) {
            tvSet.setText("已设置");
            tvSet.setTextColor(mContext.getResources().getColor(R.color.textDefaultGrayColor1));
        } else {
            tvSet.setText("设置");
            tvSet.setTextColor(mContext.getResources().getColor(R.color.textDefaultBlueColor));
        }
        // A disabled view does not deliver clicks, so the listener below fires only when setted is
        // false.
        tvSet.setEnabled(!bean.setted);

        // The listener is reattached on every bind so a recycled row captures this bean's date and
        // amount.
        tvSet.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // mContext must be an Activity for this cast to succeed.
                ActivityNavigator.openAutoTenderReceiveableSetting((Activity) mContext, bean.dateStr,bean.amt);
            }
        });
    }
}
