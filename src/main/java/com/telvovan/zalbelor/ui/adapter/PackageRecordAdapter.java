/*
 * Binds package lending records to rows of a BaseListAdapter built on a single row layout. convert
 * casts each item to PackageRecordBean and hands it to bindRecord. bindRecord fills the goods
 * name, asset number and amount, hides the date row, and installs a click listener. The click
 * opens an agreement web page. The agreementType given at construction decides which URL: empty
 * builds an agreement URL from the asset number, and anything else builds a split-contract URL
 * from the record's ids.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.model.bean.PackageRecordBean;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.views.DoubleTextView;
import com.telvovan.zalbelor.utils.AgreementUrls;

/**
 * 套餐出借记录适配器
 */
public class PackageRecordAdapter extends BaseListAdapter {

    private String agreementType;//跳转到电子协议页面需要传入的参数

    public PackageRecordAdapter(Context context, String type) {
        super(context, R.layout.item_list_xplan_invested_hold);
        agreementType = type;
    }

    /**
     * The date row is hidden and the amount row's left label is overwritten, so this one layout
     * serves package records.
     */
    protected void bindRecord(ViewHolder holder, final PackageRecordBean record) {
        holder.setText2(R.id.tv_ItemName, record.goodsName);
        DoubleTextView bidView = (DoubleTextView) holder.getView(R.id.dt_hold_bid_id);
        bidView.setRightText(record.assetsNo);
        DoubleTextView moneyView = (DoubleTextView) holder.getView(R.id.dt_hold_money);
        moneyView.setLeftText("出借金额（元）");
        moneyView.setRightText(record.transAmount);
        DoubleTextView dataView = (DoubleTextView) holder.getView(R.id.dt_hold_data);
        dataView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(dataView, View.GONE);
        LinearLayout item = (LinearLayout) holder.getView(R.id.ll_item_invest_hold);
        // A new listener is set on each bind, replacing the one on a recycled row, so a click
        // always uses the record bound last.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // With no agreementType, the asset number gets a "BID" prefix when missing, e.g.
                // "123" becomes "BID123" while "BID123" is kept as is; an empty asset number is
                // passed on unchanged.
                if (TextUtils.isEmpty(agreementType)) {
                    String bid = record.assetsNo;
                    if (!TextUtils.isEmpty(bid) && !bid.startsWith("BID")) {
                        bid = "BID" + bid;
                    }
                    // mContext is cast to Activity, so the adapter must be built with an Activity
                    // context or the click throws ClassCastException.
                    ActivityNavigator.openWebPage((Activity) mContext, AgreementUrls.getAgreementUrl(bid));
                } else {
                    ActivityNavigator.openWebPage((Activity) mContext, AgreementUrls.getSplitContractUrl(mContext, record.goodsId, String.valueOf(record.agreementId)));
                }
            }
        });
    }

    @Override
    protected void convert(ViewHolder holder, Object data) {
        // Every item in the adapter must be a PackageRecordBean, or this cast throws.
        bindRecord(holder, (PackageRecordBean) data);
    }
}
