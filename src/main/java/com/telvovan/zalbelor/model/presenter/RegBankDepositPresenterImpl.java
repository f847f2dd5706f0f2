/*
 * Drives bank-deposit account registration. It builds an identity bean from a real name, ID card
 * number and bank card number, sends it to open or activate the account, and hands the returned
 * post URL and formatted parameters to the view's web page. It also fills the recommended-bank
 * adapter, passes the full bank list to the view, validates a bank card number and reports the
 * stored user type. One AppPreferences instance is fetched in the constructor and reused for the
 * encryption key and the user type.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IRegBankDepositContract;
import com.telvovan.zalbelor.model.bean.BankDepositIdInfoBean;
import com.telvovan.zalbelor.model.bean.BankDepositUrlBean;
import com.telvovan.zalbelor.model.bean.RecommendBankBean;
import com.telvovan.zalbelor.model.dictionary.UserTypeCode;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.utils.AESOperator;

import java.util.List;

import rx.Subscription;

public class RegBankDepositPresenterImpl extends
        BasePresenter<IRegBankDepositContract.IRegBankDepositView>
        implements IRegBankDepositContract.RegBankDepositPresenter {

    /**
     * Set once in the constructor from the view's context, so every method reads the same
     * preferences object.
     */
    private AppPreferences mSpfUtils;

    public RegBankDepositPresenterImpl(IRegBankDepositContract.IRegBankDepositView view) {
        attachView(view);
        mSpfUtils = AppPreferences.getInstance(view.getContext());
    }

    @Override
    public Subscription openBankDeposit(String realName, String idCardNo, String bankCardNo) {

        BankDepositIdInfoBean bean = new BankDepositIdInfoBean();
        bean.realName = realName;
        bean.idCardNo = idCardNo;
        bean.bankCardNo = bankCardNo;

        // The identity fields are sent as one AES-encrypted JSON string keyed by the stored crypt
        // value, not as separate fields.
        String encryptedBean = AESOperator.getInstance().encryptJson(mSpfUtils.getCryptValue(), bean);

        return mServerApi.openBankDeposit(encryptedBean)
                .subscribe(new BaseObjectObserver<BankDepositUrlBean>(getView()) {
                    @Override
                    public void onSuccess(BankDepositUrlBean result) {
                        super.onSuccess(result);
                        // The view's dialog is closed before navigation, so it does not stay
                        // behind the web page.
                        getView().closeDialog();
                        getView().gotoBankDepositWeb(result.postUrl, result.formatPostParams());
                    }
                });
    }

    @Override
    public Subscription activeBankDeposit(String realName, String idCardNo, String bankCardNo) {

        BankDepositIdInfoBean bean = new BankDepositIdInfoBean();
        bean.realName = realName;
        bean.idCardNo = idCardNo;
        bean.bankCardNo = bankCardNo;

        // The activation request takes the bean object itself rather than an encrypted string.
        return mServerApi.activeBankDeposit(bean)
                .subscribe(new BaseObjectObserver<BankDepositUrlBean>(getView()) {
                    @Override
                    public void onSuccess(BankDepositUrlBean result) {
                        super.onSuccess(result);
                        getView().gotoBankDepositWeb(result.postUrl, result.formatPostParams());
                    }
                });
    }

    @Override
    public void getRecommendBankList() {
        mServerApi.getRecommendBankList()
                .subscribe(new BaseObjectObserver<RecommendBankBean>(getView()) {

                    @Override
                    public void onSuccess(List<RecommendBankBean> beans, int total) {
                        super.onSuccess(beans, total);
                        // Clearing before addAll replaces the adapter's contents instead of
                        // stacking repeated loads. The notify call then redraws the list.
                        getView().getAdapter().getDataList().clear();
                        getView().getAdapter().getDataList().addAll(beans);
                        getView().getAdapter().notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void getAllBankList() {
        mServerApi.getAllBankList()
                .subscribe(new BaseObjectObserver<RecommendBankBean>(getView()) {

                    @Override
                    public void onSuccess(List<RecommendBankBean> beans, int total) {
                        super.onSuccess(beans, total);
                        getView().setupAllBankList(beans);
                    }
                });
    }

    @Override
    public UserTypeCode getUserType() {
        // Maps the stored user-type key to its enum through getEnumByKey. It reads preferences
        // only and makes no server call.
        return UserTypeCode.getEnumByKey(mSpfUtils.getUserType());
    }

    @Override
    public void checkBankNo(String userName, String userNo, String bankNo, final boolean isCommit) {
        mServerApi.checkBankNo(bankNo)
                .subscribe(new BaseObjectObserver<Object>(getView()) {

                    @Override
                    public void onSuccess(Object result) {
                        super.onSuccess(result);
                        getView().onBankCheckSuccess(isCommit);
                    }

                    @Override
                    public void onWrong(int code, String msg) {
                        super.onWrong(code, "");
                        // Code -103 counts as a pass, so the view receives only the success
                        // callback for that code.
                        if (code == -103) {
                            getView().onBankCheckSuccess(isCommit);
                            return;
                        }
                        // Any code other than -103 forwards the original server message to the
                        // view.
                        getView().onBankCheckFailed(msg);
                    }
                });
    }
}
