/*
 * Shows the detail screen for one X-plan holding passed in through the launching intent, and lets
 * the user turn automatic renewal at maturity on or off. initVariables reads the holding bean,
 * initViews binds its fields and builds a four-step date progress bar whose node states depend on
 * the holding's status code, and onFirstVisible asks the presenter for the pop-up check and the
 * current renewal rate. The contract's view methods apply the results: setXplanContinueRate sets
 * the rate text, the switch and the gift row, and requestSuccess or requestFailed follow an open
 * or close request made from the confirm dialogs. The switch state, the bean and two reusable
 * dialogs are shared across these callbacks.
 */
package com.telvovan.zalbelor.ui.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.androidlib.utils.DisplayUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.contract.XplanAccountHoldingListDetailContract;
import com.telvovan.zalbelor.model.bean.XplanContinueRateBean;
import com.telvovan.zalbelor.model.bean.XplanHoldingBean;
import com.telvovan.zalbelor.model.bean.XplanSwitchSuccessEvent;
import com.telvovan.zalbelor.model.presenter.XplanHoldingListDetailPresenter;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.adapter.RepaymentTradeAdapter;
import com.telvovan.zalbelor.ui.dialog.CustomDialog;
import com.telvovan.zalbelor.ui.views.switchbutton.SwitchButton;
import com.telvovan.zalbelor.utils.AgreementUrls;

import org.greenrobot.eventbus.EventBus;

/**
 * X计划详情
 */
