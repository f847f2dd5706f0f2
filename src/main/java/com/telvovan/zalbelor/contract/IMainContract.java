/*
 * Main-activity contract: the presenter handles IM chat register and logout, advertisements with
 * and without login, update checks, tab resources, theme skin and bank deposit status. The view
 * sets tab icons and titles and shows the update, forced-update, red-packet, directional-ad and
 * banner dialogs.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.model.bean.DirectionalADBean;
import com.telvovan.zalbelor.ui.dialog.HomeAdvertisementDialog;

import java.util.List;

import rx.Subscription;

public interface IMainContract {

    interface IMainView extends IBaseView{
        /**
         * Ten ints by position: six tab resources, then four selected-state resources for home,
         * purchase, asset and help only.
         */
        void setupTabRes(int homeTabRes, int purchaseTabRes, int assetTabRes, int findTabRes
                , int moneyBoxTabRes, int helpTabRes, int indexSelected, int purchaseSelected
                , int assetSelected, int helpSelected);

        /**
         * Ten Strings with md placed among the titles; callers must keep this exact order.
         */
        void setupTabUrl(String homeTabTitle, String purchaseTabTitle
                , String assetTabTitle, String md, String moneyBoxTabTitle, String helpTabTitle
                , String homeTabSelectTitle, String purchaseTabSelectTitle
                , String assetTabSelectTitle, String helpTabSelectTitle);
        void showUpdateDialog(String message, String downLoadUrl, String downloadMd, String version);
        void showForceUpdateDialog(String upDateTitle, String upDateContent, String downloadUrl, String upDateTime);
        void showHomeRedPacketDialog(HomeAdvertisementDialog dialog);
        void showDirectionalAdDialog(List<DirectionalADBean> listData);
        void showBannerDialog(String imageUrl, String linkUrl);
    }

    interface IMainPresenter{
        void registerIMChat();
        void logoutIMChat();
        void getHomeAdvertisement();
        void getHomeAdvertisementNoLogin();
        /**
         * The only presenter call that returns an rx Subscription.
         */
        Subscription checkUpdate(String version,String type);
        void forceUpdateApp(String downloadUrl, String upDateTime);
        void uploadIdfa();
        void getHomeDirectionalAd();
        void getTabResource();
        void getThemeSkin(int themeId);
        void getNoobDialog();
        void flagIgnoreUpdateTime();
        void getBankDepositStatus();
    }
}
