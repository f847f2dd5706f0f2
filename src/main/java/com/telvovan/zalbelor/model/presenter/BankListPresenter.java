/*
 * Fetches the list of bank BIN entries and appends them to the view's bank list adapter; the
 * returned Subscription lets the caller cancel the request.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IBankListContract;
import com.telvovan.zalbelor.model.bean.BankBinBean;

import java.util.List;

import rx.Subscription;

public class BankListPresenter extends BasePresenter<IBankListContract.IBankListView> implements IBankListContract.BankListPresenter {


    public BankListPresenter(IBankListContract.IBankListView view) {
        attachView(view);
    }

    @Override
    public Subscription getBankList() {
        return mServerApi.getBankList()
                .subscribe(new BaseObjectObserver<BankBinBean>(getView()) {
                    @Override
                    public void onSuccess(List<BankBinBean> datas, int serverCount) {
                        super.onSuccess(datas, serverCount);

                        addBankBins(datas, serverCount);
                    }
                });
    }

    /**
     * Appends to whatever the adapter already holds, so a second getBankList adds the entries
     * again.
     */
    private void addBankBins(List<BankBinBean> datas, int count){
        getView().getBankListAdapter().addDatas(datas);

    }
}
