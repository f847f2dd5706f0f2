/*
 * Binds claim records into the shared four-column row layout, one claim per row. The list's owner
 * picks which of the claim's two times is shown with setType and empties the rows with clear.
 */
package com.telvovan.zalbelor.adapters;

import android.app.Activity;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.helper.MoneyFormat;
import com.telvovan.zalbelor.models.MyCreditInfo;

import java.util.List;

/**
 * One claim per row: title, amount to recover, the transfer or undertake time (by type) and periods left.
 */
public class CreditAdapter extends BaseListAdapter<MyCreditInfo.CreditInfo> {

    public CreditAdapter(Activity context) {
        super(context, R.layout.old_item_row);
    }

    /**
     * Starts at 0, so until setType is called rows show the undertake time; setType does not
     * redraw rows that are already bound.
     */
    private int type;

    /** Which of the claim's times a row shows: 1 the transfer time, otherwise the undertake time. */
    public void setType(int type) {
        this.type = type;
    }

    public void clear() {
        clearData();
    }

    @Override
    protected void convert(AdapterViewHolder holder, MyCreditInfo.CreditInfo item) {
        // A null recoverAmonut is shown as 0 rather than passed on to format.
        holder.setText(R.id.tv_RowTitle, String.valueOf(item.title))
                .setText(R.id.tv_RowValue, String.valueOf(MoneyFormat.format(item.recoverAmonut == null ? 0 : item.recoverAmonut) + "元"))
                .setText(R.id.tv_RowTime, String.valueOf(type == 1 ? item.receiveTime : item.acceptTime))
                .setText(R.id.tv_RowState, String.valueOf(item.recoverPeriod + "期"));
    }
}
