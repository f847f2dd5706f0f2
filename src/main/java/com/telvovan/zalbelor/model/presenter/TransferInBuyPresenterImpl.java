/*
 * Loads the data for the transfer-in purchase screen and passes each server result to the attached
 * view. It fetches the project detail, the user's balance, an activity notice, the lend guide
 * flags, and sign or unsign calls for the default lend protocol. It also runs a pre-purchase check
 * that opens the pay screen on success. Every request subscribes a BaseObjectObserver bound to the
 * view. Each observer's onSuccess hands off to a named bind method, and that method calls
 * super.onSuccess before it touches the view. The requests that need a user id read it from the
 * AppPreferences instance cached in the constructor.
 */
package com.telvovan.zalbelor.model.presenter;

import android.text.TextUtils;

import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.ITransferInBuyContract;
import com.telvovan.zalbelor.model.bean.ActiveMessageBean;
import com.telvovan.zalbelor.model.bean.LendGuideBean;
import com.telvovan.zalbelor.model.bean.MyBalanceActBean;
import com.telvovan.zalbelor.model.bean.PreVerifyBean;
import com.telvovan.zalbelor.model.bean.XplanListBean;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;

import java.util.Collections;

import rx.Subscription;

public class TransferInBuyPresenterImpl extends BasePresenter<ITransferInBuyContract.ITransferInBuyView>
        implements ITransferInBuyContract.TransferInBuyPresenter {

    /**
     * Built once from the view's context in the constructor. It supplies the uid for the balance,
     * pre-verify, lend guide and protocol requests.
     */
    private AppPreferences userPreferences;

    public TransferInBuyPresenterImpl(ITransferInBuyContract.ITransferInBuyView view) {
        attachView(view);
        userPreferences = AppPreferences.getInstance(view.getContext());
    }

    @Override
    public Subscription getTransferInDetail(final String projectId) {
        // Only the projectId is sent. The earnings, price and share are saved into the view for
        // later steps such as checkBuyCondition, and the rest is bound for display.
        return mServerApi.getXplanProjectDetail(projectId)
                .subscribe(new BaseObjectObserver<XplanListBean>(getView()) {
                    @Override
                    public void onSuccess(XplanListBean data) {
                        bindProjectDetail(data);
                    }

                    public void bindProjectDetail(XplanListBean data) {
                        super.onSuccess(data);
                        getView().saveTotalEarn(data.getEarnings());
                        getView().saveTransferPrice(data.getGoodsPrice());
                        getView().saveTransferAmount(data.getGoodsShare());
                        getView().setupProjectTitle(data.goodsName);
                        getView().setupMinInvestAmountHint(data.getMinLimitAmount());
                        // The second rate argument is always 0.0 here, so only the annualized rate
                        // comes from the response.
                        getView().setupInterestRate(data.getAnnualizedRate(), 0.0);
                        getView().setupProjectDuration(data.getDurationDesc());
                        getView().setupRemainAmount(data.getResidualShare());
                        getView().setupRepayment(data.getRepaymentStyleStr());
                        // The transfer button is enabled only after every field above has been
                        // bound, so it stays in its prior state if the request fails.
                        getView().enableTransferButton();
                    }
                });
    }

    @Override
    public Subscription getBalance() {
        // The balance is looked up by the cached uid, and only its balance field reaches the view.
        return mServerApi.getMyBalance(userPreferences.getUid())
                .subscribe(new BaseObjectObserver<MyBalanceActBean>(getView()) {
                    @Override
                    public void onSuccess(MyBalanceActBean data) {
                        bindBalance(data);
                    }

                    public void bindBalance(MyBalanceActBean data) {
                        super.onSuccess(data);
                        getView().setupBalance(data.balance);
                    }
                });
    }

    @Override
    public Subscription checkBuyCondition(final String projectName, final String projectId, final double amount,
                                          final double totalEarn, final double interestRate) {
        // The amount is sent as text through String.valueOf, so 1000.0 becomes "1000.0". The
        // response body is ignored, and only success or failure matters.
        return mServerApi.preVerify(userPreferences.getUid(), new PreVerifyBean(projectId, projectName, String.valueOf(amount)))
                .subscribe(new BaseObjectObserver<Object>(getView()) {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        // On a passing check this goes straight to the pay screen with the
                        // caller's amount, earnings and rate. The list argument is always empty,
                        // and the other two numeric arguments are always 0.
                        ActivityNavigator.openXplanProjectPay(getView().getContext(), 0,
                                projectId, Collections.emptyList(), amount, totalEarn, 0.d, interestRate, projectName);
                    }

                    @Override
                    public void onWrong(int errorCode, String errorMsg) {
                        // The base handler receives an empty message instead of errorMsg, so
                        // errorMsg reaches the user only through the switch below.
                        super.onWrong(errorCode, "");
                        switch (errorCode) {
                            // These three codes get nothing beyond the base handler call above.
                            case -70000:
                            case -70002:
                            case -70001:
                                break;
                            // Only -70003 opens the risk dialog with the server message. Every
                            // other code falls to a plain toast.
                            case -70003:
                                getView().showBuyRiskDialog(errorMsg);
                                break;
                            default:
                                getView().showToast(errorMsg);
                                break;
                        }
                    }
                });
    }

    @Override
    public void checkActiveNotice(String originGoodsId, String type, String userId) {
        mServerApi.checkActiveMessage(originGoodsId, type, userId)
                .subscribe(new BaseObjectObserver<ActiveMessageBean>(getView()) {

                    @Override
                    public void onSuccess(ActiveMessageBean data) {
                        bindActiveNotice(data);
                    }

                    public void bindActiveNotice(ActiveMessageBean data) {
                        super.onSuccess(data);
                        // The notice is shown only when both the link and the hint are non-empty.
                        // Otherwise nothing is shown.
                        if (!TextUtils.isEmpty(data.getLinkUrl()) && !TextUtils.isEmpty(data.getHint())) {
                            getView().showActiveNotice(data.getHint(), data.getLinkUrl());
                        }
                    }

                    @Override
                    public void onWrong(int errorCode, String errorMsg) {
                        // Failures pass an empty message to the base handler and show no notice.
                        super.onWrong(errorCode, "");
                    }
                });
    }

    @Override
    public void checkLendGudie() {
        mServerApi.checkLendGuide(userPreferences.getUid())
                .subscribe(new BaseObjectObserver<LendGuideBean>(getView()) {

                    @Override
                    public void onSuccess(LendGuideBean data) {
                        bindLendGuide(data);
                    }

                    public void bindLendGuide(LendGuideBean data) {
                        super.onSuccess(data);
                        // The view receives the role-sign flag and the remind flag exactly as the
                        // server returned them.
                        getView().setupLendGuide(data.isRoleSign(), data.isNeedRemindRoleSign());
                    }

                    @Override
                    public void onWrong(int errorCode, String errorMsg) {
                        super.onWrong(errorCode, "");
                        // On any failure the view is still set up, with role-sign false and remind
                        // true.
                        getView().setupLendGuide(false, true);
                    }
                });
    }

    @Override
    public void signDefaultAgreeProtocol() {
        // The result string is not used. Only the base observer's success handling runs, and the
        // same holds for the unsign call below.
        mServerApi.signDefaultAgreeLendProtocol(userPreferences.getUid())
                .subscribe(new BaseObjectObserver<String>(getView()) {

                    @Override
                    public void onSuccess(String data) {
                        bindSignResult(data);
                    }

                    public void bindSignResult(String data) {
                        super.onSuccess(data);
                    }
                });
    }

    @Override
    public void unSingDefaultAgreeProtocol() {
        mServerApi.unSignDefaultAgreeLendProtocol(userPreferences.getUid())
                .subscribe(new BaseObjectObserver<String>(getView()) {

                    @Override
                    public void onSuccess(String data) {
                        bindUnsignResult(data);
                    }

                    public void bindUnsignResult(String data) {
                        super.onSuccess(data);

                    }
                });
    }
}
