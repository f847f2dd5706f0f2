/*
 * Fetches the repayment schedule for one product and fills the view's adapter and header. The
 * Subscription is returned so the caller can cancel the request.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IRepaymentDetailContract;
import com.telvovan.zalbelor.model.bean.RepaymentBean;

import rx.Subscription;

public class RepaymentDetailPresenter extends BasePresenter<IRepaymentDetailContract.IRepaymentDetailView> implements IRepaymentDetailContract.IRepaymentDetailPresenter {

    public RepaymentDetailPresenter(IRepaymentDetailContract.IRepaymentDetailView view) {
        attachView(view);
    }

    @Override
    public Subscription getRepaymentDetail(String goodsId, String goodsName, String groupType, String uid) {

        // The loading dialog opens before subscribing and is hidden only in onSuccess.
        getView().showLoadingDialog(null);

        return mServerApi.getRepayment(goodsId, goodsName, groupType, uid)
                .subscribe(new BaseObjectObserver<RepaymentBean>(getView()) {
                    @Override
                    public void onSuccess(RepaymentBean bean) {
                        super.onSuccess(bean);

                        getView().hideLoadingDialog();

                        // Total periods are set before the rows are added. The rows are appended
                        // to whatever the adapter holds, with no clear first.
                        getView().getRepaymentDetailAdapter().setTotalPeriods(bean.getPeriods());
                        getView().getRepaymentDetailAdapter().addDatas(bean.getData());
                        // The summary amount is formatted with formatGroupedTwoDecimals before it
                        // is shown.
                        getView().onShowData(bean.getGoodsName(), bean.getRepaymentStyle(),
                                CommonUtils.formatGroupedTwoDecimals(bean.getSummaryAmount()));
                    }
                });
    }
}
