/*
 * Shows each help category as a list row by writing its typeName into the item label. convert
 * casts every item to HelpBean, so the list must hold only that type.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.content.Context;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.model.bean.HelpBean;

/**
 * 帮助中心界面列表适配器
 */

public class HelpAdapter extends BaseListAdapter {

    @Override
    protected void convert(ViewHolder helper, Object item) {
        bindHelp(helper, (HelpBean) item);
    }

    public HelpAdapter(Context context) {
        super(context, R.layout.item_list_help_and_feedback);
    }

    protected void bindHelp(ViewHolder holder, HelpBean helpBean) {
        holder.setText2(R.id.tv_ItemName, helpBean.typeName);
    }

}
