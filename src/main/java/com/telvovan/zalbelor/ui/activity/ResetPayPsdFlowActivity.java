/*
 * Runs the pay password reset: phone verification, then entry of a new password, then a repeat
 * entry to confirm, then a result page, all swapped into one container. The activity keeps the
 * first entry in mFirstPayPsd and sends the reset to the presenter only when the second entry
 * matches it. Presenter callbacks about verification (hint text, image code dialog, resend
 * countdown) are forwarded to the verification fragment found by tag. When opened as a popup, the
 * title button shows a close icon on the verification step and a back arrow elsewhere, and leaving
 * uses a slide-down animation.
 */
package com.telvovan.zalbelor.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.contract.IResetPayPsdFlowContract;
import com.telvovan.zalbelor.model.presenter.ResetPayPsdPresenter;
import com.telvovan.zalbelor.ui.FragmentNavigator;
import com.telvovan.zalbelor.ui.fragment.CommonConfirmPayPwdFrag;
import com.telvovan.zalbelor.ui.fragment.CommonOptionResultFrag;
import com.telvovan.zalbelor.ui.fragment.ResetPayPsdVerifyPhoneFrag;
import com.telvovan.zalbelor.ui.views.PasswordInputView;

/**
 * @描述：找回交易密码
 */

public class ResetPayPsdFlowActivity extends
        AppBaseActivity<IResetPayPsdFlowContract.FindPayPsdFlowPresenter> implements
        IResetPayPsdFlowContract.IFindPayPsdFlowView {


    private FragmentManager mFragmentManager;
    //第一次输入的交易密码
    private String mFirstPayPsd;

    private ImageView ivTitleBack;
    private boolean mIsPopup;
    public static final String INPUT_IS_POPUP = "input_is_popup";

    @Override
    protected IResetPayPsdFlowContract.FindPayPsdFlowPresenter createPresenter() {
        return new ResetPayPsdPresenter(this);
    }

    @Override
    protected void initVariables() {
        mFragmentManager = getSupportFragmentManager();
        mIsPopup = getIntent().getBooleanExtra(INPUT_IS_POPUP, false);
        // Registered before any fragment exists; the listener does nothing until both the title
        // button and the verification fragment are present.
        mFragmentManager.addOnBackStackChangedListener(createBackStackChangeListener());
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_with_title_and_frag;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initTopTitle();
        insetVerifyIdentityFrag();
    }

    private void initTopTitle() {
        TextView tvTitleName = (TextView) findViewFromLayout(com.renrun.aphone.app.R.id.tv_TitleName);
        tvTitleName.setText("找回交易密码");
        ivTitleBack = (ImageView) findViewById(com.renrun.aphone.app.R.id.iv_Left);
        ivTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Sets the initial close icon; after that the back stack listener keeps the icon in step
        // with the current fragment.
        if (mIsPopup) {
            ivTitleBack.setImageResource(R.drawable.ic_common_black_close);
        }
    }

    public IResetPayPsdFlowContract.FindPayPsdFlowPresenter getFindPayPsdPresenter() {
        return getPresenter();
    }

    private void insetVerifyIdentityFrag() {
        // Replaced with no bundle and no back stack entry, so back from this step finishes the
        // activity.
        FragmentNavigator.replaceFragment(mFragmentManager, ResetPayPsdVerifyPhoneFrag.class,
                R.id.fl_FragmentContainer, null);
    }

    @Override
    public void replaceInputPayPsdFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("input_password_hint", "请输入新的交易密码");
        CommonConfirmPayPwdFrag fragment = (CommonConfirmPayPwdFrag) FragmentNavigator.
                replaceFragmentWithBackStackAndReturn(mFragmentManager, CommonConfirmPayPwdFrag.class,
                        R.id.fl_FragmentContainer, bundle);
        // The listener is set on the instance returned by the navigator, so it only covers this
        // fragment instance.
        fragment.setOnInputFinishListener(new PasswordInputView.OnInputFinishListener() {
            @Override
            public void onInputFinish(String payPsd) {
                //第一次输入交易密码
                mFirstPayPsd = payPsd;
                //第二次输入交易密码
                replaceConfirmPayPsdFragment();
            }
        });
    }

    public void replaceConfirmPayPsdFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("input_password_hint", "再次输入交易密码以确认");
        // A second fragment of the same class goes on top with a back stack entry, so popping it
        // returns to the first entry.
        CommonConfirmPayPwdFrag fragment = (CommonConfirmPayPwdFrag) FragmentNavigator.
                replaceFragmentWithBackStackAndReturn(mFragmentManager, CommonConfirmPayPwdFrag.class,
                        R.id.fl_FragmentContainer, bundle);
        fragment.setOnInputFinishListener(new PasswordInputView.OnInputFinishListener() {
            @Override
            public void onInputFinish(String confirmPsd) {
                // On a mismatch the check has already shown a message and popped back to the first
                // entry, so nothing is sent.
                if (checkResetPayPsdValid(confirmPsd)) {
                    // A loading dialog is shown before the reset request goes to the presenter
                    // with the confirmed password.
                    showLoadingDialog(null);
                    getPresenter().resetPayPassword(confirmPsd);
                }
            }
        });
    }

    @Override
    public void replaceResetPayPsdResult() {
        Bundle bundle = new Bundle();
        bundle.putInt("input_status", 1);
        bundle.putString("input_result", "重置交易密码成功");
        // Added with a back stack entry, and onBackPressed finds it by tag to close the activity.
        FragmentNavigator.replaceFragmentWithBackStackAndReturn(mFragmentManager, CommonOptionResultFrag.class,
                R.id.fl_FragmentContainer, bundle);
    }

    @Override
    public void returnFirstInputPayPsd() {
        // Lets the presenter send the user back one step, from the confirm entry to the first
        // entry.
        onBackPressed();
    }

    @Override
    public void setPhoneVerifyOptionHing(String option) {
        // Each forwarder finds the verification fragment by its simple class name as tag and does
        // nothing if no such fragment is found.
        ResetPayPsdVerifyPhoneFrag fragment = (ResetPayPsdVerifyPhoneFrag) mFragmentManager.findFragmentByTag(ResetPayPsdVerifyPhoneFrag.class.getSimpleName());
        if (fragment != null) {
            fragment.setOptionHint(option);
        }
    }

    @Override
    public void showInputImageCodeDialog(Bitmap img) {
        ResetPayPsdVerifyPhoneFrag fragment = (ResetPayPsdVerifyPhoneFrag) mFragmentManager.findFragmentByTag(ResetPayPsdVerifyPhoneFrag.class.getSimpleName());
        if (fragment != null) {
            fragment.showInputImageCodeDialog(img);
        }
    }

    @Override
    public void countdownToSendAgain(int second) {
        ResetPayPsdVerifyPhoneFrag fragment = (ResetPayPsdVerifyPhoneFrag) mFragmentManager.findFragmentByTag(ResetPayPsdVerifyPhoneFrag.class.getSimpleName());
        if (fragment != null) {
            fragment.countdownToSendAgain(second);
        }
    }

    private FragmentManager.OnBackStackChangedListener createBackStackChangeListener() {
        return new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                ResetPayPsdVerifyPhoneFrag fragment = (ResetPayPsdVerifyPhoneFrag) mFragmentManager.findFragmentByTag(ResetPayPsdVerifyPhoneFrag.class.getSimpleName());
                // Runs after every push or pop; if either the fragment or the title button is
                // missing, the icon stays as it was.
                if (fragment != null && ivTitleBack != null) {
                    // Close icon only while the verification step is showing in popup mode; for
                    // example popup with the confirm step on top gives the back arrow.
                    if (fragment.isVisible() && mIsPopup) {
                        ivTitleBack.setImageResource(R.drawable.ic_common_black_close);
                    } else {
                        ivTitleBack.setImageResource(R.drawable.ic_common_back_common);
                    }
                }
            }
        };
    }

    private boolean checkResetPayPsdValid(String confirmPayPsd) {
        boolean isValid = true;
            // Relies on mFirstPayPsd being set; for example a first entry of 123456 and a confirm
            // of 123457 shows the message, pops to the first entry and returns false.
            if (!mFirstPayPsd.equals(confirmPayPsd)) {
                //两次支付密码输入不一致
                isValid = false;
                showToast("两次交易密码输入不一致，请重新输入");
                onBackPressed();
            }
        return isValid;
    }

    @Override
    public void onBackPressed() {
        // Finishes when the success page is present before any pop; see the login flow for
        // the same rule.
        if (mFragmentManager.findFragmentByTag(CommonOptionResultFrag.class.getSimpleName()) != null) {
            finish();
        } else {
            super.onBackPressed();
        }
        // Applied after either branch, so a popup launch always leaves with fade-in and slide out
        // to bottom.
        if (mIsPopup) {
            overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_to_bottom);
        }
    }

}
