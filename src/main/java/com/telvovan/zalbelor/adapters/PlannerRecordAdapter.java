/*
 * Binds invited users into the shared row layout. The constructor's type, which setType can change
 * later, decides whether the value column shows the amount the user invested or the income.
 */
package com.telvovan.zalbelor.adapters;

import android.content.Context;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.helper.MoneyFormat;
import com.telvovan.zalbelor.models.InvitationUserRecord;

import java.util.List;

/**
 * One invited user per row: mobile, amount invested or income (by type), registration time and whether they invested.
 */
public class PlannerRecordAdapter extends BaseListAdapter<InvitationUserRecord.InvitedUserInfo> {

    public PlannerRecordAdapter(Context context, int type) {
        super(context, R.layout.old_item_row);
        this.type = type;
    }

    /**
     * Set by the constructor even though it is declared below it; setType does not redraw rows
     * that are already bound.
     */
    private int type;

    /** Which amount a row shows: 1 the invested amount, otherwise the income. */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void convert(AdapterViewHolder holder, InvitationUserRecord.InvitedUserInfo item) {
        // A status of 1 gives the invested text; any other value gives the not-invested one.
        holder.setText(R.id.tv_RowTitle, String.valueOf(item.mobile))
                .setText(R.id.tv_RowValue, String.valueOf(MoneyFormat.format(type == 1 ? item.amount : item.income) + "元"))
                .setText(R.id.tv_RowTime, String.valueOf(item.regTime))
                .setText(R.id.tv_RowState, String.valueOf(item.status == 1 ? "已投资" : "未投资"));
    }
}
