/*
 * Runs a GT3 (Geetest) captcha in custom-flow mode and checks each result with the login server.
 * The constructor builds the config with an inner listener; startVerify stores the caller's
 * listener and starts the flow. When the SDK reports the button click, the server's initCaptcha
 * answer supplies challenge, gt, uuid and success, which become the API1 JSON before getGeetest
 * runs. When the dialog returns, its challenge, validate and seccode go with the stored uuid to
 * validateCaptcha, whose answer decides between the success and failed dialogs. On onSuccess the
 * stored challenge goes to the listener. destroy sets a flag that most server callbacks check
 * before touching the SDK.
 */
package com.telvovan.login.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.geetest.sdk.GT3ConfigBean;
import com.geetest.sdk.GT3ErrorBean;
import com.geetest.sdk.GT3GeetestUtils;
import com.geetest.sdk.GT3Listener;
import com.google.gson.Gson;
import com.telvovan.base.architecture.base.subscriber.ApiException;
import com.telvovan.base.architecture.utils.AppUtils;
import com.telvovan.login.data.LoginDataManager;
import com.telvovan.login.data.model.BaseMWResponse;
import com.telvovan.login.data.model.InitCaptchaBean;
import com.telvovan.login.data.model.ValidateCaptchaBean;
import com.telvovan.login.data.subscriber.SubscriberDefalt;

import org.json.JSONException;
import org.json.JSONObject;

public class JYVerify {
    /**
     * The SDK helper and its config are both used later: the config receives the API1 JSON before
     * getGeetest is called.
     */
    private GT3GeetestUtils gt3GeetestUtils;
    private GT3ConfigBean gt3ConfigBean;

    /**
     * Both are set from the initCaptcha answer; challenge is what verifySuccess reports and uuid
     * is sent with validateCaptcha.
     */
    private String challenge;
    private String uuid;

    /**
     * Set by destroy; the onNext handlers check it and do nothing once the helper has been
     * destroyed.
     */
    private boolean isDestroy;

    public JYVerify(Context context) {
        gt3GeetestUtils = new GT3GeetestUtils(context);
        gt3ConfigBean = new GT3ConfigBean();
        // 初始化极验验证配置
        gt3ConfigBean.setPattern(1);
        gt3ConfigBean.setCanceledOnTouchOutside(false);
        gt3ConfigBean.setDebug(AppUtils.isDebug());
        gt3ConfigBean.setLang(null);
        gt3ConfigBean.setTimeout(10000);
        gt3ConfigBean.setWebviewTimeout(10000);
        gt3ConfigBean.setListener(new JYGT3Listener());
        // Initialisation happens once, in the constructor, with the listener already attached to
        // the config.
        gt3GeetestUtils.init(gt3ConfigBean);
    }

    /**
     * 在需要开始验证时，调用此方法
     */
    public void startVerify(IJYListener listener) {
        // Replaces any earlier listener, so only the latest caller is told of success.
        this.listener = listener;
        gt3GeetestUtils.startCustomFlow();
    }

    private IJYListener listener;

    public void destroy() {
        gt3GeetestUtils.destory();
        isDestroy = true;
    }

    private class JYGT3Listener extends GT3Listener {
        @Override
        public void onApi1Result(String result) {
            Log.e("WD_LOGIN_SDK", "GT3BaseListener onApi1Result: " + result);
        }

        @Override
        public void onDialogReady(String s) {
            Log.e("WD_LOGIN_SDK", "GT3BaseListener onDialogReady: " + s);
        }

