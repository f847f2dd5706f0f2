/*
 * Shows the confirmation sheet for transferring out a holding with no password step. newInstance
 * stores the transfer amount, price, days to the next period and lost interest in the arguments,
 * and initVariables reads them back. initViews formats the two amounts and, when the lost interest
 * is nonzero, builds a notice with the day count and amount in red. The confirm button follows the
 * agreement checkbox. A confirm tap closes the sheet and then calls the caller's listener.
 * handleClick holds the dispatch for the close and confirm taps.
 */
package com.telvovan.zalbelor.ui.dialog;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseDlgFrag;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.views.CSSTextView;

import org.jetbrains.annotations.NotNull;

public class ConfirmTransferOutWithoutPsdDlg extends AppBaseDlgFrag {

    /**
     * Shown grouped to two decimals in initViews.
     */
    private double transferAmount;
    private double transferPrice;
    /**
     * The day count shown in the loss notice; zero leaves the day part out.
     */
    private int nextPeriod;
    /**
     * Nonzero makes the loss notice visible; exactly 0.0 hides it.
     */
    private double lossInterest;

    /**
     * Not saved in the arguments, so it is null after the system recreates the fragment; initViews
     * checks for that case.
     */
    private View.OnClickListener confirmClickListener;

    private Button confirmButton;
    private CheckBox agreeCheckBox;
    private CSSTextView protocolView;

    public static ConfirmTransferOutWithoutPsdDlg newInstance(double transferAmount, double transferPrice,
                                                              int nextPeriod, double lossInterest,
                                                              View.OnClickListener confirmClickListener) {
        ConfirmTransferOutWithoutPsdDlg frg = new ConfirmTransferOutWithoutPsdDlg();
        Bundle args = new Bundle();
        args.putDouble("input_transfer_amount", transferAmount);
        args.putDouble("input_transfer_price", transferPrice);
        args.putInt("next_period", nextPeriod);
        args.putDouble("loss_interest", lossInterest);
        // The listener is set directly on the new object because a Bundle cannot carry it.
        frg.confirmClickListener = confirmClickListener;
        frg.setArguments(args);
        return frg;
    }

    @Override
    protected Object createPresenter() {
        return createDefaultPresenter();
    }

