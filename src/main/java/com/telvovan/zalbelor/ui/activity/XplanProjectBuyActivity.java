/*
 * Purchase page routed at /xplanProjectBuy. It reads a preset amount and a term from the Intent,
 * asks the presenter for project details, balance, notices and the lend guide once the page is
 * first visible, and shows each answer through the IProjectBuyView callbacks. Each edit of the
 * amount field checks the entry against remainAmount and investStep, recomputes expected earnings
 * and asks the presenter to re-sort coupons and pick one, which returns through
 * setupMostSuitableRedPacket. The buy button is enabled only when the presenter has not disabled
 * it, the protocol box is checked and the amount is valid. A purchase first passes an account
 * check, then checkBuyCondition receives the amount, coupon, deduction and extra payment.
 */
package com.telvovan.zalbelor.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.InputType;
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

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.luojilab.router.facade.annotation.Autowired;
import com.luojilab.router.facade.annotation.RouteNode;
import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.androidlib.utils.DecimalCalculator;
import com.telvovan.androidlib.utils.DisplayUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.base.BaseBankDepositPresenter;
import com.telvovan.zalbelor.contract.IProjectBuyContract;
import com.telvovan.zalbelor.model.bean.EventTrailer;
import com.telvovan.zalbelor.model.bean.RechargePurchaseBean;
import com.telvovan.zalbelor.model.presenter.ProjectBuyPresenterImpl2;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.dialog.CustomDialog;
import com.telvovan.zalbelor.ui.dialog.SelectRedPacketDlg;
import com.telvovan.zalbelor.ui.views.CSSTextView;
import com.telvovan.zalbelor.ui.views.ClearableEditText;
import com.telvovan.zalbelor.utils.AgreementUrls;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

@RouteNode(path = "/xplanProjectBuy", desc = "X计划购买页")
public class XplanProjectBuyActivity extends AppBaseActivity implements IProjectBuyContract.IProjectBuyView {


    private TextView projectTitleView;
    private TextView annualRateView;
    private TextView timeLimitView;
    private TextView remainingAmountView;
    private TextView maxBuyLimitView;
    private TextView maxBuyLimitLabelView;
    private TextView buyAmountTitleView;
    private ClearableEditText amountInput;


    private TextView expectEarnView;
    private TextView expectExtraInterestView;
    private TextView balanceView;
    private TextView redPacketView;
    private TextView useAllBalanceView;

    private CSSTextView protocolView;

    private TextView betterSelectView;
    private Button buyButton;

    /**
     * Set from whether the field is non-empty on every edit, and cleared again by
     * showIncrementError; one of the three conditions updateBuyButton combines.
     */
    private boolean amountValid;
    private CheckBox agreeCheckBox;
    /**
     * Mirrors the protocol checkbox and is kept in step by the checked-change listener.
     */
    private boolean agreeChecked;

    private LinearLayout activeLayout;
    private TextView activeContentView;
    private ImageView closeActiveView;
    private LinearLayout lendGuideLayout;

    private CustomDialog serverStopDialog;
    private LinearLayout protocolLayout;

    /**
     * The hint composed by setupMinInvestAmountHint, restored into expectEarnView whenever the
     * field is emptied.
     */
    private String initialExpectText;

    //账户余额
    private double balance;
    //允许购买的最小值
    private double minInvestAmount;
    //屏幕上显示的剩余可投标金额
    private double remainAmount;
    /**
     * Entries must be whole multiples of this step. It starts at 1000 until
     * setupMinInvestAmountHint replaces it with the minimum amount.
     */
    private double investStep = 1000.0;
    //选择的红包类型
    private String selectedGiftType;
    /**
     * Id of the coupon currently applied, or empty when none; passed to the coupon dialog so it
     * can mark the current choice.
     */
    private String selectedRedPacketId;
    /**
     * 选择的卡券
     */
    private List<RechargePurchaseBean.Gift> giftList = new ArrayList<>();
    /**
     * Preset amount from the "amount" extra. It prefills the field after the second trailer event
     * and is compared on the first tap of the field.
     */
    @Autowired
    public String investAmount;
    /**
     * True when the remainder is at or below the minimum, so the buyer must take the whole
     * remainder; this lifts the step check and makes the remainder the cap.
     */
    private boolean isFullAmount = false;
    /**
     * One-shot flag for clearing the preset amount on the first tap; it is cleared only when that
     * clearing actually happens.
     */
    private boolean clearOnFirstClick = true;

