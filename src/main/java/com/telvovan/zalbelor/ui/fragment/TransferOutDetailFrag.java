/*
 * Runs the screen where a user transfers out part or all of a held claim. The goods id and order
 * number come from the fragment arguments and are passed to the presenter when the screen first
 * becomes visible. The presenter calls back into the setup methods, which fill the labels and
 * store the limits, price factors and loss-interest figures in fields. The two text watchers parse
 * the amount and price inputs into fields and call refreshConfirmState, which checks them against
 * those stored limits, computes the fee and updates the hint and the confirm button. Confirming
 * either opens a password-free confirmation dialog or calls the presenter's transferOut directly.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.androidlib.utils.DecimalCalculator;
import com.telvovan.androidlib.utils.DisplayUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.contract.ITransferOutDetailContract;
import com.telvovan.zalbelor.model.dictionary.BankDepositCallbackCode;
import com.telvovan.zalbelor.model.dictionary.StaticConfigKey;
import com.telvovan.zalbelor.model.presenter.TransferOutDetailPresenterImpl;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.dialog.ConfirmTransferOutWithoutPsdDlg;
import com.telvovan.zalbelor.ui.dialog.CustomDialog;
import com.telvovan.zalbelor.utils.AgreementUrls;
import com.telvovan.zalbelor.utils.StaticConfigManager;

public class TransferOutDetailFrag extends AppBaseFragment implements ITransferOutDetailContract.ITransferOutDetailView {

    private TextView transferTitle;//标题
    private TextView dueinAmount;//待收本金
    private TextView remainingEarn;//预期待收收益
    private TextView annualizedRate;//参考年化收益率
    private TextView remainingTime;//剩余期限
    private TextView dueTime;//到期时间
    private TextView nextRepayTime;//下回还款日
    private EditText transferCapitalInput;//输入转让本金
    private TextView transferAllButton;//全部转让
    private EditText transferPriceInput;//输入转让价格
    private TextView transferHint;//提示文字
    private ImageView transferQuestionIcon;//转让价格说明问号
    private Button confirmButton;//确认转让按钮
    private CheckBox agreeProtocolCheckBox;
    private TextView transferProtocol;//转让协议


    private String goodsId;//标的Id
    private String bizOrderNo;//债权Id
    /**
     * After a partial transfer, the principal left must be either exactly zero or at least this
     * value.
     */
    private double minRemainCapital;//转让后剩余最低金额

    private double dueinPrincipal;//持有金额
    /**
     * Parsed from the capital input by parseAmount, so it is 0 when the input is empty or not a
     * number.
     */
    private double transferAmount;//转让金额
    /**
     * Parsed from the price input the same way; 0 means no price has been entered.
     */
    private double transferPrice;//转让价格
    private double remainingEarnValue;//待收金额
    private double transferFee;//转让手续费
    /**
     * Scaled by transferAmount / dueinPrincipal in showPriceRange, so it acts as the top price for
     * the whole holding.
     */
    private double upperOutPrice;//溢价范围上限
    private double lowerOutPrice;//折价范围下限
    /**
     * Set only by showPriceRange, so these bounds lag behind until a valid amount has been
     * entered.
     */
    private double maxValidPrice;//转让最大有效价格
    private double minValidPrice;//转让最小有效价格
    private int lossInterestDays;//损失利息天数
    /**
     * Scaled by the share of principal being transferred to give the discount shown in the
     * password-free dialog.
     */
    private double lossInterest;//损失利息
    private double minTransferAmount;//单笔转让金额门槛

    @Override
    protected Object createPresenter() {
        return newPresenter();
    }

    /**
     * Protected, so a subclass can return a different presenter; createPresenter only delegates
     * here.
     */
    protected ITransferOutDetailContract.TransferOutDetailPresenter newPresenter() {
        return new TransferOutDetailPresenterImpl(this);
    }

    @Override
    protected void initVariables() {
        // Requires arguments holding both keys; a missing bundle throws here, and a missing key
        // leaves the id null for the presenter calls.
        goodsId = getArguments().getString("input_goods_id");
        bizOrderNo = getArguments().getString("input_biz_order_no");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_transfer_out_detail;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        //labels
        transferTitle = (TextView) findViewFromLayout(rootView, R.id.tv_TransferTitle);
        dueinAmount = (TextView) findViewFromLayout(rootView, R.id.tv_DueinAmount);
        remainingEarn = (TextView) findViewFromLayout(rootView, R.id.tv_RemainingEarn);
        annualizedRate = (TextView) findViewFromLayout(rootView, R.id.tv_AnnualizedRate);
        remainingTime = (TextView) findViewFromLayout(rootView, R.id.tv_RemainingTime);
        dueTime = (TextView) findViewFromLayout(rootView, R.id.tv_DueTime);
        nextRepayTime = (TextView) findViewFromLayout(rootView, R.id.tv_NextRepayTime);

        //inputs
        transferCapitalInput = (EditText) findViewFromLayout(rootView, R.id.et_TransferCapital);
        transferAllButton = (TextView) findViewFromLayout(rootView, R.id.tv_TransferAll);
        transferPriceInput = (EditText) findViewFromLayout(rootView, R.id.et_TransferPrice);
        transferHint = (TextView) findViewFromLayout(rootView, R.id.tv_TransferHint);
        transferQuestionIcon = (ImageView) findViewFromLayout(rootView, R.id.iv_TransferQuestion);

        //button
        confirmButton = (Button) findViewFromLayout(rootView, R.id.btn_TransferConfirm);

        //transfer protocol
        agreeProtocolCheckBox = (CheckBox) findViewFromLayout(rootView, com.renrun.aphone.app.R.id.cb_AgreeProtocol);
        transferProtocol = (TextView) findViewFromLayout(rootView, R.id.tv_TransferProtocol);

        //init listener
        View.OnClickListener listener = createClickListener();
        confirmButton.setOnClickListener(listener);
        transferProtocol.setOnClickListener(listener);
        transferAllButton.setOnClickListener(listener);
        transferQuestionIcon.setOnClickListener(listener);
        agreeProtocolCheckBox.setOnCheckedChangeListener(createCheckedListener());

        //init text size and input filter
        DisplayUtils.setEditTextSize(transferCapitalInput, 18.0F);
        DisplayUtils.setEditTextSize(transferPriceInput, 18.0F);
        DisplayUtils.setInputFilter(transferCapitalInput);
        DisplayUtils.setInputFilter(transferPriceInput);

        //init input watcher
        transferCapitalInput.addTextChangedListener(createAmountWatcher());
        transferPriceInput.addTextChangedListener(createPriceWatcher());
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // The loading dialog goes up before both presenter requests are sent; the detail request
        // fills the setup methods below.
        showLoadingDialog(null);
        ((ITransferOutDetailContract.TransferOutDetailPresenter) getPresenter()).getTransferOutDetail(goodsId, bizOrderNo);
        ((ITransferOutDetailContract.TransferOutDetailPresenter) getPresenter()).getBankDepositStatus();
    }

    @Override
    public void setupTransferTitle(String title) {
        transferTitle.setText(title);
    }

    @Override
    public void setupDueinAmount(double value) {
        // Kept as a number because the transfer-all button, the limit checks and the price range
        // all divide or compare against it.
        dueinPrincipal = value;
        dueinAmount.setText(CommonUtils.formatGroupedAmount(value));
    }

    @Override
    public void setupRemainingEarn(String value) {
        // The presenter must pass a numeric string here: Double.valueOf throws on null or
        // non-numeric text.
        remainingEarnValue = Double.valueOf(value);
        remainingEarn.setText(value);
    }

    @Override
    public void setupAnnualizedRate(String value) {
        annualizedRate.setText(value);
    }

    @Override
    public void setupRemainingTime(String value) {
        remainingTime.setText(value);
    }

    @Override
    public void setupDueTime(String value) {
        dueTime.setText(value);
    }

    @Override
    public void setupNextRepayTime(String value) {
        nextRepayTime.setText(value);
    }

    @Override
    public void setupMinTransferHint(double minAmount, double minRemain) {
        minTransferAmount = minAmount;
        minRemainCapital = minRemain;
        // The cast truncates the minimum, so 100.5 shows as "100".
        transferCapitalInput.setHint("单笔转让" + (int) minTransferAmount + "元起");
    }

    @Override
    public void enableView() {
        transferCapitalInput.setEnabled(true);
        transferPriceInput.setEnabled(true);
        transferAllButton.setVisibility(View.VISIBLE);
        transferQuestionIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTransferOutSuccess(String remainingEarn) {
        // The loss days get a "天" suffix, and the rate is read back from the label that
        // setupAnnualizedRate filled.
        ActivityNavigator.openTransferOutCallbackResult(getActivity(), BankDepositCallbackCode.SUCCESS.getCode(), remainingEarn, lossInterestDays + "天", annualizedRate.getText().toString());
    }

    @Override
    public void showFreezeHintDialog(String msg) {
        final CustomDialog dialog = new CustomDialog();
        dialog.setMessage(msg);
        dialog.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The left button only closes the dialog, so the user can enter the password again.
        dialog.setLeftButtonText("重新输入");
        dialog.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //忘记密码需要跳重置密码流程
                ActivityNavigator.openResetPayPsdFlow(mContext, true);
                dialog.dismiss();
            }
        });
        dialog.setRightButtonText("忘记密码");
        dialog.setMessageGravity(Gravity.LEFT);
        dialog.show(getChildFragmentManager(), dialog.getClass().getSimpleName());
    }

    @Override
    public void setupOutPrice(double lowerSaleDeduction, double upperSalePremium) {
        // The presenter passes the lower bound first, and the fields are assigned in reverse order
        // to that.
        upperOutPrice = upperSalePremium;
        lowerOutPrice = lowerSaleDeduction;
    }

    @Override
    public void setupLossInterestInfo(int lossInterestDays, double lossInterest) {
        this.lossInterestDays = lossInterestDays;
        this.lossInterest = lossInterest;
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_TransferQuestion://价格说明
                        showPriceDescDialog();
                        break;
                    case R.id.tv_TransferAll://全部转让
                        // Writing the text fires the amount watcher, which reparses transferAmount
                        // and revalidates, so no separate refresh call is needed.
                        transferCapitalInput.setText(CommonUtils.formatTrimmedDecimal(dueinPrincipal));
                        break;
                    case R.id.tv_TransferProtocol://协议
                        ActivityNavigator.openWebPage(mContext, AgreementUrls.getAgreementUrl(mContext, "TRANSFER"));
                        break;
                    case R.id.btn_TransferConfirm://确认转让
                        //转让免密交易判断
                        if (((ITransferOutDetailContract.TransferOutDetailPresenter) getPresenter()).enableBankDepositNoPayPsd()) {
                            // Reads the input text again instead of using transferAmount. This
                            // relies on the button being enabled only after a parseable, valid
                            // amount. Example: 1000 of 5000 held gives a share of 0.2, and a
                            // lossInterest of 12.5 then gives a discount of 2.5.
                            double precision = DecimalCalculator.divideScaled(Double.valueOf(transferCapitalInput.getText().toString()), dueinPrincipal, 2, 0).toDouble();
                            double discount = DecimalCalculator.multiplyScaled(lossInterest, precision, 2, 0).toDouble();
                            // The dialog sends the request only when the user accepts it in its
                            // listener, using transferAmount and transferPrice as they stand at
                            // that moment.
                            ConfirmTransferOutWithoutPsdDlg transferOutDialog = ConfirmTransferOutWithoutPsdDlg.newInstance(transferAmount, transferPrice, lossInterestDays, discount, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showLoadingDialog(null);
                                    ((ITransferOutDetailContract.TransferOutDetailPresenter) getPresenter()).transferOutWithoutPsd(goodsId, bizOrderNo, transferAmount, transferPrice);
                                }
                            });
                            transferOutDialog.show(getChildFragmentManager(), ConfirmTransferOutWithoutPsdDlg.class.getSimpleName());
                        } else {
                            // Without password-free mode, the presenter's transferOut is called
                            // directly with the current fields.
                            showLoadingDialog(null);
                            ((ITransferOutDetailContract.TransferOutDetailPresenter) getPresenter()).transferOut(goodsId, bizOrderNo, transferAmount, transferPrice);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private CompoundButton.OnCheckedChangeListener createCheckedListener() {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box reruns the full validation instead of simply enabling the
                // button, so invalid input keeps it disabled. Unchecking always disables it.
                if (isChecked) {
                    refreshConfirmState();
                } else {
                    confirmButton.setEnabled(false);
                }
            }
        };
    }

    private TextWatcher createAmountWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // afterTextChanged sees the final text; an empty or invalid value becomes 0, which
                // refreshConfirmState treats as no input.
                transferAmount = parseAmount(editable.toString());
                refreshConfirmState();
            }
        };
    }

    private TextWatcher createPriceWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every price edit reruns the whole validation, including the amount checks,
                // because the price range depends on the amount.
                transferPrice = parseAmount(editable.toString());
                refreshConfirmState();
            }
        };
    }

    private void showPriceRange(double price) {
        // Both bounds scale the factors by the transferred share. Example: held 5000, amount 1000,
        // upper 5100 and lower 4900 give a max of 1020 and a min of 980, subject to the library's
        // scale arguments 2 with 1 or 0.
        maxValidPrice = DecimalCalculator.multiply(price, upperOutPrice).divideInPlaceScaled(dueinPrincipal, 2, 1).toDouble();
        minValidPrice = DecimalCalculator.multiply(price, lowerOutPrice).divideInPlaceScaled(dueinPrincipal, 2, 0).toDouble();
        transferHint.setTextColor(getResources().getColor(R.color.textDefaultHintGrayColor));
        // The bounds are concatenated as raw doubles, so they show Java's default double text
        // rather than grouped amounts.
        transferHint.setText(minValidPrice + "~" + maxValidPrice + " 之间任意设置");
        transferHint.setVisibility(View.VISIBLE);
    }

    private void showArrivalAmount(double price, double fee) {
        int tagColor = getResources().getColor(R.color.textDefaultBlueColor);
        StringBuilder stringBuilder = new StringBuilder("实际到账 ");
        // begin marks where the amount starts, so only the number is colored and not the "实际到账 "
        // label.
        int begin = stringBuilder.length();
        stringBuilder.append(CommonUtils.formatGroupedTwoDecimals(price));
        SpannableStringBuilder builder = DisplayUtils.createColoredSpannable(mContext, stringBuilder.toString(), tagColor, 0, begin, stringBuilder.length());
        // The second span is built separately with its own offsets, so only the fee number gets
        // the color, and it is then appended after the first.
        stringBuilder = new StringBuilder(" 元 (手续费收取 ");
        begin = stringBuilder.length();
        stringBuilder.append(CommonUtils.formatGroupedTwoDecimals(fee));
        int end = stringBuilder.length();
        stringBuilder.append(" 元)");
        builder.append(DisplayUtils.createColoredSpannable(mContext, stringBuilder.toString(), tagColor, 0, begin, end));
        transferHint.setTextColor(getResources().getColor(R.color.textDefaultGrayColor1));
        transferHint.setText(builder);
        transferHint.setVisibility(View.VISIBLE);
    }

    private void showOverLimitHint() {
        transferHint.setTextColor(getResources().getColor(R.color.textDefaultRedColor));
        transferHint.setText("已超出限制，有效价格区间为" + minValidPrice + "~" + maxValidPrice);
        transferHint.setVisibility(View.VISIBLE);
    }

    private void showErrorHint(String hint) {
        transferHint.setTextColor(getResources().getColor(R.color.textDefaultRedColor));
        transferHint.setText(hint);
        transferHint.setVisibility(View.VISIBLE);
    }

    private void refreshConfirmState() {
        // Reset on every pass so that a fee from an earlier valid amount is not shown after the
        // amount becomes invalid.
        transferFee = 0.0;
        boolean valueEnable;
        boolean priceEnable;
        // Computed before the checks so the remaining-principal rule can use it. Example: held
        // 5000 and minimum remainder 100; an amount of 4950 leaves 50 and is rejected, while 5000
        // leaves 0 and is allowed as a full transfer.
        double remain = DecimalCalculator.subtract(dueinPrincipal, transferAmount).toDouble();
        if (transferAmount == 0.0) {//没有输入时隐藏提示
            transferHint.setVisibility(View.GONE);
            valueEnable = false;
        } else if (transferAmount < minTransferAmount) {
            valueEnable = false;
            showErrorHint("单笔转让" + (int) minTransferAmount + "元起");
        } else if (transferAmount > dueinPrincipal) {
            valueEnable = false;
            showErrorHint("可转让的本金不足");
        } else if (remain != 0 && remain < minRemainCapital) {
            valueEnable = false;
            showErrorHint("债权转让剩余本金不得小于" + (int) minRemainCapital + "元");
        } else {
            // The fee is the amount times the presenter's rate; for example, 1000 at 0.005 gives
            // 5.
            transferFee = DecimalCalculator.multiplyScaled(transferAmount, ((ITransferOutDetailContract.TransferOutDetailPresenter) getPresenter()).getTransferFeeRate(), 2, 4).toDouble();
            // The range is refreshed for each valid amount, so the later price check compares
            // against bounds for this amount.
            showPriceRange(transferAmount);
            valueEnable = true;
        }

        // An invalid amount stops here, so the error hint above stays visible and the price is not
        // checked.
        if (!valueEnable) {
            confirmButton.setEnabled(false);
            return;
        }
        // transferAmount is already nonzero at this point, so in practice this branch covers an
        // empty price, which shows the range again as guidance.
        if (transferPrice == 0.0 || transferAmount == 0.0) {//输入参数为0
            showPriceRange(transferAmount);
            priceEnable = false;
        } else if (transferPrice < minValidPrice || transferPrice > maxValidPrice) {
            showOverLimitHint();
            priceEnable = false;
        } else {
            // Plain double subtraction; for example, a price of 1010 with a fee of 5 shows 1005
            // arriving.
            double arrival = transferPrice - transferFee;
            showArrivalAmount(arrival, transferFee);
            priceEnable = true;
        }

        if (!priceEnable) {
            confirmButton.setEnabled(false);
            return;
        }

        // This only ever enables the button. The unchecked case is handled by the checkbox
        // listener, which disabled it when unchecked.
        if (agreeProtocolCheckBox.isChecked()) {
            confirmButton.setEnabled(true);
        }
    }

    private void showPriceDescDialog() {
        // The explanation text comes from static configuration under its key rather than from a
        // resource string.
        String priceDesc = StaticConfigManager.getInstance(getActivity()).getString(StaticConfigKey.TRANSFER_PRICE_DESC);
        final CustomDialog confirmDialog = new CustomDialog();
        confirmDialog.setMessage(priceDesc);
        confirmDialog.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setRightButtonText("我知道了");
        confirmDialog.setMessageGravity(Gravity.LEFT);
        confirmDialog.show(getChildFragmentManager(), confirmDialog.getClass().getSimpleName());
    }

    private double parseAmount(String amountString) {
        // Returns 0 for null, empty or unparseable text; TextUtils.isEmpty covers null, and the
        // parse error is swallowed.
        double resultValue = 0.0;
        if (!TextUtils.isEmpty(amountString)) {
            try {
                resultValue = Double.valueOf(amountString);
            } catch (NumberFormatException e) {
            }
        }
        return resultValue;
    }
}
