/*
 * Runs one app-wide countdown on a button. startCountdown disables the button, shows the whole
 * seconds left on each tick, and on finish enables it again with finishText. There is only one
 * static timer, so a new start replaces the countdown that is running.
 */
package com.telvovan.zalbelor.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * One shared countdown on a "send again" button: the button is disabled and shows the seconds
 * left, then is enabled again with its label.
 */
public class CountdownHelper {

    private static CountDownTimer sTimer;

    public static void startCountdown(final TextView button, int seconds, final String finishText) {
        // Any earlier countdown is cancelled here, and its button stays disabled with its last
        // count showing.
        cancelCountdown();
        button.setEnabled(false);
        button.setText(seconds + "s");
        // The multiplication uses 1000L, so the seconds are widened to long before they are
        // multiplied.
        sTimer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 999 rounds up to whole seconds: 1,200 ms left gives (1200 + 999) / 1000 =
                // 2, so "2s" is shown, never "1s" while more than one second is left.
                button.setText(((millisUntilFinished + 999) / 1000) + "s");
            }

            @Override
            public void onFinish() {
                button.setEnabled(true);
                button.setText(finishText);
                // The timer is cleared, so a later cancelCountdown has nothing left to cancel.
                sTimer = null;
            }
        };
        sTimer.start();
    }

    /**
     * Stops the countdown; the button stays as it is.
     */
    public static void cancelCountdown() {
        if (sTimer != null) {
            sTimer.cancel();
            sTimer = null;
        }
    }
}