        @Override
        public void onDialogResult(String result) {
            Log.e("WD_LOGIN_SDK", "GT3BaseListener onDialogResult: " + result);
            // The dialog result is JSON that Gson maps onto the geetest_challenge,
            // geetest_validate and geetest_seccode fields.
            ValidateCaptchaBean bean = new Gson().fromJson(result, ValidateCaptchaBean.class);

            LoginDataManager.getInstance()
                    .validateCaptcha(
                    bean.getGeetest_challenge(), bean.getGeetest_validate(), bean.getGeetest_seccode(), uuid)
                    .subscribe(new SubscriberDefalt<BaseMWResponse>() {
                        @Override
                        public void onNext(@NonNull BaseMWResponse baseMWResponse) {
                            super.onNext(baseMWResponse);

                            if (!isDestroy) {
                                // A server answer whose isSuccess is false shows the SDK's failure
                                // dialog; the user is not told of success.
                                if (baseMWResponse.isSuccess()) {
                                    // 设置验证结果为true
                                    gt3GeetestUtils.showSuccessDialog();
                                } else {
                                    // 设置验证结果为false
                                    gt3GeetestUtils.showFailedDialog();
                                }
                            }
                        }

                        // A request error also ends in the failure dialog, and this branch runs
                        // whether or not destroy was called.
                        @Override
                        public void onWrong(ApiException e) {
                            // 设置验证结果为false
                            gt3GeetestUtils.showFailedDialog();
                        }
                    });
        }

        @Override
        public void onApi2Result(String s) {
            Log.e("WD_LOGIN_SDK", "GT3BaseListener onApi2Result: " + s);
        }

        @Override
        public void onStatistics(String s) {
            Log.e("WD_LOGIN_SDK", "GT3BaseListener onStatistics: " + s);
        }

        @Override
        public void onClosed(int num) {
            Log.e("WD_LOGIN_SDK", "GT3BaseListener onClosed: " + num);
        }

        @Override
        public void onSuccess(String result) {
            Log.e("WD_LOGIN_SDK", "GT3BaseListener onSuccess: " + result);

            if (listener != null) {
                // Reports the challenge saved from initCaptcha, not the result string this
                // callback receives.
                listener.verifySuccess(challenge);
            }
        }

        @Override
        public void onFailed(GT3ErrorBean errorBean) {
            Log.e("WD_LOGIN_SDK", "GT3BaseListener onFailed: " + errorBean.toString());
        }

        @Override
        public void onButtonClick() {
            Log.e("WD_LOGIN_SDK", "GT3BaseListener onButtonClick");
            // Starts the server half of the flow: nothing reaches getGeetest until this request
            // answers.
            LoginDataManager.getInstance().initCaptcha().subscribe(new SubscriberDefalt<BaseMWResponse<InitCaptchaBean>>() {

                @Override
                public void onNext(@NonNull BaseMWResponse<InitCaptchaBean> initCaptchaBeanBaseMWResponse) {
                    super.onNext(initCaptchaBeanBaseMWResponse);
                    if (!isDestroy) {
                        // Stored before building the JSON so the later dialog result and success
                        // callbacks can use them.
                        challenge = initCaptchaBeanBaseMWResponse.getData().getChallenge();
                        uuid = initCaptchaBeanBaseMWResponse.getData().getUuid();
                        try {
                            JSONObject object = new JSONObject();
                            object.put("challenge", initCaptchaBeanBaseMWResponse.getData().getChallenge());
                            object.put("gt", initCaptchaBeanBaseMWResponse.getData().getGt());
                            object.put("uuid", initCaptchaBeanBaseMWResponse.getData().getUuid());
                            object.put("success", initCaptchaBeanBaseMWResponse.getData().getSuccess());
                            // getGeetest must run only after setApi1Json, since the SDK reads the
                            // challenge and gt from this JSON.
                            gt3ConfigBean.setApi1Json(object);
                            gt3GeetestUtils.getGeetest();
                        } catch (JSONException e) {
                            // A JSON error ends the flow with the failure dialog instead of
                            // leaving it waiting.
                            e.printStackTrace();
                            gt3GeetestUtils.showFailedDialog();
                        }
                    }
                }

                @Override
                public void onWrong(ApiException e) {
                    gt3GeetestUtils.showFailedDialog();
                }
            });
        }
    }

    public interface IJYListener {
        void verifySuccess(String challenge);
    }
}
