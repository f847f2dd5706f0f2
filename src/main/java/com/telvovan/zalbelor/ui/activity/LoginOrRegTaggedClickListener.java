/*
 * Passes each click to LoginOrRegFlowActivity.onNextClick with a tag fixed at construction and the
 * clicked view, after reporting the click to VdsAgent.
 */
package com.telvovan.zalbelor.ui.activity;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class LoginOrRegTaggedClickListener implements View.OnClickListener {
    private final LoginOrRegFlowActivity activity;
    /**
     * The tag never changes after construction, so one listener class can serve several buttons
     * that differ only by tag.
     */
    private final String tag;

    LoginOrRegTaggedClickListener(LoginOrRegFlowActivity activity, String tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        activity.onNextClick(tag, v);
    }
}
