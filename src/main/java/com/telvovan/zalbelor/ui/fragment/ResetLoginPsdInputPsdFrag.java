/*
 * Submits the new password as the last step of the login-password reset flow, reusing the shared
 * set-password screen from CommonSetLoginPsdFrag. initViews keeps the superclass setup, wires the
 * done button to this flow and hides the user-protocol row. The click handler takes the presenter
 * from the hosting ResetLoginPsdFlowActivity and passes it the phone number, typed password,
 * token, phone code and event type fields held by the superclass.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.contract.IResetLoginPsdFlowContract;
import com.telvovan.zalbelor.ui.activity.ResetLoginPsdFlowActivity;

public class ResetLoginPsdInputPsdFrag extends CommonSetLoginPsdFrag{
    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);

        // The listener is set after super.initViews, so this handler is the one attached to
        // btnDone when setup ends.
        btnDone.setOnClickListener(createClickListener());

        LinearLayout llUserProtocol = (LinearLayout) findViewFromLayout(rootView, R.id.ll_UserProtocol);
        // INVISIBLE rather than GONE hides the protocol row but keeps its space, so the layout
        // does not shift.
        llUserProtocol.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(llUserProtocol, View.INVISIBLE);
    }

    private View.OnClickListener createClickListener(){
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The cast throws ClassCastException unless the fragment is hosted by
                // ResetLoginPsdFlowActivity.
                IResetLoginPsdFlowContract.ResetLoginPsdFlowPresenter presenter = ((ResetLoginPsdFlowActivity) getActivity()).getResetLoginPsdPresenter();
                showLoadingDialog(null);
                presenter.resetLoginPassword(mPhoneNum, etRegisterPassword.getText().toString(), mToken, mPhoneCode, mEventType);
            }
        };
    }
}
