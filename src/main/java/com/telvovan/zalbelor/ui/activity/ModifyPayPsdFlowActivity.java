/*
 * Flow for changing the trade password through a chain of password pages in one container. The
 * first page, chosen by the input_is_force_change extra, collects the old password and asks the
 * presenter to verify it. On success the presenter calls replaceInputNewPayPsdFragment; a second
 * entry of the new password is then checked in isNewPasswordValid before modifyPayPassword is
 * sent, and success shows the result page. The old and new passwords are held in fields between
 * pages, and back-stack pops return to an earlier page when an input is rejected.
 */
package com.telvovan.zalbelor.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.contract.IModifyPayPsdFlowContract;
import com.telvovan.zalbelor.model.presenter.ModifyPayPsdFlowPresenter;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.FragmentNavigator;
import com.telvovan.zalbelor.ui.dialog.CustomDialog;
import com.telvovan.zalbelor.ui.fragment.CommonConfirmPayPwdFrag;
import com.telvovan.zalbelor.ui.fragment.CommonOptionResultFrag;
import com.telvovan.zalbelor.ui.fragment.ForceModifyPayPwdFrag;
import com.telvovan.zalbelor.ui.views.PasswordInputView;

public class ModifyPayPsdFlowActivity extends AppBaseActivity
        implements IModifyPayPsdFlowContract.IModifyPayPsdFlowView {

    private FragmentManager fragmentManager;

    /**
     * Read once from the intent. True swaps the first page for ForceModifyPayPwdFrag, with the
     * same hint and the same verify step.
     */
    private boolean forceChange;

    /**
     * Set when the old-password page finishes, before verification. It is later sent with the
     * confirmed new password and compared with it.
     */
    private String originalPayPassword;
    /**
     * Set by the new-password page; the confirmation page compares its input with it.
     */
    private String newPayPassword;


    @Override
    protected Object createPresenter() {
        return newPresenter();
    }


    protected IModifyPayPsdFlowContract.ModifyPayPsdFlowPresenter newPresenter() {
        return new ModifyPayPsdFlowPresenter(this);
    }


    @Override
    protected void initVariables() {
        fragmentManager = getSupportFragmentManager();
        forceChange = getIntent().getBooleanExtra("input_is_force_change", false);
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_with_title_and_frag;
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        initTitleBar();
        if (forceChange) {
            showForceVerifyPassword();
        } else {
            showVerifyOriginalPassword();
        }
    }


    // 初始化Title
    private void initTitleBar() {
        TextView tvTitle = (TextView) findViewFromLayout(com.renrun.aphone.app.R.id.tv_TitleName);
        tvTitle.setText("修改交易密码");

        ImageView ivBack = (ImageView) findViewById(com.renrun.aphone.app.R.id.iv_Left);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onBackPressed();
            }
        });
    }


    // 显示输入原始交易密码的Fragment
    private void showVerifyOriginalPassword() {
        Bundle args = new Bundle();
        args.putString("input_password_hint", "请输入原始交易密码");
        // The first page is placed without a back-stack entry, so it is the bottom of the flow:
        // later pages stack above it, and two pops return here.
        CommonConfirmPayPwdFrag confirmFrag = (CommonConfirmPayPwdFrag) FragmentNavigator.replaceFragment(fragmentManager, CommonConfirmPayPwdFrag.class, R.id.fl_FragmentContainer, args);

        confirmFrag.setOnInputFinishListener(new PasswordInputView.OnInputFinishListener() {
            @Override
            public void onInputFinish(String inputPassword) {
                originalPayPassword = inputPassword;
                showLoadingDialog(null);
                ((IModifyPayPsdFlowContract.ModifyPayPsdFlowPresenter) getPresenter()).verifyPayPassword(inputPassword);
            }
        });
    }


    // 强制修改时显示输入原始交易密码的Fragment
    private void showForceVerifyPassword() {
        Bundle args = new Bundle();
        args.putString("input_password_hint", "请输入原始交易密码");
        ForceModifyPayPwdFrag confirmFrag = (ForceModifyPayPwdFrag) FragmentNavigator.replaceFragment(fragmentManager, ForceModifyPayPwdFrag.class, R.id.fl_FragmentContainer, args);

        confirmFrag.setOnInputFinishListener(new PasswordInputView.OnInputFinishListener() {
            @Override
            public void onInputFinish(String inputPassword) {
                originalPayPassword = inputPassword;
                showLoadingDialog(null);
                ((IModifyPayPsdFlowContract.ModifyPayPsdFlowPresenter) getPresenter()).verifyPayPassword(inputPassword);
            }
        });
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////// Implements of the methods in the MVP 'view' interface ////////////////

    // 提示"设置新的交易密码"
    @Override
    public void replaceInputNewPayPsdFragment() {
        Bundle args = new Bundle();
        args.putString("input_password_hint", "请输入新交易密码");
        // Pushed with a back-stack entry, so a single back press from the confirmation page
        // returns here.
        CommonConfirmPayPwdFrag confirmFrag = (CommonConfirmPayPwdFrag) FragmentNavigator.replaceFragmentWithBackStackAndReturn(fragmentManager, CommonConfirmPayPwdFrag.class, R.id.fl_FragmentContainer, args);

        confirmFrag.setOnInputFinishListener(new PasswordInputView.OnInputFinishListener() {
            @Override
            public void onInputFinish(String inputPassword) {
                newPayPassword = inputPassword;
                showConfirmNewPassword();
            }
        });
    }


    public void showConfirmNewPassword() {
        Bundle args = new Bundle();
        args.putString("input_password_hint", "再次输入新交易密码以确认");
        CommonConfirmPayPwdFrag confirmFrag =
                (CommonConfirmPayPwdFrag) FragmentNavigator.replaceFragmentWithBackStackAndReturn(fragmentManager, CommonConfirmPayPwdFrag.class, R.id.fl_FragmentContainer, args);

        confirmFrag.setOnInputFinishListener(new PasswordInputView.OnInputFinishListener() {
            @Override
            public void onInputFinish(String inputPassword) {
                // Only a confirmed, changed password is sent, together with the old password
                // entered on the first page.
                if (isNewPasswordValid(inputPassword)) {
                    showLoadingDialog(null);
                    ((IModifyPayPsdFlowContract.ModifyPayPsdFlowPresenter) getPresenter()).modifyPayPassword(originalPayPassword, inputPassword);
                }
            }
        });
    }


    // 显示设置交易密码的结果页面
    @Override
    public void replaceSetPayPsdResult() {
        Bundle args = new Bundle();
        args.putInt("input_status", 1);
        args.putString("input_result", "交易密码修改成功");

        // Pushed like the earlier pages. onBackPressed then finishes with RESULT_OK as soon as
        // this page is present.
        FragmentNavigator.replaceFragmentWithBackStackAndReturn(fragmentManager, CommonOptionResultFrag.class, R.id.fl_FragmentContainer, args);
    }

    @Override
    public void showFreezeHintDialog(String string) {
        // A new dialog is built on every call, tagged with the dialog class's simple name.
        final CustomDialog freezeDialog = new CustomDialog();
        freezeDialog.setMessage(string);
        freezeDialog.setRightButtonListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The forgot-password button opens the password management screen with true and
                // then closes the dialog; this activity itself stays open.
                ActivityNavigator.openPasswordManage(mContext, true);
                freezeDialog.dismiss();
            }
        });
        freezeDialog.setRightButtonText("忘记密码");
        freezeDialog.setMessageGravity(Gravity.LEFT);

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        String tag = freezeDialog.getClass().getSimpleName();
        freezeDialog.show(supportFragmentManager, tag);
        VdsAgent.showDialogFragment(freezeDialog, supportFragmentManager, tag);
    }

    @Override
    public void returnInputSrcPayPsd() {
        // Each press pops one back-stack entry. From the confirmation page, two presses drop it
        // and the new-password page and leave the old-password page.
        onBackPressed();
        onBackPressed();
    }

    private boolean isNewPasswordValid(String inputPassword) {
        boolean isValid = true;

        // Relies on newPayPassword having been set by the new-password page, which is the only
        // shown path here. For example, new 123456 and confirmation 123465 give a toast and one
        // back press, returning to the new-password page.
        if (!newPayPassword.equals(inputPassword)) {
            showToast("两次输入的新交易密码不一致，请重新输入");

            onBackPressed();
            isValid = false;

        } else if (originalPayPassword.equals(newPayPassword)) {
            showToast("新旧密码不能一致，请重新输入");

            returnInputSrcPayPsd();
            isValid = false;
        }

        return isValid;
    }


    @Override
    public void onBackPressed() {
        // Checked before super, so once the result page shows, both back and the back arrow finish
        // with RESULT_OK instead of popping into the password pages.
        if (fragmentManager.findFragmentByTag(CommonOptionResultFrag.class.getSimpleName()) != null) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        super.onBackPressed();
    }
}
