/*
 * Auth screen driven by the UiOauthManager singleton: it shows the number stored by the last
 * pre-login, and its two buttons hand control back to the manager, which reports to the listener
 * set by openActivity.
 */
package com.telvovan.login.onekey.cucc;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telvovan.login.R;

/**
 * China Unicom auth page: shows the masked number and the login button; the button shows the
 * progress and asks UiOauthManager for the access code; closing it cancels.
 */
public class OauthActivity extends Activity {

    private View progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wd_activity_one_key_login);
        progress = findViewById(R.id.pb_refreshing);
        ((TextView) findViewById(R.id.tv_mobile)).setText(getMobile());
        findViewById(R.id.tv_one_key_login).setOnClickListener(v -> login());
        findViewById(R.id.iv_close).setOnClickListener(v -> {
            // The cancel is reported before finishing, so the listener hears of it while the
            // activity still exists.
            UiOauthManager.getInstance(this).cancel(this);
            finish();
        });
    }

    public String getMobile() {
        return UiOauthManager.getInstance(this).getMobile();
    }

    public void login() {
        // Shown before the request so that disMiss, which the manager calls, can hide it again.
        progress.setVisibility(View.VISIBLE);
        UiOauthManager.getInstance(this).requestAccessCode(this);
    }

    /** Hides the progress shown by login. */
    public void disMiss() {
        progress.setVisibility(View.GONE);
    }
}
