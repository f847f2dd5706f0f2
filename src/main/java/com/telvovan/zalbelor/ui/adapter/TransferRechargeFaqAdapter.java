/*
 * Binds TransferRechargeFQBean question and answer pairs into a caller-supplied layout. The
 * view_end marker shows only on the row whose bean sits at the last index of the data list.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.content.Context;
import android.view.View;

import com.renrun.aphone.app.R;
import com.telvovan.zalbelor.model.bean.TransferRechargeFQBean;

public class TransferRechargeFaqAdapter extends BaseListAdapter {

    public TransferRechargeFaqAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void convert(ViewHolder holder, Object model) {
        bindItem(holder, (TransferRechargeFQBean) model);
    }

    protected void bindItem(ViewHolder holder, TransferRechargeFQBean bean) {
        holder.setText2(R.id.tv_question, bean.question);
        holder.setText2(R.id.tv_answer, bean.answer);

        // indexOf gives the first position holding an equal bean, and that is compared with
        // getCount() - 1. With five items only position 4 shows view_end, and the GONE branch
        // clears it from recycled rows.
        int dataSize = mDatas.indexOf(bean);
        if (dataSize == getCount() - 1) {
            holder.setVisibility(com.telvovan.zalbelor.R.id.view_end, View.VISIBLE);
        } else {
            holder.setVisibility(com.telvovan.zalbelor.R.id.view_end, View.GONE);
        }
    }
}
