/*
 * Crash screen that reads its setup from the launching Intent through CrashInfoUtils. onCreate
 * wires the restart button either to relaunch a given activity or only to close this screen. When
 * error details exist, it logs them once and shows them in a dialog on a long press of the crash
 * image; otherwise the image is hidden. onKeyDown keeps the back and menu keys from acting, so the
 * button is the way out.
 */
package com.telvovan.zalbelor.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.utils.CrashInfoUtils;
import com.telvovan.zalbelor.utils.LogUtils;

/**
 * Shown after a crash: offers a restart and, when available, the error details on a long click.
 */
public final class DefaultErrorActivity extends Activity {
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_default_error);

        TextView restartButton = (TextView) findViewById(R.id.customactivityoncrash_error_activity_restart_button);

        // A null class means no restart target was supplied, which selects the close-only branch
        // below.
        final Class<? extends Activity> restartActivityClass = CrashInfoUtils.getRestartActivity(getIntent());

        if (restartActivityClass != null) {
            restartButton.setText("重启APP");
            restartButton.setOnClickListener(new View.OnClickListener() {
                @Override @Instrumented public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Intent intent = new Intent(DefaultErrorActivity.this, restartActivityClass);
                    // FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing instance of the
                    // restart activity in the task, and finish() removes this screen before the
                    // new one starts.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    finish();
                    startActivity(intent);
                }
            });
        } else {
            restartButton.setOnClickListener(new View.OnClickListener() {
                @Override @Instrumented public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    finish();
                }
            });
        }

        ImageView crashImage = (ImageView) findViewById(R.id.crash_iv);
        if (CrashInfoUtils.hasErrorDetails(getIntent())) {
            // Details are read once here and captured by the listener, so every long press shows
            // the same text that was logged.
            final String errorDetails = CrashInfoUtils.getErrorDetails(this, getIntent()); //String containing details.

            LogUtils.logError("DefaultErrorActivity", errorDetails);

            crashImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override public boolean onLongClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(DefaultErrorActivity.this)
                            .setTitle("We retrieve all the error data and show it")
                            .setMessage(errorDetails)
                            .setPositiveButton("close", null);
                    VdsAgent.showAlertDialogBuilder(builder, builder.show());
                    // Returning false leaves the long press unconsumed by this listener.
                    return false;
                }
            });
        } else {
            crashImage.setVisibility(View.GONE);
        }
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks the back and menu keys as handled so their default action does not
        // run; every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
