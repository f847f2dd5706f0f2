/*
 * Shows the outcome of a withdrawal cancellation, read from two intent extras: a success flag and
 * a hint text. There is no presenter. On success the layout's default image and text stay;
 * otherwise they are replaced with failure ones. The title bar's "完成" acts like Back.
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
import com.telvovan.zalbelor.base.BasePresenter;

/**
 * 取消提现结果Activity
 */
public class CancelWithdrawResultActivity extends AppBaseActivity {

    protected boolean isSuccess;
    protected String resultHint;

    @Override
    protected Object createPresenter() {
        return newPresenter();
    }

    protected BasePresenter newPresenter() {
        // Returns null, because this screen makes no requests.
        return null;
    }

    @Override
    protected void initVariables() {
        // A missing flag reads as false, which leads to the failure image and text.
        isSuccess = getIntent().getBooleanExtra("input_is_success", false);
        resultHint = getIntent().getStringExtra("input_result_hint");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_cancel_withdraw_result;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initTitleBar();
        ImageView optionImage = (ImageView) findViewFromLayout(com.renrun.aphone.app.R.id.iv_OptionImage);
        TextView optionContent = (TextView) findViewFromLayout(R.id.tv_OptionContent);
        TextView optionHint = (TextView) findViewFromLayout(com.renrun.aphone.app.R.id.tv_OptionHint);
        // Only failure changes the image and content text; success relies on the layout defaults.
        // The hint is set in both cases, and a missing extra gives null, which TextView shows as
        // empty.
        if (!isSuccess) {
            optionImage.setImageResource(R.drawable.img_option_failed);
            optionContent.setText("操作失败");
        }
        optionHint.setText(resultHint);
    }

    private void initTitleBar() {
        TextView titleText = (TextView) findViewFromLayout(com.renrun.aphone.app.R.id.tv_TitleName);
        ImageView leftImage = (ImageView) findViewFromLayout(com.renrun.aphone.app.R.id.iv_Left);
        TextView rightText = (TextView) findViewFromLayout(com.renrun.aphone.app.R.id.tv_Right);
        titleText.setText("处理结果");
        // The back arrow is made invisible, so "完成", which calls onBackPressed, is the visible way
        // out.
        leftImage.setVisibility(View.INVISIBLE);
        rightText.setText("完成");
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onBackPressed();
            }
        });
    }

}
