/*
 * Backs a recharge amount input screen that fetches and caches the user's remaining recharge
 * quota, loads recommended banks, decrypts the bound card for the view and starts a recharge
 * through the bank-deposit web page. The quota fields are filled asynchronously by
 * getRechargeTotalLimit and read back by the getters, so until that response arrives they return
 * 0.0. The bank code must be set through setupBankCode before getRecgargePageRecommendList, since
 * that call compares each recommended bank against it.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IRechargeAmountInputContract;
import com.telvovan.zalbelor.model.bean.BankCardInfoBean;
import com.telvovan.zalbelor.model.bean.BankDepositUrlBean;
import com.telvovan.zalbelor.model.bean.PayBankDepositBean;
import com.telvovan.zalbelor.model.bean.RechargeLimitBean;
import com.telvovan.zalbelor.model.bean.RecommendBankBean;
import com.telvovan.zalbelor.model.dictionary.StaticConfigKey;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.utils.AESOperator;
import com.telvovan.zalbelor.utils.StaticConfigManager;

import java.util.List;

import rx.Subscription;

public class RechargeAmountInputPresenter extends BasePresenter<IRechargeAmountInputContract.IRechargeAmountInputView>
        implements IRechargeAmountInputContract.IRechargeAmountInputPresenter {

    private AppPreferences mSpfUtils;
    /**
     * Remaining per-day, per-month and per-transaction quota, copied from the last limit response;
     * each is 0.0 until one arrives.
     */
    private double mCurDayRechargeRemain;
    private double mCurMonthRechargeRemain;
    private double mCurTimeRechargeRemain;
    /**
     * Set from outside through setupBankCode; while it is still null, no recommended bank can
     * match it.
     */
    private String mBankCode;
    /**
     * Read once from static config when the presenter is built, then handed to the view alongside
     * the card info.
     */
    private double mMinRecharge;

    public RechargeAmountInputPresenter(IRechargeAmountInputContract.IRechargeAmountInputView view) {
        super();
        attachView(view);
        mSpfUtils = AppPreferences.getInstance(view.getContext());
        mMinRecharge = StaticConfigManager.getInstance(view.getContext())
                .getDouble(StaticConfigKey.MIN_RECHARGE_AMOUNT);
    }

    @Override
    public void getRechargeTotalLimit() {
        mServerApi.getRechargeTotalLimit(mSpfUtils.getUid())
                .subscribe(new BaseObjectObserver<RechargeLimitBean>(getView()) {
                    @Override
                    public void onSuccess(RechargeLimitBean bean) {
                        super.onSuccess(bean);
                        // Only caches the values; nothing is shown here, and the view reads them
                        // later through the getters.
                        mCurTimeRechargeRemain = bean.curTimeRechargeRemain;
                        mCurDayRechargeRemain = bean.curDayRechargeRemain;
                        mCurMonthRechargeRemain = bean.curMonthRechargeRemain;
                    }
                });

    }

    @Override
    public void getRecgargePageRecommendList() {
        mServerApi.getRecgargePageRecommendList()
                .subscribe(new BaseObjectObserver<RecommendBankBean>(getView()) {
                    @Override
                    public void onSuccess(List<RecommendBankBean> list, int total) {
                        super.onSuccess(list, total);
                        // Each recommended bank whose code equals the stored one triggers the view
                        // call, so duplicate entries make it run more than once.
                        for (RecommendBankBean bean : list) {
                            if (bean.bankCode.equals(mBankCode)) {
                                getView().setupBankListVisiable();
                            }
                        }
                    }

                    @Override
                    public void onWrong(int code, String msg) {
                        // The server's message is not passed on; the base handler gets an empty
                        // string instead.
                        super.onWrong(code, "");
                    }
                });
    }

    @Override
    public void getRecommendBankList() {
        mServerApi.getRecommendBankList()
                .subscribe(new BaseObjectObserver<RecommendBankBean>(getView()) {
                    @Override
                    public void onSuccess(List<RecommendBankBean> list, int total) {
                        super.onSuccess(list, total);
                        // Appends to the adapter's existing list without clearing it first, so
                        // calling this twice lists each bank twice.
                        getView().getAdapter().getDataList().addAll(list);
                        getView().getAdapter().notifyDataSetChanged();
                    }

                    @Override
                    public void onWrong(int code, String msg) {
                        super.onWrong(code, "");
                    }
                });
    }

    @Override
    public void setupBankCode(String bankCode) {
        mBankCode = bankCode;
    }

    @Override
    public double getTimeRechargeRemain() {
        return mCurTimeRechargeRemain;
    }

    @Override
    public double getDayRechargeRemain() {
        return mCurDayRechargeRemain;
    }

    @Override
    public double getMonthRechargeRemain() {
        return mCurMonthRechargeRemain;
    }

    /**
     * A plain recharge carries only the amount and no purchase request, unlike the project payment
     * flow.
     */
    @Override
    public Subscription recharge(final double amount) {
        PayBankDepositBean.Request request = new PayBankDepositBean.Request();
        request.rechargeAmount = amount;
        return mServerApi.recharge(mSpfUtils.getUid(), request)
                .subscribe(new BaseObjectObserver<BankDepositUrlBean>(getView()) {
                    @Override
                    public void onSuccess(BankDepositUrlBean bean) {
                        super.onSuccess(bean);
                        // No goods id is passed, and the real amount is given, which is how the
                        // deposit page tells a plain recharge apart from a project payment.
                        ActivityNavigator.openWebBankDeposit(getView().getContext(),
                                bean.postUrl,
                                bean.formatPostParams(),
                                null,
                                amount);
                    }
                });
    }

    @Override
    public void getBankCardInfo() {
        mServerApi.getBankCardInfo(mSpfUtils.getUid())
                .subscribe(new BaseObjectObserver<String>(getView()) {
                    @Override
                    public void onWrong(int code, String msg) {
                        super.onWrong(code, msg);
                    }

                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        BankCardInfoBean bean = AESOperator.getInstance()
                                .decryptToBean(mSpfUtils.getCryptValue(), s, BankCardInfoBean.class);
                        // The card info is decrypted with the key from preferences and sent to the
                        // view together with the configured minimum recharge.
                        getView().setBankCardInfo(bean,mMinRecharge);
                    }
                });
    }
}
