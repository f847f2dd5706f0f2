/*
 * Binds TransferInBalanceBean rows into item_transfer_in_balance. The type, asset name, balance
 * and trade time go to text views, and the balance string is also parsed as a number to pick its
 * text colour.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.content.Context;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.model.bean.TransferInBalanceBean;
import com.telvovan.zalbelor.utils.AgreementUrls;

public class TransferInBalanceAdapter extends BaseListAdapter {

    public TransferInBalanceAdapter(Context context) {
        super(context, R.layout.item_transfer_in_balance);
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        bindItem(holder, (TransferInBalanceBean) item);
    }

    protected void bindItem(ViewHolder holder, TransferInBalanceBean item){
        holder.setText2(R.id.tv_ItemTitle, item.getType());
        holder.setText2(R.id.tv_Digest, item.getAssetName());
        holder.setText2(R.id.tv_ItemAmount, item.getBalance());
        // Double.valueOf parses the balance text, so "-12.50" becomes -12.5 before
        // AgreementUrls.getAmountColor chooses the colour; a null or non-numeric balance throws
        // here.
        holder.setTextColor2(R.id.tv_ItemAmount, AgreementUrls.getAmountColor(Double.valueOf(item.getBalance()).doubleValue()));
        holder.setText2(R.id.tv_FinishTime, item.getTradeTime());
    }


}
