/*
 * Binds TradingRecordBean rows into the item_trading_record layout. The title, trade time and
 * purchase share are copied to text views. isTransferRecord picks both the amount label and
 * whether the amount is drawn in the red text colour.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.content.Context;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.model.bean.TradingRecordBean;

public class TradingRecordAdapter extends BaseListAdapter {

    private static String loanAmountLabel = "出借金额";
    private static String transferPrincipalLabel = "转让本金";

    public TradingRecordAdapter(Context context) {
        super(context, R.layout.item_trading_record);
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        bindItem(holder, (TradingRecordBean) item);
    }

    protected void bindItem(ViewHolder holder, TradingRecordBean item) {
        // The name and date ids come from the com.renrun.aphone.app R class; the amount ids come
        // from this package's R.
        holder.setText2(com.renrun.aphone.app.R.id.tv_goods_name, item.title)
                .setText2(com.renrun.aphone.app.R.id.tv_date, item.tradeTime)
                .setText2(R.id.tv_amount_type, item.isTransferRecord ? transferPrincipalLabel : loanAmountLabel)
                .setText2(R.id.tv_amount, item.purchaseShare);
        // Only transfer records trigger a colour call; other rows make no colour call here.
        if (item.isTransferRecord) {
            holder.setTextColor2(R.id.tv_amount, mContext.getResources().getColor(R.color.textDefaultRedColor));
        }
    }
}
