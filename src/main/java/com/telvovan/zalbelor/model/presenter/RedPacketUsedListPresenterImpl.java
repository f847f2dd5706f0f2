/*
 * Loads the used and disabled deduction, interest and cash packet lists for the current user, page
 * by page, into the view's single list adapter. Every success handler first sets the adapter to
 * the disabled or unavailable state, since none of these packets can be used. It then merges the
 * page through a private helper that clears on page 1 and appends otherwise, and signals load-more
 * completion. The "used" deduction and interest requests send "xplan" as an extra argument when
 * isSpecial is true and null otherwise. The view's adapter is cast directly, so it must match the
 * requested list type.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IRedPacketUsedListContract;
import com.telvovan.zalbelor.model.bean.CashPacketBean;
import com.telvovan.zalbelor.model.bean.DeductionPacketBean;
import com.telvovan.zalbelor.model.bean.InterestPacketBean;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.adapter.CashPacketAdapter;
import com.telvovan.zalbelor.ui.adapter.DeductionPacketAdapter;
import com.telvovan.zalbelor.ui.adapter.InterestPacketAdapter;

import java.util.List;

import rx.Subscription;

public class RedPacketUsedListPresenterImpl extends
        BasePresenter<IRedPacketUsedListContract.IRedPacketUsedListView>
        implements IRedPacketUsedListContract.RedPacketUsedListPresenter {

    /**
     * The view is attached at construction, so getView() is available to every request method
     * below.
     */
    public RedPacketUsedListPresenterImpl(IRedPacketUsedListContract.IRedPacketUsedListView view) {
        attachView(view);
    }

    /**
     * The isSpecial flag picks the third argument: "xplan" when true, null when false. The
     * Subscription lets the caller cancel a pending page.
     */
    @Override
    public Subscription getUsedRedPacketList(final int page, boolean isSpecial) {
        return mServerApi.getUsedRedPacketList(AppPreferences.getInstance(getView().getContext()).getUid(),
                page,isSpecial?"xplan":null)
                .subscribe(new BaseObjectObserver<DeductionPacketBean>(getView()) {
                    @Override
                    public void onWrong(int code, String msg) {
                        super.onWrong(code, "");
                        // Notifying the view ends its load-more state even though no page arrived.
                        getView().onLoadMoreFailed();
                    }

                    @Override
                    public void onSuccess(List<DeductionPacketBean> beans, int total) {
                        super.onSuccess(beans, total);
                        ((DeductionPacketAdapter)getView().getRedPacketListAdapter()).setEnabled(false);
                        updatRedPacketList(beans, total, page);
                        getView().onLoadMoreSuccess();
                    }
                });
    }

    /**
     * Loads the disabled deduction list with only the uid and page, then shows it disabled like
     * the used list.
     */
    @Override
    public Subscription getDisableRedPacketList(final int page, boolean isSpecial) {
        return mServerApi.getDisableRedPacketList(AppPreferences.getInstance(getView().getContext()).getUid(),
                page)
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
                        updatRedPacketList(beans, total, page);
                        getView().onLoadMoreSuccess();
                    }
                });
    }

    /**
     * Page 1 empties the deduction adapter first, and other pages append. For example, with a
     * total of 12 and 12 items held after two pages, the second flag becomes false and loading
     * more stops.
     */
    private void updatRedPacketList(List<DeductionPacketBean> beans, int total, int page){
        if(1 == page){
            ((DeductionPacketAdapter)getView().getRedPacketListAdapter()).clear();
        }
        ((DeductionPacketAdapter)getView().getRedPacketListAdapter()).addPackets(beans);
        getView().setupLoadMoreFinish(total == 0,
                getView().getRedPacketListAdapter().getCount() < total);
    }

    /**
     * Interest counterpart of getUsedRedPacketList. It uses the same "xplan" or null argument
     * chosen by isSpecial.
     */
    @Override
    public Subscription getUsedRedPacketOfInterestList(final int page, boolean isSpecial) {
        return mServerApi.getUsedInterestList(AppPreferences.getInstance(getView().getContext()).getUid(),
                page, isSpecial? "xplan":null)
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
                        updatRedPacketOfInterestList(beans, total, page);
                        getView().onLoadMoreSuccess();
                    }
                });
    }

    /**
     * Disabled interest list, requested with only the uid and page and shown unavailable.
     */
    @Override
    public Subscription getDisableRedPacketOfInterestList(final int page, boolean isSpecial) {
        return mServerApi.getDisableInterestList(AppPreferences.getInstance(getView().getContext()).getUid(),
                page)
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
                        updatRedPacketOfInterestList(beans, total, page);
                        getView().onLoadMoreSuccess();
                    }
                });
    }

    /**
     * The interest adapter clears through clearPackets on page 1. A total of zero sets the first
     * flag so the view can show its empty state.
     */
    private void updatRedPacketOfInterestList(List<InterestPacketBean> beans, int total, int page){
        if(1 == page){
            ((InterestPacketAdapter)getView().getRedPacketListAdapter()).clearPackets();
        }
        ((InterestPacketAdapter)getView().getRedPacketListAdapter()).addPackets(beans);
        getView().setupLoadMoreFinish(total == 0,
                getView().getRedPacketListAdapter().getCount() < total);
    }

    /**
     * Sends the uid, the page and a fixed third argument of 10, then shows the result unavailable
     * before merging it.
     */
    @Override
    public void getUsedCashRedPacket(final int page) {
        mServerApi.getCashPacketUsed(AppPreferences.getInstance(getView().getContext()).getUid(),page,10)
                .subscribe(new BaseObjectObserver<CashPacketBean>(getView()){
                    @Override
                    public void onSuccess(List<CashPacketBean> datas, int total) {
                        super.onSuccess(datas, total);
                        ((CashPacketAdapter)getView().getRedPacketListAdapter()).setAvailable(false);
                        updateCashPacketList(datas, total, page);
                        getView().onLoadMoreSuccess();
                    }

                    // Only the base handler runs on failure here; onLoadMoreFailed is not called
                    // for this list.
                    @Override
                    public void onWrong(int code, String msg) {
                        super.onWrong(code, "");
                    }
                });
    }

    @Override
    public void getDisableCashRedPacket(int page) {

    }

    /**
     * The cash adapter clears through clearData on page 1 and appends through addDatas. The counts
     * are then compared against the total as in the other helpers.
     */
    private void updateCashPacketList(List<CashPacketBean> datas, int total, int page){
        if(1 == page){
            ((CashPacketAdapter)getView().getRedPacketListAdapter()).clearData();
        }
        ((CashPacketAdapter)getView().getRedPacketListAdapter()).addDatas(datas);
        getView().setupLoadMoreFinish(total == 0,
                getView().getRedPacketListAdapter().getCount() < total);

    }
}
