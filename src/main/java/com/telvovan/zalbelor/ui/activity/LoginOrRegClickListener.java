/*
 * Passes each click to LoginOrRegFlowActivity.resetNextButton with the clicked view, after
 * reporting the click to VdsAgent.
 */
package com.telvovan.zalbelor.ui.activity;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class LoginOrRegClickListener implements View.OnClickListener {
    private final LoginOrRegFlowActivity activity;

    LoginOrRegClickListener(LoginOrRegFlowActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // VdsAgent is told about the click before the activity handles it.
        VdsAgent.onClick(this, v);
        activity.resetNextButton(v);
    }
}
