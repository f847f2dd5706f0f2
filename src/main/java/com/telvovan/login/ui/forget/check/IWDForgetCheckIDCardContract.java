/*
 * Pairs the view and presenter for the ID card check: the presenter validates, and the view
 * receives checkSuccess.
 */
package com.telvovan.login.ui.forget.check;

import com.telvovan.base.architecture.base.WDIBaseView;

public interface IWDForgetCheckIDCardContract {
    interface WDForgetCheckIDCardView extends WDIBaseView {
        void checkSuccess();
    }

    interface WDForgetCheckIDCardPresenter {
        void checkIDCardNumber(String mMobile, String mIdCardNumber);
    }
}
