/*
 * Loads the repayment plan for one investment and writes its items and totals into the view's
 * adapter and summary area.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IRepayingDetailContract;
import com.telvovan.zalbelor.model.bean.ReplyPlanGoodsDetailBean;

public class RepayingDetailPresenter extends BasePresenter<IRepayingDetailContract.IRepayingDetailView> implements IRepayingDetailContract.IRepayingDetailPresenter {

    public RepayingDetailPresenter(IRepayingDetailContract.IRepayingDetailView view) {
        attachView(view);
    }

    @Override
    public void getRepayingPlanList(String uid, String goodsType, String goodsId, String investId) {
        mServerApi.getRepayGoodsDetail(uid, goodsType, goodsId, investId)
                .subscribe(new BaseObjectObserver<ReplyPlanGoodsDetailBean.RepaymentPlanVO>(
                        getView()) {
                    @Override
                    public void onSuccess(ReplyPlanGoodsDetailBean.RepaymentPlanVO bean) {
                        super.onSuccess(bean);

                        // The adapter is cleared before adding, so repeated calls replace the list
                        // instead of appending. The item count is set to this response's size; for
                        // example, 12 items give a count of 12.
                        getView().getRepayingPlanAdapter().clearData();
                        getView().getRepayingPlanAdapter().addDatas(bean.items);
                        getView().getRepayingPlanAdapter().setItemcount(bean.items.size());
                        getView().setupRepayingTotalInfo(bean.totalRecoveredAmount, bean.recoveredInterestManagementFee, bean.totalRecoverAmount);
                    }

                    @Override
                    public void onWrong(int errorCode, String error) {
                        // Only delegates to the base handler, so the adapter keeps whatever it
                        // already held.
                        super.onWrong(errorCode, error);
                    }
                });

    }
}
