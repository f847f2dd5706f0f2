/*
 * Screen for entering a withdrawal amount and choosing between fast and normal payout. It reads
 * the bank name and card number from its arguments, binds the views, and on first visibility asks
 * the hosting WithdrawFlowActivity's presenter for balance, fee and notice data, which comes back
 * through the public setters. Each edit of the amount runs the watcher: it clamps the amount to
 * the total balance, works out the extra fee on the part above availableBalance, and refreshes the
 * fee hint and the detail fields that showFeeInstruction hands to its dialog. The withdraw button
 * runs validateAmount, which may route through the unlent-fee dialog, and then the confirm dialog,
 * whose confirm button calls verifyWithdrawAmount with the verify code of the selected channel.
 * The balance, fee and withdrawType fields are shared by the watcher, the validation and the
 * dialogs, so the setters must have run before fees and checks use real values.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovan.androidlib.utils.DecimalCalculator;
import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.androidlib.utils.DisplayUtils;
import com.telvovan.androidlib.utils.NumberFormatter;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IWithdrawFlowContract;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.activity.WithdrawFlowActivity;
import com.telvovan.zalbelor.ui.dialog.CustomDialog;
import com.telvovan.zalbelor.ui.dialog.VerticalBtnDialog;
import com.telvovan.zalbelor.ui.dialog.WithdrawConfirmDialog;
import com.telvovan.zalbelor.ui.dialog.WithdrawFeeInstructionDlg;
import com.telvovan.zalbelor.ui.views.CustomRadioGroup;
import com.telvovan.zalbelor.utils.RouterManager;

/**
 * Holds no presenter of its own; every request goes through the activity's presenter returned by
 * getWithdrawPresenter.
 */
public class WithdrawAmountFragment extends AppBaseFragment {

    private EditText amountEdit;
    private TextView fastView;
    private TextView normalView;
    private TextView balanceView;
    private TextView withdrawAllView;
    private TextView bankSummaryView;
    private TextView feeInstructionView;
    private TextView feeHintView;
    private TextView finalHintView;
    private TextView withdrawButton;
    private LinearLayout topHintLayout;
    private TextView topHintView;

    private Resources resources;

    private String bankName;
    private String bankCardNo;
    /**
     * 账户可用余额
     */
    private double availableBalance;
    /**
     * 充值未出借余额
     */
    private double rechargeBalance;
    /**
     * 剩余免费提现次数
     */
    private int remainingFreeCount;
    /**
     * 每月免费提现次数
     */
    private int monthlyFreeCount;
    /**
     * 本次提现手续费
     */
    private double currentFee;
    /**
     * 手续费率
     */
    private double feeRate;
    /**
     * 本次提现金额的手续费（提现金额大于账户余额部分的手续费）
     */
    private double withdrawFee;
    /**
     * 基础手续费
     */
    private double baseFee;
    /**
     * 普通提现到账说明
     */
    private String noticeHtml = "当日<font color=\"#fc5830\">23:00</font>前申请," +
            "下一个工作日到账,遇双休日和法定节假日顺延";
    /**
     * 单笔最低提现金额
     */
    private double minWithdrawAmount;
    /**
     * 单日未出借金额提现限额
     */
    private double unlentDailyLimit;
    /**
     * 单日未出借金额提现限额文案
     */
    private String unlentDailyLimitText;
    private String noticeText;
    /**
     * Set while the unlent-fee dialog is on screen, so that a second withdraw tap does not show it
     * again; each of the dialog's buttons clears it.
     */
    private boolean unlendDialogShown = false;
    /**
     * Route opened by the unlent-fee dialog's lend button through RouterManager.
     */
    private String projectUri = "telvovan://main?page=project";
    /**
     * Both dialogs are built on first use and then reused, with only their message replaced.
     */
    private CustomDialog tipsDialog;
    private VerticalBtnDialog unlendDialog;
    /**
     * The detail fields below are written by updateFeeDetail or by updateUnlentLimitHint,
     * whichever ran last, and showFeeInstruction sends them unchanged to the detail dialog.
     */
    private String feeDetailTitle;//明细弹窗标题
    private double availableBalanceFee;//明细第一行金额
    private double unavailableBalanceFee;//明细第二行金额
    private double freeFeeCount;//明细第三行金额
    private String thirdLineDesc;//明细第三行描述
    private String descriptionHint;//明细说明
    private int withdrawType;//0快速提现，1普通提现
    /**
     * Once true, setTopHint ignores every later call for the life of the fragment.
     */
    private boolean hintClosed;//用户手动关闭hint

