/*
 * Requests the signed-in user's investment records for a history list screen and reports how each
 * load ended to the attached view. The holding, purchase and transferred queries read the user id
 * from AppPreferences and only signal load-more success or failure. getInvestHistory also fills
 * the view's adapter through updateHistoryListView before it signals. Page 1 replaces the list and
 * later pages append, and the view learns whether the list is empty and whether more pages remain.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IInvestHistoryListFragContract;
import com.telvovan.zalbelor.model.bean.InvestHistoryListBean;
import com.telvovan.zalbelor.model.bean.NewInvestHistoryListBean;
import com.telvovan.zalbelor.preferences.AppPreferences;

import java.util.List;

import rx.Subscription;

public class InvestHistoryListFragPresenter extends BasePresenter<IInvestHistoryListFragContract.IInvestHistoryListFragView> implements IInvestHistoryListFragContract.InvestHistoryListPresenter {

    public InvestHistoryListFragPresenter(IInvestHistoryListFragContract.IInvestHistoryListFragView view) {
        super();
        attachView(view);
    }

    /**
     * 持有中
     */
    @Override
    public Subscription getHolddingInvestment(String type, int page,boolean isHeader,boolean isFooter) {
        // The uid is read on each call, so each request uses the account currently saved in
        // preferences.
        String uid = AppPreferences.getInstance(getView().getContext()).getUid();
        // The Subscription is returned so the caller can unsubscribe, for example when the screen
        // goes away before the response arrives.
        Subscription subscription = mServerApi.getHolddingInvestment(uid, type, page)
                .subscribe(new BaseObjectObserver<InvestHistoryListBean>(getView()) {

                    @Override
                    public void onSuccess(List<InvestHistoryListBean> list, int count) {
                        super.onSuccess(list, count);
                        // Only the load-more state is updated here; the received list goes to the
                        // base observer and is not added to an adapter by this presenter.
                        getView().onLoadMoreSuccess();
                    }

                    @Override
                    public void onWrong(int errorCode, String msg) {
                        super.onWrong(errorCode, msg);
                        getView().onLoadMoreFailed();
                    }
                });
        return subscription;

    }

    /**
     * 申购记录
     */
    @Override
    public void getPurchaseRecords(String type, int page, boolean isHeader, boolean isFooter) {
        String uid = AppPreferences.getInstance(getView().getContext()).getUid();
        // Unlike the holding and transferred queries, this one returns no Subscription, so the
        // caller cannot cancel it.
        mServerApi.getPurchaseRecords(uid, type, page)
                .subscribe(new BaseObjectObserver<InvestHistoryListBean>(getView()) {

                    @Override
                    public void onSuccess(List<InvestHistoryListBean> list, int count) {
                        super.onSuccess(list, count);
                        getView().onLoadMoreSuccess();
                    }

                    @Override
                    public void onWrong(int errorCode, String msg) {
                        super.onWrong(errorCode, msg);
                        getView().onLoadMoreFailed();
                    }
                });
    }

    /**
     * 已转让
     */
    @Override
    public Subscription getTransferedInvestment(int page,boolean isHeader,boolean isFooter) {
        String uid = AppPreferences.getInstance(getView().getContext()).getUid();
        Subscription subscription = mServerApi.getTransferedInvestment(uid, page)
                .subscribe(new BaseObjectObserver<InvestHistoryListBean>(getView()) {

                    @Override
                    public void onSuccess(List<InvestHistoryListBean> list, int count) {
                        super.onSuccess(list, count);
                        getView().onLoadMoreSuccess();
                    }

                    @Override
                    public void onWrong(int errorCode, String msg) {
                        super.onWrong(errorCode, msg);
                        getView().onLoadMoreFailed();
                    }
                });
        return subscription;
    }

    @Override
    public void getInvestHistoryList(String type, int page, boolean isHeader, boolean isFooter) {

    }

    @Override
    public void getInvestHistory(String item, int page, final boolean isHeader, final boolean isFooter) {
        // Queries by the item string rather than the user id, with the page and a fixed third
        // argument of 15.
        mServerApi.getInvestHistory(item, page, 15)
                .subscribe(new BaseObjectObserver<NewInvestHistoryListBean>(getView()) {
                    @Override
                    public void onSuccess(List<NewInvestHistoryListBean> response, int count) {
                        super.onSuccess(response, count);
                        // The list and its more-pages state are set before the view is told that
                        // the load succeeded.
                        updateHistoryListView(response, count, page, isHeader, isFooter);
                        getView().onLoadMoreSuccess();
                    }

                    @Override
                    public void onWrong(int errorCode, String msg) {
                        super.onWrong(errorCode, msg);
                        getView().onLoadMoreFailed();

                    }
                });
    }

    private void updateHistoryListView(List<NewInvestHistoryListBean> response, int count, int page,
                                       boolean isHeader, boolean isFooter) {
        boolean hasMore;
        boolean isEmpty;
        // Page 1 is a fresh load or refresh, so the old rows are cleared; any other page appends
        // to them.
        if (1 == page) {
            getView().getInvestHistoryListAdapter().clearData();
        }
        getView().getInvestHistoryListAdapter().addDatas(response);
        // More pages remain while the adapter holds fewer rows than the server's total: with a
        // total of 40, holding 15 rows gives 15 < 40 and so true, and once the adapter holds 40
        // rows hasMore turns false.
        hasMore = getView().getInvestHistoryListAdapter().getCount() < count;
        // Emptiness follows the server total: count 0 gives isEmpty true, and since the adapter
        // count cannot be below 0, hasMore is false as well.
        isEmpty = count == 0 ? true : false;
        getView().setupLoadMoreFinish(isEmpty, hasMore);
    }

}
