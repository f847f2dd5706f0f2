/*
 * Loads the full bank list from the server and shows it in the attached view's adapter. The view
 * is attached in the constructor, and every successful response replaces what the adapter holds.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IAllBankListContract;
import com.telvovan.zalbelor.model.bean.RecommendBankBean;

import java.util.List;

public class AllBankListPresenter extends BasePresenter<IAllBankListContract.IAllBankListView> implements IAllBankListContract.IAllBankListPresenter  {

    public AllBankListPresenter(IAllBankListContract.IAllBankListView view){
        super();
        attachView(view);
    }

    @Override
    public void getAllBankList() {
        mServerApi.getAllBankList().subscribe(new BaseObjectObserver<RecommendBankBean>(getView()) {
            @Override
            public void onSuccess(List<RecommendBankBean> recommendBankBeens, int count) {
                super.onSuccess(recommendBankBeens, count);
                // Clearing before adding makes each load a full replace, so calling getAllBankList
                // again does not append duplicates.
                getView().getAdapter().clearData();
                getView().getAdapter().addDatas(recommendBankBeens);
            }
        });
    }


}
