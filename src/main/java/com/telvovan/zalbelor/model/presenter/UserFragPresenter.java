/*
 * Presenter for the user account screen: each public method starts one server request through
 * mServerApi, or reads a config or preference value, and pushes the result into the attached
 * IUserView. Responses arrive in BaseObjectObserver callbacks that cast the payload, pass it to
 * the base observer's onSuccess, then update the view and, where relevant, AppPreferences. The
 * presenter keeps the last shown total assets, total earnings and yesterday earnings, so the top
 * pager is rebuilt only when one of them changes. getUserBills records a banner update time that
 * stays in memory until saveUserBillUpdateTime writes it. getThemeSkin and getVipLevelChange turn
 * a member level or pop code into resource ids or dialogs.
 */
package com.telvovan.zalbelor.model.presenter;

import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.BaseBankDepositPresenter;
import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.contract.IUserFragContract;
import com.telvovan.zalbelor.model.bean.HomeReportBean;
import com.telvovan.zalbelor.model.bean.UserActivityBannerBean;
import com.telvovan.zalbelor.model.bean.UserFragBean;
import com.telvovan.zalbelor.model.bean.UserInfoBean;
import com.telvovan.zalbelor.model.bean.VipLevelChangeBean;
import com.telvovan.zalbelor.model.dictionary.BankDepositAccountStatusCode;
import com.telvovan.zalbelor.model.dictionary.BankDepositBankCardStatusCode;
import com.telvovan.zalbelor.model.dictionary.StaticConfigKey;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.dialog.VipLevelPrivilegeDlg;
import com.telvovan.zalbelor.ui.dialog.VipLevelUpgradeDlg;
import com.telvovan.zalbelor.ui.dialog.VipLevelWelcomeAwardDlg;
import com.telvovan.zalbelor.utils.AESOperator;
import com.telvovan.zalbelor.utils.StaticConfigManager;

import java.util.List;

import rx.Subscription;

/**
 * Uses mServerApi, attachView and getView from BaseBankDepositPresenter, and calls inherited
 * dialog helpers for the deposit account and bank card states.
 */
public class UserFragPresenter extends BaseBankDepositPresenter<IUserFragContract.IUserView> implements IUserFragContract.UserPresenter {
    /**
     * Preference store taken from the view's context in the constructor; it supplies the user id
     * for requests, the assets visibility flag and the message timestamps.
     */
    private AppPreferences preferences;
    /**
     * Starts as an empty string rather than null, so the first comparison against a response's
     * yesterdayEarningsStr can call equals without a null check on this side.
     */
    private String yesterdayEarnings = "";
    /**
     * Starts at -1, so the first response differs unless the server also sends -1, and the top
     * pager is set up on the first load.
     */
    private double totalEarnings; //累计收益
    /**
     * Like totalEarnings, -1 until the first account response arrives; it is compared with exact
     * double equality.
     */
    private double totalAssets; //总资产
    /**
     * Null until getUserBills shows a bill banner; saveUserBillUpdateTime persists whatever value
     * it holds at that moment.
     */
    private String billUpdateTime;
    /**
     * Filled only by a successful getUserInfo response; until then getMemberType returns 0.
     */
    private int memberType;

    /**
     * Attaches the view first, so getView() inside later observer callbacks returns this view.
     */
    public UserFragPresenter(IUserFragContract.IUserView view) {
        attachView(view);
        preferences = AppPreferences.getInstance(view.getContext());
        totalEarnings = -1;
        totalAssets = -1;
        memberType = 0;
    }

    /**
     * 合规处理银行存管异常状态
     *
     * @param accountAdviseStatus 存管账户状态
     * @param bankCardAdviseStatus 银行卡状态
     */
    @Override
    public void handleBankDepositAccountException(String accountAdviseStatus, String bankCardAdviseStatus) {
        // Both raw status strings are mapped to enums before any decision is made.
        BankDepositAccountStatusCode accountStatusCode = BankDepositAccountStatusCode.getEnumByKey(accountAdviseStatus);
        BankDepositBankCardStatusCode bankCardStatusCode = BankDepositBankCardStatusCode.getEnumByKey(bankCardAdviseStatus);

        // The account status wins over the card status: a not-opened account returns with no
        // dialog, and an inactive account shows only the registration dialog, so the card checks
        // below never run.
        switch (accountStatusCode) {
            case DEPOSIT_STATUS_NOT_OPEN:
                // 未开户
                return;
            case DEPOSIT_STATUS_NOT_ACTIVE:
                showRegBankDepositDialog();
                return;
        }

        // Reached only when the account is neither unopened nor inactive; a missing card shows the
        // bind guide and a card exception shows the error dialog, while other card states do
        // nothing.
        switch (bankCardStatusCode) {
            case BANK_CARD_NOT_EXIST:
                showGuideBindBandCardDialog();
                return;
            case BANK_CARD_EXCEPTION:
                showBankCardInfoErrorDialog();
                break;
        }
    }

