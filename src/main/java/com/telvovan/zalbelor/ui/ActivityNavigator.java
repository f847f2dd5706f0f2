package com.telvovan.zalbelor.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.model.bean.AssetInoutListBean;
import com.telvovan.zalbelor.model.bean.InterestPacketBean;
import com.telvovan.zalbelor.model.bean.RechargePurchaseBean;
import com.telvovan.zalbelor.model.bean.XplanHoldingBean;
import com.telvovan.zalbelor.model.dictionary.AssetInoutListType;
import com.telvovan.zalbelor.ui.activity.AboutTelvovanActivity;
import com.telvovan.zalbelor.ui.activity.AccountSafetyActivity;
import com.telvovan.zalbelor.ui.activity.ActionBankDepositCallbackResultAct;
import com.telvovan.zalbelor.ui.activity.AllAssetNewActivity;
import com.telvovan.zalbelor.ui.activity.AllBankListActivity;
import com.telvovan.zalbelor.ui.activity.AllEvaluationActivity;
import com.telvovan.zalbelor.ui.activity.AssetInoutDetailActivity;
import com.telvovan.zalbelor.ui.activity.AssetInoutListActivity;
import com.telvovan.zalbelor.ui.activity.AssetMatchingProjectActivity;
import com.telvovan.zalbelor.ui.activity.AutoTenderActivity;
import com.telvovan.zalbelor.ui.activity.AutoTenderReceiveableDetailActivity;
import com.telvovan.zalbelor.ui.activity.AutoTenderReceiveableSettingActivity;
import com.telvovan.zalbelor.ui.activity.AutoTenderRecordActivity;
import com.telvovan.zalbelor.ui.activity.AutoTenderToBeReceivedListActivity;
import com.telvovan.zalbelor.ui.activity.BankCardBindedActivity;
import com.telvovan.zalbelor.ui.activity.BindBankCardCallbackResultAct;
import com.telvovan.zalbelor.ui.activity.BindPhoneFlowActivity;
import com.telvovan.zalbelor.ui.activity.ChatActivity;
import com.telvovan.zalbelor.ui.activity.ChestActivity;
import com.telvovan.zalbelor.ui.activity.CombineRedPacketActivity;
import com.telvovan.zalbelor.ui.activity.CommonQuestionActivity;
import com.telvovan.zalbelor.ui.activity.CompanyRegFlowActivity;
import com.telvovan.zalbelor.ui.activity.CompanyRegResultActivity;
import com.telvovan.zalbelor.ui.activity.CompatriotRegFlowActivity;
import com.telvovan.zalbelor.ui.activity.CompatriotRegResultActivity;
import com.telvovan.zalbelor.ui.activity.ContractListActivity;
import com.telvovan.zalbelor.ui.activity.CouponHistoryListActivity;
import com.telvovan.zalbelor.ui.activity.CouponMatchProjectActivity;
import com.telvovan.zalbelor.ui.activity.CustomerServiceActivity;
import com.telvovan.zalbelor.ui.activity.DepositBalanceActivity;
import com.telvovan.zalbelor.ui.activity.EvaluationActivity;
import com.telvovan.zalbelor.ui.activity.ExclusiveInterestActivity;
import com.telvovan.zalbelor.ui.activity.ExitCreditorListActivity;
import com.telvovan.zalbelor.ui.activity.FeedbackActivity;
import com.telvovan.zalbelor.ui.activity.GesturePsdModifyActivity;
import com.telvovan.zalbelor.ui.activity.GesturePsdSetActivity;
import com.telvovan.zalbelor.ui.activity.GesturePsdVerifyActivity;
import com.telvovan.zalbelor.ui.activity.GuessQAActivity;
import com.telvovan.zalbelor.ui.activity.GuideActivity;
import com.telvovan.zalbelor.ui.activity.HelpAndFeedbackActivity;
import com.telvovan.zalbelor.ui.activity.IdAuthBankDepositAct;
import com.telvovan.zalbelor.ui.activity.IdentificationInfoActivity;
import com.telvovan.zalbelor.ui.activity.InterestDetailActivity;
import com.telvovan.zalbelor.ui.activity.InvestCallbackResultAct;
import com.telvovan.zalbelor.ui.activity.InvestHistoryActivity;
import com.telvovan.zalbelor.ui.activity.InvestHistoryDetailActivity;
import com.telvovan.zalbelor.ui.activity.LoginConfirmActivity;
import com.telvovan.zalbelor.ui.activity.LoginOrRegFlowActivity;
import com.telvovan.zalbelor.ui.activity.MainActivity;
import com.telvovan.zalbelor.ui.activity.MessageCenterActivity;
import com.telvovan.zalbelor.ui.activity.MessageDetailListActivity;
import com.telvovan.zalbelor.ui.activity.MessageSwitchActivity;
import com.telvovan.zalbelor.ui.activity.ModifyLoginPsdFlowActivity;
import com.telvovan.zalbelor.ui.activity.MyBalanceActivity;
import com.telvovan.zalbelor.ui.activity.MyEvaluationActivity;
import com.telvovan.zalbelor.ui.activity.NewToBeReceivedDetailActivity;
import com.telvovan.zalbelor.ui.activity.NewTransferInBuyActivity;
import com.telvovan.zalbelor.ui.activity.NewXplanAccountHoldingListDetailActivity;
import com.telvovan.zalbelor.ui.activity.OneAccountBindMobileActivity;
import com.telvovan.zalbelor.ui.activity.OpenTransferRechargeResultAct;
import com.telvovan.zalbelor.ui.activity.PackageInvestListActivity;
import com.telvovan.zalbelor.ui.activity.PasswordManageActivity;
import com.telvovan.zalbelor.ui.activity.PicGalleryActivity;
import com.telvovan.zalbelor.ui.activity.PositionDetailActivity;
import com.telvovan.zalbelor.ui.activity.ProjectBuyActivity;
import com.telvovan.zalbelor.ui.activity.ProjectDetailActivity;
import com.telvovan.zalbelor.ui.activity.RechargeCallbackResultAct;
import com.telvovan.zalbelor.ui.activity.RechargeFlowActivity;
import com.telvovan.zalbelor.ui.activity.RecordsRechargeWithdrawAct;
import com.telvovan.zalbelor.ui.activity.RedPacketAppreciationActivity;
import com.telvovan.zalbelor.ui.activity.RedPacketListActivity;
import com.telvovan.zalbelor.ui.activity.RedPacketUsedListActivity;
import com.telvovan.zalbelor.ui.activity.RegBankDepositCallbackResultAct;
import com.telvovan.zalbelor.ui.activity.RepayingDetailActivity;
import com.telvovan.zalbelor.ui.activity.RepaymentDataActivity;
import com.telvovan.zalbelor.ui.activity.ResetLoginPsdFlowActivity;
import com.telvovan.zalbelor.ui.activity.ResetPayPsdFlowActivity;
import com.telvovan.zalbelor.ui.activity.ResetPsdCallbackResultAct;
import com.telvovan.zalbelor.ui.activity.SettingsActivity;
import com.telvovan.zalbelor.ui.activity.SmartServiceLendActivity;
import com.telvovan.zalbelor.ui.activity.SmartServiceMatchingProjectActivity;
import com.telvovan.zalbelor.ui.activity.TelephoneBookingActivity;
import com.telvovan.zalbelor.ui.activity.ThemeSkinActivity;
import com.telvovan.zalbelor.ui.activity.ThemeSkinPreviewActivity;
import com.telvovan.zalbelor.ui.activity.TradingRecordActivity;
import com.telvovan.zalbelor.ui.activity.TransCountActivity;
import com.telvovan.zalbelor.ui.activity.TransferInBalanceActivity;
import com.telvovan.zalbelor.ui.activity.TransferInDetailActivity;
import com.telvovan.zalbelor.ui.activity.TransferOutCallbackResultAct;
import com.telvovan.zalbelor.ui.activity.TransferOutFlowActivity;
import com.telvovan.zalbelor.ui.activity.TransferOutListActivity;
import com.telvovan.zalbelor.ui.activity.TransferRechargeDredgeActivity;
import com.telvovan.zalbelor.ui.activity.TransferRechargeGuideActivity;
import com.telvovan.zalbelor.ui.activity.TransferRecordActivity;
import com.telvovan.zalbelor.ui.activity.WebActivity;
import com.telvovan.zalbelor.ui.activity.WebBankDepositAct;
import com.telvovan.zalbelor.ui.activity.TelvovanDataWebActivity;
import com.telvovan.zalbelor.ui.activity.WithdrawCallbackResultAct;
import com.telvovan.zalbelor.ui.activity.WithdrawFlowActivity;
import com.telvovan.zalbelor.ui.activity.XPlanReceivedDetailActivity;
import com.telvovan.zalbelor.ui.activity.XplanAccountActivity;
import com.telvovan.zalbelor.ui.activity.XplanAccountHoldingListDetailActivity;
import com.telvovan.zalbelor.ui.activity.XplanAccountHoldingRecordActivity;
import com.telvovan.zalbelor.ui.activity.XplanAccountInoutListActivity;
import com.telvovan.zalbelor.ui.activity.XplanAssetInoutDetailActivity;
import com.telvovan.zalbelor.ui.activity.XplanContinueConfigWithAnimActivity;
import com.telvovan.zalbelor.ui.activity.XplanContinueRecordActivity;
import com.telvovan.zalbelor.ui.activity.XplanInvestedListActivity;
import com.telvovan.zalbelor.ui.activity.XplanMatchingProjectActivity;
import com.telvovan.zalbelor.ui.activity.XplanProjectBuyActivity;
import com.telvovan.zalbelor.ui.activity.XplanProjectDetailActivity;
import com.telvovan.zalbelor.ui.activity.XplanProjectPayFlowActivity;
import com.telvovan.zalbelor.ui.activity.YesterdayEarningActivity;
import com.telvovan.zalbelor.ui.dialog.ShareDialog;
import com.telvovan.zalbelor.ui.dialog.ShareImageDialog;

