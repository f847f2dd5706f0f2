/*
 * Runs the login password reset as a chain of fragments in one container: phone verification
 * first, then new password input, then a success page. The presenter drives each step through the
 * replace methods of the view contract. The verification step is not put on the back stack, while
 * the input and success steps are, so back pops from input to verification and back from
 * verification leaves. The need_relogin extra decides whether leaving the success page also opens
 * the main page.
 */
package com.telvovan.zalbelor.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.contract.IResetLoginPsdFlowContract;
import com.telvovan.zalbelor.model.presenter.ResetLoginPsdPresenter;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.FragmentNavigator;
import com.telvovan.zalbelor.ui.fragment.CommonOptionResultFrag;
import com.telvovan.zalbelor.ui.fragment.ResetLoginPsdInputPsdFrag;
import com.telvovan.zalbelor.ui.fragment.ResetLoginPsdPhoneVerifyFrag;

/**
 * @描述：重置登录密码
 */

public class ResetLoginPsdFlowActivity extends
        AppBaseActivity<IResetLoginPsdFlowContract.ResetLoginPsdFlowPresenter> implements
        IResetLoginPsdFlowContract.IResetLoginPsdFlowView {

    public static final String INPUT_PHONE_NUM = "input_phone_num";
    public static final String NEED_RELOGIN = "need_relogin";

    private FragmentManager mFragmentManager;
    private String mPhoneNum;
    /**
     * Read from the Intent; only consulted when back is pressed on the success page.
     */
    private boolean needReLogin = false;

    @Override
    protected IResetLoginPsdFlowContract.ResetLoginPsdFlowPresenter createPresenter() {
        return new ResetLoginPsdPresenter(this);
    }

    @Override
    protected void initVariables() {
        mFragmentManager = getSupportFragmentManager();
        mPhoneNum = getIntent().getStringExtra(INPUT_PHONE_NUM);
        needReLogin = getIntent().getBooleanExtra(NEED_RELOGIN, false);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_with_title_and_frag;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initTopTitle();
        // The phone number from the Intent, possibly null, is prefilled into the verification
        // step.
        replaceVerifyPhoneFragment(mPhoneNum);
    }

    private void initTopTitle() {
        TextView tvTitleName = (TextView) findViewFromLayout(com.renrun.aphone.app.R.id.tv_TitleName);
        tvTitleName.setText("找回登录密码");
        ImageView ivLeft = (ImageView) findViewById(com.renrun.aphone.app.R.id.iv_Left);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void replaceVerifyPhoneFragment(String phoneNum) {
        Bundle bundle = new Bundle();
        bundle.putString(INPUT_PHONE_NUM, phoneNum);
        // Replaced without a back stack entry, so pressing back here finishes the activity.
        FragmentNavigator.replaceFragment(mFragmentManager, ResetLoginPsdPhoneVerifyFrag.class, R.id.fl_FragmentContainer, bundle);
    }

    @Override
    public void replaceInputPayPsdFragment(String phoneNum, String mToken, String mPhoneCode, String eventType) {
        Bundle bundle = new Bundle();
        bundle.putString(INPUT_PHONE_NUM, phoneNum);
        bundle.putString("input_phone_code", mPhoneCode);
        bundle.putString("input_token", mToken);
        bundle.putString("input_event_type", eventType);
        FragmentNavigator.replaceFragmentWithBackStackAndReturn(mFragmentManager, ResetLoginPsdInputPsdFrag.class, R.id.fl_FragmentContainer, bundle);
    }

    @Override
    public void replaceOptionSuccessFragment() {
        Bundle bundle = new Bundle();
        // The success page is given status 1, a fixed message and an empty hint.
        bundle.putInt("input_status", 1);
        bundle.putString("input_result", "重置登录密码成功");
        bundle.putString("input_result_hint", "");
        // Also on the back stack; back from the success page is caught in onBackPressed below
        // before anything is popped.
        FragmentNavigator.replaceFragmentWithBackStackAndReturn(mFragmentManager, CommonOptionResultFrag.class, R.id.fl_FragmentContainer, bundle);
    }

    /**
     * The result fragment being found before the super call shows the flow ended on the success
     * page, so the whole activity closes rather than returning to password input. Otherwise the
     * super call pops one fragment, or finishes the activity if the stack is empty.
     */
    @Override
    public void onBackPressed() {
        if (mFragmentManager.findFragmentByTag(CommonOptionResultFrag.class.getSimpleName()) != null) {
            if (needReLogin) {
                // Opens the main page with the argument 3 before this activity closes, only when
                // the caller asked for a re-login.
                ActivityNavigator.openMainPage((Context) mContext, 3);
            }
            finish();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Public accessor for the presenter made in createPresenter.
     */
    public IResetLoginPsdFlowContract.ResetLoginPsdFlowPresenter getResetLoginPsdPresenter() {
        return getPresenter();
    }


}
