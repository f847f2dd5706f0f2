/*
 * Lets the user enter a recharge amount for their bound bank card, shows the card's limits, checks
 * the amount as it is typed and again on submit, then asks the presenter to recharge. initViews
 * wires the views and listeners. onFirstUserVisible asks the presenter for the card, the limits
 * and recommended banks. The presenter answers through setBankCardInfo, getAdapter and
 * setupBankListVisiable. The text watcher compares the amount with the presenter's remaining
 * limits, which enables or disables the next-step button and shows the reason. A sticky
 * H5ShowGuidanceEvent of type 2 opens a guide overlay on that button.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.androidlib.utils.DisplayUtils;
import com.telvovan.androidlib.utils.GlideWrapper;
import com.telvovan.androidlib.utils.NumberFormatter;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.contract.IRechargeAmountInputContract;
import com.telvovan.zalbelor.contract.IRechargeFlowContract;
import com.telvovan.zalbelor.model.bean.BankCardInfoBean;
import com.telvovan.zalbelor.model.bean.RecommendBankBean;
import com.telvovan.zalbelor.model.bean.H5ShowGuidanceEvent;
import com.telvovan.zalbelor.model.presenter.RechargeAmountInputPresenter;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.activity.BankCardBindedActivity;
import com.telvovan.zalbelor.ui.activity.IdAuthBankDepositAct;
import com.telvovan.zalbelor.ui.activity.RechargeFlowActivity;
import com.telvovan.zalbelor.ui.views.GuideBackgroundComponent;
import com.telvovan.zalbelor.ui.views.guideview.GuideBuilder;
import com.telvovan.zalbelor.ui.views.guideview.GuideView;
import com.telvovan.zalbelor.utils.AgreementUrls;
import com.telvovan.zalbelor.utils.ComplianceConfigManager;
import com.telvovan.zalbelor.utils.DividerDecoration;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：充值金额输入
 */