    /**
     * Delegates to createBuyPresenter so an override can supply another presenter; getBuyPresenter
     * casts the result back to ProjectBuyPresenter.
     */
    @Override
    protected Object createPresenter() {
        return createBuyPresenter();
    }

    protected IProjectBuyContract.ProjectBuyPresenter createBuyPresenter() {
        return new ProjectBuyPresenterImpl2(this);
    }

    /**
     * Reads the amount and term extras; duration must be set here because onFirstVisible passes it
     * to every project request.
     */
    @Override
    protected void initVariables() {
        investAmount = getIntent().getStringExtra("amount");
        duration = getIntent().getStringExtra("during");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_bid_buy;
    }

    /**
     * Several views come from com.renrun.aphone.app.R ids, not this module's R, so both layouts'
     * ids must match the content layout.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        initTitleBar();
        // Pairs with the unregister in onDestroy; without this registration onEvent never receives
        // EventTrailer posts.
        EventBus.getDefault().register(this);
        buyButton = (Button) findViewFromLayout(com.renrun.aphone.app.R.id.btn_BuyRightnow);
        buyAmountTitleView = (TextView) findViewFromLayout(R.id.tv_BuyAmountTitle);
        amountInput = (ClearableEditText) findViewFromLayout(com.renrun.aphone.app.R.id.et_BuyAmount);
        projectTitleView = (TextView) findViewFromLayout(R.id.tv_ProjectTitle);
        annualRateView = (TextView) findViewFromLayout(R.id.tv_AnnualizedRate);
        timeLimitView = (TextView) findViewFromLayout(R.id.tv_ProjectTimeLimit);//服务期限
        remainingAmountView = (TextView) findViewFromLayout(R.id.tv_RemainingAmount);
        maxBuyLimitView = (TextView) findViewFromLayout(R.id.tv_MaxBuyLimit);
        maxBuyLimitLabelView = (TextView) findViewFromLayout(R.id.tv_MaxBuyLimitLabel);
        expectEarnView = (TextView) findViewFromLayout(R.id.tv_ExpectEarn);
        expectExtraInterestView = (TextView) findViewFromLayout(R.id.tv_ExpectExtraInterest);
        balanceView = (TextView) findViewFromLayout(R.id.tv_Balance);
        useAllBalanceView = (TextView) findViewFromLayout(R.id.tv_UseAllBalance);
        redPacketView = (TextView) findViewFromLayout(R.id.tv_SelectRedPacket);
        protocolView = (CSSTextView) findViewFromLayout(com.renrun.aphone.app.R.id.tv_BuyProtocol);
        betterSelectView = (TextView) findViewFromLayout(R.id.tv_BetterSelect);
        agreeCheckBox = (CheckBox) findViewFromLayout(com.renrun.aphone.app.R.id.cb_AgreeProtocol);

        ((TextView) findViewFromLayout(R.id.tv_during_title)).setText("服务期限");
        // Removes any compound drawables from the expected-earnings text.
        expectEarnView.setCompoundDrawables(null, null, null, null);
        buyAmountTitleView.setText("服务金额");
        activeLayout = (LinearLayout) findViewFromLayout(com.renrun.aphone.app.R.id.ll_active);
        activeContentView = (TextView) findViewFromLayout(com.renrun.aphone.app.R.id.tv_ActiveContent);
        closeActiveView = (ImageView) findViewFromLayout(com.renrun.aphone.app.R.id.iv_CloseActive);
        protocolLayout = (LinearLayout) findViewFromLayout(R.id.ll_protocol);
        lendGuideLayout = (LinearLayout) findViewFromLayout(com.renrun.aphone.app.R.id.ll_lend_guide);

        DisplayUtils.setEditTextSize(amountInput, 18);
        // The watcher is attached before any programmatic setText, so prefills from onEvent,
        // setupRemainAmount and the use-all button all run validation and coupon selection.
        DisplayUtils.hideSoftInput(amountInput);
        amountInput.addTextChangedListener(createAmountTextWatcher());
        // On a tap, clears the field only when the preset amount equals the step as formatted by
        // formatGroupedAmount. After one such clear the flag stays off; if the strings differ, the
        // flag stays on and later taps compare again.
        amountInput.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (clearOnFirstClick) {
                    String investStep = CommonUtils.formatGroupedAmount(XplanProjectBuyActivity.this.investStep);
                    if (investStep.equals(XplanProjectBuyActivity.this.investAmount)) {
                        amountInput.setText("");
                        clearOnFirstClick = false;
                    }
                }
            }
        });
        // One listener serves all five views and dispatches on the view id.
        View.OnClickListener listener = createButtonClickListener();
        redPacketView.setOnClickListener(listener);
        buyButton.setOnClickListener(listener);
        useAllBalanceView.setOnClickListener(listener);
        activeLayout.setOnClickListener(listener);
        closeActiveView.setOnClickListener(listener);
        // The box is reset before the listener is attached, so this reset does not run
        // updateBuyButton or the lend-guide logic.
        agreeCheckBox.setChecked(false);
        agreeCheckBox.setOnCheckedChangeListener(createCheckChangeListener());

        // setupBuyBtnStatus can later replace this label.
        buyButton.setText("授权服务");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Autowired
    public String duration;
    /**
     * Counts every EventTrailer received; it never resets.
     */
    private int eventCount = 0;

