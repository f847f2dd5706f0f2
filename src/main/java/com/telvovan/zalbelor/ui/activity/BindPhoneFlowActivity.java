/*
 * Runs the phone-binding flow inside one fragment container. initViews shows the verify-phone
 * fragment, and the presenter then drives the flow through the view callbacks. Image-code dialogs
 * and resend countdowns go to the verify fragment, found by its class-name tag, and are ignored
 * when it is absent. On success, a result fragment replaces it on the back stack. From then on,
 * Back ends the activity with RESULT_OK instead of returning to verification.
 */
package com.telvovan.zalbelor.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.contract.IBindPhoneFlowContract;
import com.telvovan.zalbelor.model.presenter.BindPhonePresenter;
import com.telvovan.zalbelor.ui.FragmentNavigator;
import com.telvovan.zalbelor.ui.fragment.BindPhoneVerifyPhoneFrag;
import com.telvovan.zalbelor.ui.fragment.CommonOptionResultFrag;

/**
 * 绑定手机号流程Activity
 */
public class BindPhoneFlowActivity extends AppBaseActivity
        implements IBindPhoneFlowContract.IBindPhoneFlowView {

    @Override
    protected Object createPresenter() {
        return newPresenter();
    }

    protected IBindPhoneFlowContract.BindPhoneFlowPresenter newPresenter() {
        return new BindPhonePresenter(this);
    }

    @Override
    protected void initVariables() {
        // initViews uses this field through showVerifyPhoneFragment, so it has to be assigned
        // first.
        fragmentManager = getSupportFragmentManager();
    }

    public IBindPhoneFlowContract.BindPhoneFlowPresenter getBindPhonePresenter() {
        return (IBindPhoneFlowContract.BindPhoneFlowPresenter) getPresenter();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_with_title_and_frag;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initTitleBar();
        showVerifyPhoneFragment();
    }

    private FragmentManager fragmentManager;

    private void initTitleBar() {
        // The title views are looked up inside rl_Title, whose id comes from this module's R while
        // the child ids come from the app R.
        LinearLayout titleLayout = (LinearLayout) findViewFromLayout(com.telvovan.zalbelor.R.id.rl_Title);
        TextView titleText = (TextView) titleLayout.findViewById(com.renrun.aphone.app.R.id.tv_TitleName);
        ImageView backButton = (ImageView) titleLayout.findViewById(com.renrun.aphone.app.R.id.iv_Left);
        titleText.setText("绑定手机号");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onBackPressed();
            }
        });
    }

    /**
     * 显示验证已绑手机号码Fragment
     */
    private void showVerifyPhoneFragment() {
        // Uses null arguments and no back-stack variant, so this fragment is the base of the flow.
        FragmentNavigator.replaceFragment(fragmentManager, BindPhoneVerifyPhoneFrag.class,
                R.id.fl_FragmentContainer, null);
    }

    @Override
    public void replaceBindPhoneSuccessFrag(String phone) {
        Bundle args = new Bundle();
        // Arguments for the result fragment: status 1, the result text, a hint naming the newly
        // bound phone, and a hidden button.
        args.putInt("input_status", 1);
        args.putString("input_result", "绑定成功");
        args.putString("input_result_hint", "再次登录时可使用手机号 "+phone);
        args.putBoolean("button_visibility", false);
        // The result is pushed onto the back stack; the Back handling below finds it by its tag
        // before any pop and then finishes the flow.
        FragmentNavigator.replaceFragmentWithBackStack(fragmentManager, CommonOptionResultFrag.class,
                R.id.fl_FragmentContainer, args);
    }

    @Override
    public void showInputImageCodeDialog(Bitmap codeImage) {
        // The code image is forwarded only when the verify fragment is found by tag; otherwise it
        // is dropped.
        BindPhoneVerifyPhoneFrag fragment = (BindPhoneVerifyPhoneFrag)
                fragmentManager.findFragmentByTag(BindPhoneVerifyPhoneFrag.class.getSimpleName());
        if (fragment != null) {
            fragment.showImageCodeDialog(codeImage);
        }
    }

    @Override
    public void countdownToSendAgain(int countdownSeconds) {
        // Same lookup as for the image code: the countdown starts only if the verify fragment is
        // present.
        BindPhoneVerifyPhoneFrag fragment = (BindPhoneVerifyPhoneFrag)
                fragmentManager.findFragmentByTag(BindPhoneVerifyPhoneFrag.class.getSimpleName());
        if (fragment != null) {
            fragment.startCountDown(countdownSeconds);
        }
    }

    @Override
    public void onBackPressed() {
        // The result fragment exists only after a successful bind. In that case Back reports
        // RESULT_OK to the caller and finishes, instead of popping back to the verify step. Before
        // success, normal Back handling applies.
        Fragment fragment = fragmentManager.findFragmentByTag(CommonOptionResultFrag.class.getSimpleName());
        if (fragment != null) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        super.onBackPressed();
    }
}
