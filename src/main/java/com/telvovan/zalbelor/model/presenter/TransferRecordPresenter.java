/*
 * Fetches transfer records for a begin/end range and type and shows them in the view's adapter.
 * The request is not paged: on success the adapter is cleared and refilled with the returned list,
 * so each call replaces what was shown. On failure only the base handler runs and the previous
 * rows stay.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.ITransferRecordContract;
import com.telvovan.zalbelor.model.bean.TransferRecordBean;

import java.util.List;

/**
 * 获取转让记录数据Presenter
 */

public class TransferRecordPresenter extends BasePresenter<ITransferRecordContract.ITransferRecordView>
        implements ITransferRecordContract.ITransferRecordPresenter {

    public TransferRecordPresenter(ITransferRecordContract.ITransferRecordView view) {
        // attachView must run here, because the observer calls getView() to reach the adapter.
        attachView(view);
    }

    @Override
    public void getTransferRecordList(String begin, String end, String type) {
        mServerApi.getTransferRecordList(begin, end, type)
                .subscribe(new BaseObjectObserver<TransferRecordBean>(getView()) {
                    @Override
                    public void onSuccess(List<TransferRecordBean> loanTransferList, int total) {
                        super.onSuccess(loanTransferList, total);
                        // total is passed to the base class only; no load-more state is set,
                        // because the whole list arrives at once.
                        getView().getTransferRecordAdapter().clearData();
                        getView().getTransferRecordAdapter().addDatas(loanTransferList);
                    }

                    @Override
                    public void onWrong(int errCode, String errMsg) {
                        super.onWrong(errCode, errMsg);
                    }
                });
    }
}
