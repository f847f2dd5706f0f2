/*
 * Shows a tip with an icon and message, then closes itself two seconds after creation. The intent
 * needs a nonzero input_activity_type or onCreate throws, and a missing or empty message falls
 * back to a default text. onStop clears the static isShowing flag and cancels the pending close.
 */
package com.telvovan.zalbelor.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovan.zalbelor.R;

public class DialogTip extends Activity {
    /**
     * Static, so it is shared by every instance; true from onStart until onStop.
     */
    public static boolean isShowing = false;
    private int type;
    private String message;
    private Handler handler;
    private Runnable dismissRunnable;

    private final int dismissDelay = 2 * 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tip);
        readIntentData();
        initViews();
        scheduleDismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        isShowing = true;
    }

    private void readIntentData() {
        type = getIntent().getIntExtra("input_activity_type", 0);
        message = getIntent().getStringExtra("input_show_msg");
        if (type == 0) {
            throw new IllegalArgumentException("input data is err!!!");
        }
        if (message == null || message.length() == 0) {
            message = "未知错误";
        }
    }

    private void initViews() {
        TextView tvContent = (TextView) findViewById(R.id.tv_Content);
        ImageView ivIcon = (ImageView) findViewById(R.id.iv_Icon);
        // Any nonzero type other than 1 or 2 leaves the text and icon as the layout defines them.
        switch (type) {
            case 1:
                tvContent.setText(message);
                LinearLayout.LayoutParams layoutParams =
                        ( LinearLayout.LayoutParams) ivIcon.getLayoutParams();
                layoutParams.weight = LinearLayout.LayoutParams.WRAP_CONTENT;
                layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                ivIcon.setLayoutParams(layoutParams);
                ivIcon.setImageResource(R.mipmap.common_error);
                break;
            case 2:
                tvContent.setText(message);
                ivIcon.setImageResource(R.drawable.done);
                break;
        }
    }

    /**
     * The handler and runnable are created once and reused; the handler posts to the thread that
     * created it, the main thread here, so finish runs on the UI thread.
     */
    private void scheduleDismiss() {
        if (handler == null) {
            handler = new Handler();
        }
        if (dismissRunnable == null) {
            dismissRunnable = new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            };
        }
        handler.postDelayed(dismissRunnable, dismissDelay);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
    }

    @Override
    protected void onStop() {
        super.onStop();
        isShowing = false;
        // Cancels the pending close; scheduleDismiss is only called from onCreate, so a tip that
        // stops and restarts is not closed by the timer.
        handler.removeCallbacks(dismissRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