    /**
     * Acts only on the second EventTrailer received. The first, and every one after the second,
     * return early because the counter keeps growing. It re-sorts both coupon lists and picks a
     * coupon for the trailer value. It then prefills the field with investAmount, which through
     * the watcher re-runs validation and coupon selection for that amount.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventTrailer event) {
        eventCount++;
        if (eventCount != 2) return;
        getBuyPresenter().sortInterestPacketList(event.getTrailer());
        getBuyPresenter().sortDeductionPacketLis(event.getTrailer());
        getBuyPresenter().getMostSuitableRedPacket(event.getTrailer());
        if (amountInput == null || TextUtils.isEmpty(investAmount)) return;
        amountInput.setText(investAmount);
        // Moves the cursor to the end of the prefilled text.
        amountInput.setSelection(amountInput.getText().length());
    }

    /**
     * Sets the page title and makes the left icon close the activity.
     */
    private void initTitleBar() {
        TextView titleName = (TextView) findViewById(com.renrun.aphone.app.R.id.tv_TitleName);
        titleName.setText("加入服务");
        findViewById(com.renrun.aphone.app.R.id.iv_Left).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
    }

    /**
     * 第一次可见时执行
     */
    @Override
    protected void onFirstVisible() {
        // Sets the shared static counter on ProjectDetailBaseActivity to 1 before fetching, then
        // starts the four presenter requests for this term.
        super.onFirstVisible();
        ProjectDetailBaseActivity.counter = 1;
        // Syncs the flag with the box; later changes arrive through the checked-change listener.
        agreeChecked = agreeCheckBox.isChecked();
        showLoadingDialog(null);
        // The term string from the Intent selects which project the presenter loads.
        getBuyPresenter().getProjectDetail(duration);
        getBuyPresenter().getBalance();
        getBuyPresenter().checkActiveNotice("2", duration, "1");
        getBuyPresenter().checkLendGuide();
    }

    /**
     * The title text is stored, but the view is hidden on this page.
     */
    @Override
    public void setupProjectTitle(String title) {
        projectTitleView.setText(title);
        projectTitleView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(projectTitleView, View.GONE);
    }

    /**
     * Adds base and extra rate through DecimalCalculator before showing them; a base of 8.0 with
     * 1.5 extra shows "9.5%". annualRate keeps only the base rate as text.
     */
    @Override
    public void setupInterestRate(double normalRate, double extraRate) {
        double totalRate = DecimalCalculator.add(normalRate, extraRate).toDouble();
        annualRate = String.valueOf(normalRate);
        annualRateView.setText(totalRate + "%");

    }

    @Override
    public void setupProjectDuration(int period, String timeLimit) {
        timeLimitView.setText(timeLimit);
    }

    /**
     * Depends on minInvestAmount already being set. If it is still 0, only a remainder of 0 or
     * less counts as a full-amount case.
     */
    @Override
    public void setupRemainAmount(double remainAmount) {
        this.remainAmount = remainAmount;
        remainingAmountView.setText(CommonUtils.formatGroupedTwoDecimals(remainAmount));
        // With a minimum of 1000 and a remainder of 600, the buyer must take all 600. The field is
        // set to "600.0", and because isFullAmount is true the watcher skips the step check.
        if (remainAmount <= minInvestAmount) {
            isFullAmount = true;
            amountInput.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
            // This setText runs the text watcher with the remainder as the amount.
            amountInput.setText(String.valueOf(remainAmount));
        } else {
            isFullAmount = false;
            // Only the partial case offers the use-all-balance shortcut and re-enables the input.
            useAllBalanceView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(useAllBalanceView, View.VISIBLE);
            amountInput.setEnabled(true);
        }
    }