    //==============快速提现相关==============
    /**
     * 当日快速提现剩余额度
     */
    private double fastWithdrawLimit;
    /**
     * 快速渠道限额
     */
    private double fastChannelLimit;

    /**
     * The verify code that matches withdrawType is sent with verifyWithdrawAmount.
     */
    private String fastVerifyCode;
    private String normalVerifyCode;

    private TextView revocationView;

    //================充值活动相关=================
    private LinearLayout activeLayout;
    private TextView activeContentView;
    /**
     * Holds the type string given to setActiveNotice; a tap on the activity banner opens it as a
     * web page.
     */
    private String activeUrl;

    //================红包推广图标===================
    private LinearLayout redPacketTipLayout;
    private TextView redPacketView;
    private View dividerView;

    /**
     * Delegates to createDefaultPresenter; presenter calls in this fragment go through
     * getWithdrawPresenter.
     */
    @Override
    protected Object createPresenter() {
        return createDefaultPresenter();
    }

    protected BasePresenter createDefaultPresenter() {
        return null;
    }

    @Override
    protected void initVariables() {
        // getArguments() must be non-null here; setBankSummary in initViews later shows these two
        // values.
        bankName = getArguments().getString("input_bank_name");
        bankCardNo = getArguments().getString("input_bank_card_no");
        resources = getResources();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_withdraw_amount;
    }

    @Override
    protected void initViews(View contentView, Bundle savedInstanceState) {
        fastView = findViewFromLayout(contentView, R.id.tv_fast);
        normalView = findViewFromLayout(contentView, R.id.tv_normal);
        feeInstructionView = findViewFromLayout(contentView, R.id.tv_FeeInstruction);
        amountEdit = findViewFromLayout(contentView, R.id.et_WithdrawAmount);
        balanceView = findViewFromLayout(contentView, R.id.tv_Balance);
        withdrawAllView = findViewFromLayout(contentView, R.id.tv_all_withdraw);
        bankSummaryView = findViewFromLayout(contentView, R.id.tv_BankSummary);
        feeHintView = findViewFromLayout(contentView, R.id.tv_WithdrawFeeHint);
        finalHintView = findViewFromLayout(contentView, R.id.tv_FinalWithdrawHint);

        topHintLayout = findViewFromLayout(contentView, R.id.ll_TopHintLayout);
        topHintView = findViewFromLayout(contentView, R.id.tv_TopHint);
        withdrawButton = findViewFromLayout(contentView, R.id.tv_Withdraw);
        ImageView closeHintView = findViewFromLayout(contentView, R.id.iv_CloseHint);
        redPacketTipLayout = findViewFromLayout(contentView, R.id.ll_red_packet_tip);
        redPacketView = findViewFromLayout(contentView, R.id.tv_red_packet);
        dividerView = findViewFromLayout(contentView, com.renrun.aphone.app.R.id.view_divider);

        activeLayout = findViewFromLayout(contentView, com.renrun.aphone.app.R.id.ll_active);
        activeContentView = findViewFromLayout(contentView, com.renrun.aphone.app.R.id.tv_ActiveContent);
        ImageView closeActiveView = findViewFromLayout(contentView, com.renrun.aphone.app.R.id.iv_CloseActive);

        revocationView = findViewFromLayout(contentView, R.id.tv_revocation);

        // One listener serves all clickable views and dispatches on the view id.
        View.OnClickListener onClickListener = createClickListener();
        withdrawAllView.setOnClickListener(onClickListener);
        feeInstructionView.setOnClickListener(onClickListener);
        withdrawButton.setOnClickListener(onClickListener);
        closeHintView.setOnClickListener(onClickListener);
        redPacketTipLayout.setOnClickListener(onClickListener);
        activeLayout.setOnClickListener(onClickListener);
        closeActiveView.setOnClickListener(onClickListener);
        revocationView.setOnClickListener(onClickListener);

        DisplayUtils.setInputTextSize(amountEdit, 31.0f);
        // The amount filter is applied before the watcher is attached.
        DisplayUtils.setAmountInputFilter(amountEdit);

        amountEdit.addTextChangedListener(createAmountWatcher());
        setBankSummary(bankName, bankCardNo);
        // The checked-change listener is set before check(rb_fast), so if the group reports that
        // check, withdrawType and the fee detail are first set through it.
        setupRadioGroup(contentView);
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        showLoadingDialog(null);
        // Three requests go out together; their results come back through updateBalance,
        // setFeeConfig, setActiveNotice and the other public setters.
        getWithdrawPresenter().getBalance();
        getWithdrawPresenter().getWithdrawFreeCount();
        getWithdrawPresenter().getActiveNotice();
    }

