/*
 * Backs the detail screen of one Xplan holding. It toggles continuation, runs the pop and
 * evaluation checks, loads the received info and trade list, and fetches the contract link. Each
 * method sends one request through mServerApi, and its BaseObjectObserver casts the reply, runs
 * the base success handling and then pushes the result to the view. Several failure handlers give
 * the base handler a blank message and report retMsg to the view themselves. Methods that need the
 * uid read it from AppPreferences at call time through the view's context. No method returns its
 * Subscription, and the class has no fields of its own.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseObjectBean;
import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.XplanAccountHoldingListDetailContract;
import com.telvovan.zalbelor.model.bean.ContractBean;
import com.telvovan.zalbelor.model.bean.EvaluationInfoBean;
import com.telvovan.zalbelor.model.bean.XplanContinueConfigBean;
import com.telvovan.zalbelor.model.bean.XplanContinueRateBean;
import com.telvovan.zalbelor.model.bean.XplanHoldingBean;
import com.telvovan.zalbelor.model.dictionary.StaticConfigKey;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.utils.AgreementUrls;
import com.telvovan.zalbelor.utils.StaticConfigManager;

import java.util.List;

public class XplanHoldingListDetailPresenter extends BasePresenter<XplanAccountHoldingListDetailContract.XplanAccountHoldingListDetailView>
        implements XplanAccountHoldingListDetailContract.XplanAccountHoldingListDetailPresenter{

    public XplanHoldingListDetailPresenter(XplanAccountHoldingListDetailContract.XplanAccountHoldingListDetailView view) {
        attachView(view);
    }

    @Override
    public void continueOpen(String orderNo) {
        // Open and close differ only in the endpoint and the flag passed to requestSuccess: true
        // here and false in continueClose.
        AppPreferences preferences = AppPreferences.getInstance(getView().getContext());
        mServerApi.continueOpen(preferences.getUid(), orderNo)
                .subscribe(new BaseObjectObserver(getView()) {
                    @Override
                    public void onSuccess(Object o) {
                        BaseObjectBean bean = (BaseObjectBean) o;
                        handleContinueOpen(bean);
                    }

                    public void handleContinueOpen(BaseObjectBean bean) {
                        super.onSuccess(bean);
                        getView().requestSuccess(true);
                    }

                    @Override
                    public void onWrong(int retCode, String retMsg) {
                        // The base handler gets a blank message, and the server's message goes to
                        // requestFailed instead.
                        super.onWrong(retCode, "");
                        getView().requestFailed(retMsg);
                    }
                });
    }

    @Override
    public void continueClose(String orderNo) {
        AppPreferences preferences = AppPreferences.getInstance(getView().getContext());
        // This mirrors continueOpen. Its handler keeps the name handleContinueOpen but reports
        // false.
        mServerApi.continueClose(preferences.getUid(), orderNo)
                .subscribe(new BaseObjectObserver(getView()) {
                    @Override
                    public void onSuccess(Object o) {
                        BaseObjectBean bean = (BaseObjectBean) o;
                        handleContinueOpen(bean);
                    }

                    public void handleContinueOpen(BaseObjectBean bean) {
                        super.onSuccess(bean);
                        getView().requestSuccess(false);
                    }

                    @Override
                    public void onWrong(int retCode, String retMsg) {
                        super.onWrong(retCode, "");
                        getView().requestFailed(retMsg);
                    }
                });
    }

    @Override
    public void checkPop(String goodsNo) {
        AppPreferences preferences = AppPreferences.getInstance(getView().getContext());
        // The pop check is keyed by uid, the product string "XPLAN" and goodsNo, the same key
        // updatePop sends.
        mServerApi.checkXplanPop(preferences.getUid(), "XPLAN",goodsNo)
                .subscribe(new BaseObjectObserver(getView()) {
                    @Override
                    public void onSuccess(Object o) {
                        Boolean popBean = (Boolean) o;
                        handlePopCheck(popBean);
                    }

                    public void handlePopCheck(Boolean popBean) {
                        super.onSuccess(popBean);
                        // Only a false reply shows the expiry dialog; true does nothing. The
                        // Boolean is unboxed here, so the reply must not be null.
                        if(!popBean) {
                            getView().showExpireDialog();
                        }
                    }
                });
    }

    @Override
    public void updatePop(String goodsNo) {
        AppPreferences preferences = AppPreferences.getInstance(getView().getContext());
        // Only the base success handling runs, and nothing on the view changes whatever the reply.
        mServerApi.updateXplanPop(preferences.getUid(), "XPLAN",goodsNo)
                .subscribe(new BaseObjectObserver<Object>(getView()) {
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);

                    }
                });
    }

    @Override
    public void getXplanContinueRate(String orderNo) {
        AppPreferences preferences = AppPreferences.getInstance(getView().getContext());
        // The onWrong below only delegates, so failures here are left entirely to the base
        // observer, which receives the server message.
        mServerApi.getXplanContinueRate(preferences.getUid(), orderNo)
                .subscribe(new BaseObjectObserver(getView()) {
                    @Override
                    public void onSuccess(Object o) {
                        XplanContinueRateBean bean = (XplanContinueRateBean) o;
                        handleContinueRate(bean);
                    }

                    @Override
                    public void onWrong(int retCode, String retMsg) {
                        super.onWrong(retCode, retMsg);
                    }

                    public void handleContinueRate(XplanContinueRateBean bean) {
                        super.onSuccess(bean);
                        getView().setXplanContinueRate(bean);
                    }
                });
    }

    @Override
    public void getXplanReceiveInfo(String goodsNo) {
        // This request is not tied to the uid; it sends only the product string and goodsNo.
        mServerApi.getXplanReceiveInfo("XPLAN", goodsNo)
                .subscribe(new BaseObjectObserver(getView()) {

                    @Override
                    public void onSuccess(Object o) {
                        XplanHoldingBean bean = (XplanHoldingBean) o;
                        handleReceiveInfo(bean);
                    }

                    @Override
                    public void onWrong(int retCode, String retMsg) {
                        super.onWrong(retCode, retMsg);
                    }

                    public void handleReceiveInfo(XplanHoldingBean bean) {
                        super.onSuccess(bean);
                        // Only the success path in this observer hides the long loading dialog;
                        // failures go to the base handler unchanged.
                        getView().hideLongLoadingDialog();
                        getView().setXplanReceiveInfo(bean);
                        // The trade list is shown only for two or more entries, while null, empty
                        // or a single entry hides it. For example, three trades make the list
                        // visible and load all three rows.
                        if (bean.getTradeInfos()==null||bean.getTradeInfos().size() <= 1) {
                            getView().setupRepayingBidListVisible(false);
                        } else {
                            getView().setupRepayingBidListVisible(true);
                            // Clearing first means a repeated call replaces the rows instead of
                            // appending to them.
                            getView().getRepayingBidListAdapter().clearData();
                            getView().getRepayingBidListAdapter().addDatas(bean.getTradeInfos());
                        }
                    }
                });
    }

    @Override
    public void operationXplanContinue(String goodsNo, final boolean openOrClose) {
        XplanContinueConfigBean.Request request = new XplanContinueConfigBean.Request();
        request.goodsNo = goodsNo;
        // openOrClose is sent as given, and success reports the same value.
        request.openOrClose = openOrClose;
        mServerApi.operationXplanContinue(request)
                .subscribe(new BaseObjectObserver(getView()) {
                    @Override
                    public void onSuccess(Object o) {
                        BaseObjectBean bean = (BaseObjectBean) o;
                        handleContinueOpen(bean);
                    }

                    @Override
                    public void onWrong(int retCode, String retMsg) {
                        // Unlike continueOpen, this failure passes the real message to the base
                        // handler as well as to requestFailed.
                        super.onWrong(retCode, retMsg);
                        getView().requestFailed(retMsg);
                    }

                    public void handleContinueOpen(BaseObjectBean bean) {
                        super.onSuccess(bean);
                        getView().requestSuccess(openOrClose);
                    }
                });
    }

    @Override
    public void getContractInfo(final String borrowType) {
        mServerApi.getContractList(borrowType, "", "")
                .subscribe(new BaseObjectObserver<ContractBean>(getView()) {
                    @Override
                    public void onSuccess(List<ContractBean> list, int totalCount) {
                        super.onSuccess(list, totalCount);
                        if (list != null && list.size() == 1) {
                            ContractBean bean = list.get(0);
                            getView().setupContractUrl(AgreementUrls.getContractUrl(getView().getContext(), borrowType, bean.getOrderNo()));
                        } else {
                            getView().setupContractUrl("");
                        }
                    }

                    @Override
                    public void onWrong(int retCode, String retMsg) {
                        super.onWrong(retCode, "");
                        getView().setupContractUrl("");
                    }
                });
    }

    @Override
    public String getHotLineNumber() {
        // Read synchronously from static config, with no request sent.
        return StaticConfigManager.getInstance(getView().getContext()).getString(StaticConfigKey.HOTLINE_PHONE);
    }

    @Override
    public void checkEvaluationPop() {
        mServerApi.checkEvaluationPop()
                .subscribe(new BaseObjectObserver(getView()) {
                    @Override
                    public void onSuccess(Object o) {
                        String statusBean = (String) o;
                        handleEvaluationCheck(statusBean);
                    }

                    public void handleEvaluationCheck(String status) {
                        super.onSuccess(status);
                        // "0".equals is null-safe, so any other status, including null, leaves the
                        // screen unchanged.
                        if ("0".equals(status)) {
                            getView().showEvaluationActivity();
                        }
                    }

                    @Override
                    public void onWrong(int retCode, String retMsg) {
                        super.onWrong(retCode, "");
                    }
                });
    }

    @Override
    public void updateEvaluationPopStatus() {
        mServerApi.updateEvaluationPopStatus()
                .subscribe(new BaseObjectObserver<Object>(getView()) {
                    // Only failure is overridden, and it calls the base with a blank message;
                    // success gets the base handling alone.
                    @Override
                    public void onWrong(int retCode, String retMsg) {
                        super.onWrong(retCode, "");

                    }
                });
    }
    @Override
    public void checkMyEvaluationStatus(String orderNo) {
        mServerApi.getReceivableEvaluationByCode(orderNo)
                .subscribe(new BaseObjectObserver(getView()) {
                    @Override
                    public void onSuccess(Object o) {
                        List<EvaluationInfoBean> statusBeen = (List<EvaluationInfoBean>) o;
                        handleEvaluationStatus(statusBeen);
                    }

                    @Override
                    public void onWrong(int retCode, String retMsg) {
                        super.onWrong(retCode, "");
                        getView().setupEvaluationStatus(false);
                    }

                    public void handleEvaluationStatus(List<EvaluationInfoBean> statusBeen) {
                        super.onSuccess(statusBeen);
                        // Any evaluation record at all counts as evaluated. Null, empty and failed
                        // replies all set false.
                        if (statusBeen != null && statusBeen.size() > 0) {
                            getView().setupEvaluationStatus(true);
                        } else {
                            getView().setupEvaluationStatus(false);
                        }
                    }
                });
    }
}
