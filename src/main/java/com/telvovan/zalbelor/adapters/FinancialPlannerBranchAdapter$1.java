/*
 * Click handler for one credit item that opens TransBidActivity with the item's bid name, bid id
 * and activity type 1; the adapter is held only to reach its context.
 */
package com.telvovan.zalbelor.adapters;

import android.content.Intent;
import android.view.View;

import com.telvovan.zalbelor.activities.TransBidActivity;
import com.telvovan.zalbelor.fragments.CreditDueIn;

class FinancialPlannerBranchAdapter$1 implements View.OnClickListener {
    final FinancialPlannerBranchAdapter adapter;
    final CreditDueIn.CreditDunInInfo.CreditDunInItem item;

    FinancialPlannerBranchAdapter$1(FinancialPlannerBranchAdapter adapter, CreditDueIn.CreditDunInInfo.CreditDunInItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.context, TransBidActivity.class);
        // FLAG_ACTIVITY_NO_USER_ACTION keeps this launch from counting as the user leaving, so the
        // current activity gets no onUserLeaveHint call.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("input_bid_title", this.item.bidName);
        intent.putExtra("input_bid_id", this.item.bid);
        intent.putExtra("input_activity_type", 1);
        this.adapter.context.startActivity(intent);
    }
}