    /**
     * 获取用户首页信息
     */
    @Override
    public Subscription getUserFragInfo() {
        // Loads the combined account, repay and message data for the stored user id in one call;
        // the Subscription is returned so the caller can unsubscribe.
        return mServerApi.getUserFragInfo(preferences.getUserId())
                .subscribe(new BaseObjectObserver(getView()) {
                    @Override
                    public void onSuccess(Object o) {
                        // The observer is raw, so the payload comes as Object and is cast to
                        // UserFragBean here.
                        handleUserFrag((UserFragBean) o);
                    }

                    public void handleUserFrag(UserFragBean data) {
                        // The base observer's onSuccess runs before refreshUserFrag updates the
                        // view.
                        super.onSuccess(data);
                        refreshUserFrag(data);
                    }
                });
    }

    /**
     * 获取用户账户总信息
     * 包括： 总资产、累计收益、可用余额、冻结金额
     */
    @Override
    public void getUserAccountInfo() {
        // Fetches only the totals and balance part of the data that getUserFragInfo also returns,
        // using the same change test.
        mServerApi.getUserAccountInfo()
                .subscribe(new BaseObjectObserver(getView()) {
                    @Override
                    public void onSuccess(Object o) {
                        handleUserAccount((UserFragBean) o);
                    }

                    public void handleUserAccount(UserFragBean data) {
                        super.onSuccess(data);
                        boolean flag = preferences.isAssetsVisible();
                        // Rebuilds the pager only on change. For example, with cached -1, -1 and
                        // "" and a response of 1000.0 assets, 25.5 earnings and "0.12", all three
                        // differ, so the cache is updated and the pager is set up; an identical
                        // later response skips the rebuild.
                        if (totalAssets != data.totalAssetsAmount ||
                                totalEarnings != data.totalEarnings || !yesterdayEarnings.equals(data.yesterdayEarningsStr)) {
                            totalEarnings = data.totalEarnings;
                            totalAssets = data.totalAssetsAmount;
                            yesterdayEarnings = data.yesterdayEarningsStr;
                            getView().setupTopViewPagerAdapter(totalEarnings, totalAssets, data.yesterdayEarningsStr, flag);
                        }
                        // The balance row is refreshed on every response, whether or not the
                        // totals changed, with the amount formatted by
                        // CommonUtils.formatGroupedTwoDecimals.
                        getView().setupBalance(CommonUtils.formatGroupedTwoDecimals(data.balance), data.freezeDesc,
                                data.showGoodsType, flag);
                    }
                });
    }

    /**
     * 获取用户账户待还信息
     * 包括： 待收明细提醒数目、项目转让中数目、是否开启智能投标、未读消息
     */
    @Override
    public void getUserRepayInfo() {
        // Fetches the due-in reminder, the transfer count, the auto-tender state and the message
        // timestamps.
        mServerApi.getUserRepayInfo()
                .subscribe(new BaseObjectObserver(getView()) {
                    @Override
                    public void onSuccess(Object o) {
                        handleUserRepay((UserFragBean) o);
                    }

                    public void handleUserRepay(UserFragBean data) {
                        super.onSuccess(data);
                        boolean flag = preferences.isAssetsVisible();
                        getView().setupDueinDetailHint(data.receivableReminder, flag);
                        getView().setupProjectTransferHint(data.transferringBiddingCount);
                        // When auto tender is already on, the hint gets -1 and no text; otherwise
                        // it gets the configured maximum annual yield from getAutoRate.
                        if (data.autoTenderOpened) {
                            getView().setupAutoTenderHint(-1, "");
                        } else {
                            getView().setupAutoTenderHint(getAutoRate(), "");
                        }
                        // The unread badge is decided from the message timestamps in this
                        // response; see updateMessageUnread.
                        updateMessageUnread(data);
                    }
                });
    }

