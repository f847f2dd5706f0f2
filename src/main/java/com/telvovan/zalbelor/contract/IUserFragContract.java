/*
 * Splits the user tab between a view and a presenter: the view renders balances, hints, banners,
 * bills and theme colours, and the presenter fetches user, account, bill, banner and theme data.
 * The presenter also answers synchronous queries such as login state, member type, auto rate and
 * several URLs. Several of its fetches return an RxJava Subscription that the caller can
 * unsubscribe.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.BaseBankDepositPresenter;
import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.model.bean.UserActivityBannerBean;

import java.util.List;

import rx.Subscription;

public interface IUserFragContract {

    public interface IUserView extends IBaseView {
        /**
         * Returns the IMainContract presenter, which links this view to the main contract.
         */
        IMainContract.IMainPresenter getParentPresenter();

        void enableMessageUnread(boolean enabled);

        void setUserHeadImg(String url);

        void themeLevelDemotion(int themeColor);

        /**
         * Applies a whole skin in one call, so argument order matters when a value is added; note
         * that imgNewFeatureResId is a boolean, while the other parameters named like IDs are
         * ints.
         */
        void setThemeSkin(int totalAssetsColor, int accountEarnColor, int imgOpenSetId, int marketingBannerColor,
                           int themeResId, int segBtnId, int topRcvbgColor, int titleTextBg, int orderItemBg,
                           int orderIconId, int leftEarnMoneyResId, int linearLayoutStartColor,
                           int linearLayoutEndColor, boolean imgNewFeatureResId, int fastRedPackageImgId,
                           int imgNewFeatureSkinId);

        void showBills(String url, String imgUrl);

        void setupBalance(String balanceStr, String returnAmountStr, String investStr, boolean isAuthenticate);

        void setupAutoTenderHint(float autoRate, String hint);

        void setupInvestRecordHint(boolean canInvest);

        /**
         * Takes a visibility int, unlike the boolean-driven hint setters beside it.
         */
        void setupProjectTransferHint(int visibility);

        void setupDueinDetailHint(String text, boolean hasThings);

        void setupRedPacketHint(int total);

        void setupActivityBanner(List<UserActivityBannerBean> urlList);

        void setupTopViewPagerAdapter(double hasEarning, double accumulatedEarning, String type, boolean flag);

        void hideBills();

        void hideActivityBanner();

        void setupAccountSafe(boolean safeValue, boolean redPointValue);

        void setupTopVipLevel(int type);
    }

    interface UserPresenter {
        boolean hasVipCenterNewFunction();

        String getLoveBridgeUrl();

        void saveUserBillUpdateTime();

        void getUserActivityBanner();

        void getUserHeadImg();

        Subscription getUserInfo();

        void getUserOtherInfo();

        void getUserAccountInfo();

        Subscription getUserFragInfo();

        void getUserBills(int currentWeekday);

        float getAutoRate();

        String getMobile();

        String getBorrowMoneyUrl();

        String getVipCenterUrl();

        void getUserRepayInfo();

        int getMemberType();

        void getThemeSkin(int currentTheme);

        /**
         * Takes an OnBankDepositResponseListener from BaseBankDepositPresenter for the response
         * and returns the Subscription for the call.
         */
        Subscription isRegBankDeposit(BaseBankDepositPresenter.OnBankDepositResponseListener onBankDepositResponseListener);

        boolean isLogin();

        void getVipLevelChange();
    }
}
