/*
 * Binds each row of an asset list, filling labelled DoubleTextView rows from an
 * XplanInvestedAssestBean. The mode given at construction picks which set of view ids is written.
 * The layout resource the caller passes must therefore contain the ids used by that mode's branch.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.model.bean.XplanInvestedAssestBean;
import com.telvovan.zalbelor.ui.views.DoubleTextView;

/**
 * 持有/借入资产列表
 *
 */
public class InvestedAssetAdapter extends BaseListAdapter {
    //=1代表持有资产，否则为借入资产
    private int mode;

    public InvestedAssetAdapter(Context context, int mode, int resId) {
        super(context, resId);
        this.mode = mode;
    }

    @Override
    protected void convert(ViewHolder helper, Object item) {
        // The unchecked cast assumes every list item is an XplanInvestedAssestBean.
        bindAsset(helper, (XplanInvestedAssestBean) item);
    }

    protected void bindAsset(ViewHolder viewHolder, XplanInvestedAssestBean item) {
        viewHolder.setText2(R.id.tv_ItemName, item.getAssetName());
        String timeData = "", money = "", bidId = "";
        // Mode 1 fills the dt_hold ids, and any other value fills the dt_borrow ids plus an end
        // date. Both branches read the same bid, share and time fields, and both format the share
        // with two grouped decimals.
        if (mode == 1) {
            bidId = item.getBid();
            money = CommonUtils.formatGroupedTwoDecimals(item.getDistributeShare());
            timeData = item.getDistributeTime();
            ((DoubleTextView) viewHolder.getView(R.id.dt_hold_bid_id)).setRightText(bidId);
            ((DoubleTextView) viewHolder.getView(R.id.dt_hold_money)).setRightText(money);
            ((DoubleTextView) viewHolder.getView(R.id.dt_hold_data)).setRightText(timeData);

        } else {
            bidId = item.getBid();
            money = CommonUtils.formatGroupedTwoDecimals(item.getDistributeShare());
            timeData = item.getDistributeTime();
            String endTime = item.getExitDate();
            ((DoubleTextView) viewHolder.getView(R.id.dt_borrow_bid_id)).setRightText(bidId);
            ((DoubleTextView) viewHolder.getView(R.id.dt_borrow_money)).setRightText(money);
            ((DoubleTextView) viewHolder.getView(R.id.dt_borrow_data)).setRightText(timeData);
            ((DoubleTextView) viewHolder.getView(R.id.dt_end_data)).setRightText(endTime);
            // TextUtils.isEmpty treats both null and "" as empty, so a missing exit date removes
            // the row with GONE rather than showing a blank value.
            viewHolder.setVisibility(R.id.dt_end_data, TextUtils.isEmpty(endTime)?View.GONE:View.VISIBLE);

        }
    }

}
