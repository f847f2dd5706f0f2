/*
 * Binds TransCountBean rows into item_list_trans_count. The goods name and transaction time are
 * shown as given. The amount is passed through CommonUtils.formatGroupedTwoDecimals, with the 元
 * unit appended after formatting.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.content.Context;

import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.model.bean.TransCountBean;

public class TransCountAdapter extends BaseListAdapter {

    public TransCountAdapter(Context context) {
        super(context, R.layout.item_list_trans_count);
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        bindItem(holder, (TransCountBean) item);
    }

    protected void bindItem(ViewHolder holder, TransCountBean item) {
        holder.setText2(R.id.tv_Name, item.getGoodsName())
                .setText2(R.id.tv_Time, item.getTransTime())
                .setText2(R.id.tv_TransAmount, CommonUtils.formatGroupedTwoDecimals(item.getTransAmount()) + "元");
    }
}
