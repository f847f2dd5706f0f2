/*
 * A bottom-sheet style confirmation dialog for a withdrawal, showing four amounts and then handing
 * the confirm click to a caller-supplied listener. newInstance packs the amounts into the fragment
 * arguments, initVariables reads them back into fields, and initViews formats them into the rows.
 * The listener lives only in a field, not in the arguments. The final amount gets a colour and
 * size span that leaves its trailing unit character plain. Confirming runs the listener first and
 * then closes the dialog. The back icon closes it without running the listener.
 */
package com.telvovan.zalbelor.ui.dialog;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.androidlib.utils.DisplayUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseDlgFrag;
import com.telvovan.zalbelor.ui.views.DoubleTextView;

public class WithdrawConfirmDialog extends AppBaseDlgFrag {
    private double withdrawAmount;
    private double normalFee;
    private double uninvestFee;
    private double finalReceived;
    private View.OnClickListener confirmListener;
    public WithdrawConfirmDialog() {
        super();
    }
    /**
     * Callers should build the dialog here rather than with the bare constructor. initVariables
     * reads the arguments bundle and would fail if it was never set.
     */
    public static WithdrawConfirmDialog newInstance(double withdrawAmount, double normalFee, double uninvestFee, double finalReceived,View.OnClickListener confirmListener) {
        Bundle args = new Bundle();
        args.putDouble("input_withdraw_amount",withdrawAmount);
        args.putDouble("input_normal_fee",normalFee);
        args.putDouble("input_uninvest_fee",uninvestFee);
        args.putDouble("input_final_received",finalReceived);
        WithdrawConfirmDialog fragment = new WithdrawConfirmDialog();
        fragment.setArguments(args);
        fragment.confirmListener = confirmListener;
        return fragment;
    }


    @Override
    protected void initVariables() {
        super.initVariables();
        // Bundle.getDouble returns 0.0 for any key that is missing, so an absent amount shows as
        // zero instead of failing.
        withdrawAmount = getArguments().getDouble("input_withdraw_amount");
        normalFee = getArguments().getDouble("input_normal_fee");
        uninvestFee = getArguments().getDouble("input_uninvest_fee");
        finalReceived = getArguments().getDouble("input_final_received");
    }

    @Override
    protected Object createPresenter() {
        // This dialog needs no presenter, so the base class receives null.
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_withdraw_info;
    }


    @Override
    protected void setupWindowAttr(View contentView) {
        super.setupWindowAttr(contentView);
        Window window = getDialog().getWindow();

        // Converts a fixed height of 390 dp to pixels. Combined with full width and bottom
        // gravity, this pins a panel of constant height to the bottom of the screen.
        int height = DisplayUtils.dip2px(getActivity(),390);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,height);
        window.getAttributes().windowAnimations = R.style.AppDialogAnimationStyle;
        window.setGravity(Gravity.BOTTOM);
    }


    @Override
    protected void initViews(View contentView, @Nullable Bundle savedInstanceState) {
        ImageView backBtn = findViewFromLayout(contentView, com.renrun.aphone.app.R.id.iv_Left);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state-loss variant lets the dismiss go through even after the host has saved
                // its state, where a plain dismiss would throw.
                WithdrawConfirmDialog.this.dismissAllowingStateLoss();
            }
        });

        DoubleTextView totalMoneyDtv = findViewFromLayout(contentView, R.id.dtv_total_money);
        DoubleTextView useBalanceMoneyDtv = findViewFromLayout(contentView, R.id.dtv_use_balance);
        DoubleTextView useRedPacketMoneyDtv = findViewFromLayout(contentView, R.id.dtv_use_redpacket);
        DoubleTextView payMoneyDtv = findViewFromLayout(contentView, R.id.dtv_pay);
        Button confirmButton = findViewFromLayout(contentView, com.renrun.aphone.app.R.id.btn_Confirm);

        // All four rows get a bold right-hand text before their values are set.
        totalMoneyDtv.setRightTextStyle(Typeface.BOLD);
        useBalanceMoneyDtv.setRightTextStyle(Typeface.BOLD);
        useRedPacketMoneyDtv.setRightTextStyle(Typeface.BOLD);
        payMoneyDtv.setRightTextStyle(Typeface.BOLD);



        totalMoneyDtv.setRightText(CommonUtils.formatGroupedTwoDecimals(withdrawAmount) + "元");
        // The four rows are filled in this order: the withdraw amount, normalFee, uninvestFee, and
        // finalReceived further down.
        useBalanceMoneyDtv.setRightText(CommonUtils.formatGroupedTwoDecimals(normalFee) + "元");
        useRedPacketMoneyDtv.setRightText(CommonUtils.formatGroupedTwoDecimals(uninvestFee) + "元");


        // The unit is appended last, so sb.length() - 1 is the index where it starts. For example,
        // an 8-character amount gives a length of 9 and an end index of 8, which covers only the
        // digits.
        String typedMoney = CommonUtils.formatGroupedTwoDecimals(finalReceived) + "元";
        StringBuilder sb = new StringBuilder();
        sb.append(typedMoney);
        // style the amount, leaving the trailing unit character unstyled
        Spannable spannable = DisplayUtils.createColorSizeSpan(mContext,
                sb.toString(), ContextCompat.getColor(mContext, R.color.textDefaultBlackColor),
                22, 0, sb.length() - 1);
        payMoneyDtv.setRightText(spannable);


        TextView limitHintTv = findViewFromLayout(contentView,R.id.tv_PayLimitHint);
        Spanned spanned = Html.fromHtml("<font color=\"#fa5e59\">提交申请后，您的提现金额将被冻结。</font> 如提现未成功，冻结金额将会在<font color=\"#fa5e59\">20</font>分钟后退回到您的余额账户中。");
        limitHintTv.setText(spanned);
        // The listener is built once and checks the id of the clicked view. That makes it tied to
        // this confirm button.
        confirmButton.setOnClickListener(createConfirmClickListener());
    }

    private View.OnClickListener createConfirmClickListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the confirm button id is handled. Any other id falls through and leaves the
                // dialog open.
                switch (v.getId()){
                    case com.renrun.aphone.app.R.id.btn_Confirm:
                        // A null listener is allowed. The dialog still closes below; the click
                        // just has no further effect.
                        if(confirmListener != null){
                            confirmListener.onClick(v);
                        }
                        // The dismiss runs after the callback, so the caller acts while the dialog
                        // is still attached.
                        WithdrawConfirmDialog.this.dismissAllowingStateLoss();
                        break;
                }
            }
        };
    }

}
