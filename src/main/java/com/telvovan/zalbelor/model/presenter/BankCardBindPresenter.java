/*
 * Manages the bound bank card. Card info arrives as an encrypted string, is decrypted with the
 * stored crypt value and kept in a field that the getters read. When the decrypted card is
 * authenticated, a second request fetches the bank's card colours and the view inserts the
 * bound-card fragment with them, or with empty colours if that request fails. The presenter also
 * loads recommended banks, starts binding through the base class and unbinds a card using a token
 * and verification code.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseBankDepositPresenter;
import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.contract.IBankCardBindedContract;
import com.telvovan.zalbelor.model.bean.BankCardColorBean;
import com.telvovan.zalbelor.model.bean.BankCardInfoBean;
import com.telvovan.zalbelor.model.bean.RecommendBankBean;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.utils.AESOperator;

import java.util.HashMap;
import java.util.List;

import rx.Subscription;

public class BankCardBindPresenter extends BaseBankDepositPresenter<IBankCardBindedContract.IBankCardBindFlowView> implements
        IBankCardBindedContract.BankCardBindFlowPresenter {

    private AppPreferences prefs;
    /**
     * Decrypted card info from the last getBankCardInfo; every getter falls back to an empty
     * string or 0 while it is null.
     */
    private BankCardInfoBean bankCardInfo;
    public BankCardBindPresenter(IBankCardBindedContract.IBankCardBindFlowView view) {
        attachView(view);
        prefs = AppPreferences.getInstance(view.getContext());
    }

    @Override
    public void bindBankCardAction() {
        // Binding itself is done by bindBankCard from the base deposit presenter.
        bindBankCard();
    }

    @Override
    public void getRecommendBankList() {
        mServerApi.getRecommendBankList()
                .subscribe(new BaseObjectObserver<RecommendBankBean>(getView()) {

                    @Override
                    public void onSuccess(List<RecommendBankBean> data, int count) {
                        super.onSuccess(data, count);

                        // The received list is handed to the view unchanged.
                        getView().setupRecommendBankList(data);
                    }
                });
    }

    @Override
    public void unBindBankCard(String bankCardId, String type, String token, String verifyCode) {
        // Type, token and verification code travel as a query map; the code's key is spelled
        // verify-code.
        HashMap<String, Object> queryMap = new HashMap<>();
        queryMap.put("type", type);
        queryMap.put("token", token);
        queryMap.put("verify-code", verifyCode);
        mServerApi.unBindBankCard(AppPreferences.getInstance(getView().getContext()).getUid(), bankCardId, queryMap)
                .subscribe(new BaseObjectObserver<Object>(getView()) {
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        getView().onUnbindSuccess();
                    }
                });
    }


    @Override
    public Subscription getBankCardInfo() {
        // Returns the Subscription so the caller can cancel the request.
        return mServerApi.getBankCardInfo(prefs.getUid())
                .subscribe(new BaseObjectObserver<String>(getView()) {
                    @Override
                    public void onSuccess(String data) {
                        super.onSuccess(data);
                        String cryptValue = prefs.getCryptValue();
                        // The body is decrypted straight into a BankCardInfoBean with the crypt
                        // value from preferences, then stored for the getters.
                        BankCardInfoBean bankCardInfoBean = AESOperator.getInstance().decryptToBean(cryptValue, data, BankCardInfoBean.class);
                        bankCardInfo = bankCardInfoBean;
                        if(bankCardInfoBean.cardAuthed) { // 已绑卡，则请求卡片颜色
                            loadBankCardColor(bankCardInfoBean.bankCode);
                        }
                    }
                });
    }

    /**
     * On failure the fragment is still inserted, with empty start and end colours.
     */
    public Subscription loadBankCardColor(String bankCode) {
        return mServerApi.getBankCardColor(bankCode).subscribe(new BaseObjectObserver<BankCardColorBean>(getView()) {
            @Override
            public void onSuccess(BankCardColorBean data) {
                super.onSuccess(data);
                getView().insetBankCardBindedFrag(data.startColor, data.endColor);
            }

            @Override
            public void onWrong(int code, String msg) {
                super.onWrong(code, msg);
                getView().insetBankCardBindedFrag("","");
            }
        });
    }

    /**
     * Each getter follows the same pattern: empty string or 0 until card info has been decrypted
     * and stored.
     */
    @Override
    public String getUserName() {
        return bankCardInfo != null ? bankCardInfo.userName : "";
    }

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
        return bankCardInfo != null ? bankCardInfo.perTxnMaxAmt : 0;
    }

    @Override
    public double getPerDayMaxAmt() {
        return bankCardInfo != null ? bankCardInfo.perDayMaxAmt : 0;
    }

    @Override
    public String getBankCode() {
        return bankCardInfo !=null ? bankCardInfo.bankCode:"";
    }
}