    protected BasePresenter createDefaultPresenter() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_confirm_transfer_out_without_psd;
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        transferAmount = getArguments().getDouble("input_transfer_amount");
        transferPrice = getArguments().getDouble("input_transfer_price");
        // The keys must match those written in newInstance.
        nextPeriod = getArguments().getInt("next_period");
        lossInterest = getArguments().getDouble("loss_interest");
    }

    @Override
    protected void setupWindowAttr(View parentView) {
        super.setupWindowAttr(parentView);
        // Touching outside does not close the sheet; only the close icon or a confirm tap does.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setWindowAnimations(R.style.DialogAnimDefault);
    }

    @Override
    protected void initViews(View parentView, Bundle savedInstanceState) {
        // A dialog rebuilt from saved state has lost its confirm listener, so it is closed and the
        // transfer is confirmed anew from the form.
        if (savedInstanceState != null && confirmClickListener == null) {
            // Closes the sheet, but the rest of this method still binds its views.
            dismiss();
        }
        ImageView closeView = (ImageView) findViewFromLayout(parentView, com.renrun.aphone.app.R.id.iv_CloseDialog);
        LinearLayout lossInterestTipLayout = (LinearLayout) findViewFromLayout(parentView, R.id.ll_lossInterestTip);
        TextView lossInterestTipView = (TextView) findViewFromLayout(parentView, R.id.tv_lossInterestTip);
        TextView transferAmountView = (TextView) findViewFromLayout(parentView, R.id.tv_TransferAmount);
        TextView transferPriceView = (TextView) findViewFromLayout(parentView, R.id.tv_TransferPrice);
        confirmButton = (Button) findViewFromLayout(parentView, R.id.btn_ConfirmPay);
        protocolView = (CSSTextView) findViewFromLayout(parentView, R.id.css_Protocol);
        agreeCheckBox = (CheckBox) findViewFromLayout(parentView, com.renrun.aphone.app.R.id.cb_AgreeProtocol);

        initProtocolText();

        View.OnClickListener ocl = createButtonClickListener();
        closeView.setOnClickListener(ocl);
        confirmButton.setOnClickListener(ocl);

        CompoundButton.OnCheckedChangeListener occl = createCheckedChangeListener();
        agreeCheckBox.setOnCheckedChangeListener(occl);

        transferAmountView.setText(CommonUtils.formatGroupedTwoDecimals(transferAmount));
        transferPriceView.setText(CommonUtils.formatGroupedTwoDecimals(transferPrice));

        // This is an exact comparison on the double, so any nonzero value, however small, shows
        // the notice.
        if (lossInterest != 0) {
            lossInterestTipLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(lossInterestTipLayout, View.VISIBLE);
            // The prefix is 8 characters. For example, with nextPeriod 3 and lossInterest 12.5, "3
            // " covers indices 8 to 10, and after the day suffix "12.5 " covers 13 to 18.
            StringBuffer lossInterestBuffer = new StringBuffer("本次转让将损失 ");
            int timeIndexStart = 0;
            int timeIndexEnd = 0;
            // With no next period, the day count and its suffix are both left out and no time span
            // is set.
            if (nextPeriod != 0) {
                timeIndexStart = lossInterestBuffer.length();
                lossInterestBuffer.append(nextPeriod + " ");
                timeIndexEnd = lossInterestBuffer.length();
                lossInterestBuffer.append("天后 ");
            }

            int priceIndexStart = lossInterestBuffer.length();
            // Appends the double's own string form, so 12.0 shows as "12.0" and is not formatted
            // like the amounts above.
            lossInterestBuffer.append(lossInterest + " ");
            int priceIndexEnd = lossInterestBuffer.length();
            lossInterestBuffer.append("元利息");

            // The recorded start and end indices give the span ranges. Each range includes the
            // trailing space.
            SpannableStringBuilder ssb = new SpannableStringBuilder(lossInterestBuffer);
            if (nextPeriod != 0) {
                ForegroundColorSpan timeHighLightSpan = new ForegroundColorSpan(getResources().getColor(R.color.textDefaultRedColor));
                // EXCLUSIVE_EXCLUSIVE keeps later inserts at either edge from taking the red
                // colour.
                ssb.setSpan(timeHighLightSpan, timeIndexStart, timeIndexEnd, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            ForegroundColorSpan priceHighLightSpan = new ForegroundColorSpan(getResources().getColor(R.color.textDefaultRedColor));
            ssb.setSpan(priceHighLightSpan, priceIndexStart, priceIndexEnd, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            lossInterestTipView.setText(ssb);
        } else {
            lossInterestTipLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(lossInterestTipLayout, View.GONE);
        }
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
    }

    private void initProtocolText() {
        // The checkbox shows no label of its own; the agreement wording lives in protocolView
        // beside it.
        agreeCheckBox.setText("");
        protocolView.setText("同意并签署" + getString(R.string.str_deposit_bank_system_user_protocol));

        // A transparent highlight stops a tapped span from flashing a background colour.
        protocolView.setHighlightColor(getResources().getColor(android.R.color.transparent));

        // Tapping the lead words toggles the checkbox, which in turn enables or disables confirm.
        protocolView.setClickableSpan("同意并签署", getResources().getColor(R.color.textDefaultGrayColor1), new CSSTextView.OnClickSpan() {
            @Override
            public void onClick(@NotNull String text) {
                agreeCheckBox.performClick();
            }
        });

        protocolView.setClickableSpan(getResources().getString(R.string.str_deposit_bank_system_user_protocol), getResources().getColor(R.color.textDefaultBlueColor), new CSSTextView.OnClickSpan() {
            @Override
            public void onClick(@NotNull String text) {
                ActivityNavigator.openWebPage(mContext, "https://mobile.app.example/" +
                        mContext.getResources().getString(R.string.web_bank_deposit_contract));
            }
        });
    }

    /**
     * A separate listener object is built with this fragment. handleClick below holds the id
     * dispatch and is package-private, so code in this package can call it.
     */
    private View.OnClickListener createButtonClickListener() {
        return new ConfirmTransferOutClickListener(this);
    }

    final void handleClick(View v) {
        switch (v.getId()) {
            case com.renrun.aphone.app.R.id.iv_CloseDialog:
                dismiss();
                break;
            case R.id.btn_ConfirmPay:
                // With no listener, for example after recreation, a confirm tap does nothing and
                // the sheet stays open.
                if (null != confirmClickListener) {
                    // Closes the sheet before calling the listener, so whatever the listener shows
                    // next appears over the screen and not over this sheet.
                    dismiss();
                    confirmClickListener.onClick(v);
                }
                break;
        }
    }

    private CompoundButton.OnCheckedChangeListener createCheckedChangeListener() {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean b) {
                VdsAgent.onCheckedChanged(this, buttonView, b);
                switch (buttonView.getId()) {
                    case com.renrun.aphone.app.R.id.cb_AgreeProtocol:
                        // The confirm button's enabled state tracks the checkbox alone; no other
                        // input is required.
                        confirmButton.setEnabled(b);
                        break;
                }
            }
        };
    }
}
