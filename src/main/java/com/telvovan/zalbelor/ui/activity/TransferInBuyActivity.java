/*
 * Shows a screen for buying a transferred claim: the user enters a principal amount, and the
 * screen converts it into the amount to pay and the expected income. On first display it sends the
 * presenter four requests: the listing details, the balance, an active notice and the lend-guide
 * status. The setup and save methods of the view contract fill the labels and store the listing
 * figures in fields. The amount watcher and the buy-all button read those fields to clamp the
 * input and recompute the labels. Tapping buy validates the amount and asks the presenter to check
 * the purchase, which can lead to showBuyRiskDialog and then the pay screen.
 */
package com.telvovan.zalbelor.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.androidlib.utils.DecimalCalculator;
import com.telvovan.androidlib.utils.DisplayUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.contract.ITransferInBuyContract;
import com.telvovan.zalbelor.model.presenter.TransferInBuyPresenterImpl;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.dialog.CustomDialog;
import com.telvovan.zalbelor.ui.views.CSSTextView;
import com.telvovan.zalbelor.ui.views.ClearableEditText;
import com.telvovan.zalbelor.utils.AgreementUrls;

import java.math.BigDecimal;
import java.util.Collections;

/**
 * @描述: 出借详情界面（债权转让购买）
 */
public class TransferInBuyActivity extends AppBaseActivity implements ITransferInBuyContract.ITransferInBuyView {

    private TextView projectTitle;
    private TextView annualRate;
    private TextView projectTimeLimit;
    private TextView remainAmountLabel;
    private TextView maxBuyLimit;
    private TextView maxBuyLimitLabel;
    private TextView expectEarn;
    private TextView balance;
    private TextView buyAll;
    private TextView willPay;
    private Button buyButton;
    private ClearableEditText amountInput;
    private CheckBox agreeCheckBox;
    private LinearLayout activeLayout;
    private TextView activeContent;
    private String activeUrl;
    private ImageView closeActiveButton;
    private LinearLayout protocolLayout;
    private LinearLayout lendGuideLayout;
    private TextView inviterView;
    private TextView riskTipsView;

    /**
     * Read from the "input_goods_id" intent extra in initVariables, and passed to every presenter
     * request and to the transfer agreement link.
     */
    private String goodsId;
    /**
     * Divided by transferAmount, this gives the income per unit of principal used by the amount
     * watcher.
     */
    private double totalEarn;
    private double remainAmount;
    private double balanceAmount;
    /**
     * transferPrice and transferAmount form the ratio between price and principal. With a price of
     * 950 and an amount of 1000, a principal of 200 costs 200*950/1000 = 190.00.
     */
    private double transferPrice;
    private double transferAmount;
    /**
     * Stays 0 until setupMinInvestAmountHint runs, and setupRemainAmount compares against it, so
     * the order of those two callbacks changes whether the input gets locked.
     */
    private double minInvestAmount;
    private double minRemainAmount;

    /**
     * While true, the first check of the agreement box hides the guide and opens the agree dialog.
     * The flag is then cleared so later checks don't reopen the dialog, unless setupLendGuide sets
     * it again.
     */
    private boolean lendGuideShown = true;

    /**
     * Built on the first non-empty risk message and reused for later ones, so its button listeners
     * are attached only once.
     */
    private CustomDialog riskDialog = null;

    @Override
    protected Object createPresenter() {
        // Delegates to buildPresenter, which is protected and can be overridden to return a
        // different presenter.
        return buildPresenter();
    }

    protected ITransferInBuyContract.TransferInBuyPresenter buildPresenter() {
        return new TransferInBuyPresenterImpl(this);
    }

