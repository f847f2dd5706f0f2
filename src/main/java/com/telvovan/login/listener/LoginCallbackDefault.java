/*
 * Default login callback: it logs each login or registration event, then forwards it to the host
 * callback in CommonInfo.USER_LOGIN_CALL_BACK when one is set. startLogin opens the SDK's login
 * activity unless that host callback reports that it handled the request.
 */
package com.telvovan.login.listener;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.telvovan.login.CommonInfo;
import com.telvovan.login.R;
import com.telvovan.login.ui.login.WDLoginActivity;

public class LoginCallbackDefault implements ILoginCallback {

    @Override
    public boolean startLogin(Activity activity) {
        // Only a registered host callback can interrupt; without one the SDK login page opens.
        boolean isInterruptLoginStart = CommonInfo.USER_LOGIN_CALL_BACK != null
                && CommonInfo.USER_LOGIN_CALL_BACK.startLogin(activity);
        if (!isInterruptLoginStart) {
            // The login page slides in from the bottom while the current page fades out, and
            // param_need_anim is set to true.
            Intent intent = new Intent(activity, WDLoginActivity.class);
            intent.putExtra("param_need_anim", true);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.wd_slide_in_from_bottom, android.R.anim.fade_out);
        }
        // Returns false in both branches, so a caller cannot tell whether the host handled the
        // start.
        return false;
    }

    @Override
    public void onRegisterSuccess() {
        Log.e("WD_LOGIN_SDK", "register success");

        // With no host callback the event is only logged.
        if (CommonInfo.USER_LOGIN_CALL_BACK != null) {
            CommonInfo.USER_LOGIN_CALL_BACK.onRegisterSuccess();
        }
    }

    @Override
    public void onLoginSuccess(String token) {
        Log.e("WD_LOGIN_SDK", "login success");

        if (CommonInfo.USER_LOGIN_CALL_BACK != null) {
            CommonInfo.USER_LOGIN_CALL_BACK.onLoginSuccess(token);
        }
    }
}
