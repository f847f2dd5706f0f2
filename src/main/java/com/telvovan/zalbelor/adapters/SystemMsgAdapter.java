/*
 * Binds system messages into the shared row layout; addItems appends rows and clear empties them
 * through the base adapter.
 */
package com.telvovan.zalbelor.adapters;

import android.app.Activity;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.helper.MoneyFormat;
import com.telvovan.zalbelor.fragments.FindSystemMsg;

import java.util.List;

/**
 * One system message per row: title, text, time and an unread mark.
 */
public class SystemMsgAdapter extends BaseListAdapter<FindSystemMsg.SmsInfo.SmsItem> {

    public SystemMsgAdapter(Activity context) {
        super(context, R.layout.old_item_row);
    }

    public void addItems(List<FindSystemMsg.SmsInfo.SmsItem> list) {
        addData(list);
    }

    public void clear() {
        clearData();
    }

    @Override
    protected void convert(AdapterViewHolder holder, FindSystemMsg.SmsInfo.SmsItem item) {
        // Only status 0 gets the unread mark; other statuses set empty text, which also clears a
        // mark that a recycled row was showing.
        holder.setText(R.id.tv_RowTitle, String.valueOf(item.msgtitle))
                .setText(R.id.tv_RowValue, String.valueOf(item.msgtext))
                .setText(R.id.tv_RowTime, String.valueOf(item.createTime))
                .setText(R.id.tv_RowState, String.valueOf(item.status == 0 ? "未读" : ""));
    }
}