import java.io.Serializable;
import java.util.List;

/**
 * Holds no fields and every method is static, so calls share no state and need no set-up or order.
 * Each extra key is a string literal, or in a few cases a constant on the target class, that the
 * target must read under the same name; renaming a key on one side only makes the receiver fall
 * back to its default.
 */
public class ActivityNavigator {

    /**
     * 跳转到资产详情页面
     */
    public static void openProjectDetail(Context context, String id, String type) {
        // The id and type travel under "goodsId" and "goodsType". openProjectBuy and
        // openTransferInDetail use the same two keys for their own screens.
        Intent intent = new Intent(context, ProjectDetailActivity.class);
        intent.putExtra("goodsId", id);
        intent.putExtra("goodsType", type);
        // setFlags replaces any flags already on the intent instead of adding to them. With
        // CLEAR_TOP, if a ProjectDetailActivity already sits in the task, every activity above it
        // is finished. Without SINGLE_TOP or a singleTop launch mode, that instance is also
        // recreated, so it sees the new goodsId rather than the old one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Starting from a Context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK on the
        // platform, and none is set here. Callers of the Context-taking helpers should therefore
        // pass an Activity.
        context.startActivity(intent);
    }

    /**
     * 跳转到资产详情页面
     */
    public static void openXplanProjectDetail(Context context, String id, String type) {
        // The keys here carry an input_ prefix, unlike openProjectDetail. Swapping the target
        // class between the two detail screens without changing keys would leave the receiver
        // without its ids.
        Intent intent = new Intent(context, XplanProjectDetailActivity.class);
        intent.putExtra("input_goods_id", id);
        intent.putExtra("input_goods_type", type);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // CLEAR_TOP was set on the line before, so reopening a project from deeper in the stack
        // unwinds back to any existing XplanProjectDetailActivity instead of piling a new one on
        // top.
        context.startActivity(intent);
    }

    /**
     * 跳转到资产 页面
     */
    public static void openAllAssetNew(Activity activity, int position) {
        // The int goes under "position". openInvestHistory, openTransferOutList and
        // openRechargeFlow use the same key name for their own screens.
        Intent intent = new Intent(activity, AllAssetNewActivity.class);
        intent.putExtra("position", position);
        // Plain startActivity with no flags: nothing comes back to the caller. Repeated calls can
        // stack several instances unless the target's launch mode prevents it.
        activity.startActivity(intent);
    }


