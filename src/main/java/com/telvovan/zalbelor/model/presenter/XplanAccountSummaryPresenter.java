/*
 * Loads the signed-in user's account summary and sends it to the view in two groups of amounts:
 * amounts still to be recovered, and earnings already received. Each amount is first passed
 * through CommonUtils.formatGroupedTwoDecimals. A response with a null body leaves the view
 * untouched.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IXplanAccountContract;
import com.telvovan.zalbelor.model.bean.XplanAccountBean;
import com.telvovan.zalbelor.preferences.AppPreferences;

public class XplanAccountSummaryPresenter extends BasePresenter<IXplanAccountContract.IXplanAccountView> implements IXplanAccountContract.XplanAccountPresenter {

    public XplanAccountSummaryPresenter(IXplanAccountContract.IXplanAccountView view) {
        attachView(view);
    }

    @Override
    public void getXplanAccount() {
        // The uid is read from preferences through the view's context, so the view must still be
        // attached when this runs.
        mServerApi.getXAccount(AppPreferences.getInstance(getView().getContext()).getUid())
                .subscribe(new BaseObjectObserver<XplanAccountBean>(getView()) {
                    @Override
                    public void onSuccess(XplanAccountBean result) {
                        super.onSuccess(result);

                        // A successful call with a null body shows nothing, rather than zeros.
                        if (result != null) {

                           // The eight strings must follow setupTotalAsset's parameter order:
                           // total capital first, then capital, added interest, coupon and red
                           // packet, continued-invest reward and interest still to recover, and
                           // finally the frozen and exiting amounts. All eight are Strings, so
                           // swapping two would compile but show the wrong labels.
                           getView().setupTotalAsset(CommonUtils.formatGroupedTwoDecimals(result.getTotalCapital()),
                                    CommonUtils.formatGroupedTwoDecimals(result.getRecoverCapital()),
                                   CommonUtils.formatGroupedTwoDecimals(result.recoverAddInterest),
                                   CommonUtils.formatGroupedTwoDecimals(result.getRecoverCouponAndRedpacket()),
                                   CommonUtils.formatGroupedTwoDecimals(result.getRecoverContinuedInvestReward()),
                                   CommonUtils.formatGroupedTwoDecimals(result.getRecoverInterest()),
                                   CommonUtils.formatGroupedTwoDecimals(result.getFreezonAmount()),
                                   CommonUtils.formatGroupedTwoDecimals(result.getExitingAmount()));

                            // setupTotalEarn has the same order rule: total received interest,
                            // recovered coupon, received added interest, recovered red packet,
                            // recovered continued-invest reward, received interest, and then the
                            // service fee and other fee.
                            getView().setupTotalEarn(CommonUtils.formatGroupedTwoDecimals(result.getTotalReceivedInterest()),
                                    CommonUtils.formatGroupedTwoDecimals(result.getRecoveredCoupon()),
                                    CommonUtils.formatGroupedTwoDecimals(result.receivedAddInterest),
                                    CommonUtils.formatGroupedTwoDecimals(result.getRecoveredRedpacket()),
                                    CommonUtils.formatGroupedTwoDecimals(result.getRecoveredContinuedInvestReward()),
                                    CommonUtils.formatGroupedTwoDecimals(result.getReceivedInterest()),
                                    CommonUtils.formatGroupedTwoDecimals(result.getServiceFee()),
                                    CommonUtils.formatGroupedTwoDecimals(result.getOtherFee()));
                        }

                    }
                });
    }
}
