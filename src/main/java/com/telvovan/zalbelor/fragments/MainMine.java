/*
 * Shows the signed-in user's asset summary and a set of account shortcuts, each opening another
 * screen. Account and bank-card data arrive asynchronously: loadAccountInfo and the withdraw and
 * recharge taps ask appService to post results to messageHandler. The handler hides the loading
 * indicator and ends any pull-to-refresh. It then either fills the summary views or continues the
 * withdraw or recharge flow recorded in pendingClickId. Screens started for a result return
 * through onActivityResult, where most request codes reload data via refreshData. The host
 * activity must be MainFragments.
 */
package com.telvovan.zalbelor.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.l.pulltorefreshlibrary.PullToRefreshLayout;
import com.telvovan.zalbelor.PullRefreshListener;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.activities.AboutTelvovan;
import com.telvovan.zalbelor.activities.AccountSettings;
import com.telvovan.zalbelor.activities.AutoTender;
import com.telvovan.zalbelor.activities.BankCardBindOrPay;
import com.telvovan.zalbelor.activities.BankCardManagement;
import com.telvovan.zalbelor.activities.BankCardPerfect;
import com.telvovan.zalbelor.activities.BaseFragment;
import com.telvovan.zalbelor.activities.CreditSwapFragments;
import com.telvovan.zalbelor.activities.DetailFragments;
import com.telvovan.zalbelor.activities.LoginOrRegActivity;
import com.telvovan.zalbelor.activities.MainFragments;
import com.telvovan.zalbelor.activities.Recharge;
import com.telvovan.zalbelor.activities.RechargeWithdrawalsFragments;
import com.telvovan.zalbelor.activities.RecordInvestFragments;
import com.telvovan.zalbelor.activities.RedPacketFragments;
import com.telvovan.zalbelor.activities.TotalAssetsDetails;
import com.telvovan.zalbelor.activities.WebShareActivity;
import com.telvovan.zalbelor.activities.Withdrawals;
import com.telvovan.zalbelor.helper.CommonHelper;
import com.telvovan.zalbelor.helper.MoneyFormat;
import com.telvovan.zalbelor.models.AccessInfoBean;
import com.telvovan.zalbelor.models.MyBankCardInfoBean;

/**
 * 我的
 */
public class MainMine extends BaseFragment implements View.OnClickListener, PullRefreshListener.Callback {

    ////////////////////////////数据///////////////////
    /** 账户信息 */
    AccessInfoBean accessInfo;
    /** 银行卡信息 */
    MyBankCardInfoBean bankCardInfo;
    /** 作为网络请求完成后的刷新触发点 **/
    int pendingClickId;

    /** 请求码 */
    private final int REQUEST_BIND_BANK_CARD = 1;
    private final int REQUEST_PERFECT_BANK_CARD = 2;
    private final int REQUEST_REFRESH = 3;

    ///////////////////////控件/////////////////////////////////
    PullToRefreshLayout refreshLayout;
    /** 自动投标模块 */
    private LinearLayout autoTenderLayout;
    private TextView autoTenderRankText;
    private TextView autoTenderRankTipText;
    private ImageView autoTenderRefImage;
    /** 我的资产模块 */
    private LinearLayout myAssetsLayout;
    private TextView assetGradeText;
    private TextView assetsNumText;
    private TextView assetRankingText;
    private TextView availableBalanceText;
    private TextView totalEarnText;
    private TextView assetsDetailText;
    /** 登录注册 */
    private ImageView loginImage;

