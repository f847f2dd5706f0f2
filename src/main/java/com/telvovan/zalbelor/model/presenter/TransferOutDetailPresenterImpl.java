/*
 * Prepares and submits the transfer of a held asset. The preview call fills the view with the
 * asset's figures and price limits. It also caches the fee rate and the maximum and minimum
 * difference rates, which the getters later return to the view. After a preview, transferOut sends
 * the request and then opens the bank deposit web page from the returned URL and parameters.
 * transferOutWithoutPsd sends the same request to a separate endpoint and reports only the success
 * message to the view. Until a preview succeeds, the three getters return 0.0.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseBankDepositPresenter;
import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.contract.ITransferOutDetailContract;
import com.telvovan.zalbelor.model.bean.BankDepositUrlBean;
import com.telvovan.zalbelor.model.bean.TransferOutBankDepositBean;
import com.telvovan.zalbelor.model.bean.TransferPreviewBean;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;

import rx.Subscription;

public class TransferOutDetailPresenterImpl extends BaseBankDepositPresenter<ITransferOutDetailContract.ITransferOutDetailView>
        implements ITransferOutDetailContract.TransferOutDetailPresenter {

    private AppPreferences userPreferences;
    /**
     * Copied from the preview response's counterFeeRate. It stays 0.0 until a preview succeeds,
     * and it is replaced by each new preview.
     */
    private double feeRate;
    private double maxDiffRate;
    private double minDiffRate;

    public TransferOutDetailPresenterImpl(ITransferOutDetailContract.ITransferOutDetailView view) {
        attachView(view);
        userPreferences = AppPreferences.getInstance(view.getContext());
    }

    @Override
    public Subscription getTransferOutDetail(final String assetId, final String assetRecordId) {
        // The record is looked up by the cached uid plus the asset and asset record ids.
        return mServerApi.getTransferOutDetail(userPreferences.getUid(), assetId, assetRecordId)
                .subscribe(new BaseObjectObserver<TransferPreviewBean>(getView()) {

                    @Override
                    public void onSuccess(TransferPreviewBean data) {
                        handlePreview(data);
                    }

                    public void handlePreview(TransferPreviewBean data) {
                        super.onSuccess(data);
                        feeRate = data.counterFeeRate;
                        maxDiffRate = data.maxDiffRate;
                        minDiffRate = data.minDiffRate;
                        getView().setupTransferTitle(data.assetTitle);
                        getView().setupDueinAmount(data.transferShare);
                        getView().setupRemainingEarn(data.transferAmount);
                        getView().setupAnnualizedRate(data.rateDesc);
                        getView().setupRemainingTime(data.restTimeStr);
                        getView().setupDueTime(data.assetEndTime);
                        getView().setupNextRepayTime(data.nextRepayTime);
                        // The minimum transfer money and the minimum money that must be left are
                        // passed together so the view can build one hint.
                        getView().setupMinTransferHint(data.minTransferMoney, data.minTransferLeftMoney);
                        // Passes the allowed price range, minimum first and then maximum.
                        getView().setupOutPrice(data.minTransferPrice, data.maxTransferPrice);
                        // The view is enabled only after all the preview fields above are bound.
                        getView().enableView();
                        getView().setupLossInterestInfo(data.nextRestDays, data.nextAllProfit);
                    }
                });
    }

    @Override
    public Subscription transferOut(String assetId, String bizOrderNo, double principal, double transferPrice) {
        TransferOutBankDepositBean.Request request = new TransferOutBankDepositBean.Request();
        // The uid goes both into the request body and into the call's separate uid argument.
        request.uid = userPreferences.getUid();
        request.assetId = assetId;
        request.bizOrderNo = bizOrderNo;
        request.transferPrice = transferPrice;
        request.principal = principal;
        return mServerApi.transferOut(userPreferences.getUid(), request)
                .subscribe(new BaseObjectObserver<BankDepositUrlBean>(getView()) {

                    @Override
                    public void onSuccess(BankDepositUrlBean data) {
                        handleBankDepositUrl(data);
                    }

                    public void handleBankDepositUrl(BankDepositUrlBean data) {
                        super.onSuccess(data);
                        // The returned postUrl and its formatted parameters open the bank deposit
                        // web page. The last two arguments are fixed at null and 0.
                        ActivityNavigator.openWebBankDeposit(getView().getContext(),
                                data.postUrl, data.formatPostParams(), null, 0.d);
                    }
                });
    }

    @Override
    public Subscription transferOutWithoutPsd(String assetId, String bizOrderNo, double principal, double transferPrice) {
        TransferOutBankDepositBean.Request request = new TransferOutBankDepositBean.Request();
        request.uid = userPreferences.getUid();
        request.assetId = assetId;
        request.bizOrderNo = bizOrderNo;
        request.transferPrice = transferPrice;
        request.principal = principal;
        return mServerApi.transferOutWithoutPsd(userPreferences.getUid(), request)
                .subscribe(new BaseObjectObserver<TransferOutBankDepositBean.Response>(getView()) {

                    // This overrides onSuccessMsg instead of onSuccess, so the view gets the
                    // success message string and the response body is not read.
                    @Override
                    public void onSuccessMsg(String data) {
                        super.onSuccessMsg(data);
                        getView().onTransferOutSuccess(data);
                    }
                });
    }

    @Override
    public double getTransferFeeRate() {
        // This is the value cached by the last successful preview, or 0.0 if there has been none.
        return feeRate;
    }

    @Override
    public double getTransferMaxDiffRate() {
        return maxDiffRate;
    }

    @Override
    public double getTransferMinDiffRate() {
        return minDiffRate;
    }
}
