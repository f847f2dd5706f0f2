/*
 * Loads the user's insurance details for the account-safety screen and asks the server to grant
 * insurance, then pushes the results into the attached view. Each request reads the uid from app
 * preferences and subscribes to a server call. The base observer handles each response first, and
 * then the presenter fills or updates the view.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IAccountSafetyDetailContract;
import com.telvovan.zalbelor.model.bean.InsuranceBean;
import com.telvovan.zalbelor.preferences.AppPreferences;

public class AccountSafetyPresenter extends BasePresenter<IAccountSafetyDetailContract.IAccountSafetyDetailView>
        implements IAccountSafetyDetailContract.AccountSafetyDetailPresent {

    public AccountSafetyPresenter(IAccountSafetyDetailContract.IAccountSafetyDetailView detailView) {
        super();
        attachView(detailView);
    }

    @Override
    public void getInsuranceDetail() {
        // The uid is read from stored preferences on every call, so a login change between calls
        // is picked up.
        String uid = AppPreferences.getInstance(getView().getContext()).getUid();
        mServerApi.getInsuranceDetail(uid).subscribe(new BaseObjectObserver<InsuranceBean>(getView()) {

            @Override
            public void onSuccess(InsuranceBean data) {
                super.onSuccess(data);
                // The base observer's onSuccess runs first. The policy fields then go to the view
                // in one call, and the policy link follows in a separate call.
                getView().setupInsuranceDetail(data.policyNo, data.userName, data.mainAmountDesc,
                        data.insurePeriodDesc, data.expired);
                getView().setupMyInsuranceUrl(data.policyUrl);
            }

            @Override
            public void onWrong(int errorCode, String message) {
                super.onWrong(errorCode, message);

            }
        });
    }

    @Override
    public void getUserInsurance() {
        // The loading indicator shown here is hidden in both onSuccess and onWrong, so it does not
        // stay up after either outcome.
        getView().showLoadingGetInsurance();
        String uid = AppPreferences.getInstance(getView().getContext()).getUid();
        mServerApi.getUserInsurance(uid).subscribe(new BaseObjectObserver<Boolean>(getView()) {
            @Override
            public void onSuccess(Boolean data) {
                super.onSuccess(data);
                getView().hideLoadingGetInsurance();
                getView().onInsuranceGetSuccess();
            }

            @Override
            public void onWrong(int errorCode, String message) {

                super.onWrong(errorCode, message);
                getView().hideLoadingGetInsurance();
            }
        });
    }

}
