/*
 * Binds transferred creditor records into item_exit_creditor_list rows. convert casts each item to
 * XplanInvestedTransferedBean, and fillCreditor writes the asset name, the transfer amount
 * formatted with grouping and two decimals, and the exit description.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.content.Context;

import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.model.bean.XplanInvestedTransferedBean;

public class ExitCreditorAdapter extends BaseListAdapter {
    @Override
    protected void convert(ViewHolder viewHolder, Object item) {
        // The cast throws ClassCastException if the list holds any other type.
        fillCreditor(viewHolder, (XplanInvestedTransferedBean) item);
    }

    public ExitCreditorAdapter(Context context) {
        super(context, R.layout.item_exit_creditor_list);
    }

    protected void fillCreditor(ViewHolder viewHolder, XplanInvestedTransferedBean bidData) {
        viewHolder.setText2(com.renrun.aphone.app.R.id.tv_bid_name, bidData.getAssetName());
        viewHolder.setText2(R.id.tv_bid_price, CommonUtils.formatGroupedTwoDecimals(bidData.getTsfAmount()));
        viewHolder.setText2(com.renrun.aphone.app.R.id.tv_exit_way, bidData.getExitedShareDesc());
    }
}
