/*
 * Binds XplanInvestedTransferedBean rows into item_transfered_out_child_xinvest. The asset name
 * goes to a text view, and three DoubleTextView rows get only their right-hand values: the
 * transfer amount through CommonUtils.formatGroupedTwoDecimals, and the acceptor and transfer time
 * as given.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.content.Context;

import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.model.bean.XplanInvestedTransferedBean;
import com.telvovan.zalbelor.ui.views.DoubleTextView;

public class XplanTransferedAdapter extends BaseListAdapter {

    public XplanTransferedAdapter(Context context) {
        super(context, R.layout.item_transfered_out_child_xinvest);
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        bindItem(holder, (XplanInvestedTransferedBean) item);
    }

    protected void bindItem(ViewHolder holder, XplanInvestedTransferedBean item) {
        // The getView results below are cast to DoubleTextView, so the layout must declare those
        // ids with that class; their left-hand text is not set here.
        holder.setText2(R.id.tv_ItemName, item.getAssetName());

        ((DoubleTextView) holder.getView(R.id.dt_transfer_money))
                .setRightText(CommonUtils.formatGroupedTwoDecimals(item.getTsfAmount()));

        ((DoubleTextView) holder.getView(R.id.dt_transfer_name))
                .setRightText(item.getAcceptor());

        ((DoubleTextView) holder.getView(R.id.dt_transfer_time))
                .setRightText(item.getTsfTime());
    }
}
