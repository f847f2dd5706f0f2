/*
 * Loads the deduction, interest and cash packet lists for the current user from the server, one
 * page at a time, and feeds them into the view's single list adapter. It also fetches a cash
 * summary, runs a cash exchange and checks for unclaimed interest packets. Each list load reads
 * the uid from AppPreferences and subscribes a BaseObjectObserver. On success it casts the view's
 * adapter to the matching adapter type, marks it usable or disabled, reports the mode to the view,
 * merges the page through a private update helper and signals load-more completion. The view must
 * therefore hold the matching adapter type before a list is requested, or the cast fails.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IRedPacketListContract;
import com.telvovan.zalbelor.model.bean.CashPacketBean;
import com.telvovan.zalbelor.model.bean.CashSummaryBean;
import com.telvovan.zalbelor.model.bean.DeductionPacketBean;
import com.telvovan.zalbelor.model.bean.InterestPacketBean;
import com.telvovan.zalbelor.model.bean.UngetInterestPacketBean;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.adapter.CashPacketAdapter;
import com.telvovan.zalbelor.ui.adapter.DeductionPacketAdapter;
import com.telvovan.zalbelor.ui.adapter.InterestPacketAdapter;

import java.util.List;

import rx.Subscription;

public class RedPacketListPresenterImpl
        extends BasePresenter<IRedPacketListContract.IRedPacketListView>
        implements IRedPacketListContract.RedPacketListPresenter {

    /**
     * Replaced rather than appended on each successful usable-cash page, so it holds only the most
     * recently received page's beans.
     */
    private List<CashPacketBean> mCashPackets;
    /**
     * The summed amount string from the last successful getUsableWithSummary call. It stays null
     * until that call succeeds, and exchangeCashPacket falls back on it when the exchange result
     * is not a String.
     */
    private String mCashAmount;

    public RedPacketListPresenterImpl(IRedPacketListContract.IRedPacketListView view) {
        attachView(view);
    }


    /**
     * Returns the Subscription so the caller can cancel the request. The page is final because the
     * anonymous observer captures it and passes it to the update helper after the response
     * arrives.
     */
    @Override
    public Subscription getUsableRedPacketList(final int page) {
        return mServerApi.getUsableRedPacketList(AppPreferences.getInstance(getView().getContext()).getUid(), page)
                .subscribe(new BaseObjectObserver<DeductionPacketBean>(getView()) {
                    @Override
                    public void onWrong(int code, String msg) {
                        // The base handler gets the error code, but the server message is not
                        // passed on. The view is then told the load-more attempt failed, so its
                        // loading state ends on errors as well.
                        super.onWrong(code, "");
                        getView().onLoadMoreFailed();
                    }

                    @Override
                    public void onSuccess(List<DeductionPacketBean> beans, int total) {
                        // The order matters: the adapter is flagged enabled and the view is told
                        // usable mode is showing before the new page is merged, so the merged
                        // items are handled in usable mode.
                        super.onSuccess(beans, total);
                        ((DeductionPacketAdapter)getView().getRedPacketListAdapter()).setEnabled(true);
                        getView().onSwitchRedPacketEnableSuccess(true);
                        updatRedPacketList(beans, total, page);
                        getView().onLoadMoreSuccess();
                    }
                });
    }

    @Override
    public Subscription getDisableRedPacketList(final int page) {
        return mServerApi.getDisableRedPacketList(AppPreferences.getInstance(getView().getContext()).getUid(), page)
                .subscribe(new BaseObjectObserver<DeductionPacketBean>(getView()) {
                    @Override
                    public void onWrong(int code, String msg) {
                        super.onWrong(code, "");
                        getView().onLoadMoreFailed();
                    }

                    @Override
                    public void onSuccess(List<DeductionPacketBean> beans, int total) {
                        super.onSuccess(beans, total);
                        ((DeductionPacketAdapter)getView().getRedPacketListAdapter()).setEnabled(false);
                        getView().onSwitchRedPacketEnableSuccess(false);
                        updatRedPacketList(beans, total, page);
                        getView().onLoadMoreSuccess();
                    }
                });
    }

    /**
     * Page 1 counts as a fresh load, so the adapter is emptied before the beans are added. Any
     * other page number appends to what is already shown.
     */
    private void updatRedPacketList(List<DeductionPacketBean> beans, int total, int nextPage){
        if(1 == nextPage){
            ((DeductionPacketAdapter)getView().getRedPacketListAdapter()).clear();
        }
        ((DeductionPacketAdapter)getView().getRedPacketListAdapter()).addPackets(beans);
        // The first flag is true only when the server reports zero items in total. The second
        // stays true while the adapter holds fewer items than the total. For example, with a total
        // of 25 and 20 items after two pages, more can load; once the count reaches 25 it turns
        // false.
        getView().setupLoadMoreFinish(total == 0,
                getView().getRedPacketListAdapter().getCount() < total);

    }
    /**
     * Unlike the list loaders, this returns no Subscription, so the caller cannot cancel it.
     */
    @Override
    public void hasUngetInterestPacket(String projectId){
        //查询当前项目是否有未领取奖券，用于更新UI
        mServerApi.hasUngetInterestPacket(AppPreferences.getInstance(getView().getContext()).getUid(),
                projectId)
                .subscribe(new BaseObjectObserver<UngetInterestPacketBean>(getView()) {
                    @Override
                    public void onSuccess(UngetInterestPacketBean result) {
                        super.onSuccess(result);
                        // A negative amount leaves the view untouched. Zero still passes the check
                        // and is shown as "0".
                        if(result.valueAddedCouponAmount >= 0 ){
                            getView().showAppreciationCount(String.valueOf(result.valueAddedCouponAmount));
                        }
                    }

                });
    }
    /**
     * This request passes an extra argument of 10 that the disabled interest request does not.
     */
    @Override
    public Subscription getUsableInterestRedPacketList(final int page) {
        return mServerApi.getUsableInterestList(AppPreferences.getInstance(getView().getContext()).getUid(), page, 10)
                .subscribe(new BaseObjectObserver<InterestPacketBean>(getView()) {
                    @Override
                    public void onWrong(int code, String msg) {
                        super.onWrong(code, "");
                        getView().onLoadMoreFailed();
                    }

                    @Override
                    public void onSuccess(List<InterestPacketBean> beans, int total) {
                        super.onSuccess(beans, total);
                        ((InterestPacketAdapter)getView().getRedPacketListAdapter()).setAvailable(true);
                        getView().onSwitchRedPacketEnableSuccess(true);
                        updatInterestRedPacketList(beans, total, page);
                        getView().onLoadMoreSuccess();
                    }
                });
    }

    @Override
    public Subscription getDisableInterestRedPacketList(final int page) {
        return mServerApi.getDisableInterestList(AppPreferences.getInstance(getView().getContext()).getUid(), page)
                .subscribe(new BaseObjectObserver<InterestPacketBean>(getView()) {
                    @Override
                    public void onWrong(int code, String msg) {
                        super.onWrong(code, "");
                        getView().onLoadMoreFailed();
                    }

                    @Override
                    public void onSuccess(List<InterestPacketBean> beans, int total) {
                        super.onSuccess(beans, total);
                        ((InterestPacketAdapter)getView().getRedPacketListAdapter()).setAvailable(false);
                        getView().onSwitchRedPacketEnableSuccess(false);
                        updatInterestRedPacketList(beans, total, page);
                        getView().onLoadMoreSuccess();
                    }
                });
    }

    /**
     * The same flow as the other usable loaders, but it returns nothing, so this request cannot be
     * cancelled by the caller.
     */
    @Override
    public void getUsableCashacketList(final int page) {
        mServerApi.getCashPacketUsable(AppPreferences.getInstance(getView().getContext()).getUid(),page,
                10)
                .subscribe(new BaseObjectObserver<CashPacketBean>(getView()) {
                    @Override
                    public void onWrong(int code, String msg) {
                        super.onWrong(code, "");
                        getView().onLoadMoreFailed();
                    }

                    @Override
                    public void onSuccess(List<CashPacketBean> beans, int total) {
                        super.onSuccess(beans, total);
                        mCashPackets=beans;//这里需要存起来
                        ((CashPacketAdapter)getView().getRedPacketListAdapter()).setAvailable(true);
                        getView().onSwitchRedPacketEnableSuccess(true);
                        updatCashPacketList(beans, total, page);
                        getView().onLoadMoreSuccess();
                    }
                });
    }

    @Override
    public void getDisableCashPacketList(final int page) {

    }

    /**
     * Caches amountSumString in mCashAmount before updating the view, so a later exchange can
     * report that amount.
     */
    @Override
    public void getUsableWithSummary() {
        mServerApi.getUsableWithSummary(AppPreferences.getInstance(getView().getContext()).getUid())
                .subscribe(new BaseObjectObserver<CashSummaryBean>(getView()) {
                    @Override
                    public void onSuccess(CashSummaryBean result) {
                        super.onSuccess(result);
                        mCashAmount=result.amountSumString;
                        // idCount is turned into a String by concatenation with an empty literal
                        // before it is handed to the view.
                        getView().showCashCount(result.idCount+"", result.amountSumString);
                    }

                    @Override
                    public void onWrong(int code, String msg) {
                        // On failure the cached amount keeps its previous value, which is null if
                        // no summary has ever succeeded.
                        super.onWrong(code, "");
                    }
        });
    }

    /**
     * The request carries only the uid, so whatever amount the server holds is exchanged. The
     * shown amount comes from the response or from the cached summary.
     */
    @Override
    public void exchangeCashPacket() {

        mServerApi.exchangeForCash(AppPreferences.getInstance(getView().getContext()).getUid())
                .subscribe(new BaseObjectObserver<Object>(getView()){
                    @Override
                    public void onSuccess(Object result) {
                        super.onSuccess(result);
                            // A String result is taken as the exchanged amount. Any other result,
                            // including null, makes the view receive the cached mCashAmount
                            // instead.
                            if(result instanceof  String){
                                getView().onCashExchangeSuccess((String)result);
                            }else{
                                getView().onCashExchangeSuccess(mCashAmount);
                            }
                    }
                });
    }

    /**
     * Same clear-on-page-1 rule as updatRedPacketList, but the interest adapter uses clearPackets
     * and addPackets.
     */
    private void updatInterestRedPacketList(List<InterestPacketBean> beans, int total, int nextPage){
        if(1 == nextPage){
            ((InterestPacketAdapter)getView().getRedPacketListAdapter()).clearPackets();
        }
        ((InterestPacketAdapter)getView().getRedPacketListAdapter()).addPackets(beans);
        getView().setupLoadMoreFinish(total == 0,
                getView().getRedPacketListAdapter().getCount() < total);

    }

    /**
     * Same rule again for cash packets, through the cash adapter's clearData and addDatas. The
     * load-more flags are computed from the adapter count after the append.
     */
    private void updatCashPacketList(List<CashPacketBean> beans, int total, int nextPage){
        if(1 == nextPage){
            ((CashPacketAdapter)getView().getRedPacketListAdapter()).clearData();
        }
        ((CashPacketAdapter)getView().getRedPacketListAdapter()).addDatas(beans);
        getView().setupLoadMoreFinish(total == 0,
                getView().getRedPacketListAdapter().getCount() < total);

    }
}
