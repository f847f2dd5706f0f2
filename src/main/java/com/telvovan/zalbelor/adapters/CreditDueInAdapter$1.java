package com.telvovan.zalbelor.adapters;

import android.content.Intent;
import android.view.View;

import com.telvovan.zalbelor.activities.TransBidActivity;
import com.telvovan.zalbelor.fragments.CreditDueIn;

/**
 * Click handler for one credit due-in row that opens the bid detail screen for that row's bid.
 */
class CreditDueInAdapter$1 implements View.OnClickListener {
    final CreditDueInAdapter adapter;
    final CreditDueIn.CreditDunInInfo.CreditDunInItem item;

    CreditDueInAdapter$1(CreditDueInAdapter adapter, CreditDueIn.CreditDunInInfo.CreditDunInItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    public void onClick(View view) {
        // 262144 is Intent.FLAG_ACTIVITY_NO_USER_ACTION. Activity type 1 picks the plain-bid mode
        // of TransBidActivity, while the transfer list uses 2.
        Intent intent = new Intent(this.adapter.context, TransBidActivity.class);
        intent.addFlags(262144);
        intent.putExtra("input_bid_title", this.item.bidName);
        intent.putExtra("input_bid_id", this.item.bid);
        intent.putExtra("input_activity_type", 1);
        this.adapter.context.startActivity(intent);
    }
}
