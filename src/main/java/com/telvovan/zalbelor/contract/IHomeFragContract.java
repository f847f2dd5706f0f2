/*
 * Home-tab contract between a view and its presenter. Each presenter load returns void, so results
 * reach the screen only through the view's setters. The report and real-time trading areas have
 * matching show and hide calls on the view. The view also returns its CommunityAdapter. Several
 * presenter getters are plain String queries, such as the uid and the guide and VIP-center URLs.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.model.bean.PlatformRealTimeTradingBean;
import com.telvovan.zalbelor.ui.adapter.BannerPagerAdapter;
import com.telvovan.zalbelor.ui.adapter.CommunityAdapter;

import java.util.List;

public interface IHomeFragContract {

    interface IHomeView extends IBaseView{
        CommunityAdapter getAdapter();
        void hideReport();
        void showReport(String frontWords, String reportUrl);
        void showSystemUrgency(String title, String content);
        void setupBanners(BannerPagerAdapter adapter);
        void setRealTimeTrading(List<PlatformRealTimeTradingBean> bean);
        void setupHomeConfig(int type, String image, String title, String content, String url, int imageId);
        void setupTopIcon(String url);
        void setLoadAppDownloadTipsInfo(boolean isShow, String tipsUrl);
        void setupFloatActivity(String floatActivityImage, String floatActivityUrl);
        /**
         * Receives the rate range as two doubles, minimum first and then maximum.
         */
        void setupAnnualInterestRate(double projectMinRate, double projectMaxRate);
        void setupProjectTimeLimit(String projectTimeLimit);
        void setupAnnualizedRate(double annualizedRate);
        void setupRemainingAmount(double remainingAmount);
        void setupBuyButtonText(String buyButtonText);
        void setupProjectType(String projectType);
        void setCommunityGotoMoreVisible(boolean isVisible, String url);
        void setThemeSkin(int normalId, int checkedId);
        void hideRealTimeTrading();
        /**
         * Takes seven arguments: five Strings, then two booleans for noob and auto-bid. The bid
         * amount, remaining amount and rate arrive as Strings, not numbers.
         */
        void saveProjectBidNo(String projectType, String bidNO, String bidAmount,
                              String remainingAmount, String projectRate, boolean isNoob, boolean isAutoBid);
    }

    interface HomePresenter{
        void getRealTimeTrading();
        void getIndexReport();
        void loadProjectBriefInfo();
        void getSystemUrgency();
        void saveSystemUrgencyUpdateTime();
        String getRookicGuideUrl();
        String getUid();
        void getCommunityData();//社区
        void getHomeBanners();
        void getHomeRecommendBanner();
        void getIndexConfig();
        void loadPlatformSummaryData();
        void getFloatActivity();
        String getVipCenterUrl();
        void getThemeSkin(int themeId);
        void checkLoadAppTipsNeedShow();
    }
}
