/*
 * Drives a project-purchase payment screen, deciding when the view may enable its buy button and
 * which page to open after a purchase. getBankCardInfo fetches and decrypts the user's card,
 * caches it in bankCardInfo, and for an authenticated card and a positive amount chains into
 * checkRechargeLimit, which asks the server for remaining recharge quota before enabling the
 * button or showing a limit hint. The three purchase calls build a request with the same goods id,
 * gift id and amount. The balance-only call opens a result page directly; the other two open a web
 * bank-deposit page. The card getters read the cached bankCardInfo.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.androidlib.utils.NumberFormatter;
import com.telvovan.zalbelor.base.BaseBankDepositPresenter;
import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.contract.IProjectPayFlowContract;
import com.telvovan.zalbelor.model.bean.BankCardInfoBean;
import com.telvovan.zalbelor.model.bean.BankDepositUrlBean;
import com.telvovan.zalbelor.model.bean.PayBankDepositBean;
import com.telvovan.zalbelor.model.bean.RechargeLimitBean;
import com.telvovan.zalbelor.model.dictionary.BankDepositCallbackCode;
import com.telvovan.zalbelor.model.dictionary.InvestResultCode;
import com.telvovan.zalbelor.model.dictionary.UserTypeCode;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.utils.AESOperator;

import rx.Subscription;

@Deprecated
public class ProjectPayFlowPresenter extends BaseBankDepositPresenter<IProjectPayFlowContract.IProjectPayFlowView>
        implements IProjectPayFlowContract.ProjectPayFlowPresenter {
    /**
     * Source of the user id sent with every server call, of the key used to decrypt card info, and
     * of the stored user type.
     */
    private AppPreferences spfUtils;
    /**
     * Most recent decrypted card info; null until the first getBankCardInfo response arrives, so
     * each getter below checks for null and falls back to an empty string or 0.0.
     */
    private BankCardInfoBean bankCardInfo;

    public ProjectPayFlowPresenter(IProjectPayFlowContract.IProjectPayFlowView view) {
        super();
        attachView(view);
        spfUtils = AppPreferences.getInstance(view.getContext());
    }

    /**
     * The amount is only used to decide whether quota checks run; a zero or negative amount skips
     * them and enables the buy button straight away.
     */
    @Override
    public Subscription getBankCardInfo(final double amount) {
        return mServerApi.getBankCardInfo(spfUtils.getUid())
                .subscribe(new BaseObjectObserver<String>(getView()) {
                    @Override
                    public void onSuccess(String s) {
                        parseBankCardInfo(s);
                    }

                    public void parseBankCardInfo(String s) {
                        super.onSuccess(s);
                        // The server returns the card info as an encrypted string; it is decrypted
                        // with the key held in preferences into a BankCardInfoBean and then cached
                        // for the getters.
                        BankCardInfoBean bean = AESOperator.getInstance().decryptToBean(spfUtils.getCryptValue(), s, BankCardInfoBean.class);
                        bankCardInfo = bean;
                        // Card hint and limit checks apply only to an authenticated card with a
                        // positive amount; in every other case the button is enabled with no check
                        // at all.
                        if (bankCardInfo.cardAuthed && amount > 0) {
                            //展示银行卡信息
                            getView().setupBankCardInfoHint(bankCardInfo.bankName,
                                    bankCardInfo.bankCardNo,
                                    bankCardInfo.perTxnMaxAmt,
                                    bankCardInfo.perDayMaxAmt,
                                    bankCardInfo.perMonthMaxAmt);
                            // The per-day and per-month maximums come from the card info and are
                            // used only to word the hint; the comparison itself uses the remaining
                            // quota from a second server call.
                            checkRechargeLimit(amount, bankCardInfo.perDayMaxAmt, bankCardInfo.perMonthMaxAmt);
                        } else {
                            getView().enableBuyButton();
                        }
                    }
                });
    }

    /**
     * 检查充值额度范围
     *
     * @param amount      输入的购买金额
     * @param dayMaxAmt   当日允许充值额度
     * @param monthMaxAmt 当月允许充值额度
     */
    private void checkRechargeLimit(final double amount, final double dayMaxAmt, final double monthMaxAmt) {
        // Runs only from getBankCardInfo after the card hint is shown, so it always receives the
        // cached card's daily and monthly maximums.
        mServerApi.getRechargeTotalLimit(spfUtils.getUid())
                .subscribe(new BaseObjectObserver<RechargeLimitBean>(getView()) {
                    @Override
                    public void onSuccess(RechargeLimitBean bean) {
                        handleRechargeLimit(bean);
                    }

                    public void handleRechargeLimit(RechargeLimitBean bean) {
                        super.onSuccess(bean);
                        boolean success = true;
                        String msg = "";
                        double curDayRechargeRemain = bean.curDayRechargeRemain;
                        double curMonthRechargeRemain = bean.curMonthRechargeRemain;
                        // Checks run per transaction, then per day, then per month, and only the
                        // first one exceeded is reported. A negative remainder skips its check.
                        // Example: amount 5000, per-transaction remainder -1, daily remainder 3000
                        // gives a daily-limit message; with a daily remainder of 8000 and a
                        // monthly remainder of 6000 all checks pass.
                        if (bean.curTimeRechargeRemain >= 0
                                && amount > bean.curTimeRechargeRemain) {
                            success = false;
                            msg = "单笔充值限额" + NumberFormatter.formatAmount(bean.curTimeRechargeRemain);
                        } else if (curDayRechargeRemain >= 0
                                && amount > curDayRechargeRemain) {
                            success = false;
                            // The message names the card's daily maximum, then either says no
                            // quota is left (remainder exactly 0) or states the remaining amount,
                            // grouped for display.
                            msg = "当日限额"
                                    + NumberFormatter.formatAmount(Double.valueOf(dayMaxAmt))
                                    + "，"
                                    + (curDayRechargeRemain == 0 ? "暂无额度可支付" : "你还剩" + CommonUtils.formatGroupedAmount(curDayRechargeRemain) + "的额度可支付");
                        } else if (curMonthRechargeRemain >= 0
                                && amount > curMonthRechargeRemain) {
                            success = false;
                            msg = "当月限额"
                                    + NumberFormatter.formatAmount(Double.valueOf(monthMaxAmt))
                                    + "，"
                                    + (curMonthRechargeRemain == 0 ? "暂无额度可支付" : "你还剩" + CommonUtils.formatGroupedAmount(curMonthRechargeRemain) + "的额度可支付");
                        }

                        // Either the button is enabled or the hint is shown, never both; on a
                        // failed check the button is left as it was.
                        if (success) {
                            getView().enableBuyButton();
                        } else {
                            getView().setupBankPayLimitHint(msg);
                        }
                    }
                });
    }

    /**
     * True once any card-info response has been decrypted and stored, even if that card is not
     * authenticated.
     */
    @Override
    public boolean hasBankCardInfo() {
        return bankCardInfo != null;
    }

    /**
     * Pays from the account balance with no password step and goes straight to the result page,
     * with no web deposit page.
     */
    @Override
    public Subscription investUesdBalanceWithoutPsd(final String goodsId,
                                                    String giftId,
                                                    double purchaseAmount) {
        PayBankDepositBean.Request.PurchaseRequest request = new PayBankDepositBean.Request.PurchaseRequest();
        request.goodsId = goodsId;
        request.purchaseAmount = purchaseAmount;
        request.giftId = giftId;
        return mServerApi.investUesdBalanceWithoutPsd(spfUtils.getUid(), request)
                .subscribe(new BaseObjectObserver<PayBankDepositBean.Response>(getView()) {
                    @Override
                    public void onSuccess(PayBankDepositBean.Response object) {
                        handlePurchaseResponse(object);
                    }

                    public void handlePurchaseResponse(PayBankDepositBean.Response response) {
                        super.onSuccess(response);
                        InvestResultCode investResultCode = response.getInvestResult();
                        BankDepositCallbackCode code;
                        // Only INVEST_SUCCESS maps to success; every other invest result, however
                        // distinct, is shown as a failure.
                        switch (investResultCode) {
                            case INVEST_SUCCESS:
                                code = BankDepositCallbackCode.SUCCESS;
                                break;
                            default:
                                code = BankDepositCallbackCode.FAILED;
                                break;
                        }
                        // The server's own message is passed through, so the result page shows the
                        // reason the server gave.
                        launchResultPage(goodsId, code, response.msg);
                    }
                });
    }

    /**
     * Pays from the balance with a password step: the server replies with a form URL and
     * parameters, and the user finishes on the bank-deposit web page.
     */
    @Override
    public Subscription investUesdBalanceWithPsd(final String goodsId,
                                                 String giftId,
                                                 double purchaseAmount) {
        PayBankDepositBean.Request.PurchaseRequest request = new PayBankDepositBean.Request.PurchaseRequest();
        request.goodsId = goodsId;
        request.purchaseAmount = purchaseAmount;
        request.giftId = giftId;
        return mServerApi.investUesdBalanceWithPsd(spfUtils.getUid(), request)
                .subscribe(new BaseObjectObserver<BankDepositUrlBean>(getView()) {
                    @Override
                    public void onSuccess(BankDepositUrlBean bean) {
                        handleBankDepositUrl(bean);
                    }

                    public void handleBankDepositUrl(BankDepositUrlBean bean) {
                        super.onSuccess(bean);
                        // The goods id goes along so the web page can tie back to this project;
                        // the amount argument is fixed at 0.00 here.
                        ActivityNavigator.openWebBankDeposit(getView().getContext(),
                                bean.postUrl,
                                bean.formatPostParams(),
                                goodsId,
                                0.00);
                    }
                });
    }

    /**
     * Sends a recharge that carries the purchase nested inside it, so a top-up and the project
     * purchase go out as one request, then opens the same bank-deposit web page as the password
     * flow.
     */
    @Override
    public Subscription invest(final String goodsId,
                               String giftId,
                               double purchaseAmount,
                               final double rechargeAmount) {
        PayBankDepositBean.Request request = new PayBankDepositBean.Request();
        request.rechargeAmount = rechargeAmount;
        request.purchaseRequest.giftId = giftId;
        request.purchaseRequest.goodsId = goodsId;
        request.purchaseRequest.purchaseAmount = purchaseAmount;
        return mServerApi.recharge(spfUtils.getUid(), request)
                .subscribe(new BaseObjectObserver<BankDepositUrlBean>(getView()) {
                    @Override
                    public void onSuccess(BankDepositUrlBean bean) {
                        handleBankDepositUrl(bean);
                    }

                    public void handleBankDepositUrl(BankDepositUrlBean bean) {
                        super.onSuccess(bean);
                        ActivityNavigator.openWebBankDeposit(getView().getContext(),
                                bean.postUrl,
                                bean.formatPostParams(),
                                goodsId,
                                0.00);
                    }
                });
    }

    /**
     * Like the other card getters below, this returns a neutral value (empty string or 0.0) when
     * no card info has been loaded.
     */
    @Override
    public String getBankCardNo() {
        return bankCardInfo != null ? bankCardInfo.bankCardNo : "";
    }

    @Override
    public String getBankName() {
        return bankCardInfo != null ? bankCardInfo.bankName : "";
    }

    @Override
    public double getPerTxnMaxAmt() {
        return bankCardInfo != null ? bankCardInfo.perTxnMaxAmt : 0.0;
    }

    @Override
    public double getPerDayMaxAmt() {
        return bankCardInfo != null ? bankCardInfo.perDayMaxAmt : 0.0;
    }

    @Override
    public double getPerMonthMaxAmt() {
        return bankCardInfo != null ? bankCardInfo.perMonthMaxAmt : 0.0;
    }

    @Override
    public boolean isSpecialType() {
        // Any result other than NORMAL, including null for a key the enum does not know, makes the
        // user count as special.
        UserTypeCode type = UserTypeCode.getEnumByKey(spfUtils.getUserType());
        return type != UserTypeCode.NORMAL;
    }

    /**
     * Opens the invest result page with the callback code's value and the server message; the
     * amount argument is fixed at 0.00.
     */
    private void launchResultPage(String goodsId, BankDepositCallbackCode code, String msg) {
        ActivityNavigator.openInvestCallbackResult(
                getView().getContext(),
                code.getCode(),
                msg,
                goodsId,
                0.00);
    }
}