public class XplanAccountHoldingListDetailActivity extends AppBaseActivity implements
        View.OnClickListener, XplanAccountHoldingListDetailContract.XplanAccountHoldingListDetailView {

    /**
     * Intent extra key under which the launching screen must put a serializable XplanHoldingBean;
     * initVariables reads it back with this same key.
     */
    public static String inputBeanKey = "input_bean";
    private TextView assetNameText;
    private TextView investTypeText;
    private ImageView questionIcon;
    private LinearLayout progressBarLayout;
    private LinearLayout progressStatusLayout;
    private TextView applyLabelText;
    private TextView valueLabelText;
    private TextView dueLabelText;
    private TextView settleLabelText;
    private TextView applyTimeText;
    private TextView valueTimeText;
    private TextView dueTimeText;
    private TextView settleTimeText;
    private SwitchButton continueSwitch;
    private Button switchLayerButton;
    private TextView continueDescText;
    private TextView principalText;
    private TextView earningsText;
    private TextView continuedRewardText;
    private TextView redPacketText;
    private TextView holdingDaysText;
    private LinearLayout holdingLayout;
    private TextView durationText;
    private TextView rateText;
    private TextView repayStyleText;
    private TextView projectsText;
    private TextView investButton;
    private LinearLayout continueLayout;
    private View continueView;
    private View dividerView;
    private LinearLayout continueRedPacketLayout;
    private TextView continueRedPacketText;
    private TextView raiseRateText;
    private LinearLayout raiseRateRedPacketLayout;
    private LayoutInflater layoutInflater;
    /**
     * Holding shown on this screen, read once from the intent; the click handlers, dialogs and
     * presenter calls all read its goods id, so it must be non-null before initViews binds it.
     */
    private XplanHoldingBean holdingBean;
    /**
     * Default black text colour, read in initViews once the views are found.
     */
    private int defaultTextColor;
    private TextView platformEarningsText;
    /**
     * Created on the first showExpireDialog call and then reused, so its message and listener are
     * built only once.
     */
    private CustomDialog expireDialog;
    //tip dialog
    private CustomDialog tipDialog;

    @Override
    protected Object createPresenter() {
        // Delegates to newPresenter, which is protected, so a subclass can supply another contract
        // presenter without overriding this method.
        return newPresenter();
    }

    @Override
    protected void initVariables() {
        layoutInflater = LayoutInflater.from(this);
        // getSerializableExtra returns null when the key is missing; holdingBean would then be
        // null and bindHoldingBean and the click handlers would throw.
        holdingBean = (XplanHoldingBean) getIntent().getSerializableExtra(inputBeanKey);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_xplan_account_holding_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initTitleBar();
        assetNameText = (TextView) findViewById(com.renrun.aphone.app.R.id.tv_AssetName);
        investTypeText = (TextView) findViewById(R.id.tv_InvestType);
        questionIcon = (ImageView) findViewById(R.id.iv_question);
        progressBarLayout = (LinearLayout) findViewById(com.renrun.aphone.app.R.id.ll_ProgressBar);
        progressStatusLayout = (LinearLayout) findViewById(com.renrun.aphone.app.R.id.ll_ProgressStatus);
        applyLabelText = (TextView) findViewById(R.id.tv_apply_text);
        valueLabelText = (TextView) findViewById(R.id.tv_value_text);
        dueLabelText = (TextView) findViewById(R.id.tv_due_text);
        settleLabelText = (TextView) findViewById(R.id.tv_settle_text);
        applyTimeText = (TextView) findViewById(R.id.tv_apply_time);
        valueTimeText = (TextView) findViewById(R.id.tv_value_time);
        dueTimeText = (TextView) findViewById(R.id.tv_due_time);
        settleTimeText = (TextView) findViewById(R.id.tv_settle_time);
        continueSwitch = (SwitchButton) findViewById(R.id.sb_Switch);
        switchLayerButton = (Button) findViewById(R.id.btn_SwitchLayer);
        continueDescText = (TextView) findViewById(R.id.tv_continue);
        principalText = (TextView) findViewById(R.id.tv_Principal);
        earningsText = (TextView) findViewById(R.id.tv_Earnings);
        continuedRewardText = (TextView) findViewById(R.id.tv_continued_Reward);
        holdingDaysText = (TextView) findViewById(R.id.tv_holdedDay);
        holdingLayout = (LinearLayout) findViewById(R.id.ll_holding);
        durationText = (TextView) findViewById(R.id.tv_during);
        rateText = (TextView) findViewById(com.renrun.aphone.app.R.id.tv_rate);
        repayStyleText = (TextView) findViewById(R.id.tv_RepayStyle);
        projectsText = (TextView) findViewById(R.id.tv_projects);
        investButton = (TextView) findViewById(R.id.tv_invest);
        continueLayout = (LinearLayout) findViewById(com.renrun.aphone.app.R.id.ll_continue);
        continueView = findViewById(R.id.v_continue);
        dividerView = findViewById(com.renrun.aphone.app.R.id.view_divider);
        continueRedPacketLayout = (LinearLayout) findViewById(R.id.ll_continueRedPacket);
        continueRedPacketText = (TextView) findViewById(R.id.tv_continueRedPacket);
        redPacketText = (TextView) findViewById(R.id.tv_redPacket);
        raiseRateText = (TextView) findViewById(R.id.tv_raise_rate);
        raiseRateRedPacketLayout = (LinearLayout) findViewById(R.id.ll_raise_rate_red_packet);
        platformEarningsText = (TextView) findViewById(R.id.tv_platform_earnings);
        // Only these five views get this activity as click listener; onClick dispatches on their
        // ids.
        switchLayerButton.setOnClickListener(this);
        projectsText.setOnClickListener(this);
        investButton.setOnClickListener(this);
        questionIcon.setOnClickListener(this);
        continueRedPacketText.setOnClickListener(this);
        defaultTextColor = getResources().getColor(R.color.textDefaultBlackColor);
        // Binding runs here, after every view is found, because bindHoldingBean writes into these
        // fields and appends progress nodes.
        bindHoldingBean(holdingBean);
    }

    private void initTitleBar() {
        LinearLayout titleBar = (LinearLayout) findViewFromLayout(R.id.rl_Title);
        TextView title = (TextView) titleBar.findViewById(com.renrun.aphone.app.R.id.tv_TitleName);
        title.setText("服务详情");
        ImageView back = (ImageView) titleBar.findViewById(com.renrun.aphone.app.R.id.iv_Left);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow behaves like the system back key.
                onBackPressed();
            }
        });
    }

    /**
     * Copies the bean's display strings into the views and picks the layout by holding status
     * code. The progress bar rows are never cleared here, so a second call would append a second
     * set of nodes.
     */
    private void bindHoldingBean(XplanHoldingBean inputBean) {
        assetNameText.setText(inputBean.getGoodsName());
        investTypeText.setText(inputBean.getSubStatusStr());
        questionIcon.setVisibility(View.VISIBLE);
        principalText.setText(CommonUtils.formatGroupedTwoDecimals(inputBean.getHoldingShare()) + "元");
        earningsText.setText(inputBean.getEarningsWithOutAddStr() + "元");
        platformEarningsText.setText(inputBean.getAddEarningsStr() + "元");
        continuedRewardText.setText(inputBean.getContinuedInvestReward() + "元");
        holdingDaysText.setText(inputBean.getHoldingDays() + "天");
        durationText.setText(inputBean.getDurationStr());
        rateText.setText(CommonUtils.formatGroupedTwoDecimals(inputBean.getAnnualizedRate()) + "%");
        repayStyleText.setText(inputBean.getRepaymentStyleStr());
        // The rate slot starts as "--" until setXplanContinueRate replaces the whole text with a
        // real rate through setContinueDesc.
        String continueHeader = "开通到期续购后,服务到期后的本息将自动购买下一期同期限的X智投,同时,下一期的X智投可以享受";
        String continueRed = "--";
        String continueTail = "加息";
        String continueContent = continueHeader + continueRed + continueTail;
        int redColor = getResources().getColor(R.color.textDefaultRedColor);
        // The colour range starts at the header length and ends before the tail, so it covers only
        // the rate slot: with the two-character placeholder it runs from header.length() to
        // header.length() + 2.
        continueDescText.setText(DisplayUtils.getColorSpannable(this, continueContent, redColor, 0,
                continueHeader.length(), continueContent.length() - continueTail
                        .length()));
        // An empty or null gift amount is shown as 0.00 yuan instead of a bare unit.
        if (!TextUtils.isEmpty(inputBean.getGiftsMoney())) {
            raiseRateText.setText(inputBean.getGiftsMoney() + "元");
        } else {
            raiseRateText.setText("0.00元");
        }
        // The status code picks which date is the current step (result 2): code 0 the apply date,
        // 1 the value date, 3 the due date, 2 the exit date. Any other code, null included since
        // equals is called on the literal, falls to the two-node failure layout.
        if ("0".equals(inputBean.getHoldingStatusAppend())) {
            // Code 0: nothing has passed yet, so the renewal section, holding days and raise-rate
            // rows are hidden.
            addProgressNode(0, "申请日期", inputBean.getApplyDate(), 2);
            addProgressNode(1, "起息日", inputBean.getValueTime(), 0);
            addProgressNode(2, "到期日", inputBean.getDueDate(), 0);
            addProgressNode(3, "预期退出日", inputBean.getSettleTime(), 0);
            continueLayout.setVisibility(View.GONE);
            continueView.setVisibility(View.GONE);
            holdingLayout.setVisibility(View.GONE);
            raiseRateRedPacketLayout.setVisibility(View.GONE);
        } else if ("1".equals(inputBean.getHoldingStatusAppend())) {
            // Code 1 is the only state that shows the renewal switch section; the
            // invested-projects link and the contract button label are set from here on.
            projectsText.setVisibility(View.VISIBLE);
            addProgressNode(0, "申请日期", inputBean.getApplyDate(), 1);
            addProgressNode(1, "起息日", inputBean.getValueTime(), 2);
            addProgressNode(2, "到期日", inputBean.getDueDate(), 0);
            addProgressNode(3, "预期退出日", inputBean.getSettleTime(), 0);
            investButton.setText("查看合同协议");
            continueLayout.setVisibility(View.VISIBLE);
            continueView.setVisibility(View.VISIBLE);
            raiseRateRedPacketLayout.setVisibility(View.VISIBLE);
        } else if ("3".equals(inputBean.getHoldingStatusAppend())) {
            // Code 3: the due date is current, so the renewal section is hidden while the
            // raise-rate row stays.
            projectsText.setVisibility(View.VISIBLE);
            addProgressNode(0, "申请日期", inputBean.getApplyDate(), 1);
            addProgressNode(1, "起息日", inputBean.getValueTime(), 1);
            addProgressNode(2, "到期日", inputBean.getDueDate(), 2);
            addProgressNode(3, "预期退出日", inputBean.getSettleTime(), 0);
            investButton.setText("查看合同协议");
            continueLayout.setVisibility(View.GONE);
            continueView.setVisibility(View.GONE);
            raiseRateRedPacketLayout.setVisibility(View.VISIBLE);
        } else if ("2".equals(inputBean.getHoldingStatusAppend())) {
            // Code 2: every earlier step has passed and the last node uses the final exit-date
            // label instead of the expected one.
            projectsText.setVisibility(View.VISIBLE);
            addProgressNode(0, "申请日期", inputBean.getApplyDate(), 1);
            addProgressNode(1, "起息日", inputBean.getValueTime(), 1);
            addProgressNode(2, "到期日", inputBean.getDueDate(), 1);
            addProgressNode(3, "退出日", inputBean.getSettleTime(), 2);
            investButton.setText("查看合同协议");
            continueLayout.setVisibility(View.GONE);
            continueView.setVisibility(View.GONE);
            raiseRateRedPacketLayout.setVisibility(View.VISIBLE);
        } else {
            // Failure: only the first and last positions are added, so each of the two nodes takes
            // half the row, the left one passed and the right one marked failed.
            questionIcon.setVisibility(View.GONE);
            addProgressNode(0, "申请日期", inputBean.getApplyDate(), 1);
            addProgressNode(3, "申请失败", inputBean.getSettleTime(), 3);
            investButton.setText("查看合同协议");
            continueLayout.setVisibility(View.GONE);
            continueView.setVisibility(View.GONE);
            raiseRateRedPacketLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the renewal gift row and its divider only when renewal is open and the bean has a real
     * gift description; an empty description or the no-matching-coupon placeholder text hides
     * both, as does a closed switch.
     */
    private void updateContinueGift(boolean isOpen) {
        if (isOpen) {
            if (!TextUtils.isEmpty(holdingBean.getXplanContinuedGiftDesc()) && !"无可匹配卡券".equals(
                    holdingBean.getXplanContinuedGiftDesc())) {
                dividerView.setVisibility(View.VISIBLE);
                continueRedPacketLayout.setVisibility(View.VISIBLE);
                redPacketText.setText(holdingBean.getXplanContinuedGiftDesc());
            } else {
                dividerView.setVisibility(View.GONE);
                continueRedPacketLayout.setVisibility(View.GONE);
            }
        } else {
            dividerView.setVisibility(View.GONE);
            continueRedPacketLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 添加进度条状态 0,未通过状态 1，已通过状态 2，当前状态 3失败
     */
    private void addProgressNode(int sequence, String status, String time, int result) {
        // Each node and its label get zero width and weight 1, so the nodes added to a row share
        // its width equally: four nodes take a quarter each, two take a half.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        param.weight = 1.0f;
        // Inflated without a parent, so the layout params set at the end decide its size inside
        // the row.
        View progressNode = layoutInflater.inflate(R.layout.component_progress_bar_node_small, null);
        LinearLayout progressStatus = (LinearLayout) layoutInflater.inflate(
                R.layout.component_progress_node_desc_small,
                null);
        ImageView progressNodeIcon = (ImageView) progressNode.findViewById(R.id.iv_ProgressNode);
        ImageView progressPathIcon = (ImageView) progressNode.findViewById(R.id.iv_ProgressPath);
        TextView statusName = (TextView) progressStatus.findViewById(R.id.tv_StatusName);
        TextView statusTime = (TextView) progressStatus.findViewById(R.id.tv_StatusTime);
        // Position picks the alignment: sequence 0 sits at the left edge, 1 and 2 are centred in
        // their cell and 3 at the right edge, so the bar's ends line up with the row's ends. Any
        // other value keeps the inflated gravity.
        switch (sequence) {
            case 0:
                // The cast relies on the node icon's parent in the inflated layout being a
                // FrameLayout.
                FrameLayout.LayoutParams iconLP0 = (FrameLayout.LayoutParams) progressNodeIcon.getLayoutParams();
                iconLP0.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                progressNodeIcon.setLayoutParams(iconLP0);
                param.weight = 1.0f;
                progressStatus.setGravity(Gravity.LEFT);
                break;
            case 1:
            case 2:
                FrameLayout.LayoutParams iconLP1 = (FrameLayout.LayoutParams) progressNodeIcon.getLayoutParams();
                iconLP1.gravity = Gravity.CENTER;
                progressNodeIcon.setLayoutParams(iconLP1);
                param.weight = 1.0f;
                progressStatus.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
            case 3:
                FrameLayout.LayoutParams iconLP3 = (FrameLayout.LayoutParams) progressNodeIcon.getLayoutParams();
                iconLP3.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                progressNodeIcon.setLayoutParams(iconLP3);
                param.weight = 1.0f;
                progressStatus.setGravity(Gravity.RIGHT);
                break;
        }
        // Result styles the node per the codes in the method doc. Case 2 sets no images, keeping
        // the layout's own drawables, and only turns the label blue and bold; case 1 changes the
        // node image but keeps the layout's path image.
        switch (result) {
            case 0:
                progressNodeIcon.setImageResource(R.drawable.img_progress_node_unpass_small);
                progressPathIcon.setImageResource(R.drawable.img_progress_path_unpass_small);
                statusName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            case 1:
                progressNodeIcon.setImageResource(R.drawable.img_progress_node_passed_small);
                statusName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            case 2:
                statusName.setTextColor(getResources().getColor(R.color.textDefaultBlueColor));
                statusName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case 3:
                progressNodeIcon.setImageResource(R.drawable.img_progress_node_failed_small);
                progressPathIcon.setImageResource(R.drawable.img_progress_path_failed_small);
                statusName.setTextColor(defaultTextColor);
                statusName.setTextColor(getResources().getColor(R.color.textDefaultRedColor));
                statusName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
        }
        statusName.setText(status);
        statusTime.setText(TextUtils.isEmpty(time) ? " " : time);
        progressNode.setLayoutParams(param);
        progressStatus.setLayoutParams(param);
        // Node and label are appended in call order, so callers must add positions from left to
        // right.
        progressBarLayout.addView(progressNode);
        progressStatusLayout.addView(progressStatus);
    }

    @Override
    protected void onFirstVisible() {
        // Shows the loading dialog, then asks the presenter whether the expiry pop-up is due and
        // for the renewal rate, both keyed by the goods id; showExpireDialog and
        // setXplanContinueRate are the view methods that apply such results.
        super.onFirstVisible();
        showLoadingDialog(null);
        ((XplanAccountHoldingListDetailContract.XplanAccountHoldingListDetailPresenter) getPresenter())
                .checkPop(holdingBean.getGoodsId());
        ((XplanAccountHoldingListDetailContract.XplanAccountHoldingListDetailPresenter) getPresenter())
                .getXplanContinueRate(holdingBean.getGoodsId());
    }

    /**
     * Builds the presenter bound to this view; createPresenter hands it to the base class.
     */
    protected XplanAccountHoldingListDetailContract.XplanAccountHoldingListDetailPresenter newPresenter() {
        return new XplanHoldingListDetailPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Taps handled here come from the layer button; the switch's current checked state
            // decides whether the close or the open confirmation is offered. When the bean says
            // the holding cannot be operated, only the operating-time tip is shown.
            case R.id.btn_SwitchLayer:
                if (holdingBean.isCanOperate()) {
                    if (continueSwitch.isChecked()) {
                        showCloseContinueDialog();
                    } else {
                        showOpenContinueDialog();
                    }
                } else {
                    showOperateTimeTip();
                }
                break;
            case R.id.iv_question:
                showTipDialog(getString(R.string.xplanExitTips));
                break;
            case R.id.tv_invest:
                // Opens the contract page built from the goods id and order number.
                ActivityNavigator.openWebPage(mContext,
                        AgreementUrls.getXplanContractUrl(this, holdingBean.getGoodsId(), holdingBean.getOrderNo()));
                break;
            case R.id.tv_projects:
                // Lists the projects this holding has invested in, keyed by the goods id.
                ActivityNavigator.openXplanInvestedList(this, holdingBean.getGoodsId());
                break;
            case R.id.tv_continueRedPacket:
                showTipDialog(mContext.getResources().getString(R.string.continueRedPacket));
                break;
        }
    }

    /**
     * Confirms turning renewal on; the message embeds the bean's due-remind time as the point
     * after which the setting is locked. Confirm sends continueOpen and leaves the switch to
     * requestSuccess; cancel forces the switch back to unchecked, the state that led onClick here.
     */
    private void showOpenContinueDialog() {
        final CustomDialog dialog = new CustomDialog();
        dialog.setTitle("开通到期续购");
        dialog.setMessage(
                "开通到期续购后,项目到期后的本息将自动购买下一期同期限的X智投。" + holdingBean.getDueRemindTime() + "起将无法修改到期续购状态。");
        dialog.setMessageGravity(Gravity.LEFT);
        dialog.setLeftButtonText("开通");
        dialog.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog(null);
                ((XplanAccountHoldingListDetailContract.XplanAccountHoldingListDetailPresenter) getPresenter())
                        .continueOpen(holdingBean.getGoodsId());
                dialog.dismiss();
            }
        });
        dialog.setRightButtonText("取消");
        dialog.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                continueSwitch.setChecked(false);
                dialog.dismiss();
            }
        });
        String tag = "open";
        dialog.show(getSupportFragmentManager(), tag);
    }

    /**
     * Mirror of the open dialog: confirm sends continueClose, cancel restores the switch to
     * checked, the state that led onClick here.
     */
    private void showCloseContinueDialog() {
        final CustomDialog dialog = new CustomDialog();
        dialog.setTitle("关闭到期续购");
        dialog.setMessage("关闭到期续购后,项目到期后的本金和收益将到达您的账户，不再自动购买新的X智投");
        dialog.setMessageGravity(Gravity.LEFT);
        dialog.setLeftButtonText("关闭");
        dialog.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog(null);
                ((XplanAccountHoldingListDetailContract.XplanAccountHoldingListDetailPresenter) getPresenter())
                        .continueClose(holdingBean.getGoodsId());
                dialog.dismiss();
            }
        });
        dialog.setRightButtonText("取消");
        dialog.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                continueSwitch.setChecked(true);
                dialog.dismiss();
            }
        });
        String tag = "close";
        dialog.show(getSupportFragmentManager(), tag);
    }

    /**
     * Shows the failure message passed to requestFailed with a single dismiss button; a new dialog
     * is built on each call.
     */
    private void showFailDialog(String message) {
        final CustomDialog dialog = new CustomDialog();
        dialog.setTitle("无法开通或关闭到期续购");
        dialog.setMessage(message);
        dialog.setLeftButtonText("知道了");
        dialog.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        String tag = "fail";
        dialog.show(getSupportFragmentManager(), tag);
    }

    /**
     * Shown instead of either confirmation when isCanOperate is false; the text asks the user to
     * act between a successful join and two days before exit.
     */
    private void showOperateTimeTip() {
        final CustomDialog dialog = new CustomDialog();
        dialog.setMessage("请在服务加入成功后至退出日前两天内操作");
        dialog.setLeftButtonText("知道了");
        dialog.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        String tag = "fail";
        dialog.show(getSupportFragmentManager(), tag);
    }

    @Override
    public RepaymentTradeAdapter getRepayingBidListAdapter() {
        return null;
    }

    @Override
    public void setupContractUrl(String contractUrl) {
    }

    @Override
    public void setupRepayingBidListVisible(boolean visible) {

    }

    @Override
    public void setupEvaluationStatus(boolean isEvaluated) {

    }

    @Override
    public void showEvaluationActivity() {

    }

    /**
     * Applies a successful open or close: sets the switch to the new state, posts
     * XplanSwitchSuccessEvent on the default EventBus for its subscribers, then reloads the rate
     * so the description can switch between user and configured rate. updateContinueGift runs
     * right away with the new state, and setXplanContinueRate also calls it when the rate is
     * applied.
     */
    @Override
    public void requestSuccess(boolean open) {
        continueSwitch.setChecked(open);
        EventBus.getDefault().post(new XplanSwitchSuccessEvent());
        showLoadingDialog("");
        ((XplanAccountHoldingListDetailContract.XplanAccountHoldingListDetailPresenter) getPresenter())
                .getXplanContinueRate(holdingBean.getGoodsId());
        updateContinueGift(open);
    }

    @Override
    public void requestFailed(String message) {
        showFailDialog(message);
    }

    @Override
    public void showExpireDialog() {
        // Built once; the message formats the string resource with the goods name and the
        // presenter's hotline number, so both are fixed at the first call. Acknowledging calls
        // updatePop with the goods id before dismissing.
        if (expireDialog == null) {
            expireDialog = new CustomDialog();
            expireDialog.setMessage(String.format(getString(R.string.xplan_expire_pop_msg),
                    holdingBean.getGoodsName(),
                    ((XplanAccountHoldingListDetailContract.XplanAccountHoldingListDetailPresenter) getPresenter())
                            .getHotLineNumber()));
            expireDialog.setMessageGravity(Gravity.CENTER_HORIZONTAL);
            expireDialog.setLeftButtonText("我知道了");
            expireDialog.setLeftButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((XplanAccountHoldingListDetailContract.XplanAccountHoldingListDetailPresenter) getPresenter())
                            .updatePop(holdingBean.getGoodsId());
                    if (expireDialog.isVisible()) {
                        expireDialog.dismiss();
                    }
                }
            });
        }
        String tag = "pop";
        // Keeps the same fragment instance from being shown while it is already added, which the
        // fragment manager rejects.
        if (!expireDialog.isVisible() && !expireDialog.isAdded()) {
            expireDialog.show(getSupportFragmentManager(), tag);
        }
    }

    @Override
    public void setXplanContinueRate(XplanContinueRateBean data) {
        // When renewal is already open the user's own rate is shown, otherwise the configured rate
        // on offer; the switch and gift row are then synced to the same open flag.
        if (data.getOpen()) {
            setContinueDesc(data.getUserRate());
        } else {
            setContinueDesc(data.getConfigRate());
        }
        continueSwitch.setChecked(data.getOpen());
        updateContinueGift(data.getOpen());
    }

    /**
     * Rebuilds the renewal description with the given rate in red. Example: rate "0.5%" gives a
     * red range from header.length() to header.length() + 4, since the end is the total length
     * minus the two-character tail; a null rate would be concatenated as the text null.
     */
    private void setContinueDesc(String rate) {
        String continueHeader = "开通到期续购后,服务到期后的本息将自动购买下一期同期限的X智投,同时,下一期的X智投可以享受";
        String continueRed = rate;
        String continueTail = "加息";
        String continueContent = continueHeader + continueRed + continueTail;
        int redColor = getResources().getColor(R.color.textDefaultRedColor);
        continueDescText.setText(DisplayUtils.getColorSpannable(this, continueContent, redColor, 0,
                continueHeader.length(), continueContent.length() - continueTail
                        .length()));
    }

    @Override
    public void setXplanReceiveInfo(XplanHoldingBean xplanHoldingBean) {

    }

    /**
     * One dialog instance serves every tip; only the message is replaced before each show, and the
     * tag is the dialog's class name.
     */
    private void showTipDialog(String message) {
        if (tipDialog == null) {
            tipDialog = new CustomDialog();
            tipDialog.setMessageGravity(Gravity.LEFT);
            tipDialog.setLeftButtonText("我知道了");
            tipDialog.setLeftButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog.dismiss();
                }
            });
        }
        tipDialog.setMessage(message);
        tipDialog.show(getSupportFragmentManager(), tipDialog.getClass().getSimpleName());
    }

}
