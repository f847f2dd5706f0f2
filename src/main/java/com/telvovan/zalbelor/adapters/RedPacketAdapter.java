/*
 * Binds red packets into the shared row layout. Type is fixed at construction, so one adapter
 * serves one of the three lists for its whole life.
 */
package com.telvovan.zalbelor.adapters;

import android.content.Context;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.helper.MoneyFormat;
import com.telvovan.zalbelor.models.RedPacketBean;

/**
 * One red packet per row: name, amount, validity and minimum investment; type is the list it
 * shows (0 usable, 1 used, 2 expired), which the state column names.
 */
public class RedPacketAdapter extends BaseListAdapter<RedPacketBean.RedPacketInfo> {

    private final int type;

    public RedPacketAdapter(Context context, int type) {
        super(context, R.layout.old_item_row);
        this.type = type;
    }

    @Override
    protected void convert(AdapterViewHolder holder, RedPacketBean.RedPacketInfo item) {
        // A null amount shows as 0. In the state column, type 0 names the minimum investment, 1
        // gives the used text, and any other type gives the expired text.
        holder.setText(R.id.tv_RowTitle, item.redPacketName)
                .setText(R.id.tv_RowValue, MoneyFormat.format(item.amount == null ? 0 : item.amount) + "元")
                .setText(R.id.tv_RowTime, item.validTime)
                .setText(R.id.tv_RowState, type == 0 ? "满" + MoneyFormat.format(item.minAmount) + "元可用"
                        : (type == 1 ? "已使用" : "已过期"));
    }
}