public class RechargeAmountInputFrag extends AppBaseFragment<IRechargeAmountInputContract.IRechargeAmountInputPresenter>
        implements IRechargeAmountInputContract.IRechargeAmountInputView {

    /**
     * Read both by the text watcher on each edit and by the next-step click, and in both cases
     * parsed through formatRechargeAmount.
     */
    private EditText etRechargeAmount;
    private TextView tvBankName;
    private TextView tvTailNo;
    private TextView tvBankLimit;
    private TextView tvDayResidue;
    /**
     * Copied from cardAuthed in setBankCardInfo. It is still false when the view is first built,
     * so initViews shows the card summary only if the card data arrived before the view was
     * rebuilt.
     */
    private boolean mIsBind;
    private String mBankCode;
    private String mBankName;
    /**
     * These three cache the card bean's limits. The text watcher compares against the presenter's
     * remaining amounts and uses only the day and month values here in its messages.
     */
    private double mPerTnxLimit;
    private double mPerDayLimit;
    private double mPerMonthLimit;
    private TextView tvLimitAmount;
    private ImageView ivBankLogo;
    private TextView tvNextStep;
    private LinearLayout llBankCardSummary;
    private RecyclerView lvBanks;
    /**
     * Starts empty; the presenter reaches it through getAdapter to fill in recommended banks.
     */
    private IdAuthBankDepositAct.BankListAdapter mAdapter;
    private String mBankCardNo;
    private LinearLayout llChangeBank;
    /**
     * Stays 0 until setBankCardInfo runs, so until then checkRechargeAmount only rejects amounts
     * of 0 or less.
     */
    private double mMinRecharge;
    private TextView tvTransferRecharge;
    //个人是否可见转账充值
    private boolean couldShowTransferRecharge = false;
    /**
     * Evaluates to 1101 and matches the result of the card list screen in onActivityResult.
     */
    public static final int REQUEST_CARD = 1100 + 1;

    @Override
    protected IRechargeAmountInputContract.IRechargeAmountInputPresenter createPresenter() {
        return new RechargeAmountInputPresenter(this);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_recharge_amount_with_card;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        // Read once each time the view is built. It decides whether an over-limit message contains
        // the transfer link and whether tapping that message does anything.
        couldShowTransferRecharge = ComplianceConfigManager.getInstance(getActivity()).isEnabled("transfer_recharge");
        etRechargeAmount = findViewFromLayout(rootView, R.id.et_RechargeAmount);
        tvBankName = findViewFromLayout(rootView, com.renrun.aphone.app.R.id.tv_BankName);
        tvTailNo = findViewFromLayout(rootView, com.renrun.aphone.app.R.id.tv_tail_no);
        tvBankLimit = findViewFromLayout(rootView, R.id.tv_BankLimit);
        tvDayResidue = findViewFromLayout(rootView, R.id.tv_day_residue);
        tvLimitAmount = findViewFromLayout(rootView, R.id.tv_LimitAmount);
        ivBankLogo = findViewFromLayout(rootView, com.renrun.aphone.app.R.id.iv_BankLogo);
        llBankCardSummary = findViewFromLayout(rootView, R.id.ll_BankCardSummary);
        tvNextStep = findViewFromLayout(rootView, R.id.tv_NextStep);
        TextView itemFirstTitle = findViewFromLayout(rootView, R.id.tv_item_first_title);
        TextView itemRightTitle = findViewFromLayout(rootView, R.id.tv_item_right);
        llChangeBank = findViewFromLayout(rootView, R.id.ll_item);
        lvBanks = findViewFromLayout(rootView, R.id.lv_bank_list);
        tvTransferRecharge = findViewFromLayout(rootView, R.id.tv_TransferRecharge);
        itemFirstTitle.setText("推荐绑卡");
        itemRightTitle.setText("若充值额度过小,可以尝试更换银行卡  ");
        itemRightTitle.setTextColor(getResources().getColor(R.color.textDefaultBlueColor));
        itemRightTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_right_blue, 0);
        // Hidden at first; setupBankListVisiable shows it together with the bank list.
        llChangeBank.setVisibility(View.GONE);
        DisplayUtils.setEditTextSize(etRechargeAmount, 20);
        // Limits typing to decimal input, which keeps Double.valueOf in formatRechargeAmount
        // mostly away from unparsable text.
        DisplayUtils.limitDecimalInput(etRechargeAmount);
        tvNextStep.setOnClickListener(createClickListener());
        llChangeBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input_status flag is passed to the card list; the bind flag it sends back is
                // read under REQUEST_CARD.
                Intent intent = new Intent(mContext, BankCardBindedActivity.class);
                intent.putExtra("input_status", true);
                startActivityForResult(intent, REQUEST_CARD);
            }
        });
        // Runs the limit checks after every edit, so the button state always follows the current
        // text.
        etRechargeAmount.addTextChangedListener(createTextWathcerListener());
        lvBanks.setLayoutManager(new LinearLayoutManager(mContext));
        lvBanks.addItemDecoration(new DividerDecoration(mContext, LinearLayoutManager.VERTICAL));
        mAdapter = new IdAuthBankDepositAct.BankListAdapter(mContext, new ArrayList<RecommendBankBean>());
        lvBanks.setAdapter(mAdapter);
        if (mIsBind) {
            llBankCardSummary.setVisibility(View.VISIBLE);
        }
        // Registered in initViews but unregistered in onDestroy. If the view is recreated without
        // the fragment being destroyed, the existing registration is kept.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tvTransferRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the bank code together with whatever bank name and tail text are on screen
                // at the moment of the tap.
                ActivityNavigator.openTransferRechargeDredge(
                        mContext, mBankCode, tvBankName.getText().toString(),
                        tvTailNo.getText().toString());
            }
        });

        // The message is INVISIBLE whenever the amount is within limits, and the visibility check
        // stops taps on that hidden area from switching flows.
        tvLimitAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //转账充值权限关闭，或者转账充值按钮未展示
                if (!couldShowTransferRecharge
                        || tvLimitAmount.getVisibility() != View.VISIBLE) {
                    return;
                }
                ((RechargeFlowActivity) getActivity()).changeToTransfer();
            }
        });
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Each request runs on the first visible display only; the results come back through the
        // view callbacks, such as setBankCardInfo.
        getPresenter().getBankCardInfo();
        getPresenter().getRechargeTotalLimit();
        getPresenter().getRecommendBankList();
    }

    @Override
    public void setBankCardInfo(BankCardInfoBean bankCardInfoBean, double minRecharge) {
        mIsBind = bankCardInfoBean.cardAuthed;
        mBankCode = bankCardInfoBean.bankCode;
        mBankName = bankCardInfoBean.bankName;
        mPerTnxLimit = bankCardInfoBean.perTxnMaxAmt;
        // The day value stored is the day's remaining amount, not its maximum.
        mPerDayLimit = bankCardInfoBean.perDayRemainAmt;
        mPerMonthLimit = bankCardInfoBean.perMonthMaxAmt;
        mBankCardNo = bankCardInfoBean.bankCardNo;
        mMinRecharge = minRecharge;
        setupBankInfo(mBankName, mBankCardNo, mBankCode, mPerTnxLimit, mPerDayLimit, mPerMonthLimit);
        // Hands the bank code to the presenter before the recommend list is requested below.
        getPresenter().setupBankCode(mBankCode);
        // Appends the minimum to the existing hint. For a minimum of 100 it adds "，单笔", the
        // grouped 100 and "元起"; a minimum of 0 leaves the hint unchanged.
        if (mMinRecharge > 0) {
            String hint = etRechargeAmount.getHint().toString();
            etRechargeAmount.setHint(hint + "，单笔" + CommonUtils.formatGroupedAmount(mMinRecharge) + "元起");
        }
        getPresenter().getRecgargePageRecommendList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the conditional register in initViews.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(H5ShowGuidanceEvent event) {
        if (event != null) {
            // Only type 2 is handled; other types stay sticky for other subscribers.
            if (event.type == 2) {
                // The recharge step is the guide's last, so its sticky event ends here.
                EventBus.getDefault().removeStickyEvent(event);
                // Posting through tvNextStep runs the guide on the UI thread 200 ms later rather
                // than during event delivery.
                tvNextStep.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showGuideView();
                    }
                }, 200);
            }
        }
    }

    public void showGuideView() {
        GuideBuilder builder = new GuideBuilder();
        // Targets the next-step button with 10 px of extra highlight on the left and right and
        // none on the top and bottom.
        builder.setTargetViewId(R.id.tv_NextStep)
                .setAlpha(0)
                .setHighTargetPaddingLeft(10).setHighTargetPaddingRight(10)
                .setHighTargetPaddingTop(0).setHighTargetPaddingBottom(0)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {

            }
        });
        int padding = 0;
        // The guide's look comes from the component_first_see layout and the bg_guide_recharge
        // drawable, with offset and padding of 0.
        GuideBackgroundComponent backgroundComponent = new GuideBackgroundComponent(R.layout.component_first_see, R.drawable.bg_guide_recharge, 0, padding);
        builder.addComponent(backgroundComponent);
        GuideView guideView = builder.createGuide();
        // Turns on the GuideView position check in the window before show attaches the guide to
        // the host activity.
        guideView.setShouldCheckLocInWindow(true);
        guideView.show(getActivity());
    }

    public void setupBankInfo(String bankName, String bankCardNo, String bankCode, double perTxnMaxAmt, double perDayRemainAmt, double perMonthMaxAmt) {
        // Keeps the last four digits, so "6222001234567890" becomes "尾号7890". An empty or null
        // number leaves the tail text empty.
        String tailNo = "";
        if (!TextUtils.isEmpty(bankCardNo))
            tailNo = "尾号" + bankCardNo.substring(bankCardNo.length() - 4);
        tvBankName.setText(bankName);
        tvTailNo.setText(tailNo);
        // A negative limit means no limit and shows grey "无限额" through Html.fromHtml; 0 or more is
        // shown as a grouped amount. For example, -1 gives 无限额 and 5000 gives a formatted 5000.
        String format = "<font color='#999999'>无限额</font>";
        if (perTxnMaxAmt >= 0)
            format = CommonUtils.formatGroupedAmount(perTxnMaxAmt);
        String format1 = "<font color='#999999'>无限额</font>";
        if (perDayRemainAmt >= 0)
            format1 = CommonUtils.formatGroupedAmount(perDayRemainAmt);
        tvBankLimit.setText(Html.fromHtml(format));
        tvDayResidue.setText(Html.fromHtml(format1));
        GlideWrapper.loadImage(mContext, AgreementUrls.getBankLogoUrl(mContext, bankCode), ivBankLogo, 0);
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validates first and returns early on failure, so the loading dialog and
                // presenter call happen only for an accepted amount.
                String rechargeAmount = etRechargeAmount.getText().toString();
                if (!checkRechargeAmount(rechargeAmount))
                    return;
                double rechargeAmountDouble = formatRechargeAmount(rechargeAmount);
                showLoadingDialog(null);
                getPresenter().recharge(rechargeAmountDouble);
            }
        };
    }

    private IRechargeFlowContract.RechargeFlowPresenter getParentPresenter() {
        // Relies on the same RechargeFlowActivity host cast as getParent.
        return getParent().getRechargePresenter();
    }

    private RechargeFlowActivity getParent() {
        return (RechargeFlowActivity) getActivity();
    }

    private TextWatcher createTextWathcerListener() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks transaction, day and month limits in that order, and only the first one
                // exceeded sets the message. A negative remaining value skips that check. With
                // tnxRemain 5000, dayRemain 3000 and an amount of 4000, the day branch fires, the
                // message says 3000 remains, and the button is disabled.
                String rechargeAmount = s.toString();
                boolean isClickable = true;
                double rechargeAmountDouble = formatRechargeAmount(rechargeAmount);
                double tnxRemain = getPresenter().getTimeRechargeRemain();
                double dayRemain = getPresenter().getDayRechargeRemain();
                double monthRemain = getPresenter().getMonthRechargeRemain();
                if (tnxRemain >= 0 && rechargeAmountDouble > tnxRemain) {
                    StringBuffer buffer = new StringBuffer();
                    buffer.append("单笔充值限额" + NumberFormatter.formatAmount(tnxRemain));
                    if (couldShowTransferRecharge) { //如果有转账权限
                        buffer.append(",更大金额建议您 ");
                        // index1 and index2 mark where the "转账充值" phrase starts and ends in the
                        // buffer, and are passed to highlightText with the blue colour.
                        int index1 = buffer.length();
                        buffer.append("转账充值");
                        int index2 = buffer.length();
                        buffer.append(" 功能");
                        int blueColor = mContext.getResources().getColor(R.color.textDefaultBlueColor);
                        tvLimitAmount.setText(DisplayUtils.highlightText(mContext, buffer.toString(), blueColor, 0, index1, index2));
                    } else {
                        tvLimitAmount.setText(buffer);//单笔充值限额
                    }
                    isClickable = false;
                } else if (dayRemain >= 0 && rechargeAmountDouble > dayRemain) {
                    // A remaining value of exactly 0 shows "暂无额度可充值" instead of an amount left.
                    tvLimitAmount.setText("当日限额" + NumberFormatter.formatAmount(mPerDayLimit) + "，" + (dayRemain == 0 ? "暂无额度可充值" : "你还剩" + CommonUtils.formatGroupedAmount(dayRemain) + "的额度可充值"));
                    isClickable = false;
                } else if (monthRemain >= 0 && rechargeAmountDouble > monthRemain) {
                    tvLimitAmount.setText("当月限额" + NumberFormatter.formatAmount(mPerMonthLimit) + "，" + (monthRemain == 0 ? "暂无额度可充值" : "你还剩" + CommonUtils.formatGroupedAmount(monthRemain) + "的额度可充值"));
                    isClickable = false;
                }
                // INVISIBLE rather than GONE keeps the message's space in the layout, so the page
                // does not shift as the amount crosses a limit.
                tvLimitAmount.setVisibility(isClickable ? View.INVISIBLE : View.VISIBLE);
                // An empty field parses to 0, which passes every limit check, so the button stays
                // enabled and checkRechargeAmount rejects the amount on click.
                tvNextStep.setEnabled(isClickable);
                //转账充值功能提示在两个分支中都隐藏
                if (isClickable || couldShowTransferRecharge) {
                    tvTransferRecharge.setVisibility(View.GONE);
                } else {
                    tvTransferRecharge.setVisibility(View.GONE);
                }
            }
        };
    }

    /**
     * Checks in order: empty, not above 0, below the minimum. Unparsable text parses to 0, so
     * after formatRechargeAmount's toast it also fails the second check. With a minimum of 100,
     * "50" fails the third.
     */
    private boolean checkRechargeAmount(String rechargeAmount) {
        double rechargeAmountDouble = formatRechargeAmount(rechargeAmount);
        boolean checkSuccess = false;
        if (TextUtils.isEmpty(rechargeAmount))
            showToast("请输入充值金额");
        else if (rechargeAmountDouble <= 0)
            showToast("充值金额需大于0元");
        else if (rechargeAmountDouble < mMinRecharge)
            showToast("充值金额不能小于" + mMinRecharge + "元");
        else
            checkSuccess = true;
        return checkSuccess;
    }

    /**
     * Returns 0 for empty or unparsable text. Because the text watcher calls this on every edit,
     * an unparsable value brings up its toast each time the text changes.
     */
    private double formatRechargeAmount(String rechargeAmount) {
        double rechargeAmountDouble = 0;
        if (!TextUtils.isEmpty(rechargeAmount))
            try {
                rechargeAmountDouble = Double.valueOf(rechargeAmount);
            } catch (NumberFormatException e) {
                showToast("请重新输入充值金额");
            }
        return rechargeAmountDouble;
    }

    @Override
    public IdAuthBankDepositAct.BankListAdapter getAdapter() {
        // Returns the same adapter instance that initViews attached, so the presenter's updates
        // show in lvBanks.
        return mAdapter;
    }

    @Override
    public void setupBankListVisiable() {
        // Called by the presenter once it has recommended banks to show; both views start hidden
        // or empty.
        lvBanks.setVisibility(View.VISIBLE);
        llChangeBank.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. A missing "bind" extra counts as true, and only an explicit
        // false closes the host activity.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CARD:
                    boolean hasCard = data.getBooleanExtra("bind", true);
                    if (!hasCard)
                        mContext.finish();
                    break;
                default:
                    break;
            }
        }
    }
}
