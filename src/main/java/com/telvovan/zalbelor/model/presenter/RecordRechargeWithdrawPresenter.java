/*
 * Loads paged recharge and withdrawal histories into a list adapter owned by the view. Both
 * request methods share updateRecordList, which resets the list on page 1, appends each page and
 * works out whether more pages remain. The withdrawal history may also show a one-time operation
 * guide.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IRecordRechargeWithdrawContract;
import com.telvovan.zalbelor.model.bean.RecordRechargeListBean;
import com.telvovan.zalbelor.preferences.AppPreferences;

import java.util.List;

public class RecordRechargeWithdrawPresenter extends BasePresenter<IRecordRechargeWithdrawContract.IRecordRechargeWithdrawView>
        implements IRecordRechargeWithdrawContract.RecordRechargeWithdrawPresenter {
    private AppPreferences mSpfUtils;

    public RecordRechargeWithdrawPresenter(IRecordRechargeWithdrawContract.IRecordRechargeWithdrawView view) {
        super();
        attachView(view);
        mSpfUtils = AppPreferences.getInstance(view.getContext());
    }

    @Override
    public void getRechargeRecordList(final int pageIdx) {
        mServerApi.getRechargeRecords(mSpfUtils.getUid(), pageIdx)
                .subscribe(new BaseObjectObserver<RecordRechargeListBean>(getView()) {
                    @Override
                    public void onWrong(int code, String msg) {
                        // The server's message is replaced by an empty string, and the view is
                        // told the load-more attempt failed.
                        super.onWrong(code, "");
                        getView().onLoadMoreFailed();
                    }

                    @Override
                    public void onSuccess(List<RecordRechargeListBean> list, int total) {
                        super.onSuccess(list, total);
                        updateRecordList(list, total, pageIdx);
                        getView().onLoadMoreSuccess();
                    }
                });
    }

    @Override
    public void getWithdrawRecordList(final int pageIdx) {
        mServerApi.getWithdrawRecords(mSpfUtils.getUid(), pageIdx)
                .subscribe(new BaseObjectObserver<RecordRechargeListBean>(getView()) {
                    @Override
                    public void onWrong(int code, String msg) {
                        super.onWrong(code, "");
                        getView().onLoadMoreFailed();
                    }

                    @Override
                    public void onSuccess(List<RecordRechargeListBean> list, int total) {
                        super.onSuccess(list, total);
                        updateRecordList(list, total, pageIdx);
                        getView().onLoadMoreSuccess();
                        // The guide shows only for the first page, only when the preference check
                        // allows it and only if there is at least one withdrawal record.
                        if (pageIdx == 1
                                && isShowWithdrawProgressGuide()
                                && total > 0) {
                            getView().showOperationGuide();
                        }
                    }
                });
    }

    private void updateRecordList(List<RecordRechargeListBean> list, int total, int pageIdx) {
        // Page 1 means a fresh load, so earlier rows are dropped; later pages add to what is
        // already shown.
        if (1 == pageIdx) {
            getView().getRecordListAdapter().clearData();
        }
        getView().getRecordListAdapter().addDatas(list);
        // Paging stops once the adapter holds at least the server total. Example: total 25 in
        // pages of 10 leaves 10 and 20 rows with more to load, and 25 after page 3 with none.
        boolean hasMore = getView().getRecordListAdapter().getCount() >= total ? false : true;
        // Empty means either this page returned nothing or the server reports no records at all.
        boolean isEmpty = (list.size() == 0 || total == 0) ? true : false;
        getView().setupLoadMoreFinish(isEmpty, hasMore);
    }

    private boolean isShowWithdrawProgressGuide() {
        return mSpfUtils.checkWithdrawProgressGuide();
    }
}
