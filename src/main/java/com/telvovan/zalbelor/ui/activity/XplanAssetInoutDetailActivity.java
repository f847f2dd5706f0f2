/*
 * Fills fixed text views from the ListItem passed in the intent, with no presenter because
 * createPresenter returns null. When the extra is missing, only the title and the close button are
 * set up.
 */
package com.telvovan.zalbelor.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.model.bean.AssetInoutListBean;

/**
 * One X-plan account fund-flow entry, opened from XplanAccountInoutListActivity with the list row
 * ("input_asset_bean"). It shows the row as given; unlike AssetInoutDetailActivity it asks the
 * server for nothing.
 */
public class XplanAssetInoutDetailActivity extends AppBaseActivity<Object> {

    private AssetInoutListBean.ListItem bean;

    @Override
    protected Object createPresenter() {
        return null;
    }

    @Override
    protected void initVariables() {
        // The cast assumes the extra holds a ListItem; a missing extra yields null, which
        // initViews checks before touching any field.
        bean = (AssetInoutListBean.ListItem) getIntent().getSerializableExtra("input_asset_bean");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_xplan_asset_inout_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ((TextView) findViewFromLayout(R.id.tv_TitleName)).setText("明细详情");
        ((ImageView) findViewFromLayout(R.id.iv_Left)).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        // Without a bean the detail fields keep their layout text. Otherwise the amount is
        // formatted to two decimals in the default locale, so 12.5 shows as 12.50. The time
        // prefers finishedTime and falls back to createdTime, and the memo falls back to digest
        // when it is null.
        if (bean == null) {
            return;
        }
        ((TextView) findViewFromLayout(R.id.tv_Inout)).setText(String.format("%.2f", bean.amount));
        ((TextView) findViewFromLayout(R.id.tv_TransType)).setText(bean.getTransTypeDesc());
        ((TextView) findViewFromLayout(R.id.tv_TransTime)).setText(bean.finishedTime == null ? bean.createdTime : bean.finishedTime);
        ((TextView) findViewFromLayout(R.id.tv_TransOrderNo)).setText(bean.transOrderNo);
        ((TextView) findViewFromLayout(R.id.tv_Memo)).setText(bean.memo == null ? bean.digest : bean.memo);
    }
}
