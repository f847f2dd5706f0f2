/*
 * Shows the outcome of an operation: an image chosen by a status code, a result line, a hint line
 * and an optional button. All values come from the fragment arguments, and the button goes back
 * through the host activity.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.base.BasePresenter;

/**
 * 业务操作状态返回页面
 */
public class CommonOptionResultFrag extends AppBaseFragment {

    /**
     * Status code from the arguments: 1 is success, 2 is processing, 3 is failure. Any other value
     * keeps the layout's own image.
     */
    protected int status;
    protected String result;
    protected String resultHint;
    protected Button confirmButton;
    protected boolean buttonVisible;

    @Override protected Object createPresenter() {
        return providePresenter();
    }

    protected BasePresenter providePresenter() {
        return null;
    }

    @Override protected void initVariables() {
        super.initVariables();
        Bundle bundle = getArguments();
        status = bundle.getInt("input_status");
        // Missing texts default to empty strings, and a missing button flag defaults to visible.
        result = bundle.getString("input_result", "");
        resultHint = bundle.getString("input_result_hint", "");
        buttonVisible = bundle.getBoolean("button_visibility", true);
    }

    @Override protected int getContentViewLayoutID() {
        return R.layout.fragment_common_option_success;
    }

    @Override protected void initViews(View view, Bundle savedInstanceState) {
        // Some view ids here come from com.renrun.aphone.app.R rather than this app's R class.
        ImageView imageView = findViewFromLayout(view, com.renrun.aphone.app.R.id.iv_OptionImage);
        TextView resultView = findViewFromLayout(view, R.id.tv_OptionContent);
        TextView resultHintView = findViewFromLayout(view, com.renrun.aphone.app.R.id.tv_OptionHint);

        // 按状态选择图片
        switch (status) {
            case 1:
                imageView.setImageResource(R.drawable.img_option_success);
                break;
            case 2:
                imageView.setImageResource(R.drawable.img_option_handle);
                break;
            case 3:
                imageView.setImageResource(R.drawable.img_option_failed);
                break;
            default:
                break;
        }
        resultView.setText(result);
        resultHintView.setText(resultHint);
        confirmButton = findViewFromLayout(view, com.renrun.aphone.app.R.id.btn_Confirm);
        confirmButton.setOnClickListener(createBackClickListener());
        // A hidden button uses GONE, so it takes no space, and the same value is reported to the
        // GrowingIO agent.
        int visibility = buttonVisible ? View.VISIBLE : View.GONE;
        confirmButton.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(confirmButton, visibility);
    }

    /**
     * The button acts like the system back key by calling the activity's onBackPressed, so the
     * activity's own back handling decides where the user goes next.
     */
    private View.OnClickListener createBackClickListener() {
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                getActivity().onBackPressed();
            }
        };
    }
}
