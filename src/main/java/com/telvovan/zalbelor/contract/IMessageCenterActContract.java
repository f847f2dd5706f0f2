/*
 * Message-center contract covering four categories: system notice, dynamic, activity and my
 * message. The view takes a count, a hint and a time for each category, with times given as
 * Strings.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;

import rx.Subscription;

public interface IMessageCenterActContract {
    interface IMessageCenterActView extends IBaseView{
        void setupSystemNoticeCount(int systemNoticeCount);
        void setupSystemNoticeHint(String systemNoticeHint);
        void setupSystemNoticeTime(String systemNoticeTime);
        void setupTelvovanDynamicCount(int telvovanDynamicCount);
        void setupTelvovanDynamicHint(String telvovanDynamicHint);
        void setupTelvovanDynamicTime(String telvovanDynamicTime);
        void setupActivityCount(int activityCount);
        void setupActivityHint(String activityHint);
        void setupActivityTime(String activityTime);
        void setupMyMessageCount(int myMessageCount);
        void setupMyMessageHint(String myMessageHint);
        void setupMyMessageTime(String myMessageTime);
    }

    interface MessageCenterActPresenter{
        /**
         * Latest times are returned as longs here, but they reach the view's time setters as
         * Strings.
         */
        long getLatestSystemNoticeTime();
        long getLatestTelvovanDynamicTime();
        long getLatestActivityTime();
        long getLatestMyMessageTime();
        /**
         * Returns an rx Subscription for the single summary load; isLogin is a plain boolean
         * query.
         */
        Subscription getMessageSummary();
        boolean isLogin();
    }
}
