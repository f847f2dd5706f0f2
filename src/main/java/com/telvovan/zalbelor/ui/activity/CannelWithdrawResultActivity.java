/*
 * Shows a result screen. It reads a success flag and a hint text from the launching Intent, then
 * either keeps the layout's default image and text or swaps in a failure image and "操作失败"
 * ("operation failed"), with the hint shown below. initVariables fills the two fields and
 * initViews reads them, so the fields must be set before the views are built. The title bar's "完成"
 * ("Done") text leaves the screen through onBackPressed. The lifecycle overrides report each stage
 * to the imported tracing classes around the base-class calls.
 */
package com.telvovan.zalbelor.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.base.BasePresenter;

@NBSInstrumented
public class CannelWithdrawResultActivity extends AppBaseActivity implements TraceFieldInterface {

    /**
     * Set in initVariables from "input_is_success"; false selects the failure image and text in
     * initViews.
     */
    protected boolean isSuccess;

    protected String resultHint;

    @Override
    protected Object createPresenter() {
        // Delegates to buildPresenter so a subclass can supply a presenter by overriding it; here
        // the result is null.
        return buildPresenter();
    }

    protected BasePresenter buildPresenter(){
        return null;
    }

    @Override
    protected void initVariables() {
        // A missing extra reads as false, so launching without it shows the failure state; a
        // missing hint reads as null.
        isSuccess = getIntent().getBooleanExtra("input_is_success", false);
        resultHint = getIntent().getStringExtra("input_result_hint");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_cannel_withdraw_result;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initTitleBar();

        ImageView ivOptionImage = (ImageView) findViewFromLayout(R.id.iv_OptionImage);
        TextView tvOptionContent = (TextView) findViewFromLayout(R.id.tv_OptionContent);
        TextView tvOptionHint = (TextView) findViewFromLayout(R.id.tv_OptionHint);

        // Only the failure case changes these views; on success the image and main text come
        // unchanged from the layout.
        if (!isSuccess) {
            ivOptionImage.setImageResource(R.drawable.img_option_failed);
            tvOptionContent.setText("操作失败");
        }

        // A null hint leaves the hint view empty, since TextView treats null text as empty.
        tvOptionHint.setText(resultHint);
    }

    private void initTitleBar() {
        TextView tvTitle = (TextView) findViewFromLayout(R.id.tv_TitleName);
        tvTitle.setText("处理结果");

        // Despite the variable name this is the left icon; INVISIBLE hides it but keeps its space,
        // so the title does not shift.
        ImageView ivRight = (ImageView) findViewFromLayout(R.id.iv_Left);
        TextView tvRight = (TextView) findViewFromLayout(R.id.tv_Right);
        ivRight.setVisibility(View.INVISIBLE);
        tvRight.setText("完成");
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Leaving through onBackPressed makes the "完成" text behave the same as the system
                // back key.
                onBackPressed();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracing starts only after the base onCreate has run, while the hooks below report before
        // delegating to super.
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
