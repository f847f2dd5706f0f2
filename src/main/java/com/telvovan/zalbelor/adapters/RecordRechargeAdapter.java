/*
 * Binds recharge records into the shared four-column row layout, one record per row.
 */
package com.telvovan.zalbelor.adapters;

import android.app.Activity;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.helper.MoneyFormat;
import com.telvovan.zalbelor.fragments.RecordRecharge;

import java.util.List;

/**
 * One recharge per row: state, amount, submit and handling times.
 */
public class RecordRechargeAdapter extends BaseListAdapter<RecordRecharge.RecordRechargeInfo.RecordRechargeItem> {

    public RecordRechargeAdapter(Activity context) {
        super(context, R.layout.old_item_row);
    }

    @Override
    protected void convert(AdapterViewHolder holder, RecordRecharge.RecordRechargeInfo.RecordRechargeItem item) {
        // The columns do not match their names here: the title column holds the trade state and
        // the state column holds the handling time, beside the submit time.
        holder.setText(R.id.tv_RowTitle, String.valueOf(item.tradeState))
                .setText(R.id.tv_RowValue, String.valueOf(MoneyFormat.format(item.amount) + "元"))
                .setText(R.id.tv_RowTime, String.valueOf(item.submitTimeShow))
                .setText(R.id.tv_RowState, String.valueOf(item.operateTimeShow));
    }
}
