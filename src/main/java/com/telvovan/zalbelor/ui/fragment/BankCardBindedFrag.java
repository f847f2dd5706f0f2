/*
 * Shows the result screen after a bank card is bound. initVariables first reads two gradient
 * colour strings from the fragment arguments. initViews then fills in the bank name, the
 * per-transaction and per-day limits, the card number tail and the logo, using the presenter of
 * the host BankCardBindedActivity. Last, it tints the card background with the gradient colours.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovan.androidlib.utils.GlideWrapper;
import com.telvovan.androidlib.utils.NumberFormatter;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IBankCardBindedContract;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.activity.BankCardBindedActivity;
import com.telvovan.zalbelor.ui.views.CSSTextView;
import com.telvovan.zalbelor.utils.AgreementUrls;

import org.jetbrains.annotations.NotNull;

/**
 * @Description 绑卡成功页
 */
public class BankCardBindedFrag extends AppBaseFragment {

    private RelativeLayout bankCardLayout;
    private CSSTextView serviceTextView;

    //渐变色
    private String startColor;
    private String endColor;
    @Override
    protected Object createPresenter() {
        // The fragment has no presenter of its own, because newPresenter returns null. All card
        // data comes from the host activity's presenter through getBankCardFlowPresenter.
        return newPresenter();
    }

    protected BasePresenter newPresenter() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_bank_card_binded;
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // getArguments() must be non-null here. The colours are expected as bare hex digits,
        // because applyGradientColors puts '#' in front of them.
        startColor=getArguments().getString("input_start_color");
        endColor=getArguments().getString("input_end_color");
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        TextView bankNameTextView=  (TextView) findViewFromLayout(rootView, com.renrun.aphone.app.R.id.tv_BankName);
        TextView perTxnLimitTextView=(TextView) findViewFromLayout(rootView, R.id.tv_PerTnxLimit);
        TextView perDayLimitTextView=(TextView) findViewFromLayout(rootView, R.id.tv_PerDayLimit);
        TextView bankCardNoTextView=(TextView) findViewFromLayout(rootView, R.id.tv_BankCardNoTail);
        ImageView bankImageView=(ImageView) findViewFromLayout(rootView, com.renrun.aphone.app.R.id.iv_BankLogo);
        bankCardLayout=(RelativeLayout) findViewFromLayout(rootView, R.id.rl_BankCard);
        serviceTextView=(CSSTextView)findViewFromLayout(rootView, R.id.tv_service);
        serviceTextView.setClickableText("联系客服", getResources().getColor(R.color.bgDefaultBlue), new CSSTextView.OnClickSpan() {
            @Override
            public void onClick(@NotNull String str) {
                ActivityNavigator.openHelpAndFeedback((Context) mContext);
            }
        });
        bankNameTextView.setText(getBankCardFlowPresenter().getBankName());
        // A positive amount shows the limit label, the formatted amount and the yuan unit. Zero or
        // a negative amount shows the no-limit text instead.
        if (getBankCardFlowPresenter().getPerTxnMaxAmt()>0){
            perTxnLimitTextView.setText("单笔限额"+ NumberFormatter.formatAmount(Double.valueOf(getBankCardFlowPresenter().getPerTxnMaxAmt()))+"元");
        }else{
            perTxnLimitTextView.setText("单笔无限额");
        }
        if (getBankCardFlowPresenter().getPerDayMaxAmt()>0){
            perDayLimitTextView.setText("单日限额"+NumberFormatter.formatAmount(Double.valueOf(getBankCardFlowPresenter().getPerDayMaxAmt()))+"元");
        }else{
            perDayLimitTextView.setText("单日无限额");
        }
        String bankCardNo=getBankCardFlowPresenter().getBankCardNo();
        // A null or empty card number leaves the view's layout text as it is. Otherwise only the
        // last four characters are shown, so "6222020200001234" gives "1234".
        if (!TextUtils.isEmpty(bankCardNo)){
            bankCardNoTextView.setText(bankCardNo.substring(bankCardNo.length()-4));
        }
        // This must run after bankCardLayout is looked up, because it changes that view's
        // background.
        applyGradientColors();
        GlideWrapper.loadImage(getActivity(), AgreementUrls.getBankLogoUrl(getActivity(),getBankCardFlowPresenter().getBankCode()),bankImageView,0);
    }

    /**
     * getActivity() must be a BankCardBindedActivity, or the cast throws. It must also be
     * non-null, so this only works while the fragment is attached.
     */
    private IBankCardBindedContract.BankCardBindFlowPresenter getBankCardFlowPresenter(){
        return ((BankCardBindedActivity)getActivity()).getBindPresenter();
    }

    /**
     * 应用传入的渐变色
     */
    private void applyGradientColors(){
        // Both colours must be non-empty before anything changes. For example, "FF6600" becomes
        // "#FF6600" and is parsed. If either string fails to parse, the method returns and the
        // layout keeps its original background.
        if (!TextUtils.isEmpty(startColor) && !TextUtils.isEmpty(endColor)){
            int[] colors=new int[2];
            GradientDrawable gradientDrawable=(GradientDrawable) bankCardLayout.getBackground();
            try {
                colors[0]=Color.parseColor("#"+startColor);
                colors[1]=Color.parseColor("#"+endColor);
            }catch (Exception e){
                return;
            }
            // The start colour goes first and the end colour second. These replace the background
            // GradientDrawable's colours.
            gradientDrawable.setColors(colors);
        }
    }

}
