/*
 * Post-investment result contract: the presenter loads order detail, directional ads, banner info
 * and a recommendation, and sends a red-packet id. The view shows the ad dialog, a banner or its
 * default, a recommendation dialog and a mini-program dialog.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.model.bean.DirectionalADBean;

import java.util.List;

import rx.Subscription;

public interface IInvestResultActContract {

    interface IInvestResultActView extends IBaseView{
        void showDirectionalAdDialog(List<DirectionalADBean> listData);
        void setupBanner(String imageUrl, String linkUrl);
        void setupDefaultBanner();
        void showRecommendDialog(String title, String content);
        void setInvestType(String investType);
        /**
         * Eight Strings passed by position, amounts and rate included, so callers must keep this
         * exact order.
         */
        void showMiniProgramDialog(String contentTitle, String investAmount, String interestedCount
                , String projectName, String projectRate, String projectInvestPeriod
                , String projectLink, String projectImage);
    }

    interface InvestResultActPresenter{
        void getOrderDetail(String string);
        void getDirectionalAd();
        void sendRedpacketId(String redpacketId);
        @Deprecated
        void getInvestType(String string);
        void getBannerInfo(String order);
        /**
         * The only presenter call returning an rx Subscription; the others return void.
         */
        Subscription getRecommendWhenInvestSuccess(String bidNo);
    }
}
