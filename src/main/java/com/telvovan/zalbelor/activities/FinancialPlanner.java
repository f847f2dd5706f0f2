/*
 * Shows the user's planner earnings, reward rates, level and application status, with a rotating
 * list of other planners, and lets the user apply or invite friends. Each time the screen starts
 * it asks bankDataRequest for planner info, and replies come back to one Handler that fills the
 * views and sets status. A tap on the execute button acts on that status: it either opens the
 * share screen or shows the confirm dialog. Confirming sends an apply request, and its reply
 * rewrites the dialog text. Closing the dialog after a reply rebuilds it and reloads the info. The
 * list rows open FinancialPlannerBranch with a type code.
 */
package com.telvovan.zalbelor.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.helper.CommonHelper;
import com.telvovan.zalbelor.helper.MoneyFormat;
import com.telvovan.zalbelor.helper.MoneyFormatter;

import java.io.Serializable;
import java.util.ArrayList;

public class FinancialPlanner extends BaseActivity implements DialogInterface.OnDismissListener, View.OnClickListener {

    private Handler handler;
    private TextView totalEarnView;
    private TextView firstAwardRateView;
    private TextView secondAwardRateView;
    private TextView levelView;
    private Button executeButton;
    private ViewFlipper phoneFlipper;
    private Dialog confirmDialog;
    private Button confirmButton;
    private TextView contentDescView;
    /**
     * Copied from the last planner reply and read by onClick to decide what the execute button
     * does. Its default 0 equals FINANCIAL_APPLY_WAITING, but the button gets no listener until a
     * reply has arrived.
     */
    private int status;
    /**
     * 0 until an apply reply arrives, then 1. Dismissing the dialog after a reply sets it back to 0
     * and rebuilds the dialog, so a later apply starts afresh.
     */
    private int applyState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financial_planner);
        initHandler();
        initViews();
        initListItems();
        // Built once up front so the first apply tap can show it; onDismiss replaces it after an
        // apply reply.
        confirmDialog = createConfirmDialog();
    }

    @Override
    protected void onStart() {
        super.onStart();
        showProgressDialog((Handler) null);
        // Runs on every start, so the figures refresh when the user returns from the share or
        // record screens; the handler closes the progress dialog when the reply arrives.
        loadPlannerInfo();
    }

    private void loadPlannerInfo() {
        //网络数据交换
        bankDataRequest.loadFinancialPlannerInfo(handler);
    }

    private void initViews() {
        final TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        ImageView ibtnBack = (ImageView) findViewById(R.id.ibtn_back);
        ibtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setText("微贷理财师");
        setupTitleBar();
    }

    //初始化列表项目
    private void initListItems() {
        // Each planner in a reply becomes one child of this flipper, and the push-up animations
        // move between them while it flips.
        phoneFlipper = (ViewFlipper) findViewById(R.id.vf_PhoneShuffling);

        phoneFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_up_in));
        phoneFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_up_out));

        findViewById(R.id.item_financial_planner_invitation).setOnClickListener(this);

        LinearLayout recordListItem = (LinearLayout) findViewById(R.id.item_financial_planner_award_record);
        ImageView addLeftFriendLeftIcon = (ImageView) recordListItem.findViewById(R.id.iv_LeftIcon);
        TextView addLeftFriendTvContent = (TextView) recordListItem.findViewById(R.id.tv_ItemContent);
        TextView addLeftFriendTvTip = (TextView) recordListItem.findViewById(R.id.tv_ItemContentTip);
        addLeftFriendLeftIcon.setImageResource(R.mipmap.financial_planner_award_record);
        addLeftFriendTvContent.setText("理财师奖励记录");
        addLeftFriendTvTip.setText("我赚了多少");
        recordListItem.setOnClickListener(this);

        LinearLayout inviterIncomeListItem = (LinearLayout) findViewById(R.id.item_inviter_invest_record);
        ImageView inviterIncomeIcon = (ImageView) inviterIncomeListItem.findViewById(R.id.iv_LeftIcon);
        TextView inviterIncomeTvContent = (TextView) inviterIncomeListItem.findViewById(R.id.tv_ItemContent);
        TextView inviterIncomeTvTip = (TextView) inviterIncomeListItem.findViewById(R.id.tv_ItemContentTip);
        inviterIncomeIcon.setImageResource(R.mipmap.financial_planner_inviter_record);
        inviterIncomeTvContent.setText("邀请者预计收益");
        inviterIncomeTvTip.setText("他们投了吗");
        inviterIncomeListItem.setOnClickListener(this);

        LinearLayout financialRuleItem = (LinearLayout) findViewById(R.id.item_financial_planner_rule);
        ImageView ivRuleIcon = (ImageView) financialRuleItem.findViewById(R.id.iv_LeftIcon);
        TextView tvRuleContent = (TextView) financialRuleItem.findViewById(R.id.tv_ItemContent);
        TextView tvRuleTip = (TextView) financialRuleItem.findViewById(R.id.tv_ItemContentTip);
        ivRuleIcon.setImageResource(R.mipmap.financial_planner_rule);
        tvRuleContent.setText("理财师详细规则");
        tvRuleTip.setText("明明白白");
        financialRuleItem.setOnClickListener(this);

        ImageView ivTogetherEarnMoney = (ImageView) findViewById(R.id.iv_TogetherEarnMoney);
        // Starts the image one parent height above its place (-1 relative to parent) and drops it
        // to its own position, bouncing over 2000 ms.
        TranslateAnimation together_earn = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, -1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f);

        together_earn.setInterpolator(new BounceInterpolator());
        together_earn.setDuration(2000);
        ivTogetherEarnMoney.startAnimation(together_earn);

        totalEarnView = (TextView) findViewById(R.id.tv_TotalEarn);
        firstAwardRateView = (TextView) findViewById(R.id.tv_FirstAwardRate);
        secondAwardRateView = (TextView) findViewById(R.id.tv_SecondAwardRate);
        levelView = (TextView) findViewById(R.id.tv_Level);

        // No listener is set here; showPlannerInfo attaches it once data exists, so taps before
        // the first reply do nothing.
        executeButton = (Button) findViewById(R.id.btn_Execute);
    }

    private void initHandler() {
        // Every message closes the progress dialog first, including message codes this switch does
        // not handle. Code 70 carries the bean in its bundle, keyed by the bean's simple class
        // name.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dismissProgressDialog();
                switch (msg.what) {
                    //获取理财师信息
                    case 70:
                        Bundle bundle = msg.getData();
                        GoldFinancialPlannerBean planner = (GoldFinancialPlannerBean) bundle.getSerializable(GoldFinancialPlannerBean.class.getSimpleName());
                        showPlannerInfo(planner);
                        break;
                    //申请成为理财师
                    case 72:
                        showApplyResult(0);
                        break;
                    case 73:
                        showApplyResult(1);
                        break;
                }
            }
        };
    }

    private void showPlannerInfo(GoldFinancialPlannerBean planner) {
        // Stopping and clearing first keeps repeated loads (each onStart, each reload after the
        // dialog closes) from stacking old rows. Flipping restarts only when the list is non-null.
        phoneFlipper.stopFlipping();
        phoneFlipper.removeAllViews();
        if (planner.data != null) {
            for (GoldFinancialPlannerBean.OtherFinancialPlanner otherPlanner : planner.data) {
                phoneFlipper.addView(createOtherPlannerView(otherPlanner));
            }
            phoneFlipper.startFlipping();
        }

        totalEarnView.setText("累计赚取    ");
        // Only the formatted amount sits inside the font tag, so the label keeps its normal colour
        // and just the amount is tinted.
        totalEarnView.append(Html.fromHtml("<font color='#ffe672'>" + MoneyFormat.formatMoney(planner.amount) + "元</font>"));

        // The rates arrive as fractions, and concatenating the float product prints a decimal,
        // e.g. 0.1 becomes "10.0%".
        firstAwardRateView.setText(planner.firstRates * 100 + "%");
        secondAwardRateView.setText(planner.secRates * 100 + "%");
        levelView.setText(planner.financialName);
        // A level outside 1 to 3 leaves whatever drawable the view already had.
        switch (planner.level) {
            case GoldFinancialPlannerBean.GOLD_FINANCIAL_PLANNER:
                levelView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.gold_financial_planner_icon, 0);
                break;
            case GoldFinancialPlannerBean.DIAMOND_FINANCIAL_PLANNER:
                levelView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.diamond_financial_planner_icon, 0);
                break;
            case GoldFinancialPlannerBean.CROWN_FINANCIAL_PLANNER:
                levelView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.crown_financial_planner_icon, 0);
                break;
        }
        status = planner.status;
        switch (status) {
            case GoldFinancialPlannerBean.FINANCIAL_APPLY_WAITING:
                executeButton.setText("正在申请...");
                break;
            case GoldFinancialPlannerBean.FINANCIAL_APPLY_PASS:
                executeButton.setText("立即邀请好友");
                break;
            case GoldFinancialPlannerBean.FINANCIAL_APPLY_NO_PASS:
                executeButton.setText("立即申请成为理财师");
                break;
        }
        // Enabled and wired on every reply, but in the waiting state a tap does nothing, because
        // onClick only acts on PASS and NO_PASS.
        executeButton.setEnabled(true);
        executeButton.setOnClickListener(this);
    }

    private Dialog createConfirmDialog() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Dialog dialog = new Dialog(this, R.style.MyDialog);
        // Inflated with no parent, then added through addContentView at the screen width minus 200
        // px.
        View dialogLayout = inflater.inflate(R.layout.dialog_financial_confirm, null);
        // These fields are repointed to each newly built dialog's views, so showApplyResult and
        // onClick always act on the current dialog.
        confirmButton = (Button) dialogLayout.findViewById(R.id.btn_Confirm);
        contentDescView = (TextView) dialogLayout.findViewById(R.id.tv_ContentDesc);
        TextView tvTitle = (TextView) dialogLayout.findViewById(R.id.tv_Title);
        tvTitle.setText("申请加入微贷理财师");
        confirmButton.setText("确定申请");
        String financialPlannerContent = "我愿意加入微贷理财师行列\n";
        contentDescView.setText(financialPlannerContent);
        String ruleText = "微贷理财师规则 》";
        // The rule link is appended after the line break and highlighted. A tap anywhere on this
        // text view opens the rules page (see onClick).
        CharSequence ruleSpannable = CommonHelper.highlightText(ruleText, resources.getColor(R.color.light_blue), 0, 0, ruleText.length());
        contentDescView.append(ruleSpannable);
        contentDescView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        dialog.addContentView(dialogLayout, new ViewGroup.LayoutParams(CommonHelper.getScreenWidth(this) - 200, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The activity listens for the dismiss so that closing the dialog after a reply can reset
        // it.
        dialog.setOnDismissListener(this);
        return dialog;
    }

    /**
     * Result 0 writes the success text and 1 the insufficient-assets text. Both turn the confirm
     * button into an acknowledge button, and the dialog stays open until that is tapped.
     */
    private void showApplyResult(int result) {
        applyState = 1;
        switch (result) {
            case 0:
                confirmButton.setText("知道了");
                contentDescView.setText("恭喜申请成功！我们将在24小时内审核您的资格。");
                break;
            case 1:
                confirmButton.setText("知道了");
                contentDescView.setText("您的资产不足，请去充值后再来申请");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_Execute:
                switch (status) {
                    case GoldFinancialPlannerBean.FINANCIAL_APPLY_PASS:
                        openCodeShare();
                        break;
                    case GoldFinancialPlannerBean.FINANCIAL_APPLY_NO_PASS:
                        confirmDialog.show();
                        break;
                }
                break;
            case R.id.item_financial_planner_invitation:
                openBranch(1);
                break;
            case R.id.item_financial_planner_award_record:
                openBranch(2);
                break;
            case R.id.item_inviter_invest_record:
                openBranch(3);
                break;
            case R.id.item_financial_planner_rule:
                CommonHelper.openUrl(context, "http://mp.weixin.qq.com/s?__biz=MjM5ODA2NzU5Mg==&mid=405650171&idx=1&sn=1b750f5c7fd17f48b3e68d14959aa92a#rd");
                break;
            case R.id.btn_Confirm:
                // The first tap sends the apply request. After a reply has set applyState, a tap
                // only closes the dialog, which leads to onDismiss.
                if (applyState == 0) {
                    showProgressDialog(handler);
                    applyForPlanner();
                } else {
                    confirmDialog.dismiss();
                }

                break;
            case R.id.tv_ContentDesc:
                CommonHelper.openUrl(context, "http://mp.weixin.qq.com/s?__biz=MjM5ODA2NzU5Mg==&mid=405650171&idx=1&sn=1b750f5c7fd17f48b3e68d14959aa92a#rd");
                break;
        }
    }

    private void openCodeShare() {
        Intent intent = new Intent(context, CodeShareActivity.class);
        // FLAG_ACTIVITY_NO_USER_ACTION stops this activity's onUserLeaveHint from firing when the
        // new screen opens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivity(intent);
    }

    private void applyForPlanner() {
        bankDataRequest.applyFinancialPlanner(handler);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Flipping is paused while the screen is hidden; the next showPlannerInfo after onStart
        // restarts it.
        phoneFlipper.stopFlipping();
    }

    private void openBranch(int type) {
        Intent intent = new Intent(context, FinancialPlannerBranch.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        // FinancialPlannerBranch reads this key: 1 lists invited users, 2 lists award records, 3
        // lists inviter investment income.
        intent.putExtra("input_activity_type", type);
        startActivity(intent);
    }

    /**
     * Builds one flipper row showing the number as received and the amount formatted by
     * MoneyFormatter.
     */
    public View createOtherPlannerView(GoldFinancialPlannerBean.OtherFinancialPlanner planner) {
        LinearLayout layout = (LinearLayout) View.inflate(this, R.layout.item_phone_shuffling, null);
        TextView tvPlannerPhoneNum = (TextView) layout.findViewById(R.id.tv_OtherFinancialPlannerPhoneNum);
        TextView tvPlannerTotalAsset = (TextView) layout.findViewById(R.id.tv_OtherFinancialPlannerTotalAsset);
        tvPlannerPhoneNum.setText(planner.mobile);
        tvPlannerTotalAsset.setText("总资产" + MoneyFormatter.formatAmount(planner.amount) + "元");
        return layout;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Closing before any reply (applyState 0) changes nothing. After a reply, the dialog is
        // rebuilt because showApplyResult overwrote its text and button label, and the info is
        // reloaded so the button reflects the new status.
        if (applyState != 0) {
            applyState = 0;
            confirmDialog = createConfirmDialog();
            showProgressDialog((Handler) null);
            loadPlannerInfo();
        }
    }

    /**
     * Deserialized from the handler's bundle. showPlannerInfo and onClick match its status and
     * level against the constants below.
     */
    public static class GoldFinancialPlannerBean implements Serializable {

        //申请中
        public static final int FINANCIAL_APPLY_WAITING = 0;
        //申请通过
        public static final int FINANCIAL_APPLY_PASS = 1;
        //申请不通过
        public static final int FINANCIAL_APPLY_NO_PASS = 2;

        //黄金理财师
        public static final int GOLD_FINANCIAL_PLANNER = 1;
        //钻石理财师
        public static final int DIAMOND_FINANCIAL_PLANNER = 2;
        //王冠理财师
        public static final int CROWN_FINANCIAL_PLANNER = 3;

        public double amount;
        public float firstRates;
        public float secRates;
        public String financialName;
        public int level;
        public int status;
        /**
         * May be null, in which case the flipper stays empty and does not flip.
         */
        public ArrayList<OtherFinancialPlanner> data;

        public static class OtherFinancialPlanner {
            public String mobile;
            public double amount;
        }
    }
}
