/*
 * Loads paged message lists for four categories (system notices, the user's messages, activities
 * and news) into the view's shared adapter. Each loader follows the same steps on success:
 * fillList resets or extends the adapter and reports the empty and has-more flags, the view is
 * told the load finished, and the caller's time is saved in AppPreferences as that category's
 * last-read time. On failure the view is told that loading more failed, and nothing is stored.
 * Only getMyMessageList sends the user id.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IMessageDetailListContract;
import com.telvovan.zalbelor.model.bean.MessageDetailListBean;
import com.telvovan.zalbelor.preferences.AppPreferences;

import java.util.List;

import rx.Subscription;

public class MessageDetailListPresenter extends BasePresenter<IMessageDetailListContract.IMessageDetailListActView> implements
        IMessageDetailListContract.MessageDetailListPresenter {

    private AppPreferences preferences;

    public MessageDetailListPresenter(IMessageDetailListContract.IMessageDetailListActView view) {
        attachView(view);
        preferences = AppPreferences.getInstance(view.getContext());
    }

    @Override
    public Subscription getSystemNoticeList(final int page, final long time) {
        // The caller keeps the returned subscription. The time argument is written to preferences
        // only after a page arrives, so a failed load leaves the stored read time unchanged.
        return mServerApi.getSystemNotice(page)
                .subscribe(new BaseObjectObserver<MessageDetailListBean>(getView()) {
                    @Override
                    public void onWrong(int code, String msg) {
                        // The base handler gets an empty message here instead of the server's msg.
                        super.onWrong(code, "");
                        getView().onLoadMoreFailed();
                    }

                    @Override
                    public void onSuccess(List<MessageDetailListBean> list, int total) {
                        super.onSuccess(list, total);
                        // fillList runs before onLoadMoreSuccess, so the adapter already holds the
                        // new rows when the view is notified.
                        fillList(list,total,page);
                        getView().onLoadMoreSuccess();
                        // The read time is saved on every successful page, not only page 1.
                        preferences.setSystemNoticeTime(time);
                    }
                });
    }

    @Override
    public Subscription getMyMessageList(final int page, final long time) {
        return mServerApi.getMyMessage(preferences.getUid(), page, true)
                .subscribe(new BaseObjectObserver<MessageDetailListBean>(getView()) {
                    @Override
                    public void onWrong(int code, String msg) {
                        super.onWrong(code, "");
                        getView().onLoadMoreFailed();
                    }

                    @Override
                    public void onSuccess(List<MessageDetailListBean> list, int total) {
                        super.onSuccess(list, total);
                        fillList(list,total,page);
                        getView().onLoadMoreSuccess();
                        preferences.setMyMessageTime(time);
                    }
                });
    }

    @Override
    public Subscription getActivityList(final int page, final long time) {
        return mServerApi.getActivityMessage(page)
                .subscribe(new BaseObjectObserver<MessageDetailListBean>(getView()) {
                    @Override
                    public void onWrong(int code, String msg) {
                        super.onWrong(code, "");
                        getView().onLoadMoreFailed();
                    }

                    @Override
                    public void onSuccess(List<MessageDetailListBean> list, int total) {
                        super.onSuccess(list, total);
                        fillList(list,total,page);
                        getView().onLoadMoreSuccess();
                        preferences.setNewActivityTime(time);
                    }
                });
    }

    @Override
    public Subscription getTelvovanDynamicList(final int page, final long time) {
        return mServerApi.getTelvovanDynamic(page)
                .subscribe(new BaseObjectObserver<MessageDetailListBean>(getView()) {
                    @Override
                    public void onWrong(int code, String msg) {
                        super.onWrong(code, "");
                        getView().onLoadMoreFailed();
                    }

                    @Override
                    public void onSuccess(List<MessageDetailListBean> list, int total) {
                        super.onSuccess(list, total);
                        fillList(list,total,page);
                        getView().onLoadMoreSuccess();
                        preferences.setTelvovanDynamicTime(time);
                    }
                });
    }

    /**
     * Shared by all four loaders. Page 1 replaces the adapter contents and later pages append;
     * then the view gets the empty and has-more flags.
     */
    private void fillList(List<MessageDetailListBean> list, int total, int page) {
        if (1 == page) {
            getView().getMessageDetailListAdapter().clearData();
        }
        getView().getMessageDetailListAdapter().addDatas(list);
        // hasMore compares the full adapter count with the server total. For example, 20 rows held
        // after page 2 with a total of 25 gives true; 25 of 25 gives false.
        boolean hasMore = getView().getMessageDetailListAdapter().getCount() < total;
        // isEmpty is true when this page returned no rows or the server reports a total of zero,
        // so an empty later page also counts as empty. list must be non-null because size() is
        // called on it.
        boolean isEmpty = (list.size() == 0 || total == 0);
        getView().setupLoadMoreFinish(isEmpty,hasMore);
    }

}