    /**
     * 跳转到我的余额 页面
     */
    public static void openMyBalance(Activity activity) {
        // No extras are sent; MyBalanceActivity starts from its own defaults.
        Intent intent = new Intent(activity, MyBalanceActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 跳转到立即购买页
     */
    public static void openProjectBuy(Context context, String goodsId, String goodsType) {
        // Same two keys as openProjectDetail, so the buy screen is addressed by the same goods id
        // and type pair as the detail screen it is usually reached from.
        Intent intent = new Intent(context, ProjectBuyActivity.class);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("goodsType", goodsType);
        // CLEAR_TOP unwinds to an existing buy screen, which keeps a back-and-forth between detail
        // and buy from growing the stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 跳转到立即购买页
     */
    public static void openXplanProjectBuy(Context context, String openDate, String closeDate) {
        // The first string is stored under "during" and the second under "amount". Those keys, not
        // the parameter names, are what XplanProjectBuyActivity receives.
        Intent intent = new Intent(context, XplanProjectBuyActivity.class);
        intent.putExtra("during", openDate);
        intent.putExtra("amount", closeDate);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 跳转到银行卡管理页面
     */
    public static void openBankCardBinded(Activity activity, boolean status, int resultOK) {
        // The status boolean goes under "input_status". The last argument is used as the request
        // code and comes back in the caller's onActivityResult. A negative value starts the screen
        // without any result being delivered.
        Intent intent = new Intent(activity, BankCardBindedActivity.class);
        intent.putExtra("input_status", status);
        activity.startActivityForResult(intent, resultOK);
    }

    /**
     * 跳转到设置
     */
    public static void openSettings(Activity activity, int requestCode) {
        // The int is sent as the "input_member_type" extra. Plain startActivity is used, so
        // nothing is returned to the caller.
        Intent intent = new Intent(activity, SettingsActivity.class);
        intent.putExtra("input_member_type", requestCode);
        activity.startActivity(intent);
    }

    /**
     * 跳转到绑定手机页面
     */
    public static void openBindPhoneFlow(Context context) {
        // Takes a Context and sets no NEW_TASK flag, so the Activity-context precondition of
        // openProjectDetail applies here too.
        Intent intent = new Intent(context, BindPhoneFlowActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到密码管理页面
     */
    public static void openPasswordManage(Context context, boolean hasPayPsd) {
        // Tells the password screen whether a pay password already exists, through the boolean
        // "input_has_pay_psd".
        Intent intent = new Intent(context, PasswordManageActivity.class);
        intent.putExtra("input_has_pay_psd", hasPayPsd);
        context.startActivity(intent);
    }

    /**
     * 跳转到消息中心页面
     */
    public static void openMessageCenter(Context context) {
        // No extras are sent; the message centre starts from its own defaults.
        Intent intent = new Intent(context, MessageCenterActivity.class);
        context.startActivity(intent);
    }

    /**
     * 列表页
     *
     * @param type 消息类型
     */
    public static void openMessageDetailList(Activity activity, int type, long time) {
        // The type and latest message time go under "type" and "input_latest_msg_time". The long
        // must be read back as a long, or the receiver gets its default.
        Intent intent = new Intent(activity, MessageDetailListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("input_latest_msg_time", time);
        // The request code is fixed at 0, so a caller that also uses 0 for other screens cannot
        // tell their results apart in onActivityResult.
        activity.startActivityForResult(intent, 0);
    }

    /**
     * 投资记录
     */
    public static void openInvestHistory(Activity activity, int requesstCode) {
        // The int is passed on as the "position" extra. Plain startActivity is used, so no result
        // returns under it.
        Intent intent = new Intent(activity, InvestHistoryActivity.class);
        intent.putExtra("position", requesstCode);
        activity.startActivity(intent);
    }

    /**
     * 跳转到A计划定期持有项目列表
     */
    public static void openXplanAccountHoldingRecord(Activity activity, int requesstCode) {
        // The int goes under "input_current_page". Nothing is returned to the caller.
        Intent intent = new Intent(activity, XplanAccountHoldingRecordActivity.class);
        intent.putExtra("input_current_page", requesstCode);
        activity.startActivity(intent);
    }

    /**
     * 投资记录详情
     */
    public static void openInvestHistoryDetail(Context context, String goodsId, int position, String type) {
        // goodsId is stored under "orderNo", the int under "agreementId" and type under "goodsNo".
        // The receiver reads these keys and types, not the parameter names.
        Intent intent = new Intent(context, InvestHistoryDetailActivity.class);
        intent.putExtra("orderNo", goodsId);
        intent.putExtra("agreementId", position);
        intent.putExtra("goodsNo", type);
        context.startActivity(intent);
    }

    /**
     * 跳转到还款中页面
     */
    public static void openRepaymentData(Context context, RepaymentDataActivity.ReceivableType receivableTypeRECEIVED) {
        // Every call opens the given tab in list mode with no project chosen. Use
        // openRepaymentDataOfType to pick another mode.
        openRepaymentDataOfType(context,
                receivableTypeRECEIVED, RepaymentDataActivity.MODEL_LIST, RepaymentDataActivity.PROJECT_NOT_SPECIFY);
    }


    /**
     * 跳转到相应状态
     */
    public static void openRepaymentDataOfType(Context context, RepaymentDataActivity.ReceivableType type, int pageType, int index) {
        // Passes pageType, such as RepaymentDataActivity.MODEL_LIST, and index, such as
        // RepaymentDataActivity.PROJECT_NOT_SPECIFY, as openRepaymentData does. Both are ints; the
        // tab type goes in as an object extra under "input_tab_type".
        Intent intent = new Intent(context, RepaymentDataActivity.class);
        intent.putExtra("input_tab_type", type);
        intent.putExtra("input_page_type", pageType);
        // The index goes under "tableIndex", not an input_-prefixed key like the other two extras
        // in this intent.
        intent.putExtra("tableIndex", index);
        context.startActivity(intent);
    }

    /**
     * 跳转到红包页面
     */
    public static void openRedPacketList(Context context) {
        // No extras are sent; the red packet list starts from its own defaults.
        Intent intent = new Intent(context, RedPacketListActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到已使用的红包,分已使用和已过期
     */
    public static void openRedPacketUsedList(Context context, int type, boolean isXplan) {
        // type selects the fragment via "input_which_fragment", and isXplan travels as the
        // "is_xplan" boolean.
        Intent intent = new Intent(context, RedPacketUsedListActivity.class);
        intent.putExtra("input_which_fragment", type);
        intent.putExtra("is_xplan", isXplan);
        context.startActivity(intent);
    }

    /**
     * 跳转到已过滤的用过和过期的红包
     */
    public static void openRedPacketUsedListFiltered(Context context, int type, boolean isXplan) {
        Intent intent = new Intent(context, RedPacketUsedListActivity.class);
        // This false "input_list_type" boolean is the only extra that openRedPacketUsedList does
        // not send. The target class and all other extras are the same in both helpers.
        intent.putExtra("input_list_type", false);
        intent.putExtra("input_which_fragment", type);
        intent.putExtra("is_xplan", isXplan);
        context.startActivity(intent);
    }

    /**
     * 跳转到帮助与反馈页面
     */
    public static void openHelpAndFeedback(Context context) {
        // No extras are sent.
        Intent intent = new Intent(context, HelpAndFeedbackActivity.class);
        context.startActivity(intent);
    }

    /**
     * 转让列表
     */
    public static void openTransferOutList(Context context, int requesstCode) {
        // The int goes under "position". The intent is started from a Context, so the
        // Activity-context precondition applies.
        Intent intent = new Intent(context, TransferOutListActivity.class);
        intent.putExtra("position", requesstCode);
        // CLEAR_TOP unwinds to an existing TransferOutListActivity, for example when returning to
        // the list after a transfer.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 转让流程界面
     */
    public static void openTransferOutFlow(Activity activity, String assetsNo, String goodsNo, int requesstCode) {
        Intent intent = new Intent(activity, TransferOutFlowActivity.class);
        // assetsNo is sent as "input_goods_id" and goodsNo as "input_biz_order_no". The receiver
        // sees only these keys.
        intent.putExtra("input_goods_id", assetsNo);
        intent.putExtra("input_biz_order_no", goodsNo);
        // Started for result with the caller's code, so the caller learns in onActivityResult how
        // the transfer flow ended.
        activity.startActivityForResult(intent, requesstCode);
    }

    /**
     * 资金明细界面
     */
    public static void openAssetInoutList(Context context, AssetInoutListType assetInoutListType) {
        Intent intent = new Intent(context, AssetInoutListActivity.class);
        // The list type object is put whole under "input_list_type". To compile, it must match one
        // of putExtra's Serializable or Parcelable overloads.
        intent.putExtra("input_list_type", assetInoutListType);
        context.startActivity(intent);
    }

    /**
     * 资金明细详情界面
     */
    public static void openAssetInoutDetail(Context context, String dataCode, String account) {
        Intent intent = new Intent(context, AssetInoutDetailActivity.class);
        // dataCode goes under "input_trans_order_no" and account under "input_trans_code".
        intent.putExtra("input_trans_order_no", dataCode);
        intent.putExtra("input_trans_code", account);
        context.startActivity(intent);
    }

    /**
     * 跳转到A计划历史收益详情页面
     */
    public static void openXplanAssetInoutDetail(Context context, AssetInoutListBean.ListItem bean) {
        Intent intent = new Intent(context, XplanAssetInoutDetailActivity.class);
        // The whole ListItem is passed as one extra, so the detail screen can render without the
        // caller sending its fields one by one.
        intent.putExtra("input_asset_bean", bean);
        context.startActivity(intent);
    }

    /**
     * 快速登录页面
     */
    public static void openLoginConfirm(Activity activity, int requesstCode) {
        // Skips the launch while the login confirm screen reports itself visible, so taps during
        // its slide-in do not open a second copy. When skipped, the caller gets no result for
        // requesstCode from this call.
        if (!LoginConfirmActivity.Companion.isVisible()) {
            Intent intent = new Intent(activity, LoginConfirmActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The request code is the caller's; the login outcome comes back through
            // onActivityResult.
            activity.startActivityForResult(intent, requesstCode);
            // overridePendingTransition only takes effect when called right after starting. Here
            // the new screen slides up from the bottom while the caller fades out.
            activity.overridePendingTransition(R.anim.slide_in_from_bottom, android.R.anim.fade_out);
        }
    }

    /**
     * 输入账号页面
     */
    public static void openLoginOrRegFlow(Activity activity, int requesstCode) {
        // isActive is a static flag read on LoginOrRegFlowActivity. When it is true, the whole
        // call is a no-op and no result arrives for requesstCode.
        if (!LoginOrRegFlowActivity.isActive){        //为可见时不跳转
            Intent intent = new Intent(activity, LoginOrRegFlowActivity.class);
            // CLEAR_TOP unwinds to an existing login or registration screen lower in the task
            // instead of adding another.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivityForResult(intent, requesstCode);
        }
    }

    /**
     * 个人开户
     */
    public static void openCompatriotRegFlow(Activity activity, boolean mIsRegisted) {
        Intent intent = new Intent(activity, CompatriotRegFlowActivity.class);
        // The flag goes under "mIsRegisted". openCompanyRegFlow sends the same key to the company
        // screen.
        intent.putExtra("mIsRegisted", mIsRegisted);
        activity.startActivity(intent);
    }

    /**
     * 企业开户
     */
    public static void openCompanyRegFlow(Activity activity, boolean mIsRegisted) {
        Intent intent = new Intent(activity, CompanyRegFlowActivity.class);
        // Same key and flag as openCompatriotRegFlow, aimed at the company registration screen.
        intent.putExtra("mIsRegisted", mIsRegisted);
        activity.startActivity(intent);
    }

    /**
     * 个人开户
     */
    public static void openCompatriotRegResult(Activity activity) {
        Intent intent = new Intent(activity, CompatriotRegResultActivity.class);
        // No extras are sent, only the target class differs from openCompanyRegResult.
        activity.startActivity(intent);
    }

    /**
     * 企业开户
     */
    public static void openCompanyRegResult(Activity activity) {
        Intent intent = new Intent(activity, CompanyRegResultActivity.class);
        // No extras are sent.
        activity.startActivity(intent);
    }

    /**
     * 跳转到转让详情
     */
    public static void openTransferInDetail(Activity activity, String assetsNo, String goodsNo) {
        Intent intent = new Intent(activity, TransferInDetailActivity.class);
        // assetsNo goes under "goodsId" and goodsNo under "goodsType", the keys the project detail
        // and buy screens use as well.
        intent.putExtra("goodsId", assetsNo);
        intent.putExtra("goodsType", goodsNo);
        // CLEAR_TOP unwinds to an existing transfer detail instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * 跳转到提现页面
     */
    public static void openWithdrawFlow(Activity activity, int requesstCode) {
        Intent intent = new Intent(activity, WithdrawFlowActivity.class);
        // CLEAR_TOP plus a result code: an existing withdraw screen is reused from below, and the
        // caller still hears how it ended.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(intent, requesstCode);
    }

    /**
     * 跳转到关于我们
     */
    public static void openAboutTelvovan(Activity activity) {
        // No extras are sent.
        Intent intent = new Intent(activity, AboutTelvovanActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 跳转到自动投标
     */
    public static void openAutoTender(Activity activity) {
        // No extras are sent.
        Intent intent = new Intent(activity, AutoTenderActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 滚动引导页
     */
    public static void openGuide(Activity activity) {
        // No extras are sent; the guide starts from its own defaults.
        Intent intent = new Intent(activity, GuideActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 跳转到充值界面
     */
    public static void openRechargeFlow(Activity activity, int position) {
        Intent intent = new Intent(activity, RechargeFlowActivity.class);
        // The int goes under "position". CLEAR_TOP unwinds to an existing recharge screen, and
        // plain startActivity returns nothing to the caller.
        intent.putExtra("position", position);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * 跳转到A计划支付界面
     */
    public static void openXplanProjectPay(Activity context, int availableRedNum, String goodsId, List<RechargePurchaseBean.Gift> gifts,
                                           double investAmount, double availableBalance, double availableRedAmount, double expectedInterest, String goodsType) {
        // Fills the three trailing fields with defaults: null for the plan month, and empty
        // strings for the smart-service type and rate. A String extra put as null reads back as
        // null from getStringExtra.
        openXplanProjectPayFlow(context, availableRedNum, goodsId, gifts, investAmount, availableBalance, availableRedAmount, expectedInterest, goodsType, null, "", "");
    }

    /**
     * 跳转到A计划支付界面
     */
    public static void openXplanProjectPayFlow(Activity context, int availableRedNum, String goodsId, List<RechargePurchaseBean.Gift> gifts,
                                               double investAmount, double availableBalance, double availableRedAmount, double expectedInterest,
                                               String goodsType, String xplanType, String smartServiceType, String smartServiceRate) {
        Intent intent = new Intent(context, XplanProjectPayFlowActivity.class);
        // Mapping: availableRedNum goes to "input_red_packet_type", investAmount to
        // "input_buy_amount", availableBalance to "input_total_balance", availableRedAmount to
        // "input_red_packet_pay" and expectedInterest to "input_final_pay".
        intent.putExtra("input_red_packet_type", availableRedNum);
        intent.putExtra("input_goods_id", goodsId);
        // A List is not itself Serializable, so the cast selects putExtra's Serializable overload.
        // A list class that does not implement Serializable throws ClassCastException here, and
        // every Gift must also be serializable once the extras are marshalled. ArrayList passes
        // the cast.
        intent.putExtra("input_gifts", (Serializable) gifts);
        intent.putExtra("input_buy_amount", investAmount);
        intent.putExtra("input_total_balance", availableBalance);
        intent.putExtra("input_red_packet_pay", availableRedAmount);
        intent.putExtra("input_final_pay", expectedInterest);
        intent.putExtra("input_goods_type", goodsType);
        // xplanType goes under "input_xplan_month"; it is null when reached through
        // openXplanProjectPay.
        intent.putExtra("input_xplan_month", xplanType);
        intent.putExtra("input_smart_service_type", smartServiceType);
        intent.putExtra("input_smart_service_rate", smartServiceRate);
        context.startActivity(intent);
        // Both directions animate vertically: the pay sheet slides in from the bottom, and the
        // caller's exit uses slide_out_to_bottom.
        context.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }


    /**
     * WebView界面
     */
    public static void openWebPage(Activity activity, String url) {
        // Fixes the request code at 0, then lets openUrl decide between the in-app web view and
        // the native handler.
        openUrl(activity, url, 0);
    }

    /**
     * WebView界面
     */
    public static void openUrl(Activity activity, String url, int convert) {
        if (url.contains("container=1")) {
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("requestURL", url);
            // The same convert value is used as request code on both branches, so the caller
            // handles either outcome under one code.
            activity.startActivityForResult(intent, convert);
        } else {
            // Any url without the marker is handed to openNativeApp, which may silently do
            // nothing.
            openNativeApp(activity, url, convert);
        }
    }

    /**
     * WebView界面
     */
    public static void openWebPageWithRightButton(Activity activity, String url, String rightTitle, String rightUrl) {
        // Skips openUrl's "container=1" test and always uses WebActivity. It adds a right-hand
        // title and link under "input_right_title" and "input_right_url".
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("requestURL", url);
        intent.putExtra("input_right_title", rightTitle);
        intent.putExtra("input_right_url", rightUrl);
        // The request code is fixed at 0, as in openWebPage.
        activity.startActivityForResult(intent, 0);
    }

    /**
     * 数据页面WebView
     */
    public static void openTelvovanDataWeb(Activity activity, String url) {
        Intent intent = new Intent(activity, TelvovanDataWebActivity.class);
        // Uses the same "requestURL" key as WebActivity, so either web screen can be fed the same
        // url. The result returns under request code 0.
        intent.putExtra("requestURL", url);
        activity.startActivityForResult(intent, 0);
    }


    /**
     * 主界面
     */
    public static void openMainPage(Context context, int position) {
        // The page index goes under "input_which_page". The Context precondition of
        // openProjectDetail applies.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("input_which_page", position);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // CLEAR_TOP together with SINGLE_TOP keeps an existing MainActivity instead of recreating
        // it. Activities above it are finished, and it receives this intent through onNewIntent,
        // so the page switch must be handled there as well as in onCreate.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * 重置支付密码，isPopup如果是弹出页面传true，否则就false
     */
    public static void openResetPayPsdFlow(Activity activity, boolean isPopup) {
        Intent intent = new Intent(activity, ResetPayPsdFlowActivity.class);
        // isPopup travels to the screen and also decides the animation below.
        intent.putExtra("input_is_popup", isPopup);
        activity.startActivity(intent);

        // Only the popup form animates from the bottom. A full-page open keeps the default
        // transition.
        if (isPopup) {
            activity.overridePendingTransition(R.anim.slide_in_from_bottom, android.R.anim.fade_out);
        }
    }

    /**
     * 重置登录密码，重置登录密码
     */
    public static void openResetLoginPsdFlow(Context context, String phoneNum, boolean needRelogin) {
        Intent intent = new Intent(context, ResetLoginPsdFlowActivity.class);
        // The phone number and whether to log in again go under "input_phone_num" and
        // "need_relogin".
        intent.putExtra("input_phone_num", phoneNum);
        intent.putExtra("need_relogin", needRelogin);
        context.startActivity(intent);
    }

    /**
     * 重置登录密码，修改登录密码
     */
    public static void openModifyLoginPsdFlow(Context context) {
        // No extras are sent.
        Intent intent = new Intent(context, ModifyLoginPsdFlowActivity.class);
        context.startActivity(intent);
    }

    /**
     * 设置手势密码弹窗
     */
    public static void openGesturePsdSet(Activity activity) {
        Intent intent = new Intent(activity, GesturePsdSetActivity.class);
        // Always shown as a popup: the slide-up transition follows every call, with no isPopup
        // choice as in the verify screen.
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_bottom, android.R.anim.fade_out);
    }

    /**
     * 手势密码验证弹窗
     *
     * @param requestCode 请求码
     */
    public static void openGesturePsdVerify(Activity activity, boolean isPopup, int requestCode) {
        // The same "input_is_popup" key as the reset-pay helper tells the verify screen how it was
        // opened.
        Intent intent = new Intent(activity, GesturePsdVerifyActivity.class);
        intent.putExtra("input_is_popup", isPopup);
        // Started for result so the caller learns whether verification passed. The animation
        // override must come after this call to apply.
        activity.startActivityForResult(intent, requestCode);
        if (isPopup) {
            activity.overridePendingTransition(R.anim.slide_in_from_bottom, android.R.anim.fade_out);
        }
    }

    /**
     * 修改手势密码页面
     */
    public static void openGesturePsdModify(Activity activity) {
        // No extras and no result.
        Intent intent = new Intent(activity, GesturePsdModifyActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 转让投资页面
     */
    public static void openNewTransferInBuy(Activity activity, String goodsGoodsId) {
        Intent intent = new Intent(activity, NewTransferInBuyActivity.class);
        // The id is sent as "input_goods_id". CLEAR_TOP below unwinds to an existing buy screen.
        intent.putExtra("input_goods_id", goodsGoodsId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * 转让升级
     */
    public static void openTransCount(Activity context, String debtName, String debtNo, String debtNickname) {
        Intent intent = new Intent(context, TransCountActivity.class);
        // debtName goes under "goods_name", debtNo under "goods_id" and debtNickname under
        // "transProductCode".
        intent.putExtra("goods_name", debtName);
        intent.putExtra("goods_id", debtNo);
        intent.putExtra("transProductCode", debtNickname);
        context.startActivity(intent);
    }

    /**
     * 意见反馈界面
     */
    public static void openFeedback(Activity activity) {
        Intent intent = new Intent(activity, FeedbackActivity.class);
        activity.startActivity(intent);
        // Unlike the bottom-sheet helpers, this one animates horizontally: in from the right, with
        // the caller out to the left.
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * 分享弹窗界面
     */
    public static void openShareDialog(Activity activity, String title, String summary, String url, String imgUrl, boolean isShare) {
        // ShareDialog is started as an activity, so it takes extras like any screen. The five
        // values go under input_title, input_summary, input_target_url, input_image_url and
        // share_with_report.
        Intent intent = new Intent(activity, ShareDialog.class);
        intent.putExtra("input_title", title);
        intent.putExtra("input_summary", summary);
        intent.putExtra("input_target_url", url);
        intent.putExtra("input_image_url", imgUrl);
        intent.putExtra("share_with_report", isShare);
        activity.startActivity(intent);
        // The slide-up with fade-out makes the activity appear as a bottom sheet over the caller.
        activity.overridePendingTransition(R.anim.slide_in_from_bottom, android.R.anim.fade_out);
    }

    /**
     * 分享图片弹窗界面
     */
    public static void openShareImageDialog(Activity activity, String imgUrl) {
        Intent intent = new Intent(activity, ShareImageDialog.class);
        // Only the image url is sent, under the same "input_image_url" key as openShareDialog.
        intent.putExtra("input_image_url", imgUrl);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_bottom, android.R.anim.fade_out);
    }

    /**
     * 跳转到加息详情界面
     */
    public static void openInterestDetail(Activity activity, String id) {
        Intent intent = new Intent(activity, InterestDetailActivity.class);
        // The key comes from the constant InterestDetailActivity.extraDetailKey, so sender and
        // receiver share one definition instead of a repeated literal.
        intent.putExtra(InterestDetailActivity.extraDetailKey, id);
        activity.startActivity(intent);
    }

    /**
     * 跳转到转让待收明细页面
     */
    public static void openNewToBeReceivedDetail(Activity activity, String assetsNo, String biznDer, String goodsNo, String goodsType) {
        Intent intent = new Intent(activity, NewToBeReceivedDetailActivity.class);
        // Four ids pass under their own names: assetsNo, bizOrderNo, goodsNo and goodsType. The
        // biznDer argument fills "bizOrderNo".
        intent.putExtra("assetsNo", assetsNo);
        intent.putExtra("bizOrderNo", biznDer);
        intent.putExtra("goodsNo", goodsNo);
        intent.putExtra("goodsType", goodsType);
        activity.startActivity(intent);
    }

    /**
     * 交易记录
     */
    public static void openTradingRecord(Activity activity, String assetsNo, String biznDer, String goodsNo) {
        Intent intent = new Intent(activity, TradingRecordActivity.class);
        // assetsNo goes under "input_goods_id", biznDer under "input_biz_order_id" and goodsNo
        // under "input_assets_no".
        intent.putExtra("input_goods_id", assetsNo);
        intent.putExtra("input_biz_order_id", biznDer);
        intent.putExtra("input_assets_no", goodsNo);
        activity.startActivity(intent);
    }

    /**
     * 转入收益
     */
    public static void openTransferInBalance(Activity activity, double availableBalanceSummary) {
        Intent intent = new Intent(activity, TransferInBalanceActivity.class);
        // The balance is a double under "input_summary", so the receiver must read it with
        // getDoubleExtra. ShareDialog uses the same key name for a String.
        intent.putExtra("input_summary", availableBalanceSummary);
        activity.startActivity(intent);
    }

    /**
     * 银行存管网页提交
     */
    public static void openWebBankDeposit(Activity activity, String postUrl, byte[] postData, String amount, double orderAmount) {
        // Defaults the order code to an empty string and the order tag to -1, for submissions that
        // carry neither.
        openWebBankDepositFull(activity, postUrl, postData, amount, orderAmount, "", -1);
    }

    /**
     * 银行存管网页提交
     */
    public static void openWebBankDepositFull(Activity activity, String postUrl, byte[] postData, String amount, double orderAmount, String orderCode, int orderTag) {
        Intent intent = new Intent(activity, WebBankDepositAct.class);
        intent.putExtra("input_post_url", postUrl);
        // The post body is sent as raw bytes under "input_post_data", ready for the web screen to
        // submit to postUrl.
        intent.putExtra("input_post_data", postData);
        // amount is a String stored under "input_goods_id", and orderAmount is the double under
        // "input_amount".
        intent.putExtra("input_goods_id", amount);
        intent.putExtra("input_amount", orderAmount);
        intent.putExtra("input_amount_date", orderCode);
        // orderCode goes under "input_amount_date" and orderTag under "input_withdraw_type"; the
        // tag is -1 when reached through openWebBankDeposit.
        intent.putExtra("input_withdraw_type", orderTag);
        activity.startActivity(intent);
    }

    /**
     * 开户身份验证
     */
    public static void openIdAuthBankDeposit(Activity activity, boolean editable, String openname, String account, String openadd) {
        Intent intent = new Intent(activity, IdAuthBankDepositAct.class);
        // CLEAR_TOP unwinds to an existing identity screen. Setting flags before or after the
        // extras makes no difference.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // editable goes under "mIsEditable", and the three strings under "mUserName", "mIdNumber"
        // and "mBankCardNo", in that order.
        intent.putExtra("mIsEditable", editable);
        intent.putExtra("mUserName", openname);
        intent.putExtra("mIdNumber", account);
        intent.putExtra("mBankCardNo", openadd);
        activity.startActivity(intent);
    }

    /**
     * 充值回调结果
     */
    public static void openRechargeCallbackResult(Activity activity, String businessCode, String errCode, double amount) {
        Intent intent = new Intent(activity, RechargeCallbackResultAct.class);
        // The result screens share the keys "input_result_code" and "input_result_hint" for the
        // business code and error text, so one code path can build any of them.
        intent.putExtra("input_result_code", businessCode);
        intent.putExtra("input_result_hint", errCode);
        // The amount is a double here. The invest result helper sends the same key as a double
        // too, but its goods id as a String.
        intent.putExtra("input_amount", amount);
        activity.startActivity(intent);
    }

    /**
     * 提现回调结果
     */
    public static void openWithdrawCallbackResult(Activity activity, String businessCode, String errCode, double time, String orderCode, int errAmount) {
        Intent intent = new Intent(activity, WithdrawCallbackResultAct.class);
        // businessCode and errCode use the shared result keys. orderCode goes under
        // "input_result_date".
        intent.putExtra("input_result_code", businessCode);
        intent.putExtra("input_result_hint", errCode);
        intent.putExtra("input_result_date", orderCode);
        intent.putExtra("input_amount", time);
        intent.putExtra("input_amount", time);
        // The int goes under "input_withdraw", and the double under "input_amount".
        intent.putExtra("input_withdraw", errAmount);
        activity.startActivity(intent);
    }

    /**
     * 投资回调结果
     */
    public static void openInvestCallbackResult(Activity activity, String businessCode, String errCode, String amount, double orderAmount) {
        Intent intent = new Intent(activity, InvestCallbackResultAct.class);
        // Shared result keys first, then the String goes under "input_goods_id" and the double
        // under "input_amount".
        intent.putExtra("input_result_code", businessCode);
        intent.putExtra("input_result_hint", errCode);
        intent.putExtra("input_goods_id", amount);
        intent.putExtra("input_amount", orderAmount);
        activity.startActivity(intent);
    }

    /**
     * 注册开户回调结果
     */
    public static void openRegBankDepositCallbackResult(Activity activity, String businessCode, String errCode) {
        Intent intent = new Intent(activity, RegBankDepositCallbackResultAct.class);
        intent.putExtra("input_result_code", businessCode);
        intent.putExtra("input_result_hint", errCode);
        // The request code is fixed at 1, the same as openResetPsdCallbackResult. A caller using
        // both must tell them apart some other way.
        activity.startActivityForResult(intent, 1);
    }

    /**
     * 激活回调结果
     */
    public static void openActionBankDepositCallbackResult(Activity activity, String businessCode, String errCode) {
        Intent intent = new Intent(activity, ActionBankDepositCallbackResultAct.class);
        // Shared result keys only, no result returned to the caller.
        intent.putExtra("input_result_code", businessCode);
        intent.putExtra("input_result_hint", errCode);
        activity.startActivity(intent);
    }

    /**
     * 绑卡回调结果
     */
    public static void openBindBankCardCallbackResult(Activity activity, String businessCode, String errCode) {
        Intent intent = new Intent(activity, BindBankCardCallbackResultAct.class);
        // Shared result keys only, started with plain startActivity.
        intent.putExtra("input_result_code", businessCode);
        intent.putExtra("input_result_hint", errCode);
        activity.startActivity(intent);
    }

    /**
     * 转让回调结果
     */
    public static void openTransferOutCallbackResult(Activity activity, String businessCode, String errCode, String amount, String orderAmount) {
        Intent intent = new Intent(activity, TransferOutCallbackResultAct.class);
        intent.putExtra("input_result_code", businessCode);
        intent.putExtra("input_result_hint", errCode);
        // The two strings go under "input_goods_period" and "input_goods_rate", after the shared
        // result keys.
        intent.putExtra("input_goods_period", amount);
        intent.putExtra("input_goods_rate", orderAmount);
        activity.startActivity(intent);
    }

    /**
     * 重置密码回调结果
     */
    public static void openResetPsdCallbackResult(Activity activity, String businessCode, String errCode) {
        Intent intent = new Intent(activity, ResetPsdCallbackResultAct.class);
        intent.putExtra("input_result_code", businessCode);
        intent.putExtra("input_result_hint", errCode);
        // Request code fixed at 1; see openRegBankDepositCallbackResult.
        activity.startActivityForResult(intent, 1);
    }

    /**
     * 实名认证
     */
    public static void openIdentificationInfo(Activity activity, String orderNo, String type) {
        Intent intent = new Intent(activity, IdentificationInfoActivity.class);
        // orderNo is sent as "input_user_name" and type as "input_user_id".
        intent.putExtra("input_user_name", orderNo);
        intent.putExtra("input_user_id", type);
        activity.startActivity(intent);
    }

    /**
     * 充值提现记录
     */
    public static void openRecordsRechargeWithdraw(Activity activity) {
        Intent intent = new Intent(activity, RecordsRechargeWithdrawAct.class);
        // No extras are sent, so the records screen picks its own starting fragment.
        activity.startActivity(intent);
    }

    /**
     * 充值提现记录
     */
    public static void openRecordsRechargeWithdrawFragment(Activity activity) {
        Intent intent = new Intent(activity, RecordsRechargeWithdrawAct.class);
        // Differs from openRecordsRechargeWithdraw only by this fragment index of 1.
        intent.putExtra("input_current_fragment", 1);
        activity.startActivity(intent);
    }

    /**
     * 打开微信
     */
    public static void openWeChat(Activity activity) {
        // Builds a launcher-style intent for a hard-coded external package and activity instead of
        // an in-app class.
        Intent intent = new Intent();
        ComponentName cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        // NEW_TASK starts the other app in its own task. With startActivityForResult below, the
        // platform cancels the result at once, so the caller sees RESULT_CANCELED for code 0 right
        // away.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cn);
        // If the package is absent, startActivity throws ActivityNotFoundException. The broad
        // catch turns that, or any other failure, into a short toast instead of a crash.
        try {
            activity.startActivityForResult(intent, 0);
        } catch (Exception e) {
            Toast toast = Toast.makeText(activity, "打开微信失败，请确认是否安装微信客户端", Toast.LENGTH_SHORT);
            toast.show();
            // The toast is shown, then also passed to VdsAgent.showToast.
            VdsAgent.showToast(toast);
        }
    }

    /**
     * 选择照片界面
     */
    public static void openImagePicker(Activity activity, int requestCode) {
        // 激活系统图库，选择一张图片
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The chosen image's content URI arrives in onActivityResult under the caller's request
        // code.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 照相界面
     */
    public static void openCamera(Activity activity, Uri imageFileUri, int requestCode) {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // With EXTRA_OUTPUT set, the camera writes the full image to imageFileUri. The caller
        // reads the file there rather than from the result intent, which may carry no data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 账号与安全
     */
    public static void openAccountSafety(Activity activity, boolean isReceive, int vipLevel) {
        Intent intent = new Intent(activity, AccountSafetyActivity.class);
        // isReceive goes under "input_is_receive" and vipLevel under "input_vip_level".
        intent.putExtra("input_is_receive", isReceive);
        intent.putExtra("input_vip_level", vipLevel);
        activity.startActivity(intent);
    }

    /**
     * 自动投标待收
     */
    public static void openAutoTenderToBeReceivedList(Activity activity) {
        Intent intent = new Intent(activity, AutoTenderToBeReceivedListActivity.class);
        // No extras are sent.
        activity.startActivity(intent);
    }

    /**
     * 自动投标待收转让明细
     */
    public static void openAutoTenderReceiveableDetail(Activity activity, String goodsId, String goodsNo) {
        Intent intent = new Intent(activity, AutoTenderReceiveableDetailActivity.class);
        // goodsId is stored under "input_date" and goodsNo under "input_amount".
        // openAutoTenderReceiveableSetting uses the same mapping.
        intent.putExtra("input_date", goodsId);
        intent.putExtra("input_amount", goodsNo);
        // addFlags keeps any earlier flags; CLEAR_TOP unwinds to an existing detail screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * 自动投标待收转让设置
     */
    public static void openAutoTenderReceiveableSetting(Activity activity, String goodId, String goodNo) {
        Intent intent = new Intent(activity, AutoTenderReceiveableSettingActivity.class);
        // Same key mapping as openAutoTenderReceiveableDetail, without the CLEAR_TOP flag.
        intent.putExtra("input_date", goodId);
        intent.putExtra("input_amount", goodNo);
        activity.startActivity(intent);
    }

    /**
     * 加息红包
     */
    public static void openRedPacketAppreciation(Activity activity) {
        Intent intent = new Intent(activity, RedPacketAppreciationActivity.class);
        // No extras are sent.
        activity.startActivity(intent);
    }

    /**
     * 加息券合并
     */
    public static void openCombineRedPacket(Activity activity, InterestPacketBean bean) {
        Intent intent = new Intent(activity, CombineRedPacketActivity.class);
        // The whole InterestPacketBean travels under "input_bean". It must be Serializable or
        // Parcelable for this putExtra to compile.
        intent.putExtra("input_bean", bean);
        activity.startActivity(intent);
    }


    /**
     * 跳转到A计划个人主页
     */
    public static void openXplanAccount(Activity activity, int position) {
        Intent intent = new Intent(activity, XplanAccountActivity.class);
        // The int is sent as "input_pos".
        intent.putExtra("input_pos", position);
        activity.startActivity(intent);
    }

    /**
     * 跳转到A计划定期持有项目列表
     */
    public static void openXplanAccountHoldingListDetail(Activity activity, XplanHoldingBean bean) {
        Intent intent = new Intent(activity, XplanAccountHoldingListDetailActivity.class);
        // The key comes from the activity's constant inputBeanKey rather than a literal, so the
        // sender follows any rename of it.
        intent.putExtra(XplanAccountHoldingListDetailActivity.inputBeanKey, bean);
        activity.startActivity(intent);
    }

    /**
     * 跳转到A计划定期持有项目列表
     */
    public static void openNewXplanAccountHoldingListDetail(Context context, String goodsNo) {
        Intent intent = new Intent(context, NewXplanAccountHoldingListDetailActivity.class);
        // Context-taking helper with only "goodsNo"; the Activity-context precondition applies.
        intent.putExtra("goodsNo", goodsNo);
        context.startActivity(intent);
    }

    /**
     * 跳转到A计划昨日收益页面
     */
    public static void openYesterdayEarning(Activity activity) {
        Intent intent = new Intent(activity, YesterdayEarningActivity.class);
        // No extras are sent.
        activity.startActivity(intent);
    }

    /**
     * 跳转到A计划绑定手机号页面
     */
    public static void openOneAccountBindMobile(Activity activity, String wdMobile, int resultOK) {
        Intent intent = new Intent(activity, OneAccountBindMobileActivity.class);
        // The mobile goes under "input_mobile". The last argument is used as the request code, so
        // the caller hears back once binding finishes.
        intent.putExtra("input_mobile", wdMobile);
        activity.startActivityForResult(intent, resultOK);
    }

    /**
     * 跳转到A计划资金明细页面
     */
    public static void openXplanAccountInoutList(Activity activity, String type, String amount) {
        Intent intent = new Intent(activity, XplanAccountInoutListActivity.class);
        // Both values are Strings: type under "input_list_type" and amount under
        // "input_total_amount". AssetInoutListActivity uses the same list-type key for an object,
        // not a String.
        intent.putExtra("input_list_type", type);
        intent.putExtra("input_total_amount", amount);
        activity.startActivity(intent);
    }

    /**
     * 跳转到A计划定期已投列表资金明细页面
     */
    public static void openXplanInvestedList(Activity activity, String goodsId) {
        Intent intent = new Intent(activity, XplanInvestedListActivity.class);
        // The key comes from XplanInvestedListActivity.goodsIdExtra, a shared constant.
        intent.putExtra(XplanInvestedListActivity.goodsIdExtra, goodsId);
        activity.startActivity(intent);
    }

    /**
     * 全部银行列表
     */
    public static void openAllBankList(Activity activity, String text) {
        Intent intent = new Intent(activity, AllBankListActivity.class);
        // The text goes under "input_title".
        intent.putExtra("input_title", text);
        activity.startActivity(intent);
    }

    /**
     * A计划匹配金额项目
     */
    public static void openXplanMatchingProject(Activity activity) {
        Intent intent = new Intent(activity, XplanMatchingProjectActivity.class);
        // No extras are sent.
        activity.startActivity(intent);
    }

    /**
     * 消息通知管理界面
     */
    public static void openMessageSwitch(Activity activity, boolean messageStatus, int notifyStatus) {
        Intent intent = new Intent(activity, MessageSwitchActivity.class);
        // messageStatus goes under "switch_status" and notifyStatus under "notify_status".
        intent.putExtra("switch_status", messageStatus);
        intent.putExtra("notify_status", notifyStatus);
        activity.startActivity(intent);
    }

    /**
     * 主题皮肤管理页面
     */
    public static void openThemeSkin(Activity activity) {
        Intent intent = new Intent(activity, ThemeSkinActivity.class);
        // No extras are sent.
        activity.startActivity(intent);
    }

    /**
     * 主题皮肤预览页面
     */
    public static void openThemeSkinPreview(Activity activity, boolean lock, int skin) {
        Intent intent = new Intent(activity, ThemeSkinPreviewActivity.class);
        // lock goes under "theme_locked" and skin under "theme_level".
        intent.putExtra("theme_locked", lock);
        intent.putExtra("theme_level", skin);
        activity.startActivity(intent);
    }

    /**
     * 存管账户余额
     */
    public static void openDepositBalance(Activity activity) {
        Intent intent = new Intent(activity, DepositBalanceActivity.class);
        // No extras are sent.
        activity.startActivity(intent);
    }

    /**
     * A计划待收详情页面
     */
    public static void openXPlanReceivedDetail(Activity activity, XplanHoldingBean bean) {
        Intent intent = new Intent(activity, XPlanReceivedDetailActivity.class);
        // The whole bean goes under "xplan_goods", a different key from the holding-detail
        // helper's inputBeanKey.
        intent.putExtra("xplan_goods", bean);
        activity.startActivity(intent);
    }

    /**
     * 退出的A计划债权列表
     */
    public static void openExitCreditorList(Activity activity, String goodsNo) {
        Intent intent = new Intent(activity, ExitCreditorListActivity.class);
        // goodsNo is sent as "xplan_goods_id".
        intent.putExtra("xplan_goods_id", goodsNo);
        activity.startActivity(intent);
    }

    /**
     * 转入充值开通
     */
    public static void openTransferRechargeDredge(Activity activity, String bankType, String bankCategory, String bankCity) {
        Intent intent = new Intent(activity, TransferRechargeDredgeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance, which then receives these bank
        // extras through onNewIntent instead of a fresh onCreate.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // bankType goes under "bank_logo", bankCategory under "bank_name" and bankCity under
        // "bank_tail".
        intent.putExtra("bank_logo", bankType);
        intent.putExtra("bank_name", bankCategory);
        intent.putExtra("bank_tail", bankCity);
        activity.startActivity(intent);
    }


    /**
     * 合同列表
     */
    public static void openContractList(Activity activity, String goodsGoodsId, String goodsType, String shareTitle,
                                        String goodsBizOrderId, String goodsAssetsNo) {
        Intent intent = new Intent(activity, ContractListActivity.class);
        // Five strings: goods id and type under the same "goodsId"/"goodsType" keys as the project
        // screens, then "goodsName", "biz_order_id" and "assets_no".
        intent.putExtra("goodsId", goodsGoodsId);
        intent.putExtra("goodsType", goodsType);
        intent.putExtra("goodsName", shareTitle);
        intent.putExtra("biz_order_id", goodsBizOrderId);
        intent.putExtra("assets_no", goodsAssetsNo);
        activity.startActivity(intent);
    }


    /**
     * 转入充值结果
     */
    public static void openTransferRechargeResult(Activity activity, String businessCode, String errCode) {
        Intent intent = new Intent(activity, OpenTransferRechargeResultAct.class);
        // Shared result keys only, started with plain startActivity.
        intent.putExtra("input_result_code", businessCode);
        intent.putExtra("input_result_hint", errCode);
        activity.startActivity(intent);
    }

    /**
     * 自动投标记录
     */
    public static void openAutoTenderRecord(Activity activity) {
        Intent intent = new Intent(activity, AutoTenderRecordActivity.class);
        // No extras are sent.
        activity.startActivity(intent);
    }

    /**
     * A计划续投配置
     */
    public static void openXplanContinueConfig(Activity activity, String assetId, String allRate, String isReceive) {
        Intent intent = new Intent(activity, XplanContinueConfigWithAnimActivity.class);
        // assetId goes under "input_goods_id", allRate under "input_money" and isReceive under
        // "input_due_remind_time".
        intent.putExtra("input_goods_id", assetId);
        intent.putExtra("input_money", allRate);
        intent.putExtra("input_due_remind_time", isReceive);
        activity.startActivity(intent);
        // Slides in from the bottom and uses slide_out_bottom for the caller. That is a different
        // resource from the slide_out_to_bottom in openXplanProjectPayFlow.
        activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_bottom);
    }

    /**
     * h5链接跳转方法
     */
    public static void openNativeApp(Activity activity, String url, int requestopen) {
        String appName = activity.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("native://" + appName));
        intent.setAction(appName);
        intent.putExtra("url", url);
        // Asks the package manager which activities resolve the intent before starting.
        // startActivity on an unresolved intent would throw ActivityNotFoundException.
        List<ResolveInfo> activities = activity.getPackageManager().queryIntentActivities(intent, 0);
        // When nothing resolves, the call returns silently: no screen, no toast and no result for
        // requestopen. Callers reaching this through openUrl get nothing for urls without
        // "container=1" unless a handler exists.
        if (!activities.isEmpty()) {
            activity.startActivityForResult(intent, requestopen);
        }
    }

    /**
     * A计划续投记录
     */
    public static void openXplanContinueRecord(Activity activity, String goodsId) {
        Intent intent = new Intent(activity, XplanContinueRecordActivity.class);
        // The id goes under "input_goods_id".
        intent.putExtra("input_goods_id", goodsId);
        activity.startActivity(intent);
    }

    /**
     * 资产匹配
     */
    public static void openAssetMatchingProject(Activity activity, int lendTime, String lendTimeType, String mLendRate) {
        Intent intent = new Intent(activity, AssetMatchingProjectActivity.class);
        // lendTime is an int under "asset_period". lendTimeType goes under "asset_unit" and
        // mLendRate under "asset_rs".
        intent.putExtra("asset_period", lendTime);
        intent.putExtra("asset_unit", lendTimeType);
        intent.putExtra("asset_rs", mLendRate);
        activity.startActivity(intent);
    }

    /**
     * 智投服务借款
     */
    public static void openSmartServiceLend(Activity activity, double lendRate, int lendTime, String lendTimeUnit, String lendGoodsType, String lendMoney, String goodId) {
        Intent intent = new Intent(activity, SmartServiceLendActivity.class);
        // lendRate is a double and lendTime an int. The strings keep their own names, except
        // goodId, which goes under "goodsNo".
        intent.putExtra("lendRate", lendRate);
        intent.putExtra("lendTime", lendTime);
        intent.putExtra("lendTimeUnit", lendTimeUnit);
        intent.putExtra("lendGoodsType", lendGoodsType);
        intent.putExtra("lendMoney", lendMoney);
        intent.putExtra("goodsNo", goodId);
        activity.startActivity(intent);
    }

    /**
     * 还款中标的详情页面
     */
    public static void openRepayingDetail(Activity activity, String bidId, String goodsNo, String
            goodsGoodsId, String bizOrderNo, String goodsAssetsNo) {
        Intent intent = new Intent(activity, RepayingDetailActivity.class);
        // bidId goes under "bid_id", goodsNo under "goods_type", goodsGoodsId under "goods_name",
        // bizOrderNo under "goods_no" and goodsAssetsNo under "biz_order_no".
        intent.putExtra("bid_id", bidId);
        intent.putExtra("goods_type", goodsNo);
        intent.putExtra("goods_name", goodsGoodsId);
        intent.putExtra("goods_no", bizOrderNo);
        intent.putExtra("biz_order_no", goodsAssetsNo);
        activity.startActivity(intent);
    }

    /**
     * 仓位详情页面
     */

    public static void openPositionDetail(Activity activity, int type) {
        Intent intent = new Intent(activity, PositionDetailActivity.class);
        // The int is sent as "markType".
        intent.putExtra("markType", type);
        activity.startActivity(intent);
    }

    /**
     * 购买记录
     */
    public static void openTransferRecord(Activity activity, String bizOrderNo, String mGoodId, String
            mAssetsNo) {
        Intent intent = new Intent(activity, TransferRecordActivity.class);
        // The three strings go under "biz_order_no", "goods_no" and "assets_no".
        intent.putExtra("biz_order_no", bizOrderNo);
        intent.putExtra("goods_no", mGoodId);
        intent.putExtra("assets_no", mAssetsNo);
        activity.startActivity(intent);
    }

    /**
     * 打包投资列表
     */
    public static void openPackageInvestList(Activity activity, String mGoodName, String mGoodId) {
        Intent intent = new Intent(activity, PackageInvestListActivity.class);
        // mGoodName goes under "input_goods_name" and mGoodId under "input_goods_no".
        intent.putExtra("input_goods_name", mGoodName);
        intent.putExtra("input_goods_no", mGoodId);
        activity.startActivity(intent);
    }

    /**
     * 开福袋页面
     */
    public static void openChest(Activity activity) {
        Intent intent = new Intent(activity, ChestActivity.class);
        activity.startActivity(intent);
        // Bottom-sheet style entry: slide up, with the caller fading out.
        activity.overridePendingTransition(R.anim.slide_in_from_bottom, android.R.anim.fade_out);
    }

    /**
     * 优惠券历史
     */
    public static void openCouponHistoryList(Activity activity) {
        Intent intent = new Intent(activity, CouponHistoryListActivity.class);
        // No extras are sent.
        activity.startActivity(intent);
    }

    /**
     * 全部评价列表页面
     */
    public static void openAllEvaluation(Activity activity, int evaluationType, boolean isOpenEvaluation, boolean isShowBtnRightNaviText) {
        Intent intent = new Intent(activity, AllEvaluationActivity.class);
        // evaluationType is an int. isOpenEvaluation goes under "showRightBtn" and
        // isShowBtnRightNaviText under "showEvaluationDialog".
        intent.putExtra("evaluationType", evaluationType);
        intent.putExtra("showRightBtn", isOpenEvaluation);
        intent.putExtra("showEvaluationDialog", isShowBtnRightNaviText);
        activity.startActivity(intent);
    }

    /**
     * 评价页
     */
    public static void openEvaluation(Activity activity, int evaluationType, String evaluationId) {
        Intent intent = new Intent(activity, EvaluationActivity.class);
        // evaluationId is sent as "input_evaluation_receivable_code". openMyEvaluation sends it
        // under "input_evaluation_id" instead.
        intent.putExtra("input_evaluation_type", evaluationType);
        intent.putExtra("input_evaluation_receivable_code", evaluationId);
        activity.startActivity(intent);
        // Same bottom slide pair as openXplanContinueConfig.
        activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_bottom);
    }

    /**
     * 我的评价页
     */
    public static void openMyEvaluation(Activity activity, int evaluationType, String evaluationId) {
        Intent intent = new Intent(activity, MyEvaluationActivity.class);
        // Same type key as openEvaluation, with a different id key.
        intent.putExtra("input_evaluation_type", evaluationType);
        intent.putExtra("input_evaluation_id", evaluationId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_bottom);
    }

    /**
     * 优惠券匹配金额
     */
    public static void openCouponMatchProject(Activity activity, String mGiftsId) {
        Intent intent = new Intent(activity, CouponMatchProjectActivity.class);
        // The gifts id goes under the literal "input_gifs_id", which the receiver must read
        // exactly.
        intent.putExtra("input_gifs_id", mGiftsId);
        activity.startActivity(intent);
    }

    /**
     * 智投服务匹配项目
     */
    public static void openSmartServiceMatchingProject(Activity activity, String lendGoodsType, int lendTime, String
            lendTimeUnit, String lendRepaymentStyleCode) {
        Intent intent = new Intent(activity, SmartServiceMatchingProjectActivity.class);
        // lendTime is an int under "input_goods_period"; the three strings keep their input_goods_
        // keys.
        intent.putExtra("input_goods_type", lendGoodsType);
        intent.putExtra("input_goods_period", lendTime);
        intent.putExtra("input_goods_period_unit", lendTimeUnit);
        intent.putExtra("input_goods_repayment_style_code", lendRepaymentStyleCode);
        activity.startActivity(intent);
    }

    /**
     * 专享加息券
     */
    public static void openExclusiveInterest(Activity activity) {
        Intent intent = new Intent(activity, ExclusiveInterestActivity.class);
        // No extras; only the slide-up transition distinguishes the entry.
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_bottom);
    }

    /**
     * 客服人员列表
     */
    public static void openCustomerService(Activity activity) {
        Intent intent = new Intent(activity, CustomerServiceActivity.class);
        // No extras are sent.
        activity.startActivity(intent);
    }

    /**
     * 猜你想问明细页面
     */
    public static void openGuessQA(Activity activity, int questionId) {
        Intent intent = new Intent(activity, GuessQAActivity.class);
        // The question id is an int under "input_question_id".
        intent.putExtra("input_question_id", questionId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_bottom);
    }

    /**
     * 常见问题
     */
    public static void openCommonQuestion(Activity activity, boolean scene) {
        Intent intent = new Intent(activity, CommonQuestionActivity.class);
        intent.putExtra("scene", scene);
        // scene also chooses how the screen starts. true starts it for result with the fixed code
        // 1000, so the caller can react when it closes; false starts it plainly.
        if (scene) {
            activity.startActivityForResult(intent, 1000);
        } else {
            activity.startActivity(intent);
        }
        // Placed after both branches so the slide-up applies whichever start call ran.
        activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_bottom);
    }

    /**
     * 在线客服
     */
    public static void openChat(Activity activity, String questionStr, String customerType) {
        Intent intent = new Intent(activity, ChatActivity.class);
        // questionStr goes under "question" and customerType under "customer_type".
        intent.putExtra("question", questionStr);
        intent.putExtra("customer_type", customerType);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_bottom, android.R.anim.fade_out);
    }

    /**
     * 图片浏览
     */
    public static void openPicGallery(Activity activity, String pic) {
        Intent intent = new Intent(activity, PicGalleryActivity.class);
        // The url goes under "input_img_url".
        intent.putExtra("input_img_url", pic);
        activity.startActivity(intent);
    }

    /**
     * 转入充值引导页
     */
    public static void openTransferRechargeGuide(Activity activity) {
        Intent intent = new Intent(activity, TransferRechargeGuideActivity.class);
        // No extras are sent.
        activity.startActivity(intent);
    }

    /**
     * 电话预约
     */
    public static void openTelephoneBooking(Activity activity, String advisorId) {
        Intent intent = new Intent(activity, TelephoneBookingActivity.class);
        // The advisor id goes under "input_advisor_id".
        intent.putExtra("input_advisor_id", advisorId);
        activity.startActivity(intent);
        // Slide up with the caller fading out, the same pair as openChat and openChest.
        activity.overridePendingTransition(R.anim.slide_in_from_bottom, android.R.anim.fade_out);
    }
}
