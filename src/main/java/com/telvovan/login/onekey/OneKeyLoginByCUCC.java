/*
 * Implements one-key login through the SDKManager SDK, with UiOauthManager running both the
 * pre-login and the SDK's authorization page. preLogin reports availability as true only when the
 * success callback carries code 0, and the failure callback always reports false. openAuthPage
 * stores operType 2 and the package name as appId in inherited fields, then opens the page with a
 * default UiConfig. A code of 0 there yields an accessCode that is handed to the inherited
 * loginByToken.
 */
package com.telvovan.login.onekey;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sdk.base.api.CallBack;
import com.sdk.base.api.UiOauthListener;
import com.sdk.base.framework.bean.OauthResultMode;
import com.sdk.base.module.manager.SDKManager;
import com.sdk.mobile.handler.UiHandler;
import com.sdk.mobile.manager.login.UiConfig;
import com.telvovan.login.CommonInfo;
import com.telvovan.login.onekey.cucc.UiOauthManager;
import com.telvovan.ui.dialog.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class OneKeyLoginByCUCC extends OneKeyLoginBase {

    public OneKeyLoginByCUCC(Context context) {
        super(context);
    }

    @Override
    public void init() {
        SDKManager.setDebug(CommonInfo.DEBUG_MODE);
        // Debug mode is set before init so it is in place when the SDK starts with the app key and
        // public key.
        SDKManager.init(context, CommonInfo.CUCC_APP_KEY, CommonInfo.CUCC_PUBLIC_KEY);
    }

    @Override
    public void preLogin(final IPreLoginCallBack callBack) {
        UiOauthManager.getInstance(context).login(10, new CallBack() {
            @Override
            public void onSuccess(int code, String msg, int status, Object response, String extra) {
                Log.e("WD_LOGIN_SDK", "联通SDK-login-onSuccess：code = " + code + " , status = " + status + " , msg = " + msg);
                if (callBack != null) {
                    // The success callback can still carry a non-zero code, which is reported as
                    // unavailable.
                    callBack.onResult(code == 0);
                }
            }

            @Override
            public void onFailed(int code, int status, String msg) {
                Log.e("WD_LOGIN_SDK", "联通SDK-login-onFailed：code = " + code + " , status = " + status + " , msg = " + msg);
                if (callBack != null) {
                    callBack.onResult(false);
                }
            }
        });
    }

    @Override
    public void openAuthPage(Activity activity) {
        this.activity = activity;
        operType = 2;
        appId = context.getPackageName();
        UiOauthManager.getInstance(context).openActivity(new UiConfig(), new UiOauthListener() {
            @Override
            public void onSuccess(OauthResultMode mode, UiHandler uiHandler) {
                Log.e("WD_LOGIN_SDK", "联通SDK-openActivity-onSuccess：code = " + mode.getCode() + " , status = " + mode.getStatus());
                // Whatever the outcome, availability is refreshed through doPreLogin, which marks
                // one-key login unavailable until that new pre-login answers.
                OneKeyLoginUtil.doPreLogin();
                if (mode.getCode() == 0) {
                    try {
                        // The token is read from the "accessCode" field; a result that is not
                        // valid JSON shows a generic failure toast with no code.
                        JSONObject jsonObject = new JSONObject(mode.getObject().toString());
                        String token = jsonObject.optString("accessCode");
                        loginByToken(token);
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                        ToastHelper.show(context, "登录失败，请使用其他方式登录");
                    }
                } else if (mode.getStatus() != 100018) {
                    ToastHelper.show(context, "登录失败，请使用其他方式登录【" + mode.getStatus() + "】");
                }
            }

            @Override
            public void onFailed(OauthResultMode mode, UiHandler uiHandler) {
                Log.e("WD_LOGIN_SDK", "联通SDK-openActivity-onFailed：mode = " + mode.toString());
                OneKeyLoginUtil.doPreLogin();
                ToastHelper.show(context, "登录失败，请使用其他方式登录【" + mode.getStatus() + "】");
            }
        });
    }

}