    /**
     * Created on the thread that runs onCreateView, so messages posted to it by appService are
     * handled on that thread and may update views.
     */
    private Handler messageHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_mine, container, false);
        // The handler is created before the views exist, but it only reads refreshLayout when a
        // message arrives, by which time initViews has assigned it.
        initHandler();
        initTitleBar(contentView);
        initViews(contentView);
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports page start to the analytics agent under the simple class name. This pairs with
        // the page-end call in onPause.
        com.umeng.analytics.MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    private void initHandler() {
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Every reply, whatever its what code, clears the loading indicator and ends a
                // pull-to-refresh, so neither stays on screen once a request answers.
                callbacks.hideLoading();
                refreshLayout.refreshFinish(0);

                switch (msg.what) {

                    // This reply carries an AccessInfoBean in its data bundle, keyed by the bean
                    // class's simple name. It is kept in accessInfo for later screens and drawn at
                    // once.
                    case 14: {
                        accessInfo = (AccessInfoBean) msg.getData().getSerializable(AccessInfoBean
                                .class.getSimpleName());
                        showAccessInfo(accessInfo);
                        break;
                    }

                    // This reply carries the bank card bean. What happens next depends on which
                    // button asked for it, as recorded in pendingClickId.
                    case 26: {
                        bankCardInfo = (MyBankCardInfoBean) msg.getData().getSerializable
                                (MyBankCardInfoBean.class
                                        .getSimpleName());
                        // pendingClickId starts at 0 and is set only by the withdraw and recharge
                        // taps, so any other value just stores the card info.
                        switch (pendingClickId) {
                            case R.id.tv_MyAssetWithdraw:
                                //未绑定或冻结,启动绑定界面
                                if (1 != bankCardInfo.status) {
                                    // A status other than 1 leads to the bind prompt. With status
                                    // 1, an empty branch first asks for branch details; otherwise
                                    // withdrawal opens directly.
                                    showBindBankDialog("\u63d0\u73b0\u9700\u8981\u7ed1\u5b9a\u94f6\u884c\u5361\uff0c\u8bf7\u7ed1\u5b9a");
                                } else {
                                    //判断支行信息是否为null
                                    if (TextUtils.isEmpty(bankCardInfo.branch)) {
                                        //弹出提示完善支行信息对话框
                                        showPerfectBankDialog();
                                    } else {
                                        // 已绑定,启动提现界面
                                        openWithdrawals();
                                    }
                                }
                                break;
                            case R.id.tv_MyAssetRecharge:
                                // The condition reduces to status 1 and state not 2. Status 1 with
                                // state 0 opens recharge; status 1 with state 2, or any other
                                // status, goes to the bind-or-pay screen.
                                if (1 == bankCardInfo.status && (1 != bankCardInfo.status || 2 !=
                                        bankCardInfo.state)) {
                                    //已绑定，启动充值界面
                                    openRecharge(bankCardInfo);
                                } else {
                                    //流转到银行卡绑定界面
                                    openBankCardBindOrPay(bankCardInfo);
                                }
                                break;
                        }
                        break;
                    }
                }
            }
        };
    }

    private void initTitleBar(View view) {
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        ImageView back = (ImageView) view.findViewById(R.id.ibtn_back);
        back.setVisibility(View.GONE);
        title.setText(resources.getString(R.string.my_assets));
        callbacks.setupImmersiveStatusBar(view);
    }

    private void initViews(View view) {
        autoTenderLayout = (LinearLayout) view.findViewById(R.id.ll_AutoTender);
        // These two rank texts are looked up inside the auto-tender block rather than in the whole
        // view.
        autoTenderRankText = (TextView) autoTenderLayout.findViewById(R.id.tv_AutoTenderRank);
        autoTenderRankTipText = (TextView) autoTenderLayout.findViewById(R.id.tv_AutoTenderRankTip);

        myAssetsLayout = (LinearLayout) view.findViewById(R.id.ll_MyAssets);
        assetsDetailText = (TextView) view.findViewById(R.id.tv_AssetsDetail);
        assetGradeText = (TextView) view.findViewById(R.id.tv_AssetGrade);
        loginImage = (ImageView) view.findViewById(R.id.iv_Login);
        autoTenderRefImage = (ImageView) view.findViewById(R.id.iv_AutoTenderRef);
        assetsNumText = (TextView) view.findViewById(R.id.tv_AssetsNum);
        assetRankingText = (TextView) view.findViewById(R.id.tv_AssetRanking);
        availableBalanceText = (TextView) view.findViewById(R.id.tv_AvailableBalance);
        totalEarnText = (TextView) view.findViewById(R.id.tv_TotalEarn);

        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        // Only pull-down refresh is enabled, and this fragment is passed as the callback for pull
        // events.
        refreshLayout.setPullUpEnable(false);
        refreshLayout.setOnPullListener(new PullRefreshListener(this));

        TextView myAssetInvestRecord = (TextView) view.findViewById(R.id
                .tv_MyAssetInvestRecord);
        TextView myAssetEarnDetails = (TextView) view.findViewById(R.id.tv_MyAssetEarnDetails);
        TextView myAssetWithdraw = (TextView) view.findViewById(R.id.tv_MyAssetWithdraw);
        TextView myAssetRecharge = (TextView) view.findViewById(R.id.tv_MyAssetRecharge);
        TextView myAssetInOutDetails = (TextView) view.findViewById(R.id.tv_MyAssetInOutDetails);
        TextView myAssetBankCard = (TextView) view.findViewById(R.id.tv_MyAssetBankCard);
        TextView myAssetCreditTransfer = (TextView) view.findViewById(R.id
                .tv_MyAssetCreditTransfer);
        TextView myAssetInviteFriends = (TextView) view.findViewById(R.id.tv_MyAssetInviteFriends);
        TextView myAssetBorrowMoney = (TextView) view.findViewById(R.id.tv_MyAssetBorrowMoney);
        TextView myAssetAccountSettings = (TextView) view.findViewById(R.id
                .tv_MyAssetAccountSettings);
        TextView myAssetAboutTelvovan = (TextView) view.findViewById(R.id.tv_MyAssetAboutTelvovan);
        TextView myRedPacket = (TextView) view.findViewById(R.id.tv_ModuleRedPacket);

        // All shortcut texts share this fragment as their listener; onClick dispatches on the view
        // id.
        myAssetInvestRecord.setOnClickListener(this);
        myAssetEarnDetails.setOnClickListener(this);
        myAssetWithdraw.setOnClickListener(this);
        myAssetRecharge.setOnClickListener(this);
        myAssetInOutDetails.setOnClickListener(this);
        myAssetBankCard.setOnClickListener(this);
        myAssetCreditTransfer.setOnClickListener(this);
        myAssetInviteFriends.setOnClickListener(this);
        myAssetBorrowMoney.setOnClickListener(this);
        myAssetAccountSettings.setOnClickListener(this);
        myAssetAboutTelvovan.setOnClickListener(this);
        myRedPacket.setOnClickListener(this);

        autoTenderLayout.setOnClickListener(this);
        myAssetsLayout.setOnClickListener(this);
        loginImage.setOnClickListener(this);
        autoTenderRefImage.setOnClickListener(this);
    }

    private void updateLoginState() {
        // When logged out, loadAccountInfo makes no request and no reply would hide the loading
        // indicator shown by onHiddenChanged, so it is hidden here instead.
        if (getApp().isLoggedIn()) {
            loginImage.setVisibility(View.GONE);
        } else {
            loginImage.setVisibility(View.VISIBLE);
            callbacks.hideLoading();
        }
    }

    private void loadAccountInfo(boolean showProgress) {
        // Does nothing when logged out. showProgress is false for pull-to-refresh, which has its
        // own indicator.
        if (getApp().isLoggedIn()) {
            if (showProgress) {
                callbacks.showLoading(null);
            }
            appService.requestAccessInfo(messageHandler);
        }
    }

    private void showAccessInfo(AccessInfoBean accessInfo) {
        // Counts the total amount up over 2000 ms rather than setting it at once.
        CommonHelper.animateNumber(assetsNumText, accessInfo.amount, 2000);
        assetGradeText.setText(accessInfo.getAssetGradeDesc());
        assetRankingText.setText(accessInfo.passPercent);
        availableBalanceText.setText(MoneyFormat.formatMoney(accessInfo.balance));
        totalEarnText.setText(MoneyFormat.formatMoney(accessInfo.totalEarning));
        // With auto-bid on (value 1), the rank shows position over total, such as 3/50. Otherwise
        // only the total count is shown, with a different tip text.
        if (1 == accessInfo.autoBid) {
            autoTenderRankText.setText(accessInfo.totalSeq + "/" + accessInfo.autoTotal);
            autoTenderRankTipText.setText("\u5f53\u524d\u6392\u540d");
        } else {
            autoTenderRankText.setText(accessInfo.autoTotal + "");
            autoTenderRankTipText.setText("\u5f00\u901a\u62a2\u6807");
        }
        // The rank views are made visible only after account data has arrived.
        autoTenderRankText.setVisibility(View.VISIBLE);
        autoTenderRankTipText.setVisibility(View.VISIBLE);
    }

    private void showBindBankDialog(String content) {
        final AlertDialog dlg = new AlertDialog.Builder(activity, AlertDialog.THEME_TRADITIONAL)
                .create();
        Window window = dlg.getWindow();
        dlg.show();
        // 防止点击空白处消失
        dlg.setCanceledOnTouchOutside(false);
        // Replaces the dialog's content after show. The text and buttons are then looked up in
        // this custom layout, so those lookups must come after this line.
        window.setContentView(R.layout.dialog_custom);
        TextView tv_content = (TextView) dlg.findViewById(R.id.tv_Content);
        tv_content.setText(content);
        Button btn_Left = (Button) dlg.findViewById(R.id.btn_Left);
        btn_Left.setText("\u53d6\u6d88");
        Button btn_Right = (Button) dlg.findViewById(R.id.btn_Right);
        btn_Right.setText("\u7acb\u5373\u7ed1\u5b9a");
        btn_Left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        // Binding opens only if bankCardInfo is set, which the card reply has done before this
        // dialog can appear.
        btn_Right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 启动银行卡绑定界面
                openBankCardBind();
                dlg.dismiss();
            }
        });
    }

    /**
     * 提示完善支行信息对话框
     */
    final void showPerfectBankDialog() {

        // Same show-then-set-content order as the bind dialog, but the layout is set through the
        // dialog rather than its window.
        final AlertDialog alertDialog = new AlertDialog.Builder(activity, AlertDialog
                .THEME_TRADITIONAL).create();
        alertDialog.show();
        // 防止点击空白处消失
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(R.layout.dialog_custom);
        TextView content = (TextView) alertDialog.findViewById(R.id.tv_Content);
        content.setText("\u8bf7\u5148\u5b8c\u5584\u94f6\u884c\u5361\u652f\u884c\u4fe1\u606f");
        Button cancel = (Button) alertDialog.findViewById(R.id.btn_Left);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        Button confirm = (Button) alertDialog.findViewById(R.id.btn_Right);
        confirm.setText("\u7acb\u5373\u5b8c\u5584");
        // Opens the branch-details screen with request code 2. A RESULT_OK return goes straight on
        // to withdrawal in onActivityResult.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //启动完善银行卡支行界面
                openBankCardPerfect();
                alertDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_MyAssets:
                openTotalAssets();
                break;
            case R.id.ll_AutoTender:
                openAutoTender();
                break;
            case R.id.iv_AutoTenderRef:
                openAutoTender();
                break;
            case R.id.tv_MyAssetInvestRecord:
                openInvestRecord();
                break;
            case R.id.tv_MyAssetEarnDetails:
                openEarnDetails();
                break;
            case R.id.tv_MyAssetWithdraw:
                // Withdraw and recharge first fetch fresh card info. The id stored here tells the
                // reply handler which flow to continue.
                callbacks.showLoading(null);
                appService.requestBankCardInfo(messageHandler);
                pendingClickId = R.id.tv_MyAssetWithdraw;
                break;
            case R.id.tv_MyAssetRecharge:
                callbacks.showLoading(null);
                appService.requestBankCardInfo(messageHandler);
                pendingClickId = R.id.tv_MyAssetRecharge;
                break;
            case R.id.tv_MyAssetInOutDetails:
                openRechargeWithdrawals();
                break;
            case R.id.tv_MyAssetBankCard:
                openBankCardManagement();
                break;
            case R.id.tv_MyAssetCreditTransfer:
                openCreditSwap();
                break;
            case R.id.tv_MyAssetInviteFriends:
                openInviteFriends();
                break;
            case R.id.tv_ModuleRedPacket:
                openRedPacket();
                break;
            case R.id.tv_MyAssetBorrowMoney:
                // The borrow screen is opened by a shared helper with data taken from appService.
                CommonHelper.openBorrowMoney(activity, appService.getBorrowMoneyData());
                break;
            case R.id.tv_MyAssetAccountSettings:
                openAccountSettings();
                break;
            case R.id.tv_MyAssetAboutTelvovan:
                openAboutTelvovan();
                break;
            case R.id.iv_Login:
                openLogin();
                break;
        }
    }

    /** 开启红包*/
    private void openRedPacket() {
        Intent r = new Intent(activity, RedPacketFragments.class);
        r.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivity(r);
    }

    /** 开启邀请好友界面*/
    private void openInviteFriends() {
        Intent intent = new Intent(activity, WebShareActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        // The share page address carries the current user id and access token as query parameters.
        intent.putExtra("input_load_url", "https://m.lendapp.example" +
                "/phone/invitationAward?uid=" + userSession.getUserId() + "&at=" +
                userSession.getAccessToken());
        startActivity(intent);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 当隐藏这个panel的时候,不让刷新
        if (!hidden) {
            // Each time the panel becomes visible it shows the loading indicator and reloads. The
            // reply handler or updateLoginState hides the indicator again.
            callbacks.showLoading(null);
            refreshData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Code 3 is used by auto-tender, recharge, bind-or-pay, withdrawal and credit swap,
            // and reloads the data whatever the result.
            case 3:
                refreshData();
                break;
            case 2:
                // 完善支行信息成功后直接进入提现界面
                if (Activity.RESULT_OK == resultCode) {
                    openWithdrawals();
                }
                break;
            // On return from login, result code 2 refreshes the home tab and any other result just
            // shows it. The cast throws if the host is not MainFragments.
            case 101:
                // 登录返回后根据结果切换到首页
                if (2 == resultCode) {
                    ((MainFragments) getActivity()).refreshHomeTab();
                } else {
                    ((MainFragments) getActivity()).showHomeTab();
                }
                break;
            // On return from account settings, data reloads only on RESULT_OK.
            case 107:
                // 账户设置返回后刷新数据
                if (Activity.RESULT_OK == resultCode) {
                    refreshData();
                }
                break;
            default:
                break;
        }
    }

    private void refreshData() {
        // Login visibility is updated first; account data is then requested only if logged in.
        updateLoginState();
        loadAccountInfo(true);
    }

    /** 充值提现明细 Activity */
    private void openRechargeWithdrawals() {
        Intent intent = new Intent(activity, RechargeWithdrawalsFragments.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivity(intent);
    }

    /** 自动投标 Activity */
    private void openAutoTender() {
        Intent intent = new Intent(activity, AutoTender.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivityForResult(intent, 3);
    }

    /** 银行卡管理Activity */
    private void openBankCardManagement() {
        Intent intent = new Intent(activity, BankCardManagement.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivity(intent);
    }

    /** 总资产 Activity */
    private void openTotalAssets() {
        // Does nothing until a first account reply has set accessInfo.
        if (accessInfo != null) {
            Intent intent = new Intent(activity, TotalAssetsDetails.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            intent.putExtra("input_data", accessInfo);
            startActivity(intent);
        }
    }

    /** 账户设置 Activity */
    private void openAccountSettings() {
        Intent intent = new Intent(activity, AccountSettings.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivityForResult(intent, 107);
    }

    /** 充值 Activity */
    private void openRecharge(MyBankCardInfoBean bankCardInfo) {
        Intent intent = new Intent(activity, Recharge.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("input_data", bankCardInfo);
        startActivityForResult(intent, 3);
    }

    /** 充值前绑定银行卡Activity */
    private void openBankCardBindOrPay(MyBankCardInfoBean bankCardInfo) {
        // Needs both beans: the card for the screen and the account balance passed alongside it.
        if (bankCardInfo != null && accessInfo != null) {
            Intent intent = new Intent(activity, BankCardBindOrPay.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            intent.putExtra("input_activity_type", 4);
            intent.putExtra("input_balance", accessInfo.balance);
            intent.putExtra("input_data", bankCardInfo);
            startActivityForResult(intent, 3);
        }
    }

    /** 提现前完善银行卡Activity */
    final void openBankCardPerfect() {
        // bankCardInfo is set by the card reply that leads to this path.
        if (bankCardInfo != null) {
            Intent intent = new Intent(activity, BankCardPerfect.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            intent.putExtra("input_activity_type", 1);
            intent.putExtra("input_data", bankCardInfo);
            startActivityForResult(intent, 2);
        }
    }

    /** 关于我们 Activity */
    private void openAboutTelvovan() {
        Intent intent = new Intent(activity, AboutTelvovan.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        // The amount extra is left out until account data has loaded.
        if (accessInfo != null) {
            intent.putExtra(AboutTelvovan.EXTRA_AMOUNT, accessInfo.amount);
        }
        startActivity(intent);
    }

    /** 登录 Activity */
    private void openLogin() {
        Intent intent = new Intent(activity, LoginOrRegActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("input_activity_type", 1);
        // Code 101 routes the result to the home-tab handling in onActivityResult.
        startActivityForResult(intent, 101);
    }

    final void openBankCardBind() {
        if (bankCardInfo != null) {
            Intent intent = new Intent(activity, BankCardBindOrPay.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            intent.putExtra("input_activity_type", 1);
            intent.putExtra("input_data", bankCardInfo);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Started with code 3, so returning from withdrawal reloads the account data.
     */
    final void openWithdrawals() {
        Intent intent = new Intent(activity, Withdrawals.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivityForResult(intent, 3);
    }

    /** 债权转让 Activity */
    private void openCreditSwap() {
        Intent intent = new Intent(activity, CreditSwapFragments.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivityForResult(intent, 3);
    }

    /** 投资收益明细 Activity */
    private void openEarnDetails() {
        Intent intent = new Intent(activity, DetailFragments.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivity(intent);
    }

    /** 投资记录 Activity */
    private void openInvestRecord() {
        Intent intent = new Intent(activity, RecordInvestFragments.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // When logged out, loadAccountInfo sends nothing and no reply would end the pull, so it is
        // ended here.
        loadAccountInfo(false);
        if (!getApp().isLoggedIn()) {
            refreshLayout.refreshFinish(0);
        }
    }

    /**
     * Left empty because pull-up loading is disabled in initViews.
     */
    @Override
    public void onLoadMore() {

    }
}
