/*
 * Fetches one page of the signed-in user's invested projects for a given status and passes the
 * rows and the server's total count to the attached view. The constructor attaches the view, and
 * getAssetList depends on that view twice: for the context used to read the user id, and for the
 * list callback.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IInvestProjectContract;
import com.telvovan.zalbelor.model.bean.XplanInvestedProjectBean;
import com.telvovan.zalbelor.preferences.AppPreferences;

import java.util.List;

public class InvestProjectListPresenter extends BasePresenter<IInvestProjectContract.IXplanInvestedProjectView>
        implements IInvestProjectContract.XplanInvestedProjectPresenter {

    public InvestProjectListPresenter(IInvestProjectContract.IXplanInvestedProjectView view) {
        attachView(view);

    }

    @Override
    public void getAssetList(int page, String status) {
        checkViewAttached();
        // The page size is fixed at 20. The uid is read from preferences on every call, through
        // the view's context.
        mServerApi.getAssetList(AppPreferences.getInstance(getView().getContext()).getUid(), status, page, 20)
                .subscribe(new BaseObjectObserver<XplanInvestedProjectBean>(getView()) {
                    @Override
                    public void onSuccess(List<XplanInvestedProjectBean> result, int total) {
                        super.onSuccess(result, total);
                        getView().updateInvestProjectList(result, total);
                    }
                });
    }
}
