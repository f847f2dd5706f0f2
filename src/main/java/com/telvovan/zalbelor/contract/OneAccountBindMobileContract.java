/*
 * Binds a mobile number. The presenter fetches an image code, sends an SMS code by type and binds
 * with the code plus the SMS and account tokens. The view counts down resends, and reports success
 * or errors.
 */
package com.telvovan.zalbelor.contract;

import android.graphics.Bitmap;

import com.telvovan.zalbelor.base.IBaseView;

import rx.Subscription;

public interface OneAccountBindMobileContract {

    interface OneAccountBindMobilePresenter {

        void getSmsCode(String type, String phoneNo);

        void bindMobile(String code, String smsToken, String oaToken);

        String getSmsToken();

        Subscription getImageVerifyCode(String phoneNo);
    }

    interface OneAccountBindMobileView extends IBaseView {

        void countdownToSendAgain(int wait_time);

        void onUpgradeSuccess();

        void showErrorMsg();

        void setupImageVerifyCodeVisible(Bitmap img);

        void showWarnRiskPrompt(String code);
    }
}
