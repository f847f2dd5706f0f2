/*
 * Binds the tenders of one bid into the shared row layout. The adapter holds the bid's annual
 * yield once and prints it on every row.
 */
package com.telvovan.zalbelor.adapters;

import android.content.Context;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.helper.MoneyFormat;
import com.telvovan.zalbelor.activities.ListInvestmentUser;

import java.util.List;

/**
 * One tender of a bid per row: investor, amount, time and the bid's annual yield.
 */
public class UserListAdapter extends BaseListAdapter<ListInvestmentUser.BidTenderList.BidTenderInfo> {

    public UserListAdapter(Context context) {
        super(context, R.layout.old_item_row);
    }

    /**
     * Shared by all rows and 0 until setAnnualYield is called; setting it does not redraw rows
     * that are already bound.
     */
    private double annualYield;

    public void setAnnualYield(double annualYield) {
        this.annualYield = annualYield;
    }

    public void addUsers(List<ListInvestmentUser.BidTenderList.BidTenderInfo> list) {
        addData(list);
    }

    public void clear() {
        clearData();
    }

    @Override
    protected void convert(AdapterViewHolder holder, ListInvestmentUser.BidTenderList.BidTenderInfo item) {
        // The yield is a double joined to the percent sign, so 8.5 reads "8.5%" and 8 reads
        // "8.0%".
        holder.setText(R.id.tv_RowTitle, String.valueOf(item.userName))
                .setText(R.id.tv_RowValue, String.valueOf(MoneyFormat.format(item.currentTenderAmount) + "元"))
                .setText(R.id.tv_RowTime, String.valueOf(item.createTime))
                .setText(R.id.tv_RowState, String.valueOf(annualYield + "%"));
    }
}
