/*
 * Presenter for paying for a project. It loads the user's bank card, checks the amount against
 * recharge limits before enabling the buy button, and places either a direct purchase or a
 * recharge-and-purchase order. getBankCardInfo decrypts the card data with the stored crypt value
 * and keeps it in bankCardInfo, which the getters read later. For an authenticated card and a
 * positive amount, it chains into loadRechargeLimit, which enables buying only when no limit is
 * exceeded. goodsPurchase maps the server result to a PurchaseResultCode, opens the result screen
 * and posts a sticky order event. rechargePurchase instead hands the returned post URL and
 * parameters to a web deposit screen.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.androidlib.utils.NumberFormatter;
import com.telvovan.zalbelor.base.BaseBankDepositPresenter;
import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.contract.IProjectPayFlowContract;
import com.telvovan.zalbelor.model.bean.BankCardInfoBean;
import com.telvovan.zalbelor.model.bean.GoodsPurchaseBean;
import com.telvovan.zalbelor.model.bean.LendCallBackBean;
import com.telvovan.zalbelor.model.bean.RechargeLimitBean;
import com.telvovan.zalbelor.model.bean.RechargePurchaseBean;
import com.telvovan.zalbelor.model.dictionary.PurchaseResultCode;
import com.telvovan.zalbelor.model.dictionary.UserTypeCode;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.utils.AESOperator;

import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;

public class ProjectPayFlowPresenterImpl extends BaseBankDepositPresenter<IProjectPayFlowContract.IProjectPayFlowView> implements IProjectPayFlowContract.XplanProjectPayFlowPresenter{

    /**
     * Taken once in the constructor from the view's context. It supplies the uid, crypt value and
     * user type for every request.
     */
    private AppPreferences preferences;
    /**
     * Null until getBankCardInfo succeeds. Until then, the getters below return "" or 0.
     */
    private BankCardInfoBean bankCardInfo;
    /**
     * Overwritten with the day remaining amount each time a limit response arrives.
     */
    private double dayRechargeRemain;

    public ProjectPayFlowPresenterImpl(IProjectPayFlowContract.IProjectPayFlowView view) {
        attachView(view);
        preferences = AppPreferences.getInstance(view.getContext());
    }

    @Override
    public Subscription getBankCardInfo(double payAmount) {
        return mServerApi.getBankCardInfo(preferences.getUid())
                .subscribe(new BaseObjectObserver<String>(getView()){

                    @Override
                    public void onSuccess(String result){
                        handleBankCardInfo(result);
                    }

                    public void handleBankCardInfo(String result) {
                        super.onSuccess(result);
                        // The response body is encrypted text, decrypted here into a
                        // BankCardInfoBean with the key from preferences. The field is stored
                        // before any view call, so hasBankCardInfo and the getters already see it.
                        BankCardInfoBean bankCardInfo = AESOperator.getInstance().decryptToBean(
                                preferences.getCryptValue(),result, BankCardInfoBean.class);
                        ProjectPayFlowPresenterImpl.this.bankCardInfo = bankCardInfo;
                        // An unauthenticated card or a zero amount skips the limit check and
                        // enables buying at once. Otherwise, enabling is left to
                        // loadRechargeLimit.
                        if (bankCardInfo.cardAuthed && payAmount > 0d) { //仅已认证的卡且支付金额大于0时展示限额提示
                            getView().setupBankCardInfoHint(bankCardInfo.bankName, bankCardInfo.bankCardNo,
                                    bankCardInfo.perTxnMaxAmt, bankCardInfo.perDayRemainAmt, bankCardInfo.perMonthMaxAmt);
                            // monthLimit is the value quoted in the monthly limit message.
                            loadRechargeLimit(payAmount, bankCardInfo.perDayMaxAmt, bankCardInfo.perMonthMaxAmt);//加载充值限额情况
                        } else {
                            getView().enableBuyButton();
                        }
                    }
                });
    }

    private void loadRechargeLimit(final double payAmount, final double dayLimit, final double monthLimit) {
        mServerApi.getRechargeTotalLimit(preferences.getUid())
                .subscribe(new BaseObjectObserver<RechargeLimitBean>(getView()){

                    @Override
                    public void onSuccess(RechargeLimitBean result){
                        handleRechargeLimit(result);
                    }

                    public void handleRechargeLimit(RechargeLimitBean result) {
                        super.onSuccess(result);

                        boolean canBuy = true;
                        dayRechargeRemain = result.curDayRechargeRemain;
                        double monthRechargeRemain = result.curMonthRechargeRemain;
                        // The checks run in the order single payment, day, then month, and only
                        // the first limit exceeded is shown. A negative remaining value skips its
                        // check. For example, with 5000 left per payment, 3000 left today and
                        // 10000 left this month, a payAmount of 4000 passes the first check and
                        // fails the day check.
                        if (result.curTimeRechargeRemain >= 0 && payAmount > result.curTimeRechargeRemain) {
                            getView().setupBankPayLimitHint("超过单笔支付额度");
                            canBuy = false;
                        } else if (dayRechargeRemain >= 0 && payAmount > dayRechargeRemain) {
                            getView().setupBankPayLimitHint("超过今日支付剩余额度");
                            canBuy = false;
                        } else if (monthRechargeRemain >= 0 && payAmount > monthRechargeRemain) {
                            // The month message quotes the month limit. It then states either that
                            // no amount is left (remaining exactly 0) or the remaining amount with
                            // digit grouping.
                            getView().setupBankPayLimitHint(new StringBuilder()
                                    .append("当月限额").append(NumberFormatter.formatAmount(monthLimit)).append("，")
                                    .append(monthRechargeRemain == 0 ? "暂无额度可支付"
                                            : new StringBuilder().append("你还剩").append(CommonUtils.formatGroupedAmount(monthRechargeRemain)).append("的额度可支付").toString()).toString()
                            );
                            canBuy = false;
                        }

                        // The buy button is enabled only when all three checks pass; when a hint
                        // is shown, it is not touched here.
                        if (canBuy) {
                            getView().enableBuyButton();
                        }
                    }
                });

    }

    @Override
    public boolean hasBankCardInfo() {
        return bankCardInfo != null ;
    }

    @Override
    public Subscription goodsPurchase(String goodsId, String goodsType, List<RechargePurchaseBean.Gift> giftList, double amount, String activityUrl) {
        // A new random UUID is generated for each call and sent as the request signature.
        String signature = UUID.randomUUID().toString();
        GoodsPurchaseBean.Request request = new GoodsPurchaseBean.Request(
                signature,goodsId, goodsType,amount, giftList, activityUrl
        );
        return mServerApi.goodsPurchase(preferences.getUid(), request)
                .subscribe(new BaseObjectObserver<GoodsPurchaseBean.Response>(getView()){

                    @Override
                    public void onSuccess(GoodsPurchaseBean.Response result){
                        handleGoodsPurchase(result);
                    }

                    public void handleGoodsPurchase(GoodsPurchaseBean.Response result) {
                        super.onSuccess(result);

                        PurchaseResultCode resultCode;
                        // Any result value not listed falls to FAILED, the same as an explicit
                        // FAILED.
                        switch (result.getInvestResult()) {
                            case SUCCESS:
                                resultCode = PurchaseResultCode.SUCCESS;
                                break;
                            case PENDING:
                                resultCode = PurchaseResultCode.PENDING;
                                break;
                            case NOT_EXIST:
                                resultCode = PurchaseResultCode.NOT_EXIST;
                                break;
                            case FAILED:
                                resultCode = PurchaseResultCode.FAILED;
                                break;
                            default:
                                resultCode = PurchaseResultCode.FAILED;
                                break;
                        }
                        // The result screen opens before the event is posted. postSticky keeps the
                        // latest event of this type, so subscribers that register later still
                        // receive the order number.
                        showPurchaseResult(goodsId, resultCode, result.msg, amount);

                        //订单回调通知
                        EventBus.getDefault().postSticky(new LendCallBackBean(result.orderNo));
                    }
                });
    }

    @Override
    public Subscription rechargePurchase(final String goodsId, String goodsType, List<RechargePurchaseBean.Gift> giftList, final double payAmount, double purchaseShare, String activityUrl) {
        String signature = UUID.randomUUID().toString();
        // purchaseShare is sent along with payAmount. The reply supplies a form post target
        // instead of a result.
        RechargePurchaseBean.Request request = new RechargePurchaseBean.Request(signature,goodsId, goodsType, payAmount, purchaseShare, giftList, activityUrl);
        return mServerApi.rechargePurchase(preferences.getUid(), request)
                .subscribe(new BaseObjectObserver<RechargePurchaseBean.Response>(getView()){

                    @Override
                    public void onSuccess(RechargePurchaseBean.Response result){
                        handleRechargePurchase(result);
                    }

                    public void handleRechargePurchase(RechargePurchaseBean.Response result) {
                        super.onSuccess(result);

                        // The reply's postUrl and formatted post parameters, with goodsId and
                        // payAmount, open a web deposit screen. No result screen or event is
                        // raised here.
                        ActivityNavigator.openWebBankDeposit(getView().getContext(),
                                result.postUrl, result.formatPostParams(), goodsId, payAmount);
                    }
                });
    }

    @Override
    public String getBankCardNo() {
        // Returns "" until card info has loaded.
        return bankCardInfo != null ? bankCardInfo.bankCardNo : "";
    }

    @Override
    public String getBankName() {
        return bankCardInfo != null ? bankCardInfo.bankName : "";
    }

    @Override
    public double getPerTxnMaxAmt() {
        return bankCardInfo != null ? bankCardInfo.perTxnMaxAmt : 0d;
    }

    @Override
    public double getPerDayMaxAmt() {
        return bankCardInfo != null ? bankCardInfo.perDayRemainAmt : 0d;
    }

    @Override
    public double getPerMonthMaxAmt() {
        return bankCardInfo != null ? bankCardInfo.perMonthMaxAmt : 0d;
    }

    @Override
    public boolean isSpecialType() {
        // Any user type that getEnumByKey maps to something other than NORMAL counts as special.
        return UserTypeCode.getEnumByKey(preferences.getUserType()) != UserTypeCode.NORMAL;
    }

    /**
     * Opens the result screen with the result's code, the server message, the goods id and the
     * amount.
     */
    private void showPurchaseResult(String goodsId, PurchaseResultCode resultCode, String resultMsg, double amount) {
        ActivityNavigator.openInvestCallbackResult(getView().getContext(),
                resultCode.getCode(), resultMsg, goodsId, amount);
    }}