    /**
     * 获取用户其他信息： 可领保险额度、可用红包数，邀请人手机号
     */
    @Override
    public void getUserOtherInfo() {
        // Fetches insurance, red packet count and referrer mobile.
        mServerApi.getUserOtherInfo()
                .subscribe(new BaseObjectObserver(getView()) {
                    @Override
                    public void onSuccess(Object o) {
                        handleUserOther((UserFragBean) o);
                    }

                    public void handleUserOther(UserFragBean data) {
                        super.onSuccess(data);
                        // The second argument is always true here, as it is in refreshUserFrag.
                        getView().setupAccountSafe(data.receivedInsurance, true);
                        getView().setupRedPacketHint(data.availableRedPacketCount);
                        // The referrer mobile is stored only when it is non-empty, so an empty
                        // response keeps any value saved earlier.
                        if (!TextUtils.isEmpty(data.referrerMobile)) {
                            preferences.setReferrerMobile(data.referrerMobile);
                        }
                    }
                });
    }

    @Override
    public String getMobile() {
        return preferences.getMobile();
    }

    /**
     * 获取借钱网页链接地址
     */
    @Override
    public String getBorrowMoneyUrl() {
        // Each URL getter reads static config through the view's context on every call, so it
        // needs an attached view.
        return StaticConfigManager.getInstance(getView().getContext()).getString(StaticConfigKey.BORROW_URL);
    }

    /**
     * 获取爱心桥网页链接地址
     */
    @Override
    public String getLoveBridgeUrl() {
        return StaticConfigManager.getInstance(getView().getContext()).getString(StaticConfigKey.LOVE_BRIDGE_URL);
    }

    /**
     * 获取会员中心网页链接地址
     */
    @Override
    public String getVipCenterUrl() {
        return StaticConfigManager.getInstance(getView().getContext()).getString(StaticConfigKey.MEMBER_CENTER_URL);
    }

    /**
     * 获取用户信息
     */
    @Override
    public Subscription getUserInfo() {
        // The response is an encrypted string, not a bean; it is decrypted before any field is
        // used.
        return mServerApi.getUserInfo(preferences.getUserId())
                .subscribe(new BaseObjectObserver(getView()) {
                    @Override
                    public void onSuccess(Object o) {
                        handleUserInfo((String) o);
                    }

                    public void handleUserInfo(String encryptInfo) {
                        super.onSuccess(encryptInfo);
                        // Decrypts with the AES key held in preferences into a UserInfoBean; every
                        // step below reads from this object.
                        UserInfoBean info = AESOperator.getInstance().decrypt(preferences.getAesKey(), encryptInfo, UserInfoBean.class);
                        // The pay password flags and the mobile number are persisted, so later
                        // getMobile calls return this mobile.
                        preferences.setPayPasswordState(info.hasPayPassword, info.tradeNeedPayPassowrd, info.needChangePaypassowrd);
                        preferences.setMobile(info.mobile);
                        //设置用户等级图标
                        getView().setupTopVipLevel(info.memberLevel);
                        preferences.setMemberLevel(info.memberLevel);
                        // Cached for getMemberType.
                        memberType = info.memberType;
                        // 更新风险评估状态
                        AppPreferences appPreferences = AppPreferences.getInstance(getView().getContext());
                        appPreferences.setRiskEvaluated(info.riskEvaluated);
                        // The theme only moves down here, or on a forced refresh. With stored
                        // theme 5 and member level 3, the theme becomes 3 and
                        // themeLevelDemotion(3) runs; with stored 2, level 4 and no refresh flag,
                        // nothing changes.
                        if (preferences.getThemeLevel() > info.memberLevel || preferences.needRefreshThemeLevel()) {
                            preferences.setThemeLevel(info.memberLevel);
                            getView().themeLevelDemotion(info.memberLevel);
                        }
                    }
                });
    }

    /**
     * 获取会员类型
     * @return 会员类型
     */
    @Override
    public int getMemberType() {
        // Returns the value cached by the last successful getUserInfo, or 0.
        return memberType;
    }

