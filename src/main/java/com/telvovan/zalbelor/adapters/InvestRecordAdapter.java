/*
 * Binds investment records into the shared four-column row layout, one record per row, through the
 * base adapter's convert callback.
 */
package com.telvovan.zalbelor.adapters;

import android.app.Activity;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.helper.MoneyFormat;
import com.telvovan.zalbelor.models.RecordInvests;

import java.util.List;

/**
 * One investment per row: bid name, amount invested, time and status.
 */
public class InvestRecordAdapter extends BaseListAdapter<RecordInvests.RecordInvestsItem> {

    public InvestRecordAdapter(Activity context) {
        super(context, R.layout.old_item_row);
    }

    @Override
    protected void convert(AdapterViewHolder holder, RecordInvests.RecordInvestsItem item) {
        // The amount gets its currency suffix after formatting, and the status is shown exactly as
        // the record holds it.
        holder.setText(R.id.tv_RowTitle, String.valueOf(item.bidName))
                .setText(R.id.tv_RowValue, String.valueOf(MoneyFormat.format(item.account) + "元"))
                .setText(R.id.tv_RowTime, String.valueOf(item.successTime))
                .setText(R.id.tv_RowState, String.valueOf(item.status));
    }
}
