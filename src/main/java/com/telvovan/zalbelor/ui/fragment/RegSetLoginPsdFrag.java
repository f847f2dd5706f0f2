/*
 * Standard registration password step: the inherited password form, plus a done button and a
 * protocol link that share one click listener. Done shows a loading dialog and calls register on
 * the presenter of the hosting LoginOrRegFlowActivity. It passes the inherited phone data, the
 * typed password and a false last flag. The protocol link opens the registration contract page.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.contract.IRegisterFlowContract;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.activity.LoginOrRegFlowActivity;

public class RegSetLoginPsdFrag extends CommonSetLoginPsdFrag {

    @Override
    protected void initViews(View rootContentView, Bundle savedInstanceState) {
        super.initViews(rootContentView, savedInstanceState);
        TextView tvUserProtocol = findViewFromLayout(rootContentView, R.id.tv_UserProtocol);
        View.OnClickListener onClickListener = createClickListener();
        // A single listener serves both views and branches on the view id.
        btnDone.setOnClickListener(onClickListener);
        tvUserProtocol.setOnClickListener(onClickListener);
    }

    /**
     * 创建事件监听器
     *
     * @return OnClickListener
     */
    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                switch (v.getId()) {
                    case R.id.btn_Done:
                        // The hosting activity must be LoginOrRegFlowActivity or this cast throws.
                        IRegisterFlowContract.RegisterFlowPresenter presenter = ((LoginOrRegFlowActivity) getActivity()).getRegisterPresenter();
                        showLoadingDialog(null);
                        // The last argument is false here and true in
                        // RegOneAccountLoginPswFragment, which is the only difference between the
                        // two register calls.
                        presenter.register(mPhoneNum, etRegisterPassword.getText().toString(), mPhoneCode, mToken, mEventType, false);
                        break;
                    case R.id.tv_UserProtocol:
                        String strUrl = "https://mobilegt.example/" + getResources().getString(R.string.web_register_contract);
                        ActivityNavigator.openWebPage(getActivity(), strUrl);
                        break;
                }
            }
        };
    }
}
