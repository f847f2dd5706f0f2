/*
 * Shows the details of one fund transaction. The order number and transaction code are read from
 * intent extras. The order number goes straight into its view, and on first visibility both values
 * are sent to the AssetInoutDetailPresenter. The presenter then fills the screen through the setup
 * methods: time, type, amount, memo and the optional fee rows. Any result returned from a started
 * activity closes this screen.
 */
package com.telvovan.zalbelor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.contract.IAssetInoutDetailContract;
import com.telvovan.zalbelor.model.presenter.AssetInoutDetailPresenter;

/**
 * func: 资金流水-详情
 *
 */

public class AssetInoutDetailActivity extends AppBaseActivity implements IAssetInoutDetailContract.IAssetInoutDetailView {
    /**
     * Both keys are read once in initVariables and reused for display and for the detail request.
     * Either may be null if the caller left the extra out.
     */
    private String transOrderNo;
    private String transCode;

    private TextView transTimeView;
    private TextView transTypeView;
    private TextView inoutLabelView;
    private TextView inoutView;
    private TextView memoView;
    private TextView feeView;
    private TextView fundsToAccountView;
    private LinearLayout feeLayout;
    private LinearLayout fundsToAccountLayout;

    @Override
    protected Object createPresenter() {
        return newPresenter();
    }

    protected IAssetInoutDetailContract.AssetInoutDetailPresenter newPresenter(){
        return new AssetInoutDetailPresenter(this);
    }

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        transOrderNo = intent.getStringExtra("input_trans_order_no");
        transCode = intent.getStringExtra("input_trans_code");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_asset_inout_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setupTitleBar();

        transTimeView = (TextView) findViewFromLayout(R.id.tv_TransTime);
        transTypeView = (TextView) findViewFromLayout(R.id.tv_TransType);
        inoutLabelView = (TextView) findViewFromLayout(R.id.tv_InoutLabel);
        inoutView = (TextView) findViewFromLayout(R.id.tv_Inout);
        memoView = (TextView) findViewFromLayout(R.id.tv_Memo);
        feeView = (TextView) findViewFromLayout(R.id.tv_fee);
        fundsToAccountView = (TextView) findViewFromLayout(R.id.tv_Funds_to_the_account);

        feeLayout = (LinearLayout) findViewFromLayout(R.id.ll_fee);
        fundsToAccountLayout = (LinearLayout) findViewFromLayout(R.id.ll_Funds_to_the_account);

        // The order number needs no request, so it is shown right away and its view is not kept as
        // a field.
        TextView transOrderNoView = (TextView) findViewFromLayout(R.id.tv_TransOrderNo);
        transOrderNoView.setText(transOrderNo);
    }

    private void setupTitleBar() {
        TextView titleView = (TextView) findViewById(com.renrun.aphone.app.R.id.tv_TitleName);
        ImageView leftButton = (ImageView) findViewById(com.renrun.aphone.app.R.id.iv_Left);
        titleView.setText("资金详情");
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The back arrow goes through onBackPressed rather than finish, so any back
                // handling in the base activity also runs.
                AssetInoutDetailActivity.this.onBackPressed();
            }
        });
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        showLoadingDialog(null);
        ((IAssetInoutDetailContract.AssetInoutDetailPresenter) getPresenter()).getAssetInoutDetail(transOrderNo, transCode);
    }

    @Override
    public void setupTransTime(String transTime) {
        transTimeView.setText(transTime);
    }

    @Override
    public void setupTransType(String transType) {
        transTypeView.setText(transType);
    }

    @Override
    public void setupInout(double inoutAmount) {
        // Only a positive amount sets the income label; zero or a negative amount leaves the label
        // with whatever text it already has. The amount is always shown without a sign: for
        // example, -1234.5 is formatted from 1234.5 with two grouped decimals and then has the 元
        // unit appended.
        if (inoutAmount > 0) {
            inoutLabelView.setText("收入");
        }
        inoutView.setText(CommonUtils.formatGroupedTwoDecimals(Math.abs(inoutAmount)) + "元");
    }

    @Override
    public void setupMemo(String memo) {
        memoView.setText(memo);
    }

    @Override
    public void setupFeeAndActualAmount(String fee, String actualAmount, boolean visible) {
        // fee and actualAmount arrive already formatted as strings and only get the 元 suffix here.
        // When visible is false both values are ignored and both rows are removed from the layout
        // with GONE.
        if (visible) {
            feeView.setText(fee + "元");
            fundsToAccountView.setText(actualAmount + "元");
            feeLayout.setVisibility(View.VISIBLE);
            // Each visibility change is also reported to VdsAgent, so the analytics SDK's view
            // tracking matches the real state.
            VdsAgent.onSetViewVisibility(feeLayout, View.VISIBLE);
            fundsToAccountLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(fundsToAccountLayout, View.VISIBLE);
        } else {
            feeLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(feeLayout, View.GONE);
            fundsToAccountLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(fundsToAccountLayout, View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned result closes this screen after the base class has handled it, whatever the
        // request or result code.
        finish();
    }
}
