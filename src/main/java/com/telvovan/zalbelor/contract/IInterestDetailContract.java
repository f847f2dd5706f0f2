/*
 * Interest-detail contract with two presenter fetches, each returning an rx Subscription. One
 * fetch is keyed by treasure number and type, the other by project id, bid number and type. The
 * view has two setup methods that take the display fields as Strings plus the full
 * InterestDetailBean.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.model.bean.InterestDetailBean;

import rx.Subscription;

public interface IInterestDetailContract {

    interface IInterestDetailView extends IBaseView{
        void setupAssertFragment(String investType, String projectAmount, String expAnnualRate
                , String floatRate, String investAmount, String bidNo, String projectName
                ,InterestDetailBean bean);

        /**
         * Differs from setupAssertFragment by taking red-packet and interest-coupon type Strings
         * and a hasInterestPacket flag in place of bidNo and projectName.
         */
        void setupInterestDetailFragment(String investType, String projectAmount, String expAnnualRate
                , String floatRate, String investAmount, String useRedPacketType, String useInterestCouponType
                , InterestDetailBean bean, boolean hasInterestPacket);//是否可以使用利息包(常规标)
    }

    interface IInterestDetailPresenter{
        Subscription getInterestDetailOfAssetPacketInfo(String treasureNo, String type);
        Subscription getInterestDetailInfo(String projectId, String bidNo, String type);//安心计划
    }
}