    @Override
    public void setupMaxBuyLimit(double maxAmount, String msg) {
    }

    /**
     * Holds the base rate as text, without the extra rate.
     */
    private String annualRate;

    @Override
    public void setupBalance(double balance) {
        this.balance = balance;
        balanceView.setText("可用余额 " + CommonUtils.formatGroupedTwoDecimals(balance) + "元");
    }

    /**
     * A null or empty text hides the better-coupon hint; anything else shows it.
     */
    @Override
    public void setupBetterSelect(String betterSelectText) {
        if (TextUtils.isEmpty(betterSelectText)) {
            betterSelectView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(betterSelectView, View.GONE);
        } else {
            betterSelectView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(betterSelectView, View.VISIBLE);
            betterSelectView.setText(betterSelectText);
        }
    }

    /**
     * Cash that the chosen coupon takes off the purchase. It is forced to 0 for interest tickets,
     * so only deduction coupons reduce the payment.
     */
    private double deductionAmount;
    /**
     * 11 for an interest ticket, otherwise 12, including when no coupon is chosen; passed to
     * checkBuyCondition.
     */
    private int redPacketType;

    /**
     * Presenter callback carrying the chosen coupon; an empty giftId means none was chosen. amount
     * is a percentage for interest tickets and a yuan value for deduction coupons.
     */
    @Override
    public void setupMostSuitableRedPacket(String giftType, String giftId, double amount, double deductAmount, boolean isInterestTicket) {
        // giftList is rebuilt on each call and holds at most the one chosen coupon.
        giftList.clear();
        if (!TextUtils.isEmpty(giftId)) {
            RechargePurchaseBean.Gift gift = new RechargePurchaseBean.Gift();
            gift.giftId = giftId;
            gift.giftType = giftType;
            giftList.add(gift);
        }
        selectedGiftType = giftType;
        selectedRedPacketId = giftId;
        deductionAmount = isInterestTicket ? 0.0 : deductAmount;
        redPacketType = isInterestTicket ? 11 : 12;
        this.expectExtraInterestView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(this.expectExtraInterestView, View.GONE);

        // With no coupon chosen, the label says "no discount" if some coupon is usable at this
        // amount. Otherwise it shows the smallest purchase that would unlock one.
        if (TextUtils.isEmpty(giftId)) {
            redPacketView.setTextColor(getResources().getColor(R.color.textDefaultGrayColor1));
            if (((IProjectBuyContract.ProjectBuyPresenter) getPresenter()).hasEnableDeductionPacket() ||
                    ((IProjectBuyContract.ProjectBuyPresenter) getPresenter()).hasEnableInterestPacket()) {
                redPacketView.setText("不使用优惠");
            } else {
                //求各种利息券的最小投资金额
                double buyAmount = getAmountValue();
                double minDeductAmount = ((IProjectBuyContract.ProjectBuyPresenter) getPresenter()).getDeductionPacketLeastLimit(buyAmount);
                double minInterestTicketAmount = ((IProjectBuyContract.ProjectBuyPresenter) getPresenter()).getInterestPacketLeastLimit(buyAmount);

                // Takes the lower of the two thresholds, treating -1 as "none of that kind".
                // Interest 5000 with deduction 2000 gives 2000; interest 5000 with deduction -1
                // gives 5000; both -1 gives -1.
                double minLeastBuyAmount = (minInterestTicketAmount < minDeductAmount && minInterestTicketAmount != -1) || minDeductAmount == -1 ? minInterestTicketAmount : minDeductAmount;
                // The threshold never goes below the minimum purchase, so with a minimum of 1000 a
                // 500 threshold is shown as 1000.
                if (minLeastBuyAmount != -1) minLeastBuyAmount = Math.max(minInvestAmount, minLeastBuyAmount);
                if (minLeastBuyAmount == -1) {
                    redPacketView.setText("暂无可用优惠");
                } else {
                    redPacketView.setText("满" + CommonUtils.formatGroupedAmount(minLeastBuyAmount) + "元即可享卡券");
                }
            }
            // No coupon, so no better-coupon hint.
            setupBetterSelect("");
        } else {
            redPacketView.setTextColor(getResources().getColor(R.color.textDefaultBlueColor));
            expectExtraInterestView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(expectExtraInterestView, View.VISIBLE);
            // For interest tickets the benefit is shown rounded down to one decimal. For deduction
            // coupons it is shown as the raw double.
            if (isInterestTicket) {
                redPacketView.setText(CommonUtils.formatGroupedAmount(amount) + "%活动让利券");
                if (deductAmount > 0) {
                    expectExtraInterestView.setText("活动让利 " + CommonUtils.formatGroupedOneDecimalDown(deductAmount) + "元");
                }
            } else {
                redPacketView.setText(CommonUtils.formatGroupedAmount(amount) + "元抵扣券");
                if (deductAmount > 0) {
                    expectExtraInterestView.setText("预期抵扣 " + deductAmount + "元");
                }
            }

            // Asks the presenter about a better coupon only when the current one brings a positive
            // benefit; otherwise the hint is cleared.
            if (deductAmount > 0) {
                getBuyPresenter().hasBetterSelect(getAmountValue(), giftId);
            } else {
                setupBetterSelect("");
            }
        }
    }