    @Override
    public float getAutoRate() {
        // Reads a float from static config; getUserRepayInfo and refreshUserFrag pass it to the
        // auto-tender hint.
        return StaticConfigManager.getInstance(getView().getContext()).getFloat(StaticConfigKey.AUTO_TENDER_MAX_ANNUALYIELD);
    }

    /**
     * 保存用户对账广告更新时间
     */
    @Override
    public void saveUserBillUpdateTime() {
        // Persists the time recorded by getUserBills; after that, the same modify time no longer
        // shows the banner.
        preferences.setBillUpdateTime(billUpdateTime);
    }

    @Override
    public void getUserHeadImg() {
        // Loads the avatar URL for the stored user id.
        mServerApi.getUserHeadImg(preferences.getUserId())
                .subscribe(new BaseObjectObserver(getView()) {
                    @Override
                    public void onSuccess(Object o) {
                        handleUserHeadImg((String) o);
                    }

                    @Override
                    public void onWrong(int code, String msg) {
                        // On error the base handler gets an empty message, and the view is told to
                        // clear the avatar.
                        super.onWrong(code,"");
                        getView().setUserHeadImg("");
                    }

                    public void handleUserHeadImg(String url) {
                        super.onSuccess(url);
                        // A non-empty URL is cached in preferences and shown; an empty one clears
                        // the view but leaves the stored URL untouched.
                        if (!TextUtils.isEmpty(url)) {
                            preferences.setHeadImgUrl(url);
                            getView().setUserHeadImg(url);
                        } else {
                            getView().setUserHeadImg("");
                        }
                    }
                });
    }

