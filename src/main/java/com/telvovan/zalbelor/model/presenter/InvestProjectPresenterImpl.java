/*
 * Fetches the bids of one split package by id and passes them to the attached view for display.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IInvestProjectContract;
import com.telvovan.zalbelor.model.bean.PackageRecordBean;

import java.util.List;

public class InvestProjectPresenterImpl extends BasePresenter<IInvestProjectContract.IInvestProjectView> implements IInvestProjectContract.InvestProjectPresenter {
    public InvestProjectPresenterImpl(IInvestProjectContract.IInvestProjectView view){
        super();
        attachView(view);
    }

    @Override
    public void getInvestProjectList(String id) {
        // Runs the base class's attached-view check before the request is started.
        checkViewAttached();
        mServerApi.getSplitPackageBids(id)
                .subscribe(new BaseObjectObserver<PackageRecordBean>(getView()) {
                    @Override
                    public void onSuccess(List<PackageRecordBean> packageRecordBeen,int count) {
                        super.onSuccess(packageRecordBeen,count);
                        // The second argument is the size of the returned list, not the count
                        // reported by the server, so the view gets the number of items it actually
                        // received.
                        getView().updateInvestProjectList(packageRecordBeen,packageRecordBeen.size());
                    }
                });
    }
}
