/*
 * Runs the phone binding flow: request an SMS code together with an image code, keep the returned
 * token, fetch a new image captcha when the server asks for one, then bind the number. smsToken is
 * filled only by a successful SMS request and is null before that. Error codes are read as bit
 * flags: bit 0 triggers a captcha refresh, and bits 1 or 2 show a risk prompt.
 */
package com.telvovan.zalbelor.model.presenter;

import android.graphics.BitmapFactory;
import android.util.Base64;

import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.OneAccountBindMobileContract;
import com.telvovan.zalbelor.model.bean.GetPhoneCodeBean;
import com.telvovan.zalbelor.model.bean.VerifyCodeBean;
import com.telvovan.zalbelor.model.http.ResponseHelper;
import com.telvovan.zalbelor.preferences.AppPreferences;

import java.util.HashMap;

import rx.Subscription;

/**
 * 绑定手机号Presenter
 */
public class OneAccountBindMobilePresenterImpl extends BasePresenter<OneAccountBindMobileContract.OneAccountBindMobileView> implements OneAccountBindMobileContract.OneAccountBindMobilePresenter {

    private String smsToken;

    public OneAccountBindMobilePresenterImpl(OneAccountBindMobileContract.OneAccountBindMobileView view) {
        attachView(view);
    }

    @Override
    public void getSmsCode(String phone, String imageCode) {
        mServerApi.getPhoneCode(phone, "yzt", imageCode)
            .subscribe(new BaseObjectObserver<GetPhoneCodeBean>(getView()) {
                @Override
                public void onSuccess(GetPhoneCodeBean result) {
                    super.onSuccess(result);
                    // Starts the resend countdown with 0 before the token is stored.
                    getView().countdownToSendAgain(0);
                    smsToken = result.token;
                }

                @Override
                public void onWrong(int code, String msg) {
                    // The base handler first runs with an empty message; on the else branch below
                    // it runs a second time, this time with the server message.
                    super.onWrong(code, "");
                    // This check is separate from the next one, so a single code can both refresh
                    // the captcha and show a prompt.
                    if (ResponseHelper.ResponseCodes.isBit0Set(code)) {
                        //弹出图形验证码框，刷新图形验证码
                        getImageVerifyCode("yzt");
                    }
                    if (ResponseHelper.ResponseCodes.isBit2Set(code) || ResponseHelper.ResponseCodes.isBit1Set(code)) {
                        getView().showWarnRiskPrompt(msg);
                    } else {
                        super.onWrong(code, msg);
                    }
                }
            });
    }

    @Override
    public Subscription getImageVerifyCode(String bizType) {
        return mServerApi.getImageVerifyCode(bizType, null).subscribe(new BaseObjectObserver<VerifyCodeBean>(getView()) {
            @Override
            public void onSuccess(VerifyCodeBean result) {
                super.onSuccess(result);
                byte[] bitmapArray;
                // The img field is Base64 text. decodeByteArray returns null if the bytes are not
                // a decodable image, and that null is passed on to the view.
                bitmapArray = Base64.decode(result.img, Base64.DEFAULT);
                getView().setupImageVerifyCodeVisible(BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length));
            }
        });
    }

    @Override
    public String getSmsToken() {
        return smsToken;
    }

    @Override
    public void bindMobile(String realName, String cardNo, String smsCode) {
        // The map keys do not follow the parameter names: the first argument goes out as "mobile",
        // the second as "verifyCode" and the third as "token".
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", realName);
        params.put("verifyCode", cardNo);
        params.put("token", smsCode);

        // The uid is read from preferences at call time.
        mServerApi.bindMobileOneAccount(AppPreferences.getInstance(getView().getContext()).getUid(), params)
            .subscribe(new BaseObjectObserver<String>(getView()) {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    getView().onUpgradeSuccess();
                }

                @Override
                public void onWrong(int code, String msg) {
                    super.onWrong(code, msg);
                }
            });
    }
}