    /**
     * 设置皮肤
     */
    @Override
    public void getThemeSkin(int level) {
        int tempLevel;
        // A logged-out user always gets the level 0 skin, whatever level is passed in.
        if (!AppPreferences.getInstance(getView().getContext()).isLogin()) {
            tempLevel = 0;
        } else {
            tempLevel = level;
        }
        // These starting values match the level 0 set; the three ptr values stay 0 unless the
        // level is 4 or 6.
        int textColor = R.color.textDefaultWhiteColor;
        int headBg = R.drawable.bg_user_head_level_0;
        int topTitleBg = R.drawable.bg_user_top_title_level_0;
        int calendarIcon = R.drawable.icon_calendar;
        int totalEarnShowSelector = R.drawable.selector_main_user_total_earn_show;
        int vipLevelBg = R.drawable.bg_vip_level_0;
        int messageUnreadIcon = R.drawable.icon_message_unread;
        int messageNormalIcon = R.drawable.icon_message_normal;
        int ptrRotateMid = 0;
        int ptrRotate = 0;
        int ptrRotateArrow = 0;
        boolean isHighestLevel = false;
        int projectTextColor = R.color.textDefaultBlueColor;
        int withdrawRoundBg = R.drawable.bg_blue_round;
        int gotoOldVersionIcon = R.drawable.ic_goto_old_version;
        int gotoNewVersionIcon = R.drawable.ic_goto_new_version;

        // default shares the case 0 branch, so any level outside 1 to 7, such as 9 or -1, gets the
        // level 0 resources.
        switch (tempLevel) {
            default:
            case 0:
                textColor = R.color.textDefaultWhiteColor;
                headBg = R.drawable.bg_user_head_level_0;
                vipLevelBg = R.drawable.bg_vip_level_0;
                topTitleBg = R.drawable.bg_user_top_title_level_0;
                calendarIcon = R.drawable.icon_calendar;
                totalEarnShowSelector = R.drawable.selector_main_user_total_earn_show;
                messageNormalIcon = R.drawable.icon_message_normal;
                messageUnreadIcon = R.drawable.icon_message_unread;
                projectTextColor = R.color.textDefaultBlueColor;
                withdrawRoundBg = R.drawable.bg_blue_round;
                gotoOldVersionIcon = R.drawable.ic_goto_old_version;
                gotoNewVersionIcon = R.drawable.ic_goto_new_version;
                break;
            case 1:
                textColor = R.color.textDefaultWhiteColor;
                headBg = R.drawable.bg_user_head_level_1;
                vipLevelBg = R.drawable.bg_vip_level_1;
                topTitleBg = R.drawable.bg_user_top_title_level_1;
                calendarIcon = R.drawable.icon_calendar;
                totalEarnShowSelector = R.drawable.selector_main_user_total_earn_show;
                messageUnreadIcon = R.drawable.icon_message_unread;
                messageNormalIcon = R.drawable.icon_message_normal;
                projectTextColor = R.color.projectTextColorLevel1;
                withdrawRoundBg = R.drawable.bg_withdraw_round_level_1;
                gotoOldVersionIcon = R.drawable.ic_goto_old_version;
                gotoNewVersionIcon = R.drawable.ic_goto_new_version;
                break;
            case 2:
                textColor = R.color.textDefaultWhiteColor;
                headBg = R.drawable.bg_user_head_level_2;
                vipLevelBg = R.drawable.bg_vip_level_2;
                topTitleBg = R.drawable.bg_user_top_title_level_2;
                calendarIcon = R.drawable.icon_calendar;
                totalEarnShowSelector = R.drawable.selector_main_user_total_earn_show;
                messageUnreadIcon = R.drawable.icon_message_unread;
                messageNormalIcon = R.drawable.icon_message_normal;
                projectTextColor = R.color.projectTextColorLevel2;
                withdrawRoundBg = R.drawable.bg_withdraw_round_level_2;
                gotoOldVersionIcon = R.drawable.ic_goto_old_version;
                gotoNewVersionIcon = R.drawable.ic_goto_new_version;
                break;
            case 3:
                textColor = R.color.textDefaultWhiteColor;
                headBg = R.drawable.bg_user_head_level_3;
                vipLevelBg = R.drawable.bg_vip_level_3;
                topTitleBg = R.drawable.bg_user_top_title_level_3;
                calendarIcon = R.drawable.icon_calendar;
                totalEarnShowSelector = R.drawable.selector_main_user_total_earn_show;
                messageUnreadIcon = R.drawable.icon_message_unread;
                messageNormalIcon = R.drawable.icon_message_normal;
                projectTextColor = R.color.projectTextColorLevel3;
                withdrawRoundBg = R.drawable.bg_withdraw_round_level_3;
                gotoOldVersionIcon = R.drawable.ic_goto_old_version;
                gotoNewVersionIcon = R.drawable.ic_goto_new_version;
                break;
            case 4:
                // Levels 4 and 6 are the only levels with their own text color, calendar icon,
                // selector, message icons, ptr drawables and version icons; the other levels reuse
                // the default ones.
                textColor = R.color.textColorLevel4;
                headBg = R.drawable.bg_user_head_level_4;
                vipLevelBg = R.drawable.bg_vip_level_4;
                topTitleBg = R.drawable.bg_user_top_title_level_4;
                calendarIcon = R.drawable.icon_calendar_level_4;
                totalEarnShowSelector = R.drawable.selector_main_user_total_earn_show_level_4;
                messageNormalIcon = R.drawable.icon_message_normal_level_4;
                messageUnreadIcon = R.drawable.icon_message_unread_level_4;
                ptrRotateMid = R.drawable.ptr_rotate_mid_wdw_light_level_4;
                ptrRotate = R.drawable.ptr_rotate_wdw_light_level_4;
                ptrRotateArrow = R.drawable.ptr_rotate_arrow_wdw_light_level_4;
                withdrawRoundBg = R.drawable.bg_withdraw_round_level_4;
                projectTextColor = R.color.projectTextColorLevel4;
                gotoOldVersionIcon = R.drawable.ic_goto_old_version_level_4;
                gotoNewVersionIcon = R.drawable.ic_goto_new_version_level_4;
                break;
            case 5:
                textColor = R.color.textDefaultWhiteColor;
                headBg = R.drawable.bg_user_head_level_5;
                vipLevelBg = R.drawable.bg_vip_level_5;
                topTitleBg = R.drawable.bg_user_top_title_level_5;
                calendarIcon = R.drawable.icon_calendar;
                totalEarnShowSelector = R.drawable.selector_main_user_total_earn_show;
                messageUnreadIcon = R.drawable.icon_message_unread;
                messageNormalIcon = R.drawable.icon_message_normal;
                projectTextColor = R.color.projectTextColorLevel5;
                withdrawRoundBg = R.drawable.bg_withdraw_round_level_5;
                gotoOldVersionIcon = R.drawable.ic_goto_old_version;
                gotoNewVersionIcon = R.drawable.ic_goto_new_version;
                break;
            case 6:
                textColor = R.color.textColorLevel6;
                headBg = R.drawable.bg_user_head_level_6;
                vipLevelBg = R.drawable.bg_vip_level_6;
                topTitleBg = R.drawable.bg_user_top_title_level_6;
                calendarIcon = R.drawable.icon_calendar_level_6;
                totalEarnShowSelector = R.drawable.selector_main_user_total_earn_show_level_6;
                messageNormalIcon = R.drawable.icon_message_normal_level_6;
                messageUnreadIcon = R.drawable.icon_message_unread_level_6;
                ptrRotateMid = R.drawable.ptr_rotate_mid_wdw_light_level_6;
                ptrRotate = R.drawable.ptr_rotate_wdw_light_level_6;
                ptrRotateArrow = R.drawable.ptr_rotate_arrow_wdw_light_level_6;
                withdrawRoundBg = R.drawable.bg_withdraw_round_level_6;
                projectTextColor = R.color.projectTextColorLevel6;
                gotoOldVersionIcon = R.drawable.ic_goto_old_version_level_6;
                gotoNewVersionIcon = R.drawable.ic_goto_new_version_level_6;
                break;
            case 7:
                textColor = R.color.textDefaultWhiteColor;
                headBg = R.drawable.bg_user_head_level_7;
                vipLevelBg = R.drawable.bg_vip_level_7;
                topTitleBg = R.drawable.bg_user_top_title_level_7;
                calendarIcon = R.drawable.icon_calendar;
                totalEarnShowSelector = R.drawable.selector_main_user_total_earn_show;
                messageNormalIcon = R.drawable.icon_message_normal;
                messageUnreadIcon = R.drawable.icon_message_unread;
                // Only level 7 sets isHighestLevel to true.
                isHighestLevel = true;
                withdrawRoundBg = R.drawable.bg_withdraw_round_level_7;
                projectTextColor = R.color.projectTextColorLevel7;
                gotoOldVersionIcon = R.drawable.ic_goto_old_version;
                gotoNewVersionIcon = R.drawable.ic_goto_new_version;
                break;
        }
        // All sixteen resource choices reach the view in this one call.
        getView().setThemeSkin(textColor, headBg, topTitleBg, vipLevelBg, calendarIcon, totalEarnShowSelector,
                messageNormalIcon, messageUnreadIcon, ptrRotateMid, ptrRotate, ptrRotateArrow, projectTextColor,
                withdrawRoundBg, isHighestLevel, gotoOldVersionIcon, gotoNewVersionIcon);
    }

