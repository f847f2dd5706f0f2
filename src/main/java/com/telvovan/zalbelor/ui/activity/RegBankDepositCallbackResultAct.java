/*
 * Result screen shown after an attempt to open a depository bank account, built on
 * CommonBankDepositResultAct, whose inherited views and mResult and mUserTypeCode fields drive the
 * layout. initViews sets texts per result, and for HANDLEING per user type, then wires one shared
 * click listener that dispatches by view id. When the screen first becomes visible it asks the
 * presenter for a banner and, two seconds later, for the noob dialog. The presenter answers
 * through setupBannerInfo, setupDefaultBanner and showNoobDialog, and onDestroy cancels a
 * still-pending delayed request.
 */
package com.telvovan.zalbelor.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.telvovan.androidlib.utils.GlideWrapper;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.contract.IRegBankDepositResultActContract;
import com.telvovan.zalbelor.model.dictionary.StaticConfigKey;
import com.telvovan.zalbelor.model.presenter.RegBankDepositResultActPresenterImpl;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.dialog.TelvovanActivityDialog;
import com.telvovan.zalbelor.utils.EventTracker;
import com.telvovan.zalbelor.utils.StaticConfigManager;

/**
 * @describe：存管账户开通后返回的结果页面
 */

public class RegBankDepositCallbackResultAct extends CommonBankDepositResultAct<IRegBankDepositResultActContract.IRegBankDepositResultActPresenter> implements IRegBankDepositResultActContract.IRegBankDepositResultActView {

    /**
     * Target page for the banner image; when empty, a banner click shows the attention confirm
     * dialog instead.
     */
    private String mH5Url = "";
    private ImageView ivAttentionWeChat;
    /**
     * Kept so onDestroy can cancel the delayed request if the screen closes within the two
     * seconds.
     */
    private Runnable mDelayNoobDialog = null;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        tvTitleName.setText(getString(R.string.str_open_deposit_bank_title));
        tvTitleRight.setText("完成");
        tvSecond.setVisibility(View.GONE);
        // Appends the result's description to a fixed prefix; the FAILED and EXCEPTION cases below
        // replace this text.
        tvOptionResult.setText("存管账户开通" + mResult.getDesc());

        ivAttentionWeChat = findViewFromLayout(R.id.iv_AttentionWechar);
        switch (mResult) {
            case SUCCESS:
                tvOptionHint.setVisibility(View.INVISIBLE);
                btnConfirm.setText("立即出借");
                break;
            case HANDLEING:
                setHandlingTips();
                break;
            case FAILED:
            case EXCEPTION:
                tvOptionHint.setVisibility(View.INVISIBLE);
                tvOptionResult.setText("开通失败，请联系客服处理");
                btnConfirm.setText("联系客服");
                tvSecond.setVisibility(View.INVISIBLE);
                tvSecond.setText("对处理结果有疑问？请点击联系在线客服");
                btnConfirm.setVisibility(View.VISIBLE);
                break;
        }
        // One listener serves all three views and onClick tells them apart by view id, so a new
        // clickable view needs its own case there.
        View.OnClickListener listener = createClickListener();
        btnConfirm.setOnClickListener(listener);
        tvTitleRight.setOnClickListener(listener);
        ivAttentionWeChat.setOnClickListener(listener);
    }

    private void setHandlingTips() {
        // Normal users get a done button; company and compatriot accounts get review-in-progress
        // text with a contact-support button, matching what clickByUserType does on click.
        switch (mUserTypeCode) {
            case NORMAL:
                tvOptionHint.setVisibility(View.INVISIBLE);
                tvOptionResult.setText("存管账户开通中");
                btnConfirm.setText("完成");
                break;
            case COMPANY:
            case COMPATRIOT:
                tvOptionHint.setVisibility(View.VISIBLE);
                tvOptionResult.setText("审核处理中");
                btnConfirm.setText("联系客服");
                break;
        }
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        getPresenter().getBannerInfo("1");
        mDelayNoobDialog = new Runnable() {
            @Override
            public void run() {
                getPresenter().getNoobDialog();
            }
        };
        // 延迟 2 秒再请求新手弹窗
        btnConfirm.postDelayed(mDelayNoobDialog, 2000);
        EventTracker.trackBeta();
    }

    @Override
    protected void onDestroy() {
        // Null when onFirstVisible never ran, in which case there is nothing to remove.
        if (null != mDelayNoobDialog) {
            btnConfirm.removeCallbacks(mDelayNoobDialog);
        }
        super.onDestroy();
    }

    @Override
    protected IRegBankDepositResultActContract.IRegBankDepositResultActPresenter createPresenter() {
        return new RegBankDepositResultActPresenterImpl(this);
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_Confirm:
                        // The confirm action follows the same result split as initViews: SUCCESS
                        // opens the main page, HANDLEING depends on user type, and FAILED and
                        // EXCEPTION dial support.
                        switch (mResult) {
                            case SUCCESS:
                                ActivityNavigator.openMainPage(mContext, 1);
                                break;
                            case HANDLEING:
                                clickByUserType();
                                break;
                            case FAILED:
                            case EXCEPTION:
                                callCustomer();
                                break;
                        }
                        break;
                    case R.id.tv_Second:
                        ActivityNavigator.openWebPage(mContext, mHotLineUrl);
                        break;
                    case R.id.tv_Right:
                        ActivityNavigator.openMainPage(mContext, 3);
                        break;
                    
                    case R.id.iv_AttentionWechar:
                        // Uses the URL from setupBannerInfo when present; after setupDefaultBanner
                        // it is empty and the confirm dialog opens.
                        if (!TextUtils.isEmpty(mH5Url)) {
                            ActivityNavigator.openWebPage(mContext, mH5Url);
                        } else {
                            showAttentionWecharConfirmDialog();
                        }
                        break;
                }
            }
        };
    }

    private void clickByUserType() {
        switch (mUserTypeCode) {
            case NORMAL:
                ActivityNavigator.openMainPage(mContext, 0);
                break;
            case COMPANY:
            case COMPATRIOT:
                callCustomer();
                break;
        }
    }

    private void callCustomer() {
        String hotlinePhone = StaticConfigManager.getInstance(mContext).getString(StaticConfigKey.HOTLINE_PHONE);
        // ACTION_DIAL only opens the dialer with the hotline number filled in; the user still
        // places the call.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + hotlinePhone)));
    }

    @Override
    public void setupBannerInfo(String bannerImageUrl, String h5Url) {
        ivAttentionWeChat.setVisibility(View.VISIBLE);
        mH5Url = h5Url;
        GlideWrapper.loadImage(mContext, bannerImageUrl, ivAttentionWeChat, R.drawable.ic_invest_result_attention_wechat);
    }

    @Override
    public void setupDefaultBanner() {
        ivAttentionWeChat.setVisibility(View.VISIBLE);
        GlideWrapper.loadResourceImage(mContext, R.drawable.ic_invest_result_attention_wechat, ivAttentionWeChat);
        // Clearing mH5Url makes banner clicks fall back to the confirm dialog.
        mH5Url = "";
    }

    @Override
    public void showNoobDialog(String dialogTitle, String dialogHtml) {
        TelvovanActivityDialog telvovanActivityDialog = TelvovanActivityDialog.newInstance(dialogTitle, dialogHtml);
        // showAllowingStateLoss lets the dialog appear even when it arrives after state has been
        // saved, as the delayed request can; the dialog's simple class name is its tag.
        telvovanActivityDialog.showAllowingStateLoss(getSupportFragmentManager(), telvovanActivityDialog.getClass().getSimpleName());
    }
}