    @Override
    protected void initVariables() {
        goodsId = getIntent().getStringExtra("input_goods_id");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_transfer_in_buy;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initTitleBar();
        buyButton = (Button) findViewFromLayout(com.renrun.aphone.app.R.id.btn_BuyRightnow);
        amountInput = (ClearableEditText) findViewFromLayout(com.renrun.aphone.app.R.id.et_BuyAmount);
        projectTitle = (TextView) findViewFromLayout(R.id.tv_ProjectTitle);
        annualRate = (TextView) findViewFromLayout(R.id.tv_AnnualizedRate);
        projectTimeLimit = (TextView) findViewFromLayout(R.id.tv_ProjectTimeLimit);
        remainAmountLabel = (TextView) findViewFromLayout(R.id.tv_RemainingAmount);
        maxBuyLimit = (TextView) findViewFromLayout(R.id.tv_MaxBuyLimit);
        maxBuyLimitLabel = (TextView) findViewFromLayout(R.id.tv_MaxBuyLimitLabel);
        expectEarn = (TextView) findViewFromLayout(R.id.tv_ExpectEarn);
        balance = (TextView) findViewFromLayout(R.id.tv_Balance);
        buyAll = (TextView) findViewFromLayout(R.id.tv_BuyAll);
        willPay = (TextView) findViewFromLayout(R.id.tv_WillPay);
        CSSTextView transferProtocol = (CSSTextView) findViewFromLayout(R.id.tv_TransferProtocol);
        agreeCheckBox = (CheckBox) findViewFromLayout(com.renrun.aphone.app.R.id.cb_AgreeProtocol);
        activeLayout = (LinearLayout) findViewFromLayout(com.renrun.aphone.app.R.id.ll_active);
        activeContent = (TextView) findViewFromLayout(com.renrun.aphone.app.R.id.tv_ActiveContent);
        closeActiveButton = (ImageView) findViewFromLayout(com.renrun.aphone.app.R.id.iv_CloseActive);
        protocolLayout = (LinearLayout) findViewFromLayout(R.id.ll_protocol);
        lendGuideLayout = (LinearLayout) findViewFromLayout(com.renrun.aphone.app.R.id.ll_lend_guide);
        // The hint size and input filter are applied before the watcher is attached, so only
        // filtered text reaches the amount calculations.
        DisplayUtils.setHintTextSize(amountInput, 32f);
        DisplayUtils.applyAmountInputFilter(amountInput);
        amountInput.addTextChangedListener(createAmountWatcher());
        inviterView = (TextView) findViewFromLayout(com.renrun.aphone.app.R.id.tv_inviter);
        riskTipsView = (TextView) findViewFromLayout(com.renrun.aphone.app.R.id.tv_risk_tips);
        // Runs before any listener is set, and only changes the layout of the inviter and risk-tip
        // labels.
        refreshInviter();

        View.OnClickListener clickListener = createClickListener();
        buyButton.setOnClickListener(clickListener);
        buyAll.setOnClickListener(clickListener);
        activeLayout.setOnClickListener(clickListener);
        closeActiveButton.setOnClickListener(clickListener);

        agreeCheckBox.setText("");
        // 设置协议文字
        transferProtocol.setText(
                "我已同意并签署《债权转让协议》《出借风险提示及禁止性行为说明书》《CA证书授权书》");

        agreeCheckBox.setText("");
        transferProtocol.setHighlightColor(getResources().getColor(android.R.color.transparent));
        // Tapping the lead-in text calls performClick on the checkbox, so the checked listener
        // runs exactly as it does for a direct tap.
        transferProtocol.addClickSpan("我已同意并签署", getResources().getColor(R.color.textDefaultGrayColor1),
                (String info) -> agreeCheckBox.performClick());
        // The agreement URL is built when the span is clicked, so it uses the goodsId already read
        // in initVariables.
        transferProtocol.addClickSpan("《债权转让协议》",
                getResources().getColor(R.color.textDefaultBlueColor),
                (String info) -> {
                    ActivityNavigator.openWebPage(
                            mContext, AgreementUrls.getTransferAgreementUrl(mContext, goodsId));
                });
        transferProtocol.addClickSpan("《出借风险提示及禁止性行为说明书》",
                getResources().getColor(R.color.textDefaultBlueColor),
                info -> ActivityNavigator.openWebPage(this, "https://app.example/api/v2/h5/agreements/risk-hints"));
        transferProtocol.addClickSpan("《CA证书授权书》",
                getResources().getColor(R.color.textDefaultBlueColor),
                info -> ActivityNavigator.openWebPage(this, "https://app.example/api/v2/h5/agreements/caAuthorization"));

        // The box is unchecked before the listener is attached, so this initial state neither
        // triggers the guide dialog nor changes the buy button.
        agreeCheckBox.setChecked(false);
        agreeCheckBox.setOnCheckedChangeListener(createCheckedListener());
    }