    /**
     * The minimum also becomes the step. With a minimum of 1000, valid entries are 1000, 2000,
     * 3000 and so on.
     */
    @Override
    public void setupMinInvestAmountHint(double minAmount, String hintText) {
        minInvestAmount = minAmount;
        investStep = minAmount;
        expectEarnView.setText(CommonUtils.formatGroupedAmount(minAmount) + hintText);
        initialExpectText = expectEarnView.getText().toString();
    }

    /**
     * Builds the agreement line. The lead-in phrase toggles the checkbox, and each bracketed title
     * opens its agreement page. One page comes from AgreementUrls under the "XPLAN" key and the
     * others are fixed addresses.
     */
    @Override
    public void setupBuyProtocolName(String protocolName) {
        protocolView.setText(protocolName);
        agreeCheckBox.setText("");
        protocolView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        // performClick toggles the box and fires the checked-change listener, just as a direct tap
        // would.
        protocolView.addClickableSpan("我已同意并签署", getResources().getColor(R.color.textDefaultGrayColor1), new CSSTextView.OnClickSpan() {
            @Override
            public void onClick(@NotNull String s) {
                agreeCheckBox.performClick();
            }
        });
        // A transparent highlight colour, set above, keeps these spans from showing a press
        // highlight.
        protocolView.addClickableSpan("《X智投服务协议书》", getResources().getColor(R.color.textDefaultBlueColor), new CSSTextView.OnClickSpan() {
            @Override
            public void onClick(@NotNull String s) {
                ActivityNavigator.openWebPage(mContext, AgreementUrls.getAgreementUrl(mContext, "XPLAN"));
            }
        });
        protocolView.addClickableSpan("《X智投产品说明书》", getResources().getColor(R.color.textDefaultBlueColor), new CSSTextView.OnClickSpan() {
            @Override
            public void onClick(@NotNull String s) {
                ActivityNavigator.openWebPage(XplanProjectBuyActivity.this, "https://h5.lending.example/api/v2/h5/agreements/xplan-introduction");
            }
        });
        protocolView.addClickableSpan("《出借风险提示及禁止性行为说明书》", getResources().getColor(R.color.textDefaultBlueColor), new CSSTextView.OnClickSpan() {
            @Override
            public void onClick(@NotNull String s) {
                ActivityNavigator.openWebPage(XplanProjectBuyActivity.this, "https://h5.lending.example/api/v2/h5/agreements/risk-hints");
            }
        });
        protocolView.addClickableSpan("《CA证书授权书》", getResources().getColor(R.color.textDefaultBlueColor), new CSSTextView.OnClickSpan() {
            @Override
            public void onClick(@NotNull String s) {
                ActivityNavigator.openWebPage(XplanProjectBuyActivity.this, "https://h5.lending.example/api/v2/h5/agreements/caAuthorization");
            }
        });
    }

    @Override
    public void setupBuyProtocolClickListener(View.OnClickListener listener) {
        protocolView.setOnClickListener(listener);
    }

