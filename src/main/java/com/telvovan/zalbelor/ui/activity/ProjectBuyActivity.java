/*
 * Drives the purchase screen for one lending product, identified by goodsId and goodsType. When
 * the screen first becomes visible, it asks the presenter for the product detail, the balance and
 * the lend-guide state. The presenter answers through the setup and show callbacks, which fill the
 * views and the shared fields (remainAmount, minInvestAmount, balance, couponInterest, bidType,
 * giftList). Each edit of the amount input recomputes expected earnings and asks the presenter for
 * the best coupon. A buy click validates the amount, may ask the user to confirm a
 * non-transferable coupon, and then calls checkBuyCondition. The presenter then calls
 * showBuyRiskDialog, which leads to jumpToConfirm and the payment screen.
 */
package com.telvovan.zalbelor.ui.activity;

import android.os.Bundle;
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

import com.luojilab.router.facade.annotation.Autowired;
import com.luojilab.router.facade.annotation.RouteNode;
import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.androidlib.utils.DecimalCalculator;
import com.telvovan.androidlib.utils.DisplayUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.contract.IProjectBuyContract;
import com.telvovan.zalbelor.model.bean.DeductionPacketBean;
import com.telvovan.zalbelor.model.bean.EventTrailer;
import com.telvovan.zalbelor.model.bean.ProductTagsEvent;
import com.telvovan.zalbelor.model.bean.RechargePurchaseBean;
import com.telvovan.zalbelor.model.presenter.ProjectBuyPresenterImpl;
import com.telvovan.zalbelor.preferences.AppPreferences;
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

@RouteNode(desc = "标的购买页", path = "/projectBuy")
public class ProjectBuyActivity extends AppBaseActivity<IProjectBuyContract.ProjectBuyPresenter> implements IProjectBuyContract.IProjectBuyView {

    /*標的id*/
    @Autowired
    public String goodsId;

    /*標的类型*/
    @Autowired
    public String goodsType;

    /**
     * Holds at most one gift, rebuilt on every setupMostSuitableRedPacket call, and is passed
     * as-is to checkBuyCondition and to the payment screen.
     */
    private List<RechargePurchaseBean.Gift> giftList = new ArrayList<>();

    private TextView projectTitleView;
    private TextView annualRateView;
    private TextView timeLimitView;
    private TextView remainAmountView;
    private TextView maxBuyLimitView;//最大投资限额
    private TextView maxBuyLimitLabelView;//最大投资限额 标题
    private TextView buyAmountTitleView;
    private TextView expectEarnView;
    private TextView expectExtraInterestView;//额外的让利、抵扣
    private CSSTextView buyProtocolView;
    private TextView balanceView;
    private TextView selectRedPacketView;
    private TextView useAllBalanceView;
    private TextView betterSelectView;//更优卡券提示
    private Button buyButton;
    private ClearableEditText buyAmountInput;
    private CheckBox agreeCheckBox;//是否同意借款协议
    private LinearLayout activeLayout;//活动提示
    private TextView activeContentView;
    private ImageView closeActiveView;

    private LinearLayout protocolLayout;//协议区域
    /*出借引导提示*/
    private LinearLayout lendGuideLayout;
    /*邀请人信息*/
    private TextView inviterView;
    /*风险提示*/
    private TextView riskTipsView;
    private CustomDialog riskDialog;//风险测评提示

    /**
     * Stays 0 until setupMinInvestAmountHint runs, so setupRemainAmount only prefills the input
     * for a remainder of 0 or less if it is called first.
     */
    private double minInvestAmount;//最低投资金额
    //标的剩余可投金额
    private double remainAmount;

    /**
     * Set to 0 for activity rebate packets and to the coupon's deduction otherwise;
     * submitBuyCondition subtracts it from the amount to be paid.
     */
    private double couponInterest;//红包可获得的利息、抵扣金额
    private String selectedRedPacketId;//选中的红包id
    private String selectedGiftType;//选中的红包type
    /**
     * 11 when the chosen packet is an activity rebate, 12 otherwise, including when no packet is
     * chosen.
     */
    private int bidType;//购买参数bidType
    private double balance;//可用余额
    private boolean agreeProtocol;//是否同意借款协议
    private boolean hasAmountInput;//是否输入详细投资金额

    /**
     * Captured from the earnings view before any earnings are shown, and restored whenever the
     * amount input is emptied.
     */
    private String expectEarnDefaultText;//默认投资收益提示
    /**
     * Starts empty so that tapping the activity banner does nothing until showActiveNotice
     * supplies a link.
     */
    private String activeUrl = "";
    private boolean hasRedPackageTips = false;//是否已设置红包提示
    private DeductionPacketBean selectedDeductionPacket;//选中的抵扣券

    private CustomDialog nonTransferDialog;//不可债转弹窗

    private boolean productTagged = false;//产品标签中是否包含 "1"