    private void setupRadioGroup(View root) {
        CustomRadioGroup radioGroup = (CustomRadioGroup) root.findViewById(R.id.rg_check);
        radioGroup.setOnCheckedChangeListener(createCheckedChangeListener());
        radioGroup.check(R.id.rb_fast);
    }

    private CustomRadioGroup.OnCheckedChangeListener createCheckedChangeListener() {
        return new CustomRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CustomRadioGroup group, int checkedId) {
                // Any id other than rb_fast counts as normal payout.
                if (checkedId == R.id.rb_fast) {
                    withdrawType = 0;
                } else {
                    withdrawType = 1;
                }
                updateFeeDetail();
            }
        };
    }

    /**
     * Both balances are kept apart because only the part of a withdrawal above availableBalance is
     * charged the rate fee; the view shows their sum, 1300 for 800 available and 500 recharged.
     */
    public void updateBalance(double availableBalance, double rechargeBalance) {
        this.availableBalance = availableBalance;
        this.rechargeBalance = rechargeBalance;
        balanceView.setText(CommonUtils.formatGroupedTwoDecimals(availableBalance + rechargeBalance));
    }

    public void updateChannelInfo(final double defaultLimit, final String count, final boolean onlyWorkDay,
            final String startTime, final String endTime, String fastVerifyCode, String normalVerifyCode,
            double fastChannelLimit) {
        // The remaining-quota string is parsed for validation and also shown verbatim; a value
        // that cannot be parsed becomes a limit of 0.
        fastWithdrawLimit = parseAmount(count);
        this.fastChannelLimit = fastChannelLimit;
        this.fastVerifyCode = fastVerifyCode;
        this.normalVerifyCode = normalVerifyCode;
        StringBuilder builder = new StringBuilder();
        final String countString = NumberFormatter.formatAmount(defaultLimit);
        String hintTimeString = startTime + "-" + endTime;
        builder.append("预计当日到账,每日限额" + countString);
        builder.append("元,当日剩余额度" + count + "元。");
        builder.append((onlyWorkDay ? "限工作日" : "") + hintTimeString + "间操作。");

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(builder.toString());
        // Colours the remaining quota: the span starts after the prefix, the formatted daily limit
        // and the middle text. With an 11-char prefix, a 5-char limit and the 8-char middle text
        // it runs from 24 to 24 plus the length of count.
        spannableStringBuilder.setSpan(
                new ForegroundColorSpan(resources.getColor(R.color.textDefaultRedColor)),
                "预计当日到账,每日限额".length() + countString.length() + "元,当日剩余额度".length(),
                "预计当日到账,每日限额".length() + countString.length() + "元,当日剩余额度".length()
                        + count.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        // Colours the time range, which sits just before the 4-char closing text; with
        // "09:00-17:00" the span covers the 11 chars before those last 4.
        spannableStringBuilder.setSpan(
                new ForegroundColorSpan(resources.getColor(R.color.textDefaultRedColor)),
                builder.length() - "间操作。".length() - hintTimeString.length(),
                builder.length() - "间操作。".length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        fastView.setText(spannableStringBuilder);
    }

    public void setBankSummary(String bankName, String bankCardNo) {
        // Null or empty card numbers leave the view unchanged; otherwise the last four characters
        // are shown, so at least four are expected.
        if (!TextUtils.isEmpty(bankCardNo)) {
            bankSummaryView.setText(bankName + " (尾号" + bankCardNo.substring(bankCardNo.length() - 4) +
                    ")");
        }
    }

    /**
     * currentFee starts as the per-withdrawal base fee and drops to 0 while free withdrawals
     * remain: with base 2, three remaining gives 0 and none gives 2. baseFee keeps the 2 for the
     * description text.
     */
    public void setFeeConfig(int remainingFreeCount, int monthlyFreeCount, double baseFeeCount, double feeRate) {
        baseFee = baseFeeCount;
        currentFee = baseFeeCount;
        this.feeRate = feeRate;
        this.remainingFreeCount = remainingFreeCount;
        this.monthlyFreeCount = monthlyFreeCount;
        if (this.remainingFreeCount > 0) {
            currentFee = 0.0f;
        }
        showFreeCount(remainingFreeCount);
    }

    public void setUnlentLimit(double unlentDailyLimit, String unlentDailyLimitText) {
        this.unlentDailyLimit = unlentDailyLimit;
        this.unlentDailyLimitText = unlentDailyLimitText;
    }

    public void setMinAmount(double withdrawAmountLimit) {
        minWithdrawAmount = withdrawAmountLimit;
        if (withdrawAmountLimit > 0) {
            // Appends the minimum to whatever hint is present when this is called.
            String source = amountEdit.getHint().toString();
            amountEdit.setHint(source + "，单笔最低" + CommonUtils.formatGroupedAmount(withdrawAmountLimit)
                    + "元");
        }
    }

    public void setTopHint(String hint) {
        // An empty hint hides the layout; a non-empty one shows it, unless the user has closed it.
        if (!hintClosed) {
            if (TextUtils.isEmpty(hint)) {
                topHintLayout.setVisibility(View.GONE);
            } else {
                topHintLayout.setVisibility(View.VISIBLE);
                topHintView.setText(hint);
            }
        }
    }

    public void setNoticeText(String withDrawTextContent) {
        noticeText = withDrawTextContent;
    }

    public void setRedPacketTip(boolean show, String buttonText, int type) {
        // The red packet tip and the divider are always set to opposite visibility.
        if (show) {
            redPacketTipLayout.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.GONE);
        } else {
            redPacketTipLayout.setVisibility(View.GONE);
            dividerView.setVisibility(View.VISIBLE);
        }
    }

    public void setActiveNotice(String content, String type) {
        if (!TextUtils.isEmpty(content)) {
            activeLayout.setVisibility(View.VISIBLE);
            activeContentView.setText(content);
            activeContentView.requestFocus();
            activeUrl = type;
        } else {
            activeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each non-empty description is appended to noticeHtml, and the result is rendered with
     * Html.fromHtml so the font tag colours the cut-off time.
     */
    public void appendHint(String withdrawCostDescription) {
        if (!TextUtils.isEmpty(withdrawCostDescription)) {
            noticeHtml += "," + withdrawCostDescription;
        }
        normalView.setText(Html.fromHtml(noticeHtml));
    }

    /**
     * Shown when no fee applies; startIndex and source.length() bound the coloured part, the
     * appended count, and the detail link is hidden but keeps its space.
     */
    private void showFreeCount(int remainingFreeCount) {
        int blueColor = getResources().getColor(R.color.textDefaultBlueColor);
        String source = "本月免费提现次数剩余 ";
        int startIndex = source.length();
        source = source + remainingFreeCount;
        SpannableStringBuilder countBuilder = DisplayUtils.buildColoredText(getActivity(), source, blueColor,
                0, startIndex, source.length());

        SpannableStringBuilder remainCountBuilder = countBuilder.append(" 次");
        feeHintView.setText(remainCountBuilder);
        feeInstructionView.setVisibility(View.INVISIBLE);
    }

    /**
     * start and end bound the formatted fee, which is computed once for the length and again for
     * the text; the detail link is made visible so the user can open the breakdown.
     */
    private void showFeeHint(double fee) {
        int redColor = getResources().getColor(R.color.textDefaultRedColor);
        String feeHint = "本次提现手续费 ";
        int start = feeHint.length();
        int end = feeHint.length() + CommonUtils.formatGroupedAmount(fee).length();
        feeHint = feeHint + CommonUtils.formatGroupedAmount(fee);
        SpannableStringBuilder feeBuilder = DisplayUtils.buildColoredText(getActivity(), feeHint, redColor,
                0, start, end);

        SpannableStringBuilder remainCountBuilder = feeBuilder.append(" 元");
        feeHintView.setText(remainCountBuilder);
        feeInstructionView.setVisibility(View.VISIBLE);
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_all_withdraw:
                        // Setting the text fires the amount watcher, which recomputes the fees; a
                        // total of 800 plus 500 is written as "1300.0".
                        if (availableBalance + rechargeBalance > 0) {
                            amountEdit.setText(String.valueOf(availableBalance + rechargeBalance));
                        }
                        break;
                    case R.id.tv_FeeInstruction:
                        showFeeInstruction();
                        break;
                    case R.id.iv_CloseHint:
                        hintClosed = true;
                        topHintLayout.setVisibility(View.GONE);
                        break;
                    case R.id.tv_Withdraw:
                        String amount = amountEdit.getText().toString();
                        // validateAmount may show a toast or the unlent-fee dialog and return
                        // false; the confirm dialog opens here only on a pass.
                        if (validateAmount(amount)) {
                            showConfirmDialog();
                        }
                        break;
                    case com.renrun.aphone.app.R.id.iv_CloseActive:
                        activeLayout.setVisibility(View.GONE);
                        break;
                    case com.renrun.aphone.app.R.id.ll_active:
                        if (!TextUtils.isEmpty(activeUrl)) {
                            ActivityNavigator
                                    .openWebPage(mContext, activeUrl);
                        }
                        break;
                    case R.id.tv_revocation:
                        String notice =
                                getString(R.string.revocationTips);
                        showTipsDialog(notice);
                        break;
                }
            }
        };
    }

    /**
     * Also reached from the unlent-fee dialog's continue button, which does not rerun
     * validateAmount.
     */
    private void showConfirmDialog() {
        String entryAmount = amountEdit.getText().toString();
        final double amount = parseAmount(entryAmount);
        // Net amount paid out: 1000 entered with currentFee 2 and withdrawFee 0.6 gives 997.4.
        double withdrawFeeAmount = DecimalCalculator.subtract(amount, currentFee)
                .subtractInPlace(withdrawFee)
                .toDouble();
        WithdrawConfirmDialog confirmDialog = WithdrawConfirmDialog.newInstance(
                amount, currentFee, withdrawFee, withdrawFeeAmount,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLoadingDialog(null);
                        // The verify code follows the channel selected when the user confirms, not
                        // when the dialog opened.
                        getWithdrawPresenter().verifyWithdrawAmount(
                                amount,
                                withdrawType,
                                withdrawType == 0 ? fastVerifyCode : normalVerifyCode);
                    }
                }
        );
        confirmDialog.show(getViewFragmentManager(), confirmDialog.getClass().getSimpleName());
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
                // Clearing the field resets the hints; setTopHint("") hides the top hint unless
                // the user already closed it.
                if (s.toString().isEmpty()) {
                    finalHintView.setVisibility(View.GONE);
                    setTopHint("");
                    showFreeCount(remainingFreeCount);
                } else {
                    double amount = parseAmount(s.toString());
                    // The presenter is told of the new amount on every non-empty edit.
                    getWithdrawPresenter().checkVipLevelChanged(amount);
                    // The button threshold of 50 is fixed here and is separate from
                    // minWithdrawAmount, which validateAmount checks.
                    if (amount < 50) {
                        withdrawButton.setEnabled(false);
                    } else {
                        withdrawButton.setEnabled(true);
                    }

                    // Rewriting the text re-enters this watcher with the total, so the return
                    // stops fees being worked out from the amount that was too large.
                    if (amount > availableBalance + rechargeBalance) {
                        amountEdit.setText(String.valueOf(availableBalance + rechargeBalance));
                        return;
                    } else if (amount > availableBalance) {
                        // Only the part above availableBalance is charged: 1000 against 800
                        // available at rate 0.003 gives 200 × 0.003 = 0.6, scaled to 2 decimals.
                        withdrawFee = DecimalCalculator.subtract(amount, availableBalance)
                                .multiplyInPlaceScaled(feeRate, 2, 1)
                                .toDouble();
                        //手续费不能小于0.01
                        if (withdrawFee <= 0.01) {
                            // Any positive excess is charged at least 0.01; an excess of 1 at
                            // 0.003 ends up as 0.01.
                            withdrawFee = 0.01;
                        }
                    } else {
                        withdrawFee = 0.00;
                    }

                    if (withdrawFee + currentFee >= 0) {
                        // The hint shows the combined fee, for example 0.6 plus currentFee 2 shows
                        // 2.6.
                        double tempFee = DecimalCalculator.add(withdrawFee, currentFee)
                                .toDouble();
                        showFeeHint(tempFee);
                    } else {
                        showFreeCount(remainingFreeCount);
                    }

                    double realFee = DecimalCalculator.add(withdrawFee, currentFee).toDouble();

                    if (realFee >= 0) {
                        double finalWithdrawAmount = DecimalCalculator.subtract(amount, realFee)
                                .toDouble();
                    } else {
                        finalHintView.setVisibility(View.GONE);
                    }

                    // Refreshed after every amount change, so the detail dialog and validateAmount
                    // see the withdrawFee just computed.
                    updateFeeDetail();

                    // This range is true when the amount is above the available balance plus the
                    // unlent daily limit, up to the total. With 800 available, a limit of 100
                    // and 500 in recharge, 950 and 1300 match and 850 does not. It must run after
                    // updateFeeDetail, because updateUnlentLimitHint overwrites the same detail
                    // fields.
                    if (DecimalCalculator.add(availableBalance, unlentDailyLimit).toDouble() <
                            amount && amount <= DecimalCalculator.add(availableBalance, rechargeBalance)
                            .toDouble()) {
                        updateUnlentLimitHint(amount);
                        finalHintView.setVisibility(View.GONE);
                    }
                }
            }
        };
    }

    /**
     * Default breakdown: line one is currentFee, line two is the rate fee on the unlent part, and
     * line three is their sum. The description uses withdrawType, baseFee, monthlyFreeCount and
     * feeRate as they are when this runs.
     */
    private void updateFeeDetail() {
        feeDetailTitle = "手续费收取明细";
        availableBalanceFee = currentFee;
        unavailableBalanceFee = withdrawFee;
        freeFeeCount = DecimalCalculator.add(currentFee, withdrawFee).toDouble();
        thirdLineDesc = "共收取手续费:";
        descriptionHint = (withdrawType == 0 ? "快速提现收取" : "普通提现收取") + CommonUtils.formatGroupedAmount(baseFee) + "元/笔手续费，" +
                "每月前"
                + monthlyFreeCount
                + "笔免费，V5以上用户每月前10笔免费。充值后未经出借的金额，直接提现将额外收取"
                + (feeRate * 100) + "%的手续费，最低收取0.01元。";
    }

    /**
     * Turns the detail into an amount breakdown when the unlent daily limit is exceeded: available
     * balance, amount above it, and the daily limit. It also overwrites the fee hint text and
     * renames the detail link.
     */
    private void updateUnlentLimitHint(double amount) {
        feeDetailTitle = "提现金额明细";
        availableBalanceFee = availableBalance;
        unavailableBalanceFee = DecimalCalculator.subtract(amount, availableBalance).toDouble();
        freeFeeCount = unlentDailyLimit;
        thirdLineDesc = "本日未经出借金额提现额度剩余:";
        feeHintView.setText("单日未经出借金额提现剩余额度超限，请重新输入");
        feeInstructionView.setText("详情");
        descriptionHint = "充值后未经出借的金额，单日累计提现金额不可超过" + unlentDailyLimitText + "元，如有大额未经出借资金提现需求，请联系客服操作";
    }

    private void showFeeInstruction() {
        WithdrawFeeInstructionDlg dialog = new WithdrawFeeInstructionDlg();
        Bundle bundle = new Bundle();
        // Each value is whatever the last call to updateFeeDetail or updateUnlentLimitHint left.
        bundle.putDouble("input_available_balance_fee", availableBalanceFee);
        bundle.putDouble("input_invailable_balance_fee", unavailableBalanceFee);
        bundle.putDouble("input_free_fee_count", freeFeeCount);
        bundle.putString("input_third_line_desc", thirdLineDesc);
        bundle.putInt("input_withdraw_type", withdrawType);
        bundle.putString("input_description_hint", descriptionHint);
        bundle.putString("input_title", feeDetailTitle);
        dialog.setArguments(bundle);
        // Shown through the child fragment manager, so it is tied to this fragment.
        dialog.show(getChildFragmentManager(), dialog.getClass().getSimpleName());
    }

    private IWithdrawFlowContract.WithdrawFlowPresenter getWithdrawPresenter() {
        // Casts the host activity, so the fragment works only inside WithdrawFlowActivity; any
        // other host throws ClassCastException.
        return ((WithdrawFlowActivity) getActivity()).getWithdrawPresenter();
    }

    /**
     * Checks run in order and only the first failure is reported. With fast payout, a 3000 quota
     * and 3500 entered within the balance and the unlent limit, the fast-quota toast shows. The
     * last branch opens the unlent-fee dialog and returns false; that dialog's continue button
     * goes straight to the confirm dialog.
     */
    private boolean validateAmount(String amount) {
        boolean pass = false;
        double withdrawAmount = parseAmount(amount);
        if (TextUtils.isEmpty(amount)) {
            showToast("请输入提现金额");
        } else if (minWithdrawAmount > 0 && withdrawAmount < minWithdrawAmount) {
            // The minimum is printed as a raw double, for example "100.0".
            showToast("提现金额不能小于" + minWithdrawAmount + "元");
        } else if (DecimalCalculator.add(availableBalance, rechargeBalance)
                .compareTo(withdrawAmount) < 0) {
            showToast("提现金额不能大于可用余额");
        } else if (DecimalCalculator.add(availableBalance, unlentDailyLimit)
                .toDouble() < withdrawAmount && withdrawAmount <= DecimalCalculator.add(
                availableBalance, rechargeBalance).toDouble()) {
            showToast("单日未经出借金额提现剩余额度超限，请重新输入");
        } else if (withdrawType == 0 && (withdrawAmount > fastWithdrawLimit)) {
            showToast("提现金额已超出您当日剩余快速提现额度，请重新输入");
        } else if (withdrawType == 0 && fastChannelLimit <= 0.0) {
            showToast("快速到账出款渠道正在维护，请选择普通到账");
        } else if (unavailableBalanceFee != 0) {
            showUnlendDialog("由于您有充值未出借金额，本次提现将会收取"
                    + "<font color=\"#fa5e59\">" + CommonUtils.formatGroupedAmount(unavailableBalanceFee) +
                    "</font>" + "元提现手续费" +
                    "，如出借任意项目则无手续费，确认提现吗？");
        } else {
            pass = true;
        }
        return pass;
    }

    private double parseAmount(String amount) {
        // Null, empty or unparsable text gives 0, which then fails the minimum and button checks.
        double value = 0.0f;
        if (!TextUtils.isEmpty(amount)) {
            try {
                value = Double.valueOf(amount);
            } catch (NumberFormatException e) {
            }
        }
        return value;
    }

    private void showTipsDialog(String content) {
        // Built on first use; later calls only replace the message before showing it again.
        if (tipsDialog == null) {
            tipsDialog = new CustomDialog();
            tipsDialog.setMessageGravity(Gravity.LEFT);
            tipsDialog.setRightButtonText("我知道了");
            tipsDialog.setRightButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipsDialog.dismiss();
                }
            });
        }
        tipsDialog.setMessage(content);
        // Shown through the activity's support fragment manager, unlike the fee detail dialog.
        tipsDialog.show(getActivity()
                .getSupportFragmentManager(), "tipsDialog");
    }

    private void showUnlendDialog(String content) {
        // Built once with two buttons: the top one opens the project route and the bottom one goes
        // on to the confirm dialog; both clear unlendDialogShown before dismissing.
        if (unlendDialog == null) {
            unlendDialog = new VerticalBtnDialog();
            unlendDialog.setContentGravity(Gravity.LEFT);
            unlendDialog.setTopBtnText("我要出借");
            unlendDialog.setTopClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unlendDialogShown = false;
                    unlendDialog.dismiss();
                    RouterManager.openUri(mContext, projectUri, false);
                }
            });
            unlendDialog.setBottomBtnText("继续提现");
            unlendDialog.setBottomClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unlendDialogShown = false;
                    unlendDialog.dismiss();
                    showConfirmDialog();
                }
            });
        }
        // The content is refreshed on each call even while the dialog is already showing, so a
        // later fee amount replaces the earlier one.
        unlendDialog.setHtmlContent(content);
        if (!unlendDialogShown) {
            unlendDialogShown = true;
            unlendDialog.show(getActivity().getSupportFragmentManager(), "unLendDialog");
        }
    }
}
