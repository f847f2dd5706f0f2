/*
 * Binds each withdrawal record into the reused top-up row layout through BaseListAdapter's convert
 * hook: the amount, the state text, and the submit and operate times. The state is colored money
 * red for one exact state string and light blue otherwise. A cancel button passes the record's id
 * back through RevokeCallback.
 */
package com.telvovan.zalbelor.adapters;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.fragments.RecordWithdrawal;

public class RecordWithdrawalAdapter extends BaseListAdapter<RecordWithdrawal.RecordWithdrawalInfos.RecordWithdrawalInfo> {

    /**
     * May be null; then every row hides the cancel button.
     */
    RevokeCallback callback;

    public interface RevokeCallback {
        void revokeWithdraw(String id);
    }

    public RecordWithdrawalAdapter(Context context, RevokeCallback callback) {
        super(context, R.layout.item_top_up_list);
        this.callback = callback;
    }

    @Override
    protected void convert(AdapterViewHolder holder, final RecordWithdrawal.RecordWithdrawalInfos.RecordWithdrawalInfo info) {
        holder.setText(R.id.tv_TopUpAmount, info.amount)
                .setText(R.id.tv_TopUpType, info.tradeState)
                .setText(R.id.tv_StartTime, info.submitTime)
                .setText(R.id.tv_EndTime, info.operateTime);
        // The match is exact and case-sensitive. Both branches set a color so a recycled row never
        // keeps the previous one.
        if (info.tradeState.equals("充值成功")) {
            holder.setTextColor(R.id.tv_TopUpType, context.getResources().getColor(R.color.money_red));
        } else {
            holder.setTextColor(R.id.tv_TopUpType, context.getResources().getColor(R.color.light_blue));
        }

        Button button = (Button) holder.getView(R.id.btn_Cannel);
        // The button is hidden in the else branch, so a recycled row cannot keep a visible
        // button bound to another record.
        if (null != callback && info.isCanRevoke) {
            button.setVisibility(View.VISIBLE);
            // The listener captures this bind's info, so a tap reports the id of the record
            // currently shown in the row.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.revokeWithdraw(info.id);
                }
            });
        } else {
            button.setVisibility(View.GONE);
            button.setOnClickListener(null);
        }
    }
}
