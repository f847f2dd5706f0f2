package com.telvovan.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telvovan.login.listener.ILoginCallback;
import com.telvovan.login.ui.login.WDLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The login SDK's screens: started by the SDK, switched to password mode, checked before sending. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    private Activity host;
    private WDLoginActivity login;

    @Before
    public void openLogin() {
        WDLoginSDK.init(RuntimeEnvironment.getApplication(),
                new InitParams.Builder().setProductCode("tender").setAppCode("test").build());
        host = Robolectric.buildActivity(Activity.class).setup().get();
        WDLoginSDK.startLogin(host, new ILoginCallback() {
            @Override public void onLoginSuccess(String token) { }
            @Override public void onRegisterSuccess() { }
        });
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(WDLoginActivity.class.getName(), intent.getComponent().getClassName());
        login = Robolectric.buildActivity(WDLoginActivity.class, intent).setup().get();
        idle();
    }

    private static void idle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Taps after the screen's 500 ms double-tap guard. */
    private void tap(int id) throws InterruptedException {
        Thread.sleep(600);
        login.findViewById(id).performClick();
        idle();
    }

    private String loginWith(String account, String password) throws InterruptedException {
        ((TextView) login.findViewById(R.id.et_account_input)).setText(account);
        ((TextView) login.findViewById(R.id.et_pwd_input)).setText(password);
        tap(R.id.btn_login);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void switchesToPasswordModeAndOpensRegister() throws InterruptedException {
        assertEquals(View.INVISIBLE, login.findViewById(R.id.rl_pwd_container).getVisibility());
        tap(R.id.tv_change_login_type);
        assertEquals(View.VISIBLE, login.findViewById(R.id.rl_pwd_container).getVisibility());
        ((TextView) login.findViewById(R.id.et_account_input)).setText("13800000000");
        tap(R.id.tv_register);
        Intent register = shadowOf(login).getNextStartedActivity();
        assertEquals("com.telvovan.login.ui.register.verify.WDRegisterActivity", register.getComponent().getClassName());
    }

    @Test
    public void passwordLoginChecksNumberAndLengthBeforeSending() throws InterruptedException {
        tap(R.id.tv_change_login_type);
        assertEquals("手机号格式不正确", loginWith("12800000000", "secret1"));
        assertEquals("密码为6-20位字符", loginWith("13800000000", "abcde"));
        assertEquals("密码为6-20位字符", loginWith("13800000000", "abcdefghijklmnopqrstu"));
    }
}
