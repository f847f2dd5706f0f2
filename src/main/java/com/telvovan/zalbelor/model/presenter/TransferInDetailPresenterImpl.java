/*
 * Drives the transfer detail screen. It loads a transfer project, keeps the last result, and binds
 * its fields and the buy button state to the view. checkBuyCondition runs a server pre-check.
 * Failures set buyRightNowLocked and write the error onto the button, and bindTransferDetail
 * leaves a locked button alone. A later passing check clears the lock and rebinds the cached
 * detail so the button is refreshed. getRaiseTime loads the sale-period settings, and on failure
 * it falls back to a closed switch with empty text.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseBankDepositPresenter;
import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.contract.ITransferInDetailContract;
import com.telvovan.zalbelor.model.bean.PreVerifyBean;
import com.telvovan.zalbelor.model.bean.ProjectDetailConfigBean;
import com.telvovan.zalbelor.model.bean.XplanListBean;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;

import rx.Subscription;

public class TransferInDetailPresenterImpl extends BaseBankDepositPresenter<ITransferInDetailContract.ITransferInDetailView>
        implements ITransferInDetailContract.TransferInDetailPresenter {

    /**
     * Set true by any failed pre-check and reset by a passing one. While it is true,
     * bindTransferDetail does not overwrite the error text the failure put on the button.
     */
    protected boolean buyRightNowLocked = false;
    /**
     * The last successful detail response, or null before the first one arrives. checkBuyCondition
     * rebinds from it without calling the server again.
     */
    private XplanListBean transferDetail = null;

    public TransferInDetailPresenterImpl(ITransferInDetailContract.ITransferInDetailView view) {
        attachView(view);
    }

    @Override
    public Subscription getTransferInDetail(final String projectId) {
        return mServerApi.getTransferProjectDetail(projectId)
                .subscribe(new BaseObjectObserver<XplanListBean>(getView()) {
                    @Override
                    public void onSuccess(XplanListBean data) {
                        handleDetail(data);
                    }

                    public void handleDetail(XplanListBean data) {
                        super.onSuccess(data);
                        // The response is cached before binding, so a later pre-check can rebind
                        // it.
                        transferDetail = data;
                        bindTransferDetail(data);
                    }
                });
    }

    private void bindTransferDetail(XplanListBean data) {
        getView().setupTransferAmount(data.getGoodsShare());
        getView().setupOriAnnualInterestRate(data.getOriAnnualizedRate());//计划年化利率
        getView().setupTransferRate(data.getAnnualizedRate());
        // Passes the total and sold shares, both truncated to long. For example, goodsShare 1000.9
        // and residualShare 300.2 give (1000, 700), where 700.7 is truncated to 700.
        getView().setupPrecent((long) data.getGoodsShare(), (long) (data.getGoodsShare() - data.getResidualShare()));
        getView().setupTenderMinAmount(data.getMinLimitAmount());
        getView().setupRemainingUndertake(data.getResidualShare());
        getView().setupUndertakePrice(data.getGoodsPrice());
        getView().setupRemainingTime(data.getDurationDesc());
        getView().setupOriginalProjectName(data.goodsName);//项目名称
        getView().setupProjectType(data.getGoodsBizType());//投资类型
        getView().setupProjectRepayType(data.getRepaymentStyleStr());//回款方式
        getView().setupProjectValueTime(data.getValueTimeStr());
        getView().setupNextReturnTime(data.getNextRepayDate());//下期回款时间
        getView().setuptProjectTransferSelector(data.getTransferCondition());//转让条件
        getView().setupSecurityInfo(data.getSecurityLevel(), data.getSecurityLevelDesc());
        if (!buyRightNowLocked) {
            // The button is enabled only with shares left and status exactly "OPENED". The else
            // branch changes only the text. A status of "OUT_OF_STOCK" gets one label, and every
            // other status gets the other.
            if (data.getResidualShare() > 0 && data.status.equals("OPENED")) {
                getView().enableBuyRightNow(true);
                getView().setupBuyRightNowText("授权出借");
            } else {
                if (data.status.equals("OUT_OF_STOCK")) {
                    getView().setupBuyRightNowText("已过期");
                } else {
                    getView().setupBuyRightNowText("已转让");
                }
            }
        }
    }

    @Override
    public Subscription checkBuyCondition(final boolean buyRightNow, final String projectId, final String amount) {
        // The uid is read from AppPreferences on each call, not from a cached field.
        return mServerApi.preVerify(AppPreferences.getInstance(getView().getContext()).getUid(),
                new PreVerifyBean(projectId, amount, ""))
                .subscribe(new BaseObjectObserver<Object>(getView()) {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        buyRightNowLocked = false;
                        // A normal check opens the buy screen for this project. A buy-right-now
                        // check stays on this screen and rebinds the cached detail, which now
                        // passes the lock test because the flag was just cleared.
                        if (!buyRightNow) {
                            ActivityNavigator.openNewTransferInBuy(getView().getContext(), projectId);
                        } else {//立即转入
                            if (transferDetail != null) {
                                bindTransferDetail(transferDetail);
                            }
                        }
                    }

                    @Override
                    public void onWrong(int errorCode, String errorMsg) {
                        // For buy-right-now checks the base handler gets an empty message, and the
                        // error text goes on the button instead. Other checks pass errorMsg
                        // through unchanged.
                        super.onWrong(errorCode, buyRightNow ? "" : errorMsg);
                        // Any error code locks the button, even the three codes below that get no
                        // further handling.
                        buyRightNowLocked = true;
                        switch (errorCode) {
                            case -70000:
                            case -70002:
                            case -70001:
                                break;
                            default:
                                // For buy-right-now checks the button is disabled and shows the
                                // server message. Otherwise the message is shown as a toast.
                                if (buyRightNow) {
                                    getView().enableBuyRightNow(false);
                                    getView().setupBuyRightNowText(errorMsg);
                                } else {
                                    getView().showToast(errorMsg);
                                }
                                break;
                        }
                    }
                });
    }

    @Override
    public void getRaiseTime(String originGoodsId) {
        mServerApi.getProjectRaiseTime()
                .subscribe(new BaseObjectObserver<ProjectDetailConfigBean>(getView()) {

                    @Override
                    public void onSuccess(ProjectDetailConfigBean data) {
                        handleRaiseTime(data);
                    }

                    public void handleRaiseTime(ProjectDetailConfigBean data) {
                        super.onSuccess(data);
                        // Binds the switch flag and the transfer sale-period description from the
                        // config.
                        getView().setupRaiseTime(data.getSwitchOpen(), data.getSalePeriodDesc4Transfer());
                    }


                    @Override
                    public void onWrong(int errorCode, String errorMsg) {
                        super.onWrong(errorCode, "");
                        // On failure the raise time is shown as off with empty text.
                        getView().setupRaiseTime(false, "");
                    }
                });
    }
}
