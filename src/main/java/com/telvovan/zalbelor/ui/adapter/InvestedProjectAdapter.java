/*
 * Binds project rows that show the asset name and distributed share, and makes each row open a web
 * page for its asset. That page carries a right-hand "相关协议" button leading to the agreement. Both
 * URLs come from AgreementUrls: the page is keyed by the item's assetId, and the agreement by
 * assetId plus agreementId.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.model.bean.XplanInvestedProjectBean;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.utils.AgreementUrls;

/**
 * 投资项目列表，点击打开相关协议
 *
 */
public class InvestedProjectAdapter extends BaseListAdapter {

    public InvestedProjectAdapter(Context context) {
        super(context, R.layout.item_list_invest_project);
    }

    @Override
    protected void convert(ViewHolder helper, Object item) {
        bindProject(helper, (XplanInvestedProjectBean) item);
    }

    protected void bindProject(ViewHolder viewHolder, final XplanInvestedProjectBean item) {
        viewHolder.setText2(com.renrun.aphone.app.R.id.tv_Title, item.assetName);
        // The share is formatted with two grouped decimals and suffixed with "元".
        viewHolder.setText2(R.id.tv_Value, CommonUtils.formatGroupedTwoDecimals(item.distributeShare) + "元");
        TextView right = (TextView) viewHolder.getView(R.id.tv_Value);
        LinearLayout llItem = (LinearLayout) viewHolder.getView(R.id.ll_item);
        // The listener is reattached on every bind because rows are recycled. The captured final
        // item ties each click to the bean currently bound to that row.
        llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Casting mContext to Activity requires this adapter to be built with an Activity
                // context, or the click throws ClassCastException.
                ActivityNavigator.openWebPageWithRightButton((Activity) mContext, AgreementUrls.getAssetUrl(item.assetId), "相关协议", getAgreementUrl(item.assetId, item.agreementId));
            }
        });
    }

    private String getAgreementUrl(String assetId, String agreementId) {
        return AgreementUrls.getAgreementUrl(mContext, assetId, agreementId);
    }
}
