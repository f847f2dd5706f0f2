/*
 * Loads the detail of one lending record of several kinds and hands it to the view inside a
 * Bundle. The plain and split-bid details use the key "invest_history_detail_bean"; the split path
 * also adds a boolean flag. Purchase records and Xplan details use BundleKeys.DETAIL_BEAN. The
 * Xplan path chooses among three fragments by asset status and shows a toast for any other status.
 * Only getInvestHistoryDetail returns its Subscription; the other requests cannot be cancelled by
 * the caller.
 */
package com.telvovan.zalbelor.model.presenter;

import android.os.Bundle;

import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IInvestHistoryDetailContract;
import com.telvovan.zalbelor.model.bean.InvestHistoryDetailBean;
import com.telvovan.zalbelor.model.bean.NewInvestHistoryDetailBean;
import com.telvovan.zalbelor.model.bean.PurchaseRecordsDetailBean;
import com.telvovan.zalbelor.model.dictionary.InvestHistoryStatus;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.utils.BundleKeys;

import rx.Subscription;

/**
 * 出借记录详情Presenter实现类
 *
 */
public class InvestHistoryDetailPresenterImpl extends BasePresenter<IInvestHistoryDetailContract.IInvestHistoryDetailView>
        implements IInvestHistoryDetailContract.InvestHistoryDetailPresenter {

    /**
     * The view is attached at construction, so getView() is usable when each request callback
     * runs.
     */
    public InvestHistoryDetailPresenterImpl(IInvestHistoryDetailContract.IInvestHistoryDetailView view) {
        attachView(view);
    }

    @Override
    public Subscription getInvestHistoryDetail(String productId) {
        return mServerApi.getInvestHistoryDetail(productId).subscribe(
                new BaseObjectObserver<NewInvestHistoryDetailBean>(getView()) {
                    @Override
                    public void onSuccess(NewInvestHistoryDetailBean investHistoryDetailBean) {
                        super.onSuccess(investHistoryDetailBean);
                        // A null bean shows nothing, and the view stays on its current screen.
                        if (null != investHistoryDetailBean) {
                            Bundle bundle = new Bundle();
                            // The literal key here must match what the receiving fragment reads;
                            // the purchase and Xplan paths use BundleKeys.DETAIL_BEAN instead.
                            bundle.putSerializable("invest_history_detail_bean", investHistoryDetailBean);
                            getView().showInvestHistoryDetailFragment(bundle);
                        }
                    }

                    @Override
                    public void onWrong(int resultCode, String resultMsg) {
                        super.onWrong(resultCode, resultMsg);
                    }
                });
    }

    @Override
    public void getSplitBidInvestHistoryDetail(String productId, int bidType, String childBidNo) {
        mServerApi.getSplitBidInvestHistoryDetail(productId, bidType, childBidNo)
                .subscribe(new BaseObjectObserver<NewInvestHistoryDetailBean>(getView()) {
                    @Override
                    public void onSuccess(NewInvestHistoryDetailBean bean) {
                        super.onSuccess(bean);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("invest_history_detail_bean", bean);
                        // The flag tells the shared detail fragment that this bean comes from a
                        // split bid; the plain path leaves it unset.
                        bundle.putBoolean("invest_history_detail_split_bid", true);
                        getView().showInvestHistoryDetailFragment(bundle);
                    }
                });
    }

    @Override
    public void getPurchaseRecordsDetail(String purchaseRecordId) {
        // The uid is read from AppPreferences at call time, through the view's context.
        mServerApi.getPurchaseRecordsDetail(
                AppPreferences.getInstance(getView().getContext()).getUid(), purchaseRecordId)
                .subscribe(new BaseObjectObserver<PurchaseRecordsDetailBean>(getView()) {
                    @Override
                    public void onSuccess(PurchaseRecordsDetailBean purchaseRecordsDetailBean) {
                        super.onSuccess(purchaseRecordsDetailBean);
                        if (purchaseRecordsDetailBean != null) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(BundleKeys.DETAIL_BEAN, purchaseRecordsDetailBean);
                            // Purchase records always open the Xplan fragment; no status is
                            // checked on this path.
                            getView().showInvestXplanFragment(bundle);
                        }
                    }
                });
    }

    @Override
    public void getXplanProjectDetail(String purchaseRecordId) {
        mServerApi.getXplanDetail(AppPreferences.getInstance(
                getView().getContext()).getUid(), purchaseRecordId)
                .subscribe(new BaseObjectObserver<InvestHistoryDetailBean>(getView()) {
                    @Override
                    public void onSuccess(InvestHistoryDetailBean bean) {
                        super.onSuccess(bean);
                        if (bean != null) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(BundleKeys.DETAIL_BEAN, bean);
                            // The status key is resolved through InvestHistoryStatus.getEnumByKey
                            // and compared with three statuses. Processing opens the registering
                            // fragment, success opens the repaying fragment, failure opens the
                            // failing fragment, and any other status, including a key that
                            // resolves to none of these three, shows the status error toast.
                            if (InvestHistoryStatus.getEnumByKey(bean.assetStatus) ==
                                    InvestHistoryStatus.INVEST_STATUS_TRANS_PROCESSING) {
                                getView().showInvestRegisteringFragment(bundle);
                            } else if (InvestHistoryStatus.getEnumByKey(bean.assetStatus) ==
                                    InvestHistoryStatus.INVEST_STATUS_TRANS_TRANS_SUCCESS) {
                                getView().showInvestRepayingFragment(bundle);
                            } else if (InvestHistoryStatus.getEnumByKey(bean.assetStatus) ==
                                    InvestHistoryStatus.INVEST_STATUS_TRANS_TRANS_FAILED) {
                                getView().showInvestFailingFragment(bundle);
                            } else {
                                getView().showToast("交易记录状态错误");
                            }
                        }
                    }
                });
    }
}
