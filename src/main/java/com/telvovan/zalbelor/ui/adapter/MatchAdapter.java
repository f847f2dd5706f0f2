/*
 * Binds matching rows from XplanMatchBean, writing the asset name, the period description and the
 * held share as plain text into item_xplan_matching.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.content.Context;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.model.bean.XplanMatchBean;

public class MatchAdapter extends BaseListAdapter {

    public MatchAdapter(Context context) {
        super(context, R.layout.item_xplan_matching);
    }

    @Override
    protected void convert(ViewHolder helper, Object item) {
        bindMatch(helper, (XplanMatchBean) item);
    }

    protected void bindMatch(ViewHolder viewHolder, XplanMatchBean item) {
        // setText2 returns the holder, so the three writes chain in one statement.
        viewHolder.setText2(R.id.tv_name, item.getAssetName())
                .setText2(R.id.tv_during, item.getPeriodDesc())
                .setText2(R.id.tv_amount, item.getHoldShare());
    }
}
