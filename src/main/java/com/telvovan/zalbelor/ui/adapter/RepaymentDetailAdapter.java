/*
 * Binds each repayment period of a plan into a four-column row: date, period, amount and status,
 * all in the same gray color.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.content.Context;

import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.model.bean.RepaymentBean;

public class RepaymentDetailAdapter extends BaseListAdapter<RepaymentBean.RepaymentList> {
    private String totalPeriods;
    private Context mContext;

    public RepaymentDetailAdapter(Context context) {
        super(context, R.layout.item_list_repayment_detail);
        mContext = context;
    }

    /**
     * Used as the denominator of the period column, so it must be set before rows are bound; for
     * example, period 3 with "12" shows "3/12".
     */
    public void setTotalPeriods(String totalPeriods) {
        this.totalPeriods = totalPeriods;
    }

    @Override
    protected void convert(ViewHolder holder, RepaymentBean.RepaymentList item) {
        // Each setter returns the holder, so the color and text for all four columns are applied
        // in one chain.
        holder.setTextColor2(R.id.tv_Date, mContext.getResources().getColor(R.color.textDefaultGrayColor2))
                .setText2(R.id.tv_Date, item.getRecoverTime())
                .setTextColor2(R.id.tv_Periods, mContext.getResources().getColor(R.color.textDefaultGrayColor2))
                .setText2(R.id.tv_Periods, item.getPeriod() + "/" + totalPeriods)
                .setTextColor2(R.id.tv_Money, mContext.getResources().getColor(R.color.textDefaultGrayColor2))
                .setText2(R.id.tv_Money, CommonUtils.formatGroupedTwoDecimals(item.getRecoverAmount()))
                .setTextColor2(R.id.tv_Status, mContext.getResources().getColor(R.color.textDefaultGrayColor2))
                .setText2(R.id.tv_Status, item.getStatusName());
    }
}