    /**
     * Starts true so that the first check of the agreement box can hide the guide; it is
     * overwritten by setupLendGuide and cleared once the guide is hidden.
     */
    private boolean lendGuideShown = true;

    private CustomDialog buyRiskDialog;//购买风险提示
    private CustomDialog serverStopDialog;//服务停止提示
    private CustomDialog noticeDialog;//提示框

    /**
     * Set by the server through setupBuyBtnStatus, and it overrides the agreement and amount
     * conditions in updateBuyButtonState.
     */
    private boolean buyButtonDisabled = false;//购买按钮是否被禁用

    //收到第二次EventTrailer时刷新红包
    private int trailerEventCount=0;
    @Override
    protected IProjectBuyContract.ProjectBuyPresenter createPresenter() {
        return new ProjectBuyPresenterImpl(this);
    }

    @Override
    protected void initVariables() {
        // Reads the same two Intent extras that the router injection sets, so both fields also
        // hold values when the activity is started with a plain Intent.
        goodsId = getIntent().getStringExtra("goodsId");//id
        goodsType = getIntent().getStringExtra("goodsType");//类型
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_bid_buy;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initTitleBar();
        // Registered here and unregistered in onDestroy. Registering delivers any pending sticky
        // ProductTagsEvent at once, before onFirstVisible triggers requestActiveNotice, which
        // reads productTagged.
        EventBus.getDefault().register(this);
        buyButton = findViewFromLayout(com.renrun.aphone.app.R.id.btn_BuyRightnow);
        buyAmountInput = findViewFromLayout(com.renrun.aphone.app.R.id.et_BuyAmount);
        buyAmountTitleView = findViewFromLayout(R.id.tv_BuyAmountTitle);
        projectTitleView = findViewFromLayout(R.id.tv_ProjectTitle);
        annualRateView = findViewFromLayout(R.id.tv_AnnualizedRate);
        timeLimitView = findViewFromLayout(R.id.tv_ProjectTimeLimit);
        remainAmountView = findViewFromLayout(R.id.tv_RemainingAmount);
        maxBuyLimitView = findViewFromLayout(R.id.tv_MaxBuyLimit);
        maxBuyLimitLabelView = findViewFromLayout(R.id.tv_MaxBuyLimitLabel);
        expectEarnView = findViewFromLayout(R.id.tv_ExpectEarn);
        expectExtraInterestView = findViewFromLayout(R.id.tv_ExpectExtraInterest);
        balanceView = findViewFromLayout(R.id.tv_Balance);
        useAllBalanceView = findViewFromLayout(R.id.tv_UseAllBalance);
        selectRedPacketView = findViewFromLayout(R.id.tv_SelectRedPacket);
        buyProtocolView = findViewFromLayout(com.renrun.aphone.app.R.id.tv_BuyProtocol);
        betterSelectView = findViewFromLayout(R.id.tv_BetterSelect);
        agreeCheckBox = findViewFromLayout(com.renrun.aphone.app.R.id.cb_AgreeProtocol);
        activeLayout = findViewFromLayout(com.renrun.aphone.app.R.id.ll_active);
        activeContentView = findViewFromLayout(com.renrun.aphone.app.R.id.tv_ActiveContent);
        closeActiveView = findViewFromLayout(com.renrun.aphone.app.R.id.iv_CloseActive);

        buyAmountTitleView.setText(goodsType.equals("BIDDING") ? "出借金额" : "出借金额");
        protocolLayout = findViewFromLayout(R.id.ll_protocol);
        lendGuideLayout = findViewFromLayout(com.renrun.aphone.app.R.id.ll_lend_guide);

        // The watcher is added after the formatting helpers are applied, so that each later text
        // change recomputes earnings and coupons.
        DisplayUtils.applyTextSize(buyAmountInput, 18.0f);
        DisplayUtils.applyAmountFormat(buyAmountInput);
        buyAmountInput.addTextChangedListener(createAmountTextWatcher());
        inviterView = findViewFromLayout(com.renrun.aphone.app.R.id.tv_inviter);
        riskTipsView = findViewFromLayout(com.renrun.aphone.app.R.id.tv_risk_tips);
        updateInviterView();
        View.OnClickListener clickListener = createButtonClickListener();
        selectRedPacketView.setOnClickListener(clickListener);
        buyButton.setOnClickListener(clickListener);
        useAllBalanceView.setOnClickListener(clickListener);
        activeLayout.setOnClickListener(clickListener);
        closeActiveView.setOnClickListener(clickListener);
        // Unchecked before the listener is attached, so this reset triggers no listener callback
        // and no agreement dialog.
        agreeCheckBox.setChecked(false);
        agreeCheckBox.setOnCheckedChangeListener(createCheckedChangeListener());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //mainThread
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventTrailer trailer){
        // Only the second EventTrailer re-sorts the packets and picks a coupon for the trailer
        // value; the first event and every event after the second leave the coupons unchanged,
        // because the counter is never reset.
        trailerEventCount++;
        if(trailerEventCount==2){
            getPresenter().sortInterestPacketList(trailer.getTrailer());
            getPresenter().sortDeductionPacketLis(trailer.getTrailer());
            getPresenter().getMostSuitableRedPacket(trailer.getTrailer());
            // If no coupon fits, the presenter is asked about packets the user has not yet
            // received for this product.
            if (!getPresenter().hasSuitableRedPacket()) {
                getPresenter().hasUngetInterestPacket(goodsId);
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ProductTagsEvent event) {
        // Sets the flag on the first tag equal to "1" and stops scanning; otherwise it keeps its
        // previous value.
        for (String s : event.tags) {
            if (s.equals("1")) {
                productTagged = true;
                break;
            }
        }
        // Removing the sticky event stops it from being delivered again to a later registration.
        EventBus.getDefault().removeStickyEvent(event);
    }

    private void initTitleBar() {
        TextView activityTitleBarWidget = findViewById(com.renrun.aphone.app.R.id.tv_TitleName);
        activityTitleBarWidget.setText("出借");
        ImageView leftImageView = findViewById(com.renrun.aphone.app.R.id.iv_Left);

        leftImageView.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }));
    }

    private void updateInviterView() {
        // With an inviter, the inviter and the risk tip share the row, aligned left and right;
        // without one, the risk tip is centred alone.
        String userInviter = AppPreferences.getInstance(this).getUserInviter();
        if (!TextUtils.isEmpty(userInviter)) {
            inviterView.setVisibility(View.VISIBLE);
            inviterView.setText("邀请人：" + userInviter);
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
        ProjectDetailBaseActivity.counter = 1;
        // Syncs the flag with the checkbox, which initViews left unchecked, before the presenter
        // replies.
        agreeProtocol = agreeCheckBox.isChecked();
        showLoadingDialog(null);
        // The detail request leads the presenter to call the setup callbacks below. The balance
        // request fills balance, which the buy maths and the use-all-balance button depend on.
        getPresenter().getProjectDetail(goodsId);//获取投标参数
        getPresenter().getBalance();//获取可用余额
        getPresenter().checkLendGuide();
    }

    @Override
    public void setupProjectTitle(String title) {
        projectTitleView.setText(title);
    }

    @Override
    public void setupInterestRate(double rate, double extraRate) {
        // Shows the base rate plus the extra rate, e.g. 8.0 and 0.5 shown as "8.5%".
        double annualRate = DecimalCalculator.add(rate, extraRate).toDouble();
        annualRateView.setText(annualRate + "%");
    }

    /**
     * @param timeLimitText 标的期限
     */
    @Override
    public void setupProjectDuration(int unit, String timeLimitText) {
        timeLimitView.setText(timeLimitText);
        String duration = "";
        String durationType = "";

        // Splits the duration text into a number and a unit code, e.g. "3个月" gives "3" with type
        // "1", and "30天" gives "30" with type "0". Text such as "1个月15天" matches neither case and
        // leaves both values empty.
        if (timeLimitText.endsWith("个月")) {
            duration = timeLimitText.substring(0, timeLimitText.length() - 2);
            durationType = "1";
        } else if (timeLimitText.endsWith("天") && !timeLimitText.contains("月")) {
            duration = timeLimitText.substring(0, timeLimitText.length() - 1);
            durationType = "0";
        }
        requestActiveNotice(duration, durationType);
    }

    @Override
    public void setupRemainAmount(double remainAmount) {
        this.remainAmount = remainAmount;
        remainAmountView.setText(CommonUtils.formatGroupedTwoDecimals(remainAmount));

        /*是否自动填写金额*/
        if (remainAmount <= minInvestAmount) {
            buyAmountInput.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
            // setText fires the amount watcher, so earnings and coupons are recomputed for the
            // prefilled amount.
            buyAmountInput.setText(String.valueOf(remainAmount));
        } else {
            useAllBalanceView.setVisibility(View.VISIBLE);
            buyAmountInput.setEnabled(true);
        }
    }

    @Override
    public void setupMaxBuyLimit(double maxBuyLimit, String maxBuyLimitText) {
        try {
            // The text limit takes priority when it parses to a positive number. Non-numeric text
            // throws before either branch runs, so the numeric limit is not shown either.
            double buyLimit = Double.valueOf(maxBuyLimitText);
            if (buyLimit > 0) {
                maxBuyLimitLabelView.setVisibility(View.VISIBLE);
                maxBuyLimitView.setVisibility(View.VISIBLE);
                maxBuyLimitView.setText(CommonUtils.formatGroupedTwoDecimals(buyLimit));
            } else if (maxBuyLimit > 0) {
                maxBuyLimitLabelView.setText("每位用户限投(元)");
                maxBuyLimitLabelView.setVisibility(View.VISIBLE);
                maxBuyLimitView.setVisibility(View.VISIBLE);
                maxBuyLimitView.setText(CommonUtils.formatGroupedTwoDecimals(maxBuyLimit));
            }
        } catch (NumberFormatException e) {
        }
    }

    @Override
    public void setupBalance(double balance) {
        this.balance = balance;
        balanceView.setText("可用余额 " + CommonUtils.formatGroupedTwoDecimals(balance) + "元");
    }

    @Override
    public void setupBetterSelect(String tips) {
        if (TextUtils.isEmpty(tips)) {
            betterSelectView.setVisibility(View.GONE);
        } else {
            betterSelectView.setVisibility(View.VISIBLE);
            betterSelectView.setText(tips);
        }
    }

    /**
     * 显示最适合的红包
     *
     * @param giftType 红包类型
     * @param giftId   红包id
     * @param tips     红包面值
     * @param interest 预期让利或抵扣金额
     * @param isActive 是否是活动
     */
    @Override
    public void setupMostSuitableRedPacket(String giftType, String giftId, double tips, double interest, boolean isActive) {
        // Resets the chosen coupon before applying the new choice; an empty giftId leaves giftList
        // empty and selectedDeductionPacket null.
        giftList.clear();
        selectedDeductionPacket = null;
        if (!TextUtils.isEmpty(giftId)) {
            // Looks up the deduction-packet bean so that the buy click and the label can test its
            // untransferable flag.
            selectedDeductionPacket = getPresenter().getSelectedDeductionPacketBean(giftId);
            RechargePurchaseBean.Gift gs = new RechargePurchaseBean.Gift();
            gs.giftId = giftId;
            gs.giftType = giftType;
            giftList.add(gs);
        }
        selectedGiftType = giftType;
        selectedRedPacketId = giftId;
        // Activity rebates add no deduction to the payment, so only non-activity packets carry
        // their interest into couponInterest.
        couponInterest = isActive ? 0 : interest;
        bidType = isActive ? 11 : 12;
        expectExtraInterestView.setVisibility(View.GONE);
        if (TextUtils.isEmpty(giftId)) {
            selectRedPacketView.setTextColor(getResources().getColor(R.color.textDefaultGrayColor1));
            // With no usable packet of either kind, the label shows the smallest purchase that
            // would unlock one; otherwise it offers to go without a coupon.
            if (!getPresenter().hasEnableDeductionPacket() && !getPresenter().hasEnableInterestPacket()) {
                double buyAmount = getBuyAmount();
                double deductionMin = getPresenter().getDeductionPacketLeastLimit(buyAmount);
                double interestMin = getPresenter().getInterestPacketLeastLimit(buyAmount);
                boolean lessInterest = interestMin < deductionMin;
                //-1 表示没有对应的卡券
                double min = (lessInterest && interestMin != -1) || (deductionMin == -1) ? interestMin : deductionMin;
                // The threshold is never shown below the product minimum, e.g. a found minimum of
                // 50 with a product minimum of 100 shows 100.
                if (min != -1) min = Math.max(minInvestAmount, min);
                if (min == -1) {
                    selectRedPacketView.setText("暂无可用优惠");
                } else {
                    selectRedPacketView.setText("满" + CommonUtils.formatGroupedAmount(min) + "元即可享卡券");
                }
            } else {
                selectRedPacketView.setText("不使用优惠");
            }
            setupBetterSelect("");
        } else {
            selectRedPacketView.setTextColor(getResources().getColor(R.color.textDefaultBlueColor));
            expectExtraInterestView.setVisibility(View.VISIBLE);

            // Activity packets are labelled with a percent face value and their rebate; others are
            // labelled as a deduction, marked as non-transferable when the bean says so.
            if (isActive) {
                selectRedPacketView.setText(CommonUtils.formatGroupedAmount(tips) + "%活动让利券");
                if (interest > 0) {
                    expectExtraInterestView.setText("活动让利 " + CommonUtils.formatGroupedOneDecimalDown(interest) + "元");
                }
            } else {
                selectRedPacketView.setText(CommonUtils.formatGroupedAmount(tips) + "元抵扣券" + ((selectedDeductionPacket != null && selectedDeductionPacket.untransferable) ? "(不可债转)" : ""));
                if (interest > 0) {
                    expectExtraInterestView.setText("预期抵扣 " + (interest) + "元");
                }
            }

            // Only a coupon that yields something is checked against the alternatives; otherwise
            // the better-choice tip is cleared.
            if (interest > 0) {
                getPresenter().hasBetterSelect(getBuyAmount(), giftId);//check 红包是否是最佳选择
            } else {
                setupBetterSelect("");
            }
        }
    }

    @Override
    public void setupMinInvestAmountHint(double minInvestAmount, String hint) {
        this.minInvestAmount = minInvestAmount;
        // Runs before any earnings are shown, so the text captured here is the layout's original
        // hint text.
        expectEarnDefaultText = expectEarnView.getText().toString();
        // The hint shows the formatted minimum followed by the server-supplied suffix.
        buyAmountInput.setHint(CommonUtils.formatGroupedAmount(minInvestAmount) + hint);
    }

    @Override
    public void setupBuyProtocolName(String goodsName) {
        buyProtocolView.setText(goodsName);
        agreeCheckBox.setText("");
        buyProtocolView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        // Tapping the lead-in text toggles the checkbox through performClick, which runs the same
        // check listener as a direct tap.
        buyProtocolView.appendClickableText("我已同意并签署", getResources().getColor(R.color.textDefaultGrayColor1), new CSSTextView.OnClickSpan() {
            @Override
            public void onClick(@NotNull String s) {
                agreeCheckBox.performClick();
            }
        });
        // PACKAGE products link to an authorisation document instead of the loan agreement; both
        // open the contract page for this goodsId.
        if ("PACKAGE".equals(goodsType)) {
            buyProtocolView.appendClickableText("《优选智投授权委托书》", getResources().getColor(R.color.textDefaultBlueColor), new CSSTextView.OnClickSpan() {
                @Override
                public void onClick(@NotNull String s) {
                    ActivityNavigator.openWebPage(mContext,AgreementUrls.getContractUrl(mContext, goodsId));
                }
            });
        } else {
            buyProtocolView.appendClickableText("《借款协议》", getResources().getColor(R.color.textDefaultBlueColor), new CSSTextView.OnClickSpan() {
                @Override
                public void onClick(@NotNull String s) {
                    ActivityNavigator.openWebPage(mContext, AgreementUrls.getContractUrl(mContext, goodsId));
                }
            });
        }
        buyProtocolView.appendClickableText("《出借风险提示及禁止性行为说明书》", getResources().getColor(R.color.textDefaultBlueColor), new CSSTextView.OnClickSpan() {
            @Override
            public void onClick(@NotNull String s) {
                ActivityNavigator.openWebPage(ProjectBuyActivity.this, "https://mobilegt.lending.example/api/v2/h5/agreements/risk-hints");
            }
        });
        buyProtocolView.appendClickableText("《CA证书授权书》", getResources().getColor(R.color.textDefaultBlueColor), new CSSTextView.OnClickSpan() {
            @Override
            public void onClick(@NotNull String s) {
                ActivityNavigator.openWebPage(ProjectBuyActivity.this, "https://mobilegt.lending.example/api/v2/h5/agreements/caAuthorization");
            }
        });
    }

    @Override
    public void setupBuyProtocolClickListener(View.OnClickListener listener) {
        buyProtocolView.setOnClickListener(listener);
    }

    @Override
    public void enableBuyAmountInputInteger() {
        // Switches the input to whole numbers; from then on the watcher strips any decimal part
        // that is typed.
        buyAmountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    @Override
    public void setupTotalAmount(String totalAmount) {

    }

    /**
     * 显示预期收益
     */
    private void showExpectEarn(double earn) {
        // Shows the earnings with one decimal, rounded down.
        expectEarnView.setText("预期收入 " + CommonUtils.formatGroupedOneDecimalDown(earn) + "元 ");
    }

    /**
     * 显示红包选择列表Dialog
     */
    private void showSelectRedPacketDialog() {
        SelectRedPacketDlg dlg = new SelectRedPacketDlg();
        dlg.setBuyView(this);
        dlg.setPresenter(getBuyPresenter());
        Bundle data = new Bundle();
        // The dialog gets the current selection and amount through these argument keys, and
        // receives this view and the presenter directly.
        data.putString("input_selected_red_packet_id", selectedRedPacketId);
        data.putDouble("input_buy_amount", getBuyAmount());
        data.putString("input_goods_id", goodsId);
        data.putString("input_msg_hint", getRedPacketHint());
        dlg.setArguments(data);
        dlg.show(getSupportFragmentManager(), SelectRedPacketDlg.class.getSimpleName());
    }

    /**
     * 红包选择框的提示文字
     *
     * @return
     */
    private String getRedPacketHint() {
        // Returns one of three hints: no packets at all, packets present but none usable, or a
        // prompt to choose.
        if (getBuyPresenter().getInterestPacketAdapterData().size() == 0 && getBuyPresenter().getFiltDeductionPacketData().size() == 0) {
            return "暂无可用优惠";
        }
        return !getBuyPresenter().hasEnableInterestPacket() && !getBuyPresenter().hasEnableDeductionPacket() ? "无适用的优惠" : "请选择卡券";
    }

    private View.OnClickListener createButtonClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_UseAllBalance://全部使用余额
                        // Fills in the smaller of balance and remainder, e.g. balance 1200 and
                        // remainder 800 give 800; the watcher then recomputes everything.
                        buyAmountInput.setText(CommonUtils.formatTrimmedDecimal(Math.min(balance, remainAmount)));
                        break;
                    case R.id.tv_SelectRedPacket:
                        showSelectRedPacketDialog();
                        break;
                    case com.renrun.aphone.app.R.id.btn_BuyRightnow:
                        if (isInputValid()) {
                            // A non-transferable deduction packet needs confirmation first; the
                            // dialog's continue button calls submitBuyCondition itself.
                            if (selectedDeductionPacket != null && selectedDeductionPacket.untransferable) {
                                showNonTransferDialog();
                            } else {
                                submitBuyCondition();
                            }
                        }
                        break;
                    case com.renrun.aphone.app.R.id.ll_active:
                        if (!TextUtils.isEmpty(activeUrl)) {
                            ActivityNavigator.openWebPage(ProjectBuyActivity.this, activeUrl);
                        }
                        break;
                    case com.renrun.aphone.app.R.id.iv_CloseActive:
                        activeLayout.setVisibility(View.GONE);
                        break;
                }
            }
        };
    }

    private void submitBuyCondition() {
        double buyAmount = getBuyAmount();
        // extra is the amount after the coupon, capped at the balance. For example, amount 1000,
        // coupon 20 and balance 500 give extra 500 and a balance portion of 1000 - 500 - 20 = 480.
        // A balance of 2000 gives extra 980 and a portion of 0.
        double extra = DecimalCalculator.min(DecimalCalculator.subtract(buyAmount, couponInterest).toDouble(), balance).toDouble();
        double useBalanceAmount = DecimalCalculator.subtract(buyAmount, extra).subtractInPlace(couponInterest).toDouble();
        // The portion is floored at 0 for the case where the coupon exceeds the amount.
        if (useBalanceAmount < 0) useBalanceAmount = 0.0;
        showLoadingDialog(null);
        // The presenter's answer, including any risk message, comes back through showBuyRiskDialog
        // or the other dialog callbacks.
        getPresenter().checkBuyCondition(goodsType, bidType, goodsId, buyAmount, giftList, couponInterest, balance, useBalanceAmount, null);
    }

    @Override
    public void showServerStopDialog(String msg) {
        // The dialog is built once, with the message given on the first call, and then reused for
        // each later call.
        if (serverStopDialog == null) {
            serverStopDialog = new CustomDialog();
            serverStopDialog.setMessage(msg);
            serverStopDialog.setMessageGravity(Gravity.LEFT);
            serverStopDialog.setLeftButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    serverStopDialog.dismiss();
                }
            });
            serverStopDialog.setLeftButtonText("我知道了");
        }
        serverStopDialog.show(getSupportFragmentManager(), serverStopDialog.getClass().getSimpleName());
    }

    @Override
    public void setupExpectEarningAsk(String type) {
        // Type "1" adds a tap that explains how earnings are computed; any other type removes the
        // icon from the earnings text.
        if (type.equals("1")) {

            expectEarnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showNoticeDialog("1.出借利率部分按照等额本息算法计算。\n" + "2.加息利率部分每期回款金额是根据[（出借利率+加息利率）的每期回款金额]-[出借利率的每期回款金额]计算。具体详情见帮助中心[标的类]说明。");
                }
            });
        } else {
            expectEarnView.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public void setupRiskDialog(String msg) {
        // The dialog is built once; each call updates its message, and the isVisible and isAdded
        // checks stop the same fragment from being shown twice.
        if (riskDialog == null) {
            riskDialog = new CustomDialog();
            riskDialog.setMessageGravity(Gravity.LEFT);
            riskDialog.setLeftButtonText("修改出借金额");
            riskDialog.setLeftButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    riskDialog.dismiss();
                }
            });
            riskDialog.setRightButtonText("重新评测");
            riskDialog.setRightButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    riskDialog.dismiss();
                    ActivityNavigator.openWebPage(ProjectBuyActivity.this, "https://static1.lending.example/static/common/mobileApp/appH5/RiskReport/?container=1");//开启重新评测
                }
            });
        }
        if (!riskDialog.isVisible() && !riskDialog.isAdded()) {
            riskDialog.setHtmlMessage(msg);
            riskDialog.show(getSupportFragmentManager(), riskDialog.getClass().getSimpleName());
        }
    }

    /**
     * 根据标的类型请求活动提示
     *
     * @param duration
     * @param durationType
     */
    private void requestActiveNotice(String duration, String durationType) {

        String productTag = "4";
        // Maps the product to a tag code, checked in order: goodsType "1" or a tagged product,
        // then BIDDING, then TRANSFER, and "4" for anything else.
        if (goodsType.equals("1") || productTagged) {
            productTag = "1";
        } else if (goodsType.equals("BIDDING")) {
            productTag = "3";
        } else if (goodsType.equals("TRANSFER")) {
            productTag = "5";
            // TRANSFER products override the parsed duration with "0" and type "0".
            duration = "0";
            durationType = "0";
        }
        getPresenter().checkActiveNotice(productTag, duration, durationType);
    }

    @Override
    public void showActiveNotice(String activeContent, String activeUrl) {
        activeLayout.setVisibility(View.VISIBLE);
        activeContentView.setText(activeContent);
        this.activeUrl = activeUrl;

        // Text longer than 18 characters scrolls as a marquee that repeats forever (-1), and
        // setSelected(true) is needed for the marquee to run. Shorter text is cut with an
        // ellipsis.
        if (activeContent.length() > 18) {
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
        hasRedPackageTips = true;
        // Replaces the coupon label directly; the next setupMostSuitableRedPacket call overwrites
        // it.
        selectRedPacketView.setText(tips);
    }

    @Override
    public void setupLendGuide(boolean agreeOpen, boolean showGuide) {
        // Assigned before setChecked, because setChecked fires the check listener, which reads
        // this flag when the state changes.
        lendGuideShown = showGuide;
        agreeCheckBox.setChecked(agreeOpen);
        if (showGuide) {
            lendGuideLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showBuyRiskDialog(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            // An empty message skips the dialog and goes straight to the payment screen; otherwise
            // only the confirm button leads there.
            if (buyRiskDialog == null) {
                buyRiskDialog = new CustomDialog();

                buyRiskDialog.setRightButtonText("取消");
                buyRiskDialog.setRightButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        buyRiskDialog.dismiss();
                    }
                });
                buyRiskDialog.setLeftButtonText("确定");
                buyRiskDialog.setLeftButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        buyRiskDialog.dismiss();
                        jumpToConfirm();
                    }
                });
            }
            // The message is updated on every call, and the dialog is shown only when it is not
            // already on screen.
            buyRiskDialog.setMessage(msg);
            if (!buyRiskDialog.isVisible() && !buyRiskDialog.isAdded()) {
                buyRiskDialog.show(getSupportFragmentManager(), buyRiskDialog.getClass().getSimpleName());
            }
        } else {
            jumpToConfirm();
        }
    }

    @Override
    public void setupBuyBtnStatus(String text, boolean isBuyBtnDisabled) {
        buyButton.setText(text);
        // The flag is stored so that later agreement or amount changes cannot re-enable a button
        // the server disabled.
        buyButtonDisabled = isBuyBtnDisabled;
        if (isBuyBtnDisabled) {
            buyButton.setEnabled(false);
        } else {
            updateBuyButtonState();
        }
    }

    private void jumpToConfirm() {
        double buyAmount = getBuyAmount();
        // Passes the current amount, balance, coupon, gifts and bidType to the payment screen; the
        // amount is read from the input again at this point.
        ActivityNavigator.openXplanProjectPay(mContext, bidType, goodsId, giftList, buyAmount, balance, couponInterest, buyAmount, goodsType);
    }

    public void showNoticeDialog(String msg) {
        // The dialog is built once, with the message given on the first call, and then reused.
        if (noticeDialog == null) {
            noticeDialog = new CustomDialog();
            noticeDialog.setMessage(msg);
            noticeDialog.setMessageGravity(Gravity.LEFT);
            noticeDialog.setLeftButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    noticeDialog.dismiss();
                }
            });
            noticeDialog.setLeftButtonText("我知道了");
        }
        noticeDialog.show(getSupportFragmentManager(), noticeDialog.getClass().getSimpleName());
    }

    public void showNonTransferDialog() {
        if (nonTransferDialog == null) {
            nonTransferDialog = new CustomDialog();
            nonTransferDialog.setMessage("您正在使用不可债转卡券,使用后该商品不可发起债权转让。");
            nonTransferDialog.setMessageGravity(Gravity.LEFT);

            nonTransferDialog.setLeftButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nonTransferDialog.dismiss();
                    // Continuing runs the same submission as a buy click with no confirmation
                    // needed.
                    submitBuyCondition();
                }
            });
            nonTransferDialog.setLeftButtonText("继续使用");


            nonTransferDialog.setRightButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nonTransferDialog.dismiss();
                }
            });
            nonTransferDialog.setRightButtonText("取消");
        }
        // The isVisible and isAdded checks stop repeated buy taps from adding the dialog twice.
        if (!nonTransferDialog.isVisible() && !nonTransferDialog.isAdded()) {
            nonTransferDialog.show(getSupportFragmentManager(), nonTransferDialog.getClass().getSimpleName());
        }
    }

    /**
     * 协议勾选监听
     *
     * @return
     */
    private CompoundButton.OnCheckedChangeListener createCheckedChangeListener() {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Every check change re-evaluates the buy button. Only the first check while the
                // guide is shown hides it and asks for agreement, because lendGuideShown is then
                // cleared.
                agreeProtocol = isChecked;
                updateBuyButtonState();
                if (lendGuideShown && isChecked) {//首次勾选时隐藏引导并询问是否同意协议
                    lendGuideShown = false;
                    lendGuideLayout.setVisibility(View.GONE);
                    showAgreeProtocolDialog();
                }
            }
        };
    }

    /**
     * 购买金额
     *
     * @return
     */
    private TextWatcher createAmountTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // In whole-number mode, everything from the first dot onward is deleted, e.g.
                // "12.5" becomes "12"; a dot at index 0 is left alone.
                if (buyAmountInput.getInputType() == InputType.TYPE_CLASS_NUMBER) {//整数输入时
                    Editable editable = buyAmountInput.getEditableText();
                    int pos = charSequence.toString().indexOf(".");
                    if (pos > 0) {//如果依稀带有点，则删除点 以后所有数据
                        editable.delete(pos, charSequence.length());
                    }
                }
            }

            /*监听可投金额变化*/
            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text resets earnings and disables the button; the presenter then re-sorts
                // the packets with the marker amount -1.
                hasAmountInput = !TextUtils.isEmpty(editable.toString());
                double buyAmount = -1;
                //显示预期收益
                if (hasAmountInput) {
                    buyAmount = getBuyAmount();
                    // An amount above the remainder is replaced by the floored remainder, e.g.
                    // remainder 850.6 and input 1000 give "850". The replace re-enters this
                    // method, which finishes the work with the clamped value, so this pass returns
                    // early.
                    if (buyAmount > 0 && buyAmount > remainAmount) {
                        buyAmount = Math.floor(remainAmount);
                        editable.replace(0, editable.length(), CommonUtils.formatTrimmedDecimal(buyAmount));
                        return;
                    }
                    double expectInterest = getPresenter().computeExpectInterest(buyAmount);
                    showExpectEarn(expectInterest);
                } else {
                    expectEarnView.setText(expectEarnDefaultText);
                    buyButton.setEnabled(false);
                }
                // The coupon is re-chosen on every edit; the presenter answers through
                // setupMostSuitableRedPacket.
                getPresenter().sortInterestPacketList(buyAmount);
                getPresenter().sortDeductionPacketLis(buyAmount);
                getPresenter().getMostSuitableRedPacket(buyAmount);
                updateBuyButtonState();
            }
        };
    }

    /**
     * 输入金额的校验，校验为true 才可以购买
     *
     * @return
     */
    private boolean isInputValid() {
        boolean valid = false;
        if (TextUtils.isEmpty(buyAmountInput.getText().toString())) {
            showToast("请输入投标金额");
        } else {
            double buyAmount = getBuyAmount();
            if (buyAmount == 0) {
                showToast("投标金额不能等于0");
            } else if (DecimalCalculator.subtract(remainAmount, buyAmount).toDouble() < 500 && DecimalCalculator.subtract(remainAmount, buyAmount).toDouble() != 0) {
                showToast("[剩余出借金额-输入金额]须大于等于500或等于0");
            } else {
                valid = true;
            }
        }
        return valid;
    }

    /**
     * 获取当前输入金额，校验失败，则返回0，
     *
     * @return
     */
    private double getBuyAmount() {
        double buyAmount = 0;
        try {
            // Text that does not parse as a number, including empty text, gives 0.
            buyAmount = Double.valueOf(buyAmountInput.getText().toString());
        } catch (NumberFormatException e) {
        }
        return buyAmount;
    }

    private void updateBuyButtonState() {
        // The button is enabled only when the server has not disabled it, the agreement is checked
        // and an amount is entered.
        if (buyButtonDisabled || !agreeProtocol || !hasAmountInput) {
            buyButton.setEnabled(false);
        } else {
            buyButton.setEnabled(true);
        }
    }

    /**
     * Public accessor that lets the coupon dialog reach the presenter.
     */
    public IProjectBuyContract.ProjectBuyPresenter getBuyPresenter() {
        return getPresenter();
    }

    /**
     * 显示是否同意借款协议
     */
    private void showAgreeProtocolDialog() {
        // A new dialog is built for each prompt. Agreeing or declining only calls the presenter;
        // neither changes the checkbox.
        final CustomDialog dialog = new CustomDialog();
        dialog.setMessage(getString(R.string.agreeSelectProtocol));
        dialog.setLeftButtonText("同意");
        dialog.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().signDefaultAgreeLendProtocol();
                dialog.dismiss();
            }
        });
        dialog.setRightButtonText("不同意");
        dialog.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().unSignDefaultAgreeLendProtocol();
                dialog.dismiss();
            }
        });
        dialog.show(getSupportFragmentManager(), "agreeDialog");
    }
}
