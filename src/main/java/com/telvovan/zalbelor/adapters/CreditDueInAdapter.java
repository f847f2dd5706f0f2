/*
 * Binds claims due in into the shared row layout and gives every row a click that opens
 * TransBidActivity for that row's bid, passing the bid's name and id. Each bind attaches a fresh
 * RowClickListener that holds the adapter, for its context, and the row's item.
 */
package com.telvovan.zalbelor.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.activities.TransBidActivity;
import com.telvovan.zalbelor.fragments.CreditDueIn;
import com.telvovan.zalbelor.helper.MoneyFormat;

import java.util.List;

/**
 * One claim due in per row: bid name, amount, periods left and next repayment time; a row opens
 * its bid.
 */
public class CreditDueInAdapter extends BaseListAdapter<CreditDueIn.CreditDunInInfo.CreditDunInItem> {

    public CreditDueInAdapter(Activity context) {
        super(context, R.layout.old_item_row);
    }

    public void clear() {
        clearData();
    }

    @Override
    protected void convert(AdapterViewHolder holder, CreditDueIn.CreditDunInInfo.CreditDunInItem item) {
        holder.setText(R.id.tv_RowTitle, item.bidName)
                .setText(R.id.tv_RowValue, MoneyFormat.format(item.recoverAmonut) + "元")
                .setText(R.id.tv_RowTime, item.recoverTimeShow)
                .setText(R.id.tv_RowState, item.restPeriods + "期");
        // Set on every bind because rows are recycled; an old listener would open the bid of
        // whatever item the row showed before.
        holder.getView(R.id.ll_Row).setOnClickListener(new RowClickListener(this, item));
    }

    /**
     * Click handler for one credit due-in row that opens the bid detail screen for that row's bid.
     */
    static class RowClickListener implements View.OnClickListener {
        /**
         * Used only for its context, which starts the activity.
         */
        final CreditDueInAdapter adapter;
        final CreditDueIn.CreditDunInInfo.CreditDunInItem item;

        RowClickListener(CreditDueInAdapter adapter, CreditDueIn.CreditDunInInfo.CreditDunInItem item) {
            this.adapter = adapter;
            this.item = item;
        }

        public void onClick(View view) {
            // Activity type 1 picks the plain-bid mode
            // of TransBidActivity, while the transfer list uses 2.
            Intent intent = new Intent(this.adapter.context, TransBidActivity.class);
            // Tells the platform this launch is not a user action, so the list's activity does not
            // get onUserLeaveHint as the bid screen opens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            intent.putExtra("input_bid_title", this.item.bidName);
            intent.putExtra("input_bid_id", this.item.bid);
            intent.putExtra("input_activity_type", 1);
            this.adapter.context.startActivity(intent);
        }
    }
}
