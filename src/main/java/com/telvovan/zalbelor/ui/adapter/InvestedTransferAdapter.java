/*
 * Binds transferred-asset rows in item_list_xplan_invested_transfered. The asset name goes into a
 * TextView. The bid, the transfer amount (two grouped decimals), the acceptor and the transfer
 * time each go into the right side of a DoubleTextView.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.content.Context;

import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.model.bean.XplanInvestedTransferedBean;
import com.telvovan.zalbelor.ui.views.DoubleTextView;

/**
 * 已转让资产列表
 *
 */
public class InvestedTransferAdapter extends BaseListAdapter {

    public InvestedTransferAdapter(Context context) {
        super(context, R.layout.item_list_xplan_invested_transfered);
    }

    @Override
    protected void convert(ViewHolder helper, Object item) {
        // The cast assumes every item in the list is an XplanInvestedTransferedBean.
        bindTransfer(helper, (XplanInvestedTransferedBean) item);
    }

    protected void bindTransfer(ViewHolder viewHolder, XplanInvestedTransferedBean item) {
        viewHolder.setText2(R.id.tv_ItemName, item.getAssetName());
        ((DoubleTextView)viewHolder.getView(R.id.dt_transfered_bid_id)).setRightText(item.getBid());
        ((DoubleTextView)viewHolder.getView(R.id.dt_transfered_money)).setRightText(CommonUtils.formatGroupedTwoDecimals(item.getTsfAmount()));
        ((DoubleTextView)viewHolder.getView(R.id.dt_undertake_name)).setRightText(item.getAcceptor());
        ((DoubleTextView)viewHolder.getView(R.id.dt_transfered_data)).setRightText(item.getTsfTime());
    }

}
