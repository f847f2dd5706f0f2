/*
 * Registration password step for the one-account flow. It reuses the inherited password form,
 * relabels the protocol link, shows the logo block and wires a single click listener to both the
 * done button and the protocol text. Pressing done passes the inherited phone number, code, token
 * and event type, together with the typed password, to the hosting activity's register presenter
 * with the last flag set to true.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.contract.IRegisterFlowContract;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.activity.LoginOrRegFlowActivity;

public class RegOneAccountLoginPswFragment extends CommonSetLoginPsdFrag {
    @Override
    protected void initViews(View rootContentView, Bundle savedInstanceState) {
        super.initViews(rootContentView, savedInstanceState);
        TextView tvUserProtocol = findViewFromLayout(rootContentView, R.id.tv_UserProtocol);
        tvUserProtocol.setText("一账通用户服务协议");
        // A single listener serves both views and branches on the view id.
        View.OnClickListener onClickListener = createClickListener();
        btnDone.setOnClickListener(onClickListener);
        tvUserProtocol.setOnClickListener(onClickListener);

        // 一账通
        LinearLayout llLogo = findViewFromLayout(rootContentView, R.id.ll_logo);
        // Only this subclass makes the logo block visible. Tapping the logo opens a download page
        // built from a base address and a string resource.
        llLogo.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(llLogo, View.VISIBLE);

        ImageView iv_logo = findViewFromLayout(rootContentView, R.id.iv_logo);
        iv_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String strUrl = "https://static1.example/" + getResources().getString(R.string.one_account_app_download);
                ActivityNavigator.openWebPage(getActivity(), strUrl);
            }
        });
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
                        // The presenter comes from LoginOrRegFlowActivity, so this fragment must
                        // be hosted there or the cast throws.
                        IRegisterFlowContract.RegisterFlowPresenter presenter = ((LoginOrRegFlowActivity) getActivity()).getRegisterPresenter();
                        showLoadingDialog(null);
                        // The true flag is what separates this registration from
                        // RegSetLoginPsdFrag, which passes false.
                        presenter.register(mPhoneNum, etRegisterPassword.getText().toString(), mPhoneCode, mToken, mEventType, true);
                        break;
                    case R.id.tv_UserProtocol:
                        String strUrl = "https://mobilegt.example/" + getResources().getString(R.string.one_account_contract);
                        ActivityNavigator.openWebPage(getActivity(), strUrl);
                        break;
                }
            }
        };
    }
}
