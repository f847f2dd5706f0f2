/*
 * Shows the bank-card binding result on the shared deposit-result screen. It sets the title,
 * result text and buttons from mResult, and both the confirm button and the title's "完成" send the
 * user to the main page.
 */
package com.telvovan.zalbelor.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrun.aphone.app.R;
import com.telvovan.zalbelor.ui.ActivityNavigator;

public class BindBankCardCallbackResultAct extends CommonBankDepositResultAct {

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        tvTitleName.setText("绑卡结果");
        tvTitleRight.setText("完成");
        // The result text is "绑卡" followed by the description of mResult.
        tvOptionResult.setText("绑卡"+mResult.getDesc());
        tvSecond.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(tvSecond, View.GONE);
        // Only SUCCESS keeps the confirm button, relabelled "立即出借". FAILED, HANDLEING and
        // EXCEPTION hide it with INVISIBLE, so its space in the layout is kept.
        switch(mResult) {
            case SUCCESS:
                btnConfirm.setText("立即出借");
                break;
            case FAILED:
            case HANDLEING:
            case EXCEPTION:
                btnConfirm.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(btnConfirm, View.INVISIBLE);
                break;
            default:
                break;
        }

        // One listener serves both views and branches on the view id.
        View.OnClickListener l = createClickListener();
        btnConfirm.setOnClickListener(l);
        tvTitleRight.setOnClickListener(l);
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The confirm button opens the main page with 1 and the right text opens it with
                // 3; any other id does nothing.
                switch (v.getId()) {
                    case R.id.btn_Confirm:
                        ActivityNavigator.openMainPage((Context) mContext, 1);
                        break;
                    case R.id.tv_Right:
                        ActivityNavigator.openMainPage((Context) mContext, 3);
                        break;
                }
            }
        };
    }
}
