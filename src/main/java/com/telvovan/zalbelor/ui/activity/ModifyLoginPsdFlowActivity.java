/*
 * Two-step flow for changing the login password inside one fragment container: a
 * ModifyLoginPsdFrag input page, then a CommonOptionResultFrag result page. submitNewPassword
 * passes the old and new passwords to the presenter, which calls back replaceSetLoginPsdResult on
 * success. That result page is pushed on the back stack, and onBackPressed looks for it so that it
 * can finish with RESULT_OK instead of going back to the form.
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
import com.telvovan.zalbelor.contract.IModifyLoginPsdFlowContract;
import com.telvovan.zalbelor.model.presenter.ModifyLoginPsdFlowPresenter;
import com.telvovan.zalbelor.ui.FragmentNavigator;
import com.telvovan.zalbelor.ui.fragment.CommonOptionResultFrag;
import com.telvovan.zalbelor.ui.fragment.ModifyLoginPsdFrag;

public class ModifyLoginPsdFlowActivity extends AppBaseActivity
        implements IModifyLoginPsdFlowContract.IModifyLoginPsdFlowView {

    private FragmentManager fragmentManager;


    @Override
    protected Object createPresenter() {
        return newPresenter();
    }

    protected IModifyLoginPsdFlowContract.ModifyLoginPsdFlowPresenter newPresenter() {
        return new ModifyLoginPsdFlowPresenter(this);
    }

    @Override
    protected void initVariables() {
        // Kept in a field because both pages are placed through it and onBackPressed queries it.
        fragmentManager = getSupportFragmentManager();
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_with_title_and_frag;
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        initTitleBar();
        showModifyPsdFragment();
    }

    // 初始化Title
    private void initTitleBar() {
        TextView tvTitle = (TextView) findViewFromLayout(com.renrun.aphone.app.R.id.tv_TitleName);
        tvTitle.setText("修改登录密码");

        // The back arrow shares onBackPressed, so on the result page it also finishes with
        // RESULT_OK.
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


    // 显示输入并修改登录密码的Fragment
    private void showModifyPsdFragment() {
        // The input page is placed without a back-stack entry, so pressing back on it reaches
        // super and closes the activity.
        FragmentNavigator.replaceFragment(fragmentManager, ModifyLoginPsdFrag.class, R.id.fl_FragmentContainer, null);
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////// Implements of the methods in the MVP 'view' interface ////////////////

    // 向服务器提交修改登录密码的业务操作
    public void submitNewPassword(String oldPassword, String newPassword) {
        // The loading dialog stays up while the presenter works; replaceSetLoginPsdResult hides it
        // on success.
        showLoadingDialog(null);
        ((IModifyLoginPsdFlowContract.ModifyLoginPsdFlowPresenter) getPresenter()).modifyLoginPassword(oldPassword, newPassword);
    }


    // 设置登录密码成功后的结果显示页面
    @Override
    public void replaceSetLoginPsdResult() {
        hideLoadingDialog();

        Bundle args = new Bundle();
        // Status 1 and the success text are handed to the result page as its arguments.
        args.putInt("input_status", 1);
        args.putString("input_result", "登录密码修改成功");

        // The result page goes on the back stack, and the back handling uses its tag to finish
        // the activity.
        FragmentNavigator.replaceFragmentWithBackStackAndReturn(fragmentManager, CommonOptionResultFrag.class, R.id.fl_FragmentContainer, args);
    }

    @Override
    public void onBackPressed() {
        // The presence of the result fragment under its tag is checked before super runs, to
        // finish with RESULT_OK instead of popping it and going back to the input form.
        if (fragmentManager.findFragmentByTag(CommonOptionResultFrag.class.getSimpleName()) != null) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        super.onBackPressed();
    }
}
