/*
 * Runs a two-step flow for setting a six-digit trade password inside one fragment container. The
 * first step stores what the user typed in firstPayPsd and then swaps in a second instance of the
 * same input fragment with a confirming hint. On a match, the confirm step shows a loading dialog
 * and hands the password to the presenter. The presenter answers through replaceSetPayPsdResult or
 * returnFirstInputPayPsd. Backing out of the result page ends the activity with RESULT_OK.
 */
package com.telvovan.zalbelor.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.contract.ISetPayPsdFlowContract;
import com.telvovan.zalbelor.model.presenter.SetPayPsdPresenter;
import com.telvovan.zalbelor.ui.FragmentNavigator;
import com.telvovan.zalbelor.ui.fragment.CommonConfirmPayPwdFrag;
import com.telvovan.zalbelor.ui.fragment.CommonOptionResultFrag;
import com.telvovan.zalbelor.ui.views.PasswordInputView;

/**
 * 设置交易密码流程
 */

public class SetPayPsdFlowActivity extends AppBaseActivity<ISetPayPsdFlowContract.FindPayPsdFlowPresenter> implements ISetPayPsdFlowContract.ISetPayPsdFlowView {

    private FragmentManager fragmentManager;

    /**
     * Value from the first input step. It stays null until that step finishes, and the confirm
     * step compares against it.
     */
    private String firstPayPsd;

    @Override
    protected ISetPayPsdFlowContract.FindPayPsdFlowPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * A subclass can override this to supply another presenter, because createPresenter only
     * delegates here.
     */
    protected ISetPayPsdFlowContract.FindPayPsdFlowPresenter newPresenter(){
        return new SetPayPsdPresenter(this);
    }

    @Override
    protected void initVariables() {
        // Every fragment swap below uses this manager, so it must be set before
        // showFirstInputFragment runs.
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_with_title_and_frag;
    }

    @Override
    protected void initViews(final Bundle savedInstanceState) {
        initTitleBar();
        showFirstInputFragment();
    }


    private void initTitleBar() {
        TextView titleNameView = (TextView) findViewFromLayout(com.renrun.aphone.app.R.id.tv_TitleName);
        titleNameView.setText("设置交易密码");

        ImageView leftImageView = (ImageView) findViewById(com.renrun.aphone.app.R.id.iv_Left);
        leftImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The back arrow takes the same path as the system back key, including the
                // result-page check in onBackPressed.
                onBackPressed();
            }
        });
    }


    /**
     * The first step uses replaceFragment, while the confirm and result steps use
     * replaceFragmentWithBackStackAndReturn.
     */
    private void showFirstInputFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("input_password_hint", "交易密码需为6位数字");

        CommonConfirmPayPwdFrag confirmPayPwdFrag = (CommonConfirmPayPwdFrag)
                FragmentNavigator.replaceFragment(fragmentManager, CommonConfirmPayPwdFrag.class, R.id.fl_FragmentContainer, bundle);

        // The listener is attached to the instance the navigator returns, and the value it
        // captures is what checkPasswordMatch later compares with.
        confirmPayPwdFrag.setOnInputFinishListener(new PasswordInputView.OnInputFinishListener() {
            @Override
            public void onInputFinish(String userInputPasswd) {
                firstPayPsd = userInputPasswd;

                //页面跳转
                showConfirmInputFragment();
            }
        });
    }
    
    public void showConfirmInputFragment(){
        Bundle bundle = new Bundle();
        bundle.putString("input_password_hint", "再次输入交易密码以确认");
        
        // A second instance of the same fragment class, told apart from the first only by its hint
        // text.
        CommonConfirmPayPwdFrag confirmPayPwdFrag =  (CommonConfirmPayPwdFrag)
                FragmentNavigator.replaceFragmentWithBackStackAndReturn(fragmentManager, CommonConfirmPayPwdFrag.class, R.id.fl_FragmentContainer, bundle);
        confirmPayPwdFrag.setOnInputFinishListener(new PasswordInputView.OnInputFinishListener() {
            @Override
            public void onInputFinish(String userInputPasswd) {
                // On a mismatch, checkPasswordMatch has already shown a toast and gone back, so
                // only the match case needs handling here.
                boolean isPasswordMatch = checkPasswordMatch(userInputPasswd);

                if (isPasswordMatch) {
                    showLoadingDialog(null);

                    // At this point the value sent equals firstPayPsd.
                    getPresenter().setPayPassword(userInputPasswd);
                }
            }
        });

    }

    /**
     * View callback for a saved password. It shows a success page with input_status 1 in the same
     * container, the page that onBackPressed looks for by tag.
     */
    @Override
    public void replaceSetPayPsdResult() {
        Bundle bundle = new Bundle();
        bundle.putInt("input_status", 1);
        bundle.putString("input_result", "设置交易密码成功");

        FragmentNavigator.replaceFragmentWithBackStackAndReturn(fragmentManager, CommonOptionResultFrag.class, R.id.fl_FragmentContainer, bundle);
    }

    @Override
    public void returnFirstInputPayPsd() {
        // Goes through the overridden onBackPressed, so it closes the activity instead if the
        // result page is showing.
        onBackPressed();
    }

    /**
     * Compares with String.equals, so "123456" against "123456" matches, while "123456" against
     * "123465" gives the toast, a back press and false. This requires firstPayPsd to be set, which
     * the first step's listener does before the confirm step is created.
     */
    private boolean checkPasswordMatch(String userInputPasswd){
        boolean isPasswordMatch = true;

        if (!firstPayPsd.equals(userInputPasswd)) {
            showToast("两次输入的交易密码不一致，请重新输入");

            onBackPressed();
            isPasswordMatch = false;
        }

        return isPasswordMatch;
    }

    @Override
    public void onBackPressed() {
        // Before any pop, the result fragment is only found if it is shown. Backing out of the
        // result page then reports RESULT_OK and closes the flow.
        if (fragmentManager.findFragmentByTag(CommonOptionResultFrag.class.getSimpleName()) != null) {
            setResult(RESULT_OK);
            finish();
            return;
        }

        super.onBackPressed();
    }
}
