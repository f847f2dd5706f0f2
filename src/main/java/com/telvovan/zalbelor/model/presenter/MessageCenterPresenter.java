/*
 * Fetches the message summary for the stored user id and fills the message center view for four
 * categories: system notices, the user's own messages, activities and news. For each one it sets
 * the creation time, the newest-message hint and an unread badge. A badge is set when the server's
 * latest message time is later than the last-read time kept in AppPreferences; -1 marks unread
 * without a number and 0 clears it. The server's latest times are also cached in fields so the
 * view can read them back through the getters.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IMessageCenterActContract;
import com.telvovan.zalbelor.model.bean.MessageSummaryBean;
import com.telvovan.zalbelor.preferences.AppPreferences;

import rx.Subscription;

public class MessageCenterPresenter extends BasePresenter<IMessageCenterActContract.IMessageCenterActView> implements
        IMessageCenterActContract.MessageCenterActPresenter {

    private AppPreferences preferences;
    /**
     * These hold the latest message time per category from the last summary. They stay 0 until
     * getMessageSummary succeeds, and each success overwrites them.
     */
    private long latestSystemNoticeTime;
    private long latestMyMessageTime;
    private long latestActivityTime;
    private long latestTelvovanDynamicTime;

    public MessageCenterPresenter(IMessageCenterActContract.IMessageCenterActView view) {
        attachView(view);
        preferences = AppPreferences.getInstance(view.getContext());
    }

    @Override
    public Subscription getMessageSummary() {
        // The returned subscription is handed to the caller to manage. Each call starts a new
        // request without cancelling an earlier one.
        return mServerApi.getMessageSummary(preferences.getUid())
                .subscribe(new BaseObjectObserver<MessageSummaryBean>(getView()) {
                    @Override
                    public void onSuccess(MessageSummaryBean messageSummaryBean) {
                        applySummary(messageSummaryBean);
                    }

                    // Called only from onSuccess. It runs the base success handling first, then
                    // reads all four sections of the bean, so system, user, activity and news must
                    // each be non-null.
                    public void applySummary(MessageSummaryBean bean) {
                        super.onSuccess(bean);
                        getView().setupSystemNoticeTime(bean.system.createdTime);
                        getView().setupSystemNoticeHint(bean.system.newest);
                        getView().setupMyMessageTime(bean.user.createdTime);
                        getView().setupMyMessageHint(bean.user.newest);
                        getView().setupActivityTime(bean.activity.createdTime);
                        getView().setupActivityHint(bean.activity.newest);
                        getView().setupTelvovanDynamicTime(bean.news.createdTime);
                        getView().setupTelvovanDynamicHint(bean.news.newest);

                        latestSystemNoticeTime = bean.system.latestMsgTime;
                        latestMyMessageTime = bean.user.latestMsgTime;
                        latestActivityTime = bean.activity.latestMsgTime;
                        latestTelvovanDynamicTime = bean.news.latestMsgTime;

                        // A category is unread when its stored read time is older than the
                        // server's latest time. For example, stored 1000 against latest 1500 gives
                        // -1, a badge with no number; stored 1500 gives 0.
                        if (preferences.getSystemNoticeTime() < bean.system.latestMsgTime) {
                            getView().setupSystemNoticeCount(-1);
                        } else {
                            getView().setupSystemNoticeCount(0);
                        }
                        // My messages also require a logged-in user, so a logged-out user always
                        // gets 0 even when the times differ.
                        if (preferences.getMyMessageTime() < bean.user.latestMsgTime && isLogin()) {
                            // A positive server count is shown as the number, so count 3 gives 3.
                            // A count of 0 or less falls back to -1, the plain unread mark.
                            getView().setupMyMessageCount(bean.user.count > 0 ? bean.user.count : -1);
                        } else {
                            getView().setupMyMessageCount(0);
                        }
                        if (preferences.getNewActivityTime() < bean.activity.latestMsgTime) {
                            getView().setupActivityCount(-1);
                        } else {
                            getView().setupActivityCount(0);
                        }
                        if (preferences.getTelvovanDynamicTime() < bean.news.latestMsgTime) {
                            getView().setupTelvovanDynamicCount(-1);
                        } else {
                            getView().setupTelvovanDynamicCount(0);
                        }
                    }
                });
    }

    @Override
    public long getLatestSystemNoticeTime() {
        return latestSystemNoticeTime;
    }

    @Override
    public long getLatestMyMessageTime() {
        return latestMyMessageTime;
    }

    @Override
    public long getLatestActivityTime() {
        return latestActivityTime;
    }

    @Override
    public long getLatestTelvovanDynamicTime() {
        return latestTelvovanDynamicTime;
    }

    /**
     * Reads the login state from preferences on each call instead of caching it.
     */
    @Override
    public boolean isLogin() {
        return preferences.isLoggedIn();
    }

}