    private void initTitleBar() {
        TextView tvTitleName = (TextView) findViewById(com.renrun.aphone.app.R.id.tv_TitleName);
        tvTitleName.setText("出借");
        ImageView leftButton = (ImageView) findViewById(com.renrun.aphone.app.R.id.iv_Left);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * When an inviter is stored, it is shown on the left and the risk tips move to the right.
     * Otherwise the inviter label is hidden and the tips are centred alone.
     */
    private void refreshInviter() {
        String inviter = AppPreferences.getInstance(this).getUserInviter();
        if (!TextUtils.isEmpty(inviter)) {
            inviterView.setVisibility(View.VISIBLE);
            inviterView.setText("邀请人：" + inviter);
            inviterView.setGravity(Gravity.LEFT);
            riskTipsView.setGravity(Gravity.RIGHT);
        } else {
            inviterView.setVisibility(View.GONE);
            riskTipsView.setGravity(Gravity.CENTER);
        }
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        ProjectDetailBaseActivity.counter = 2;
        // The loading dialog is shown once, before the four presenter requests are sent.
        showLoadingDialog(null);
        ((ITransferInBuyContract.TransferInBuyPresenter) getPresenter()).getTransferInDetail(goodsId);
        ((ITransferInBuyContract.TransferInBuyPresenter) getPresenter()).getBalance();
        //检测活期的提醒弹窗
        ((ITransferInBuyContract.TransferInBuyPresenter) getPresenter()).checkActiveNotice("5", "0", "0");
        ((ITransferInBuyContract.TransferInBuyPresenter) getPresenter()).checkLendGudie();
    }

    @Override
    public void setupProjectTitle(String title) {
        projectTitle.setText(title);
    }

    @Override
    public void setupInterestRate(double interestRate, double extraInterestRate) {
        // Numbers are appended with their default double text, so 8.5 and 1.2 give "8.5%+1.2%". A
        // bonus of zero or less adds nothing.
        annualRate.setText(interestRate + "%");
        if (extraInterestRate > 0) {
            annualRate.append("+" + extraInterestRate + "%");
        }
    }

    @Override
    public void setupProjectDuration(String durationText) {
        projectTimeLimit.setText(durationText);
    }

    @Override
    public void setupRemainAmount(double amount) {
        // Stored here and later used as the cap in the amount watcher and as the full amount for
        // buy-all.
        remainAmount = amount;
        remainAmountLabel.setText(CommonUtils.formatGroupedTwoDecimals(amount));
        // When the remainder is at or below the minimum investment, the whole remainder must be
        // bought. For example, a remainder of 80 with a minimum of 100 fills the input with 80 and
        // locks it. That setText also runs the watcher, which only updates the payment labels if
        // saveTransferAmount has already stored a non-zero amount.
        if (amount <= minInvestAmount) {
            amountInput.setText(CommonUtils.formatTrimmedDecimal(amount));
            amountInput.setEnabled(false);
        } else {
            amountInput.setEnabled(true);
            // Buy-all becomes visible only on this branch; the locked branch leaves its visibility
            // unchanged.
            buyAll.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setupRepayment(String repayment) {

    }

    @Override
    public void setupMaxBuyLimit(double maxBuyLimit) {
        // A limit of zero or less leaves both labels with whatever visibility the layout gives
        // them.
        if (maxBuyLimit > 0) {
            this.maxBuyLimitLabel.setVisibility(View.VISIBLE);
            this.maxBuyLimit.setVisibility(View.VISIBLE);
            this.maxBuyLimit.setText(CommonUtils.formatGroupedAmount(maxBuyLimit));
        }
    }

    @Override
    public void setupBalance(double amount) {
        // Used by buy-all to decide how much can be afforded, and passed to checkBuyCondition and
        // to the pay screen.
        balanceAmount = amount;
        balance.setText("可用余额 " + CommonUtils.formatGroupedTwoDecimals(amount));
    }

    @Override
    public void setupMinInvestAmountHint(double minInvestAmount) {
        this.minInvestAmount = minInvestAmount;
        amountInput.setHint(CommonUtils.formatGroupedAmount(minInvestAmount) + "元起");
    }

    @Override
    public void saveTotalEarn(double totalEarn) {
        this.totalEarn = totalEarn;
    }

    @Override
    public void saveTransferPrice(double price) {
        transferPrice = price;
    }

    @Override
    public void saveminRedidualAmount(double amount) {
        minRemainAmount = amount;
    }

    @Override
    public void saveTransferAmount(double amount) {
        transferAmount = amount;
    }

    @Override
    public void enableTransferButton() {
        // Enables the button regardless of the checkbox state; later checkbox changes will
        // override it again.
        buyButton.setEnabled(true);
    }

    @Override
    public void showActiveNotice(String content, String url) {
        activeLayout.setVisibility(View.VISIBLE);
        activeContent.setText(content);
        activeUrl = url;
        // Text longer than 18 characters scrolls as a marquee that repeats without end (-1).
        // setSelected(true) is needed because a TextView marquee only runs while the view is
        // selected. Shorter text is cut with an ellipsis at the end.
        if (content.length() > 18) {
            activeContent.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            activeContent.setMarqueeRepeatLimit(-1);
            activeContent.setSelected(true);
        } else {
            activeContent.setEllipsize(TextUtils.TruncateAt.END);
            activeContent.setSelected(false);
        }
    }

    @Override
    public void setupLendGuide(boolean isSigned, boolean needShow) {
        // The flag is set before setChecked, because a change to checked fires the listener. With
        // isSigned and needShow both true, the listener clears the flag and opens the agree
        // dialog, so the check below leaves the guide hidden.
        lendGuideShown = needShow;
        agreeCheckBox.setChecked(isSigned);
        if (lendGuideShown) {
            lendGuideLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showBuyRiskDialog(String dialogData) {
        // An empty message skips the dialog and goes straight to the pay screen.
        if (TextUtils.isEmpty(dialogData)) {
            goToBuyConfirm();
            return;
        }

        if (riskDialog == null) {
            riskDialog = new CustomDialog();
            // The right "取消" button only dismisses the dialog, while the left "确定" button
            // dismisses it and continues to the pay screen.
            riskDialog.setRightButtonText("取消");
            riskDialog.setRightButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    riskDialog.dismiss();
                }
            });
            riskDialog.setLeftButtonText("确定");
            riskDialog.setLeftButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    riskDialog.dismiss();
                    goToBuyConfirm();
                }
            });
        }
        // The message is replaced on every call. The visibility and added checks stop a second
        // call from adding the same fragment again while it is still showing.
        riskDialog.setMessage(dialogData);
        if (!riskDialog.isVisible() && !riskDialog.isAdded()) {
            riskDialog.show(getSupportFragmentManager(), riskDialog.getClass().getSimpleName());
        }

    }

    private void goToBuyConfirm() {
        // The amount is read again from the input at navigation time, and its payment is computed
        // with the same toPayAmount ratio that checkBuyCondition received.
        double amount = parseAmount(amountInput.getText().toString());
        ActivityNavigator.openXplanProjectPay(
                mContext,
                0,
                goodsId,
                Collections.emptyList(),
                amount,
                balanceAmount,
                0.0,
                toPayAmount(amount),
                "TRANSFER");
    }

    private void showExpectEarn(double amount) {
        // Income is shown with one decimal place, using CommonUtils' grouped, rounded-down format.
        expectEarn.setText("预期收入 " + CommonUtils.formatGroupedOneDecimalDown(amount) + "元");
    }

    private void showWillPay(double amount) {
        int highlightColor = mRes.getColor(R.color.textDefaultBlueColor);
        StringBuilder stringBuilder = new StringBuilder("实际支付  ");
        // start marks the offset just after the label, and it is passed to highlightText with the
        // final length together with the blue colour.
        int start = stringBuilder.length();
        stringBuilder.append(CommonUtils.formatGroupedTwoDecimals(amount) + " 元");
        willPay.setText(DisplayUtils.highlightText(mContext, stringBuilder.toString(), highlightColor, 0, start, stringBuilder.length()));
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case com.renrun.aphone.app.R.id.btn_BuyRightnow:
                        // Only a non-empty, non-zero amount reaches the presenter. The principal
                        // is sent along with the balance and the payment it converts to.
                        if (validateAmount()) {
                            double amount = parseAmount(amountInput.getText().toString());
                            showLoadingDialog(null);
                            ((ITransferInBuyContract.TransferInBuyPresenter) getPresenter())
                                    .checkBuyCondition("TRANSFER", goodsId, amount, balanceAmount, toPayAmount(amount));
                        }
                        break;
                    case com.renrun.aphone.app.R.id.iv_CloseActive:
                        activeLayout.setVisibility(View.GONE);
                        break;
                    case com.renrun.aphone.app.R.id.ll_active:
                        if (!TextUtils.isEmpty(activeUrl)) {
                            ActivityNavigator.openWebPage(TransferInBuyActivity.this, activeUrl);
                        }
                        break;
                    case R.id.tv_BuyAll:
                        // If paying for the whole remainder fits the balance, or the balance is
                        // zero, the input gets the remainder. Otherwise it gets the principal the
                        // balance can pay for. For example, with a remainder of 1000, a price of
                        // 950, an amount of 1000 and a balance of 500, the full payment is 950,
                        // which exceeds 500, so the input gets 500*1000/950 = 526.31.
                        if (toPayAmount(remainAmount) <= balanceAmount || balanceAmount == 0) {
                            amountInput.setText(CommonUtils.formatTrimmedDecimal(remainAmount));
                        } else {
                            amountInput.setText(
                                    CommonUtils.formatTrimmedDecimal(toTransferAmount(balanceAmount)));
                        }
                        break;
                    case R.id.tv_TransferProtocol:
                        ActivityNavigator.openWebPage(
                                mContext, AgreementUrls.buildTransferAgreementUrl(mContext, goodsId, ""));
                        break;
                }
            }
        };
    }

    private CompoundButton.OnCheckedChangeListener createCheckedListener() {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The buy button follows the checkbox state, including the programmatic changes
                // made by setupLendGuide.
                buyButton.setEnabled(isChecked);
                if (lendGuideShown && isChecked) {
                    lendGuideShown = false;
                    lendGuideLayout.setVisibility(View.GONE);
                    showAgreeDialog();
                }
            }
        };
    }

    private TextWatcher createAmountWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text that is empty or can't be parsed counts as 0. An amount above the remainder
                // is replaced by the remainder. For example, typing 600 with 500 left becomes
                // "500", and that replace runs this method again, where it takes the else branch
                // and updates the labels.
                double amount = parseAmount(s.toString());
                if (amount > remainAmount) {
                    s.replace(0, s.length(), CommonUtils.formatTrimmedDecimal(remainAmount));
                } else { // 1,预期收入
                    // Skips the calculations, which divide by transferAmount, while transferAmount
                    // is still 0 because the listing details have not been saved yet.
                    if (transferAmount != 0) {
                        // Income is amount*totalEarn/transferAmount, rounded down to 2 decimals.
                        // For example, 200*60/1000 gives 12.00.
                        double expectEarnAmount = DecimalCalculator.multiply(amount, totalEarn).divideInPlaceScaled(transferAmount, 2, BigDecimal.ROUND_DOWN).toDouble();
                        double willPayAmount = toPayAmount(remainAmount);
                        showWillPay(toPayAmount(amount));
                        showExpectEarn(expectEarnAmount);
                    }

                }
            }
        };
    }

    /**
     * Shows a toast and returns false when the field is empty or parses to 0. Unparsable text also
     * parses to 0, so it gets the zero-amount toast.
     */
    private boolean validateAmount() {
        boolean valid = false;
        if (TextUtils.isEmpty(amountInput.getText().toString())) {
            showToast("请输入承接本金");
        } else if (parseAmount(amountInput.getText().toString()) == 0) {
            showToast("承接本金不得等于0元");
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Returns 0 for empty or unparsable text, so every caller treats bad input as a zero amount
     * instead of failing.
     */
    private double parseAmount(String input) {
        double amount = 0;
        if (!TextUtils.isEmpty(input)) {
            try {
                amount = Double.valueOf(input);
            } catch (NumberFormatException e) {

            }
        }
        return amount;
    }

    /**
     * Converts principal to payment: source*transferPrice/transferAmount, rounded down to 2
     * decimals.
     */
    private double toPayAmount(double source) {
        return DecimalCalculator.multiply(source, transferPrice).divideInPlaceScaled(transferAmount, 2, BigDecimal.ROUND_DOWN).toDouble();
    }

    /**
     * The inverse of toPayAmount: source*transferAmount/transferPrice, rounded down to 2 decimals.
     * buy-all uses it to turn the balance into an affordable principal.
     */
    private double toTransferAmount(double source) {
        return DecimalCalculator.multiply(source, transferAmount).divideInPlaceScaled(transferPrice, 2, BigDecimal.ROUND_DOWN).toDouble();
    }

    private void showAgreeDialog() {
        // A new dialog is built on each call. Either button informs the presenter and dismisses
        // it, and neither changes the checkbox, which stays checked.
        final CustomDialog dialog = new CustomDialog();
        dialog.setMessage(getString(R.string.agreeSelectProtocol));
        dialog.setLeftButtonText("同意");
        dialog.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ITransferInBuyContract.TransferInBuyPresenter) getPresenter()).signDefaultAgreeProtocol();
                dialog.dismiss();
            }
        });
        dialog.setRightButtonText("不同意");
        dialog.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ITransferInBuyContract.TransferInBuyPresenter) getPresenter()).unSingDefaultAgreeProtocol();
                dialog.dismiss();
            }
        });
        dialog.show(getSupportFragmentManager(), "agreeDialog");
    }

}
