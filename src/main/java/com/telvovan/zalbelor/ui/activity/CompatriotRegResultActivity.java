/*
 * Shows a read-only summary of a non-mainland user's account data. On first show it opens a
 * loading dialog and asks the presenter for the data. The presenter answers through the four setup
 * methods, which write straight into text views found in initViews. The title bar's right button
 * opens the presenter's hotline URL as a web page.
 */
package com.telvovan.zalbelor.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.contract.ICompatriotRegResultContract;
import com.telvovan.zalbelor.model.presenter.CompatriotRegResultPresenter;
import com.telvovan.zalbelor.ui.ActivityNavigator;

public class CompatriotRegResultActivity extends AppBaseActivity<ICompatriotRegResultContract.ICompatriotRegPresenter> implements ICompatriotRegResultContract.ICompatriotRegView {

    private TextView bankDepositStatusText,userNameText,idTypeText,idNoText;

    @Override
    protected ICompatriotRegResultContract.ICompatriotRegPresenter createPresenter() {
        return createResultPresenter();
    }

    //创建Presenter
    protected ICompatriotRegResultContract.ICompatriotRegPresenter createResultPresenter() {
        return new CompatriotRegResultPresenter(this);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_compatriot_reg_result;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initTitleBar();
        bankDepositStatusText = findViewFromLayout(R.id.tv_BankDepositStatus);
        userNameText = findViewFromLayout(R.id.tv_UserName);
        idTypeText = findViewFromLayout(R.id.tv_IdType);
        idNoText = findViewFromLayout(R.id.tv_IdNo);
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // The dialog opens with a null argument, and nothing in this class dismisses it.
        showLoadingDialog(null);
        getPresenter().getCompatriotInfo();
    }

    //标题栏设置
    private void initTitleBar() {
        TextView titleText = findViewFromLayout(R.id.tv_TitleName);
        titleText.setText("非大陆用户资料");
        ImageView backImageView = findViewById(R.id.iv_Left);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TextView tvRightBtn = findViewById(R.id.tv_Right);
        tvRightBtn.setText("在线客服");
        tvRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is fetched from the presenter on each click rather than stored when the
                // title bar is set up.
                ActivityNavigator.openWebPage(mContext,getPresenter().getHotLineUrl());
            }
        });
    }

    /**
     * The setup methods assume initViews has run; each one replaces the view's text with exactly
     * the string it is given.
     */
    @Override
    public void setupBankDepositStatus(String bankDepostStatus) {
        bankDepositStatusText.setText(bankDepostStatus);
    }

    @Override
    public void setupUserName(String userName) {
        userNameText.setText(userName);
    }

    @Override
    public void setupIdType(String idType) {
        idTypeText.setText(idType);
    }

    @Override
    public void setupIdNo(String idNo) {
        idNoText.setText(idNo);
    }
}
