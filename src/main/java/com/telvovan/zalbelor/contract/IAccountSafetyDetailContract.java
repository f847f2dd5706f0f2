/*
 * Declares an insurance-detail view extending IBaseView, whose setters take every field as a
 * preformatted string plus a button flag, and a two-method presenter with no view-attach method.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;

public interface IAccountSafetyDetailContract {
    interface IAccountSafetyDetailView extends IBaseView{
        void showLoadingGetInsurance();
        void hideLoadingGetInsurance();
        void onInsuranceGetSuccess();
        void setupInsuranceDetail(String companyName,String status,String amount,String date,boolean showBtn);
        void setupMyInsuranceUrl(String url);
    }

    interface AccountSafetyDetailPresent{
        void getInsuranceDetail();
        void getUserInsurance();
    }
}
