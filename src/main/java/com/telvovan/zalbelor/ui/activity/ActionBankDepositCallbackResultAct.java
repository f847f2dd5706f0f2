/*
 * Adapts the shared bank-deposit result page to account activation. After the base class builds
 * the views, it rewrites the title, result text and button label according to mResult, and for a
 * pending result according to mUserTypeCode. One click listener then maps the confirm button to
 * the action its label promises: opening the main page on a given index, or dialling the hotline.
 * The views and the fields mResult, mUserTypeCode and mHotLineUrl come from
 * CommonBankDepositResultAct.
 */
package com.telvovan.zalbelor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.model.dictionary.StaticConfigKey;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.utils.StaticConfigManager;

/**
 * 激活银行存管账户结果页
 */

public class ActionBankDepositCallbackResultAct extends CommonBankDepositResultAct {

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Must come first: the views and mResult used below are prepared by the base class.
        super.initViews(savedInstanceState);
        tvTitleName.setText(getString(R.string.str_active_deposit_bank_account));
        tvTitleRight.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(tvTitleRight, View.INVISIBLE);
        tvSecond.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(tvSecond, View.GONE);
        // Fixed prefix plus the result's description; the pending and failure branches overwrite
        // this text.
        tvOptionResult.setText("存管账户激活" + mResult.getDesc());
        switch (mResult) {
            case SUCCESS:
                tvOptionHint.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(tvOptionHint, View.INVISIBLE);
                btnConfirm.setText("立即出借");
                break;
            case HANDLEING:
                updateUserTypeResult();
                break;
            case FAILED:
            case EXCEPTION:
                tvOptionHint.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(tvOptionHint, View.INVISIBLE);
                tvOptionResult.setText("开通失败，请联系客服处理");
                btnConfirm.setText("联系客服");
                // tvSecond gets its text here but stays INVISIBLE, so it keeps its space without
                // showing.
                tvSecond.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(tvSecond, View.INVISIBLE);
                tvSecond.setText("对处理结果有疑问？请点击联系在线客服");
                btnConfirm.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(btnConfirm, View.VISIBLE);
                break;
        }

        View.OnClickListener onClickListener = createActionListener();
        btnConfirm.setOnClickListener(onClickListener);
        // The same listener serves both views and dispatches on view id; a click from a view whose
        // id is neither btn_Confirm nor tv_Second does nothing.
        tvTitleRight.setOnClickListener(onClickListener);
    }

    private void updateUserTypeResult() {
        // Labels match handlePendingResult: NORMAL shows "完成" and leads to the main page, while
        // COMPANY and COMPATRIOT show "联系客服" and dial the hotline.
        switch (mUserTypeCode){
            case NORMAL:
                tvOptionHint.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(tvOptionHint, View.INVISIBLE);
                tvOptionResult.setText("存管账户开通中");
                btnConfirm.setText("完成");
                break;
            case COMPANY:
                tvOptionHint.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tvOptionHint, View.VISIBLE);
                tvOptionResult.setText("审核处理中");
                btnConfirm.setText("联系客服");
                break;
            case COMPATRIOT:
                tvOptionHint.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tvOptionHint, View.VISIBLE);
                tvOptionResult.setText("审核处理中");
                btnConfirm.setText("联系客服");
                break;
        }
    }

    private View.OnClickListener createActionListener(){
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                switch (view.getId()){
                    case com.renrun.aphone.app.R.id.btn_Confirm:
                        switch (mResult){
                            case SUCCESS:
                                // Opens the main page with index 1, whereas the pending NORMAL
                                // case passes 0.
                                ActivityNavigator.openMainPage((Context) mContext, 1);
                                break;
                            case HANDLEING:
                                handlePendingResult();
                                break;
                            case FAILED:
                            case EXCEPTION:
                                dialHotline();
                                break;
                        }
                        break;
                    case com.renrun.aphone.app.R.id.tv_Second: //查看在线客服
                        ActivityNavigator.openWebPage(mContext, mHotLineUrl);
                        break;
                }
            }
        };
    }

    private void handlePendingResult(){
        switch (mUserTypeCode){
            case NORMAL:
                ActivityNavigator.openMainPage((Context) mContext, 0);
                break;
            case COMPANY:
                dialHotline();
                break;
            case COMPATRIOT:
                dialHotline();
                break;
        }
    }

    /**
     * 拨打客服热线
     */
    private void dialHotline(){
        String hotline = StaticConfigManager.getInstance(mContext).getString(StaticConfigKey.HOTLINE_PHONE);
        // ACTION_DIAL only pre-fills the dialer with the tel: URI, so no call permission is needed
        // and the user still places the call.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + hotline)));
    }
}