    /**
     * In this integer-only mode, onTextChanged also strips anything from a decimal point on.
     */
    @Override
    public void enableBuyAmountInputInteger() {
        amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    /**
     * Earnings are rounded down to one decimal and shown in the default grey.
     */
    private void showExpectEarning(double earning) {
        expectEarnView.setTextColor(getResources().getColor(R.color.textDefaultGrayColor1));
        expectEarnView.setText("预期收入 " + CommonUtils.formatGroupedOneDecimalDown(earning) + "元");
    }

    /**
     * investStep is a double, so the message reads, for example, "1000.0". Clearing amountValid
     * disables the button on the next updateBuyButton.
     */
    private void showIncrementError() {
        expectEarnView.setTextColor(getResources().getColor(R.color.textDefaultRedColor));
        expectEarnView.setText("递增金额需为" + investStep + "元整数倍,请重新输入 ");
        amountValid = false;
    }

    /**
     * Stored from the presenter.
     */
    private String totalAmount;

    @Override
    public void setupTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * The cast holds as long as createPresenter returns a ProjectBuyPresenter.
     */
    public IProjectBuyContract.ProjectBuyPresenter getBuyPresenter() {
        return (IProjectBuyContract.ProjectBuyPresenter) getPresenter();
    }

    /**
     * The dialog receives this view and the presenter, plus the current coupon id, the parsed
     * amount, goodsId as it stands and the hint text.
     */
    private void showRedPacketDialog() {
        SelectRedPacketDlg selectRedPacketDialog = new SelectRedPacketDlg();
        selectRedPacketDialog.setBuyView(this);
        selectRedPacketDialog.setPresenter(getBuyPresenter());
        Bundle bundle = new Bundle();
        bundle.putString("input_selected_red_packet_id", selectedRedPacketId);
        bundle.putDouble("input_buy_amount", getAmountValue());
        bundle.putString("input_goods_id", goodsId);
        bundle.putString("input_msg_hint", getRedPacketHint());
        selectRedPacketDialog.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        String tag = SelectRedPacketDlg.class.getSimpleName();
        selectRedPacketDialog.show(fragmentManager, tag);
        VdsAgent.showDialogFragment(selectRedPacketDialog, fragmentManager, tag);
    }

    /**
     * Returns "none available" when both coupon lists are empty. If coupons exist but none is
     * usable at this amount, it returns "none applicable".
     */
    private String getRedPacketHint() {
        if (getBuyPresenter().getInterestPacketAdapterData().size() == 0 && getBuyPresenter().getFiltDeductionPacketData().size() == 0) {
            return "暂无可用优惠";
        } else {
            return getBuyPresenter().hasEnableInterestPacket() || getBuyPresenter().hasEnableDeductionPacket() ? "请选择卡券" : "无适用的优惠";
        }
    }

    /**
     * Shared click handler; it dispatches on the id of the clicked view.
     */
    private View.OnClickListener createButtonClickListener() {
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                switch (v.getId()) {
                    case R.id.tv_SelectRedPacket:
                        showRedPacketDialog();
                        break;
                    case com.renrun.aphone.app.R.id.btn_BuyRightnow:
                        // Only input that passes checkBuyInput reaches the account check, and only
                        // onAccountValid goes on to buy.
                        if (checkBuyInput()) {
                            getBuyPresenter().isRegBankDeposit(new BaseBankDepositPresenter.OnBankDepositResponseListener() {
                                @Override
                                public void onAccountValid() {
                                    // Splits the payment. Buying 10000 with a 200 deduction and a
                                    // 5000 balance: 9800 can come from balance, min(9800, 5000) =
                                    // 5000 is used, and 10000 - 5000 - 200 = 4800 must be paid
                                    // extra. A balance of 20000 gives 0.
                                    double buyAmount = getAmountValue();

                                    double availableRedPacketAmount = DecimalCalculator.subtract(buyAmount, deductionAmount).toDouble();
                                    // 可用余额大于可用红包金额时使用可用红包金额
                                    double deductableRedPacketAmount = DecimalCalculator.min(availableRedPacketAmount, balance).toDouble();
                                    // 需额外支付金额 = 购买金额 - 余额可付金额 - 抵扣金额
                                    double needPayment = DecimalCalculator.subtract(buyAmount, deductableRedPacketAmount).subtractInPlace(deductionAmount).toDouble();
                                    // The clamp keeps the extra payment from going below zero.
                                    if (needPayment < 0) {
                                        needPayment = 0;
                                    }

                                    showLoadingDialog(null);
                                    // The loading dialog covers the purchase request, which gets
                                    // the product code, coupon type, amount, coupon list,
                                    // deduction, balance, extra payment and term.
                                    getBuyPresenter().checkBuyCondition("XPLAN", redPacketType, null, buyAmount, giftList, deductionAmount, balance, needPayment, duration);
                                }

                                @Override
                                public void onAccountInvalid(String tipsTitle, String tipsMsg) {

                                }


                            });
                        }
                        break;
                    // Fills the smaller of balance and remainder. The watcher still applies the
                    // step check, so a 2500 balance with a 1000 step shows the increment error.
                    case R.id.tv_UseAllBalance:
                        amountInput.setText(CommonUtils.formatTrimmedDecimal(Math.min(balance, remainAmount)));
                        break;
                    case com.renrun.aphone.app.R.id.ll_active:
                        // The notice opens a page only once showActiveNotice has stored a
                        // non-empty URL.
                        if (!TextUtils.isEmpty(activeUrl))
                            ActivityNavigator.openWebPage(XplanProjectBuyActivity.this, activeUrl);
                        break;
                    case com.renrun.aphone.app.R.id.iv_CloseActive:
                        activeLayout.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(activeLayout, View.GONE);
                        break;
                }
            }
        };
    }

    /**
     * The dialog is built once and reused, and its message is set only at creation, so later calls
     * show the first message.
     */
    @Override
    public void showServerStopDialog(String stopMsg) {
        if (serverStopDialog == null) {
            serverStopDialog = new CustomDialog();
            serverStopDialog.setMessage(stopMsg);
            serverStopDialog.setMessageGravity(Gravity.LEFT);
            serverStopDialog.setLeftButtonListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    serverStopDialog.dismiss();
                }
            });
            serverStopDialog.setLeftButtonText("我知道了");
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        String tag = serverStopDialog.getClass().getSimpleName();
        serverStopDialog.show(fragmentManager, tag);
        VdsAgent.showDialogFragment(serverStopDialog, fragmentManager, tag);
    }

    @Override
    public void setupExpectEarningAsk(String expectEarningAsk) {

    }

    @Override
    public void setupRiskDialog(String msg) {

    }

    /**
     * 活动公告
     */
    private String activeUrl = "";

    /**
     * Text longer than 18 characters scrolls as an endless marquee. The view must be selected for
     * the marquee to run; shorter text is cut with an ellipsis.
     */
    @Override
    public void showActiveNotice(String content, String url) {
        activeLayout.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(activeLayout, View.VISIBLE);
        activeContentView.setText(content);
        activeUrl = url;
        if (content.length() > 18) {
            activeContentView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            activeContentView.setMarqueeRepeatLimit(-1);
            activeContentView.setSelected(true);
        } else {
            activeContentView.setEllipsize(TextUtils.TruncateAt.END);
            activeContentView.setSelected(false);
        }
    }

    @Override
    public void setRedPackageTips(String tips) {
        redPacketView.setText(tips);
    }

    /**
     * Starts true, so checking the box before setupLendGuide arrives still hides the guide and
     * shows the agreement dialog.
     */
    private boolean lendGuideShown = true;

    @Override
    public void setupLendGuide(boolean agreeProtocol, boolean showGuide) {
        // lendGuideShown is stored before setChecked because setChecked runs the checked-change
        // listener when the state changes, and that listener reads the flag.
        lendGuideShown = showGuide;
        agreeCheckBox.setChecked(agreeProtocol);
        if (showGuide) {
            lendGuideLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(lendGuideLayout, View.VISIBLE);
        }
    }

    @Override
    public void showBuyRiskDialog(String msg) {

    }


    private boolean buyDisabled = false;

    /**
     * The label is always replaced. Re-enabling goes through updateBuyButton, so the agreement and
     * amount conditions still apply.
     */
    @Override
    public void setupBuyBtnStatus(String msg, boolean isDisable) {
        buyButton.setText(msg);
        buyDisabled = isDisable;
        if (isDisable) {
            buyButton.setEnabled(false);
        } else {
            updateBuyButton();

        }
    }

    /**
     * Each change updates the flag and the button. The first check while the guide is shown hides
     * the guide and asks for agreement, then clears the flag so the dialog stays off until
     * setupLendGuide sets it again.
     */
    private CompoundButton.OnCheckedChangeListener createCheckChangeListener() {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                agreeChecked = isChecked;
                updateBuyButton();
                if (lendGuideShown && isChecked) {
                    lendGuideShown = false;
                    lendGuideLayout.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(lendGuideLayout, View.GONE);
                    showAgreeDialog();
                }
            }
        };
    }

    private TextWatcher createAmountTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // In integer mode this deletes from the first '.' to the end, so "12.5" becomes
                // "12". A leading '.' at index 0 is left, because dot must be greater than 0.
                if (amountInput.getInputType() == InputType.TYPE_CLASS_NUMBER) {
                    Editable editable = amountInput.getEditableText();
                    String str = s.toString();
                    int dot = str.indexOf(".");
                    if (dot > 0)
                        editable.delete(dot, s.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // amount stays -1 for an empty field, and that -1 is still passed to the coupon
                // calls below.
                amountValid = !TextUtils.isEmpty(s.toString());
                double amount = -1;
                if (amountValid) {
                    amount = getAmountValue();
                    if (amount > 0 && amount > remainAmount) {
                        // Caps the entry at the remaining amount rounded down to a step multiple.
                        // Example: remainAmount 2500.7 with step 1000 gives 2000. When the whole
                        // remainder must be taken, the cap is the remainder itself.
                        String newAmount = isFullAmount ? String.valueOf(remainAmount)
                                : String.valueOf((int) (Math.floor(remainAmount / investStep) * investStep));
                        // Replacing the text re-enters afterTextChanged with the capped value. The
                        // return skips this pass's coupon and button updates, which the nested
                        // pass performs.
                        s.replace(0, s.length(), newAmount);
                        return;
                    } else if (amount % investStep == 0 || isFullAmount) {
                        showExpectEarning(getBuyPresenter().computeExpectInterest(amount));
                    } else {
                        showIncrementError();
                    }
                } else {
                    expectEarnView.setTextColor(getResources().getColor(R.color.textDefaultGrayColor1));
                    expectEarnView.setText(initialExpectText);
                    buyButton.setEnabled(false);
                }
                /*
*              根据购买金额重新排序可用加息券
* */
                getBuyPresenter().sortInterestPacketList(amount);
                // Coupon re-sorting and selection run on every edit that is not capped, and the
                // button state is recomputed last.
                getBuyPresenter().sortDeductionPacketLis(amount);
                getBuyPresenter().getMostSuitableRedPacket(amount);
                updateBuyButton();
            }
        };
    }

    private String goodsId;


    /**
     * Checks only for empty and zero; the step and remainder rules are enforced by the watcher
     * through button enabling. Unparsable text parses as 0, so it gets the "cannot be 0" toast.
     */
    private boolean checkBuyInput() {
        boolean valid = false;
        String amountStr = amountInput.getText().toString();
        if (TextUtils.isEmpty(amountStr)) {
            showToast("请输入投标金额");
        } else {
            double amount = getAmountValue();
            if (amount == 0) {
                showToast("投标金额不能等于0");
            } else {
                valid = true;
            }
        }
        return valid;
    }

    /**
     * Any text Double.valueOf rejects, such as "." or "1,000", yields 0 instead of an exception.
     */
    private double getAmountValue() {
        double buyAmount;
        try {
            String amountStr = amountInput.getText().toString();
            buyAmount = Double.valueOf(amountStr);
        } catch (NumberFormatException e) {
            buyAmount = 0;
        }
        return buyAmount;
    }

    /**
     * Enabled only when all three hold: not disabled by the presenter, protocol agreed and amount
     * valid.
     */
    private void updateBuyButton() {
        if (buyDisabled || !agreeChecked || !amountValid) {
            buyButton.setEnabled(false);
        } else {
            buyButton.setEnabled(true);
        }
    }

    /**
     * Agreeing signs the default lending protocol and disagreeing unsigns it; both close the
     * dialog and leave the checkbox as it is.
     */
    private void showAgreeDialog() {
        final CustomDialog dialog = new CustomDialog();
        dialog.setMessage(getString(R.string.agreeSelectProtocol));
        dialog.setLeftButtonText("同意");
        dialog.setLeftButtonListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                getBuyPresenter().signDefaultAgreeLendProtocol();
                dialog.dismiss();
            }
        });
        dialog.setRightButtonText("不同意");
        dialog.setRightButtonListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                getBuyPresenter().unSignDefaultAgreeLendProtocol();
                dialog.dismiss();
            }
        });
        FragmentManager fragmentManager = getSupportFragmentManager();
        dialog.show(fragmentManager, "agreeDialog");
        VdsAgent.showDialogFragment(dialog, fragmentManager, "agreeDialog");
    }
}
