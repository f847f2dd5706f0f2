/*
 * Implements one-key login through the CtAuth SDK. init registers the app with the SDK and
 * attaches a TraceLogger that writes debug, info and warn traces to the log only when DEBUG_MODE
 * is set, passing null otherwise. preLogin requests a pre-login, treats a "result" of 0 as
 * success, and then stores the returned number and access code in two static fields that every
 * instance shares. openAuthPage shows no SDK page; it starts the app's own WDOneKeyLoginActivity.
 */
package com.telvovan.login.onekey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.ResultListener;
import cn.com.chinatelecom.account.api.TraceLogger;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.telvovan.login.CommonInfo;
import com.telvovan.login.ui.onekey.WDOneKeyLoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class OneKeyLoginByCTCC extends OneKeyLoginBase {

    // 预取号返回的手机号
    public static String mobileNumber;

    // 预取号返回的accessCode
    public static String accessCode;

    public OneKeyLoginByCTCC(Context context) {
        super(context);
    }

    @Override
    public void init() {
        CtAuth.getInstance().init(context,
                CommonInfo.CTCC_APP_ID,
                CommonInfo.CTCC_APP_SECRET,
                CommonInfo.DEBUG_MODE ? new TraceLogger() {
                    @Override
                    public void debug(String cls, String method) {
                        Log.e("WD_LOGIN_SDK", "电信SDK-TraceLogger-debug：cls = " + cls + " , method = " + method);
                    }

                    @Override
                    public void info(String cls, String method) {
                        Log.e("WD_LOGIN_SDK", "电信SDK-TraceLogger-cls：s = " + cls + " , method = " + method);
                    }

                    @Override
                    public void warn(String cls, String method, Throwable e) {
                        Log.e("WD_LOGIN_SDK", "电信SDK-TraceLogger-warn：cls = " + cls + " , method = " + method + " , throwable = " + e.getMessage());
                    }
                } : null);
    }

    @Override
    public void preLogin(final IPreLoginCallBack callBack) {
        CtAuth.getInstance().requestPreLogin(null, new ResultListener() {
            @Override
            public void onResult(String result) {
                Log.e("WD_LOGIN_SDK", "电信SDK-requestPreLogin-onResult");
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int resultCode = jsonObject.optInt("result");
                    String data = jsonObject.optString("data");
                    if (callBack != null) {
                        // The callback hears the outcome before mobileNumber and accessCode are
                        // updated; a non-zero result leaves any values from an earlier success in
                        // place.
                        callBack.onResult(resultCode == 0);
                    }
                    if (resultCode == 0) {
                        // The "data" field is itself a JSON string, so it is parsed a second time
                        // to reach the number and accessCode.
                        jsonObject = new JSONObject(data);
                        mobileNumber = jsonObject.optString("number");
                        accessCode = jsonObject.optString("accessCode");
                    }
                } catch (JSONException e) {
                    // Any parse failure reports false; if the nested data fails after true was
                    // already reported, the callback is invoked a second time, now with false.
                    ThrowableExtension.printStackTrace(e);
                    if (callBack != null) {
                        callBack.onResult(false);
                    }
                }
            }
        });
    }

    @Override
    public void openAuthPage(Activity activity) {
        // The activity passed in is used only to launch the page.
        activity.startActivity(new Intent(context, WDOneKeyLoginActivity.class));
    }

}
