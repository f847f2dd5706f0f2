/*
 * Recharge result screen built on CommonBankDepositResultAct. After the base initViews, it
 * relabels the shared views for recharge and chooses the confirm button text from mResult. It also
 * embeds PopularEvaluationFragment with fixed options. One click listener handles the title's
 * right text, the confirm button, the second text and the banner image. Each click branches on
 * mResult, isContinueRecharge or mH5Url. On first display the presenter is asked for banner info,
 * and its answer comes back through setupBannerInfo or setupDefaultBanner, which set the banner
 * and mH5Url.
 */
package com.telvovan.zalbelor.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.androidlib.utils.GlideWrapper;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.contract.ICommonBankDepositResultActContract;
import com.telvovan.zalbelor.model.dictionary.BankDepositCallbackCode;
import com.telvovan.zalbelor.model.presenter.BankDepositResultPresenter;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.FragmentNavigator;
import com.telvovan.zalbelor.ui.fragment.PopularEvaluationFragment;
import com.telvovan.zalbelor.utils.EventTracker;

/**
 * 充值结果页
 */
public class RechargeCallbackResultAct extends CommonBankDepositResultAct<ICommonBankDepositResultActContract.ICommonBankDepositResultActPresenter>
        implements ICommonBankDepositResultActContract.ICommonBankDepositResultActView{

    private ImageView ivAttentionWeChat;
    /**
     * Empty means a banner click shows the confirmation dialog instead of opening a web page.
     */
    private String mH5Url = "";

    /**
     * True only for a successful recharge; it makes the second text start another recharge instead
     * of opening the support page.
     */
    private boolean isContinueRecharge = false;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        ivAttentionWeChat = findViewFromLayout(R.id.iv_AttentionWechar);

        // The label joins "充值" with the result's description.
        tvOptionResult.setText("充值" + mResult.getDesc());
        tvTitleName.setText("充值结果");
        tvTitleRight.setText("充值记录");
        tvSecond.setText("对处理结果有疑问？请点击联系在线客服");

        // Reset before the switch so only the SUCCESS branch sets it.
        isContinueRecharge = false;

        // There is no default branch, so any other result keeps the texts set above.
        switch (mResult){
            case SUCCESS:
                btnConfirm.setText("立即出借");
                isContinueRecharge = true;
                tvSecond.setText("继续充值");
                break;
            case HANDLEING:
                btnConfirm.setText("查看充值记录");
                break;
            case FAILED:
            case EXCEPTION:
                btnConfirm.setText("再次充值");
                break;
        }

        View.OnClickListener clickListener = createClickListener();
        btnConfirm.setOnClickListener(clickListener);
        tvSecond.setOnClickListener(clickListener);
        tvTitleRight.setOnClickListener(clickListener);
        // All four views share one listener, which branches on the clicked view's id.
        ivAttentionWeChat.setOnClickListener(clickListener);

        Bundle bundle = new Bundle();
        bundle.putInt("input_evaluation_type", 3);
        bundle.putInt("input_evaluation_interactive", 0);
        // The evaluation's link is hidden unless the result code equals the SUCCESS code.
        bundle.putBoolean("input_hide_goto_evaluation", !BankDepositCallbackCode.SUCCESS.getCode().equals(mResult.getCode()));
        bundle.putInt("input_evaluation_content_model", 1);
        bundle.putInt("input_evaluation_style", 2);
        FragmentNavigator.replaceFragment(getSupportFragmentManager(),
                PopularEvaluationFragment.class, R.id.frag_content, bundle);
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();

        // The answer arrives through setupBannerInfo or setupDefaultBanner.
        getPresenter().getBannerInfo("2");

        // Records a tracking event each time the screen first becomes visible.
        EventTracker.trackOmega();
    }

    @Override
    protected ICommonBankDepositResultActContract.ICommonBankDepositResultActPresenter createPresenter() {
        return new BankDepositResultPresenter(this);
    }

    private View.OnClickListener createClickListener(){
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                switch (v.getId()){
                    case com.renrun.aphone.app.R.id.tv_Right:
                        ActivityNavigator.openRecordsRechargeWithdraw(mContext);
                        break;
                    case com.renrun.aphone.app.R.id.btn_Confirm:
                        // Each branch matches the label chosen in initViews for the same result.
                        switch (mResult){
                            case SUCCESS:
                                ActivityNavigator.openMainPage((Context) mContext, 1);
                                break;
                            case HANDLEING:
                                ActivityNavigator.openRecordsRechargeWithdraw(mContext);
                                break;
                            case FAILED:
                            case EXCEPTION:
                                ActivityNavigator.openRechargeFlow(mContext, 0);
                                break;
                            default:
                                //不处理
                                break;
                        }
                        break;
                    case com.renrun.aphone.app.R.id.tv_Second:
                        // Starts a new recharge and closes this result page; return skips the
                        // support page below.
                        if(isContinueRecharge){
                            ActivityNavigator.openRechargeFlow(mContext, 0);
                            finish();
                            return;
                        }
                        // Otherwise opens the online support page held in the base's mHotLineUrl.
                        ActivityNavigator.openWebPage(mContext, mHotLineUrl);
                        break;
                    case R.id.iv_AttentionWechar:
                        // A banner with a link opens it; without one, the confirmation dialog is
                        // shown.
                        if(!TextUtils.isEmpty(mH5Url)){
                            ActivityNavigator.openWebPage(mContext, mH5Url);
                        }else{
                            showAttentionWecharConfirmDialog();
                        }
                        break;
                }
            }
        };
    }

    @Override
    public void setupBannerInfo(String imageUrl, String h5Url) {
        // The banner stays hidden until the presenter answers; the bundled drawable is used as the
        // placeholder image.
        ivAttentionWeChat.setVisibility(View.VISIBLE);
        mH5Url = h5Url;
        GlideWrapper.loadImage(mContext, imageUrl, ivAttentionWeChat, R.drawable.ic_invest_result_attention_wechat);
    }

    @Override
    public void setupDefaultBanner() {
        ivAttentionWeChat.setVisibility(View.VISIBLE);
        GlideWrapper.loadResourceImage(mContext, R.drawable.ic_invest_result_attention_wechat, ivAttentionWeChat);
        // Cleared so a banner click falls back to the confirmation dialog.
        mH5Url = "";
    }
}