    /**
     * 获取VIP等级变化
     * 用于升降、欢迎礼包
     */
    @Override
    public void getVipLevelChange() {
        // Asks the server which VIP popup, if any, to show for the stored user id.
        mServerApi.getVipLevelChange(preferences.getUserId())
                .subscribe(new BaseObjectObserver(getView()) {
                    @Override
                    public void onSuccess(Object o) {
                        handleVipLevelChange((VipLevelChangeBean) o);
                    }

                    @Override
                    public void onWrong(int code, String msg) {
                        // Errors go to the base handler with an empty message; no dialog is shown.
                        super.onWrong(code, "");
                    }

                    public void handleVipLevelChange(VipLevelChangeBean data) {
                        super.onSuccess(data);
                        // Copied into a final local so the anonymous listeners below can pass it
                        // to deleteVipLevelChange.
                        final String popCode = data.popCode;
                        switch (data.popCode) {
                            // Codes "01" to "07" open the upgrade dialog with the parsed number,
                            // so "03" becomes 3.
                            case "01":
                            case "02":
                            case "03":
                            case "04":
                            case "05":
                            case "06":
                            case "07":
                                // 弹出等级变化对话框
                                VipLevelUpgradeDlg dlg = VipLevelUpgradeDlg.newInstance(Integer.valueOf(data.popCode),
                                        new VipLevelUpgradeDlg.OnConfirmListener() {
                                            @Override
                                            public boolean onConfirm(boolean closeChecked) {
                                                if (closeChecked) {
                                                    deleteVipLevelChange(popCode);
                                                }
                                                ActivityNavigator.openWebPage(getView().getContext(), getVipCenterUrl());
                                                return false;
                                            }
                                        }, new VipLevelUpgradeDlg.OnConfirmListener() {
                                            @Override
                                            public boolean onConfirm(boolean closeChecked) {
                                                if (closeChecked) {
                                                    deleteVipLevelChange(popCode);
                                                }
                                                return false;
                                            }
                                        });
                                // The dialog is shown with its simple class name as the tag, and
                                // VdsAgent.showDialogFragment gets the same manager and tag.
                                FragmentManager fgManager = getView().getViewFragmentManager();
                                String tag = dlg.getClass().getSimpleName();
                                dlg.show(fgManager, tag);
                                VdsAgent.showDialogFragment(dlg,fgManager,tag);
                                break;
                            case "21":
                            case "22":
                            case "23":
                            case "24":
                            case "25":
                            case "26":
                            case "27":
                                // 弹出等级欢迎弹窗
                                VipLevelWelcomeAwardDlg vipLevelWelcomeAwardDlg = VipLevelWelcomeAwardDlg.newInstance(Integer.valueOf(data.popCode) - 20,
                                        new View.OnClickListener() {
                                            @Override
                                            @Instrumented
                                            public void onClick(View v) {
                                                VdsAgent.onClick(this, v);
                                                //转到Vip中心
                                                ActivityNavigator.openWebPage(getView().getContext(), getVipCenterUrl());
                                            }
                                        });
                                FragmentManager mFgManager = getView().getViewFragmentManager();
                                String mTag = vipLevelWelcomeAwardDlg.getClass().getSimpleName();
                                vipLevelWelcomeAwardDlg.show(mFgManager, mTag);
                                VdsAgent.showDialogFragment(vipLevelWelcomeAwardDlg,mFgManager,mTag);
                                break;
                            case "31":
                            case "32":
                            case "33":
                            case "34":
                            case "35":
                            case "36":
                            case "37":
                                // 等级欢迎特权对话框
                                VipLevelPrivilegeDlg vipLevelPrivilegeDlg = VipLevelPrivilegeDlg.newInstance(Integer.valueOf(data.popCode) - 30,
                                        new View.OnClickListener() {
                                            @Override
                                            @Instrumented
                                            public void onClick(View v) {
                                                VdsAgent.onClick(this, v);
                                                //转到Vip中心
                                                ActivityNavigator.openWebPage(getView().getContext(), getVipCenterUrl());
                                            }
                                        });
                                FragmentManager privilegeFgManager = getView().getViewFragmentManager();
                                String privilegeTag = vipLevelPrivilegeDlg.getClass().getSimpleName();
                                vipLevelPrivilegeDlg.show(privilegeFgManager, privilegeTag);
                                VdsAgent.showDialogFragment(vipLevelPrivilegeDlg,privilegeFgManager,privilegeTag);
                                break;
                            // Any other code shows nothing.
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * 移除VIP相关登陆弹窗数据
     *
     * @param popCode 弹窗码
     */
    private void deleteVipLevelChange(String popCode) {
        // Removes the popup record for this user and code so the server stops returning it; no
        // success handling is added.
        mServerApi.deleteVipLevelChange(preferences.getUserId(), popCode)
                .subscribe(new BaseObjectObserver<Object>(getView()) {
                    @Override
                    public void onWrong(int code, String msg) {
                        // Errors pass an empty message to the base handler.
                        super.onWrong(code, "");
                    }
                });
    }

    /**
     * 获取用户端内活动Banner图
     */
    @Override
    public void getUserActivityBanner() {
        // Loads the banner list; the list form of onSuccess receives it.
        mServerApi.getUserActivityBanner()
                .subscribe(new BaseObjectObserver<UserActivityBannerBean>(getView()) {
                    @Override
                    public void onSuccess(List<UserActivityBannerBean> listData, int totalPages) {
                        super.onSuccess(listData, totalPages);
                        // A null or empty list hides the banner area instead of showing an empty
                        // one.
                        if (listData == null || listData.isEmpty()) {
                            getView().hideActivityBanner();
                        } else {
                            getView().setupActivityBanner(listData);
                        }
                    }

                    @Override
                    public void onWrong(int code, String msg) {
                        super.onWrong(code, "");
                        // A failed request also hides the banner.
                        getView().hideActivityBanner();
                    }
                });
    }

    /**
     * 获取用户对账单
     */
    @Override
    public void getUserBills(int type) {
        // Loads the page config for the given type; its payload holds the bill banner fields.
        mServerApi.getMinePageConfig(type)
                .subscribe(new BaseObjectObserver(getView()) {
                    @Override
                    public void onSuccess(Object o) {
                        handleUserBills((HomeReportBean) o);
                    }

                    @Override
                    public void onWrong(int code, String msg) {
                        super.onWrong(code, "");
                        // On error the bills area is hidden.
                        getView().hideBills();
                    }

                    public void handleUserBills(HomeReportBean data) {
                        super.onSuccess(data);
                        // A link switch of 0 is the only value that can show the banner, and only
                        // when its modify time differs from the one in preferences; an equal time
                        // neither shows nor hides it.
                        if (data.getLinkSwitch() == 0) {
                            if (!preferences.getBillUpdateTime().equals(data.getModifyTime())) {
                                getView().showBills(data.getLinkPic(), data.getLinkUrl());
                                // Recorded only in memory; saveUserBillUpdateTime must run to
                                // persist it.
                                billUpdateTime = data.getModifyTime();
                            }
                        } else {
                            // Any switch value other than 0 hides the bills.
                            getView().hideBills();
                        }
                    }
                });
    }

    /**
     * 判断用户登录状态
     */
    @Override
    public boolean isLogin() {
        return preferences.isLogin();
    }

    /**
     * 判断会员中心是否拥有新特权（0关闭新图标，1开启新图标）
     */
    @Override
    public boolean hasVipCenterNewFunction() {
        // A config value of 1 returns true; 0 or any other value returns false.
        switch (StaticConfigManager.getInstance(getView().getContext()).getInt(StaticConfigKey.MEMBER_CENTER_NEW_ICON_ENABLED)) {
            case 1:
                return true;
            case 0:
            default:
                return false;
        }
    }

    /**
     * Applies the whole combined response in one pass, using the same change test and view calls
     * as getUserAccountInfo, getUserRepayInfo and getUserOtherInfo; keep these in step when
     * changing one.
     */
    private void refreshUserFrag(UserFragBean bean) {
        boolean flag = preferences.isAssetsVisible();

        if (totalAssets != bean.totalAssetsAmount ||
                totalEarnings != bean.totalEarnings || !yesterdayEarnings.equals(bean.yesterdayEarningsStr)) {
            totalEarnings = bean.totalEarnings;
            totalAssets = bean.totalAssetsAmount;
            yesterdayEarnings = bean.yesterdayEarningsStr;
            getView().setupTopViewPagerAdapter(totalEarnings, totalAssets, bean.yesterdayEarningsStr, flag);
        }
        // The balance, hints and auto-tender state are refreshed on every call; only the pager
        // depends on the change test above.
        getView().setupBalance(CommonUtils.formatGroupedTwoDecimals(bean.balance), bean.freezeDesc,
                bean.showGoodsType, flag);
        getView().setupDueinDetailHint(bean.receivableReminder, flag);
        getView().setupProjectTransferHint(bean.transferringBiddingCount);
        getView().setupRedPacketHint(bean.availableRedPacketCount);
        getView().setupAccountSafe(bean.receivedInsurance, true);
        if (bean.autoTenderOpened) {
            getView().setupAutoTenderHint(-1, "");
        } else {
            getView().setupAutoTenderHint(getAutoRate(), "");
        }
        updateMessageUnread(bean);
    }

    /**
     * Checks the system, user, activity and news timestamps in that order and stops at the first
     * one that is newer than its stored value. With stored system time 100 and response 120, the
     * result is true without checking the rest.
     */
    private void updateMessageUnread(UserFragBean bean) {
        boolean isUnreadExist = false;
        if (preferences.getLastSysMsgTime() < bean.latestSysMsgTime)
            isUnreadExist = true;
        else if (preferences.getLastUserMsgTime() < bean.latestUserMsgTime)
            isUnreadExist = true;
        else if (preferences.getLastActivityMsgTime() < bean.latestActivityMsgTime)
            isUnreadExist = true;
        else if (preferences.getLastNewsMsgTime() < bean.latestNewsMsgTime)
            isUnreadExist = true;

        // Called on every response, so false clears a badge that was shown before.
        getView().enableMessageUnread(isUnreadExist);
    }
}
