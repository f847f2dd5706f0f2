/*
 * Counts down by redrawing itself: each onDraw subtracts the time since the last tick from
 * remainingMillis once at least a second has passed. It then shows the remaining time as hours,
 * minutes and seconds followed by countdownSuffix, and schedules the next redraw one second later.
 * When less than a second is left and a finish listener is set, the listener runs, the count is
 * zeroed and the redraw loop stops.
 */
package com.telvovan.zalbelor.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倒计时控件
 */
public class CountdownTextView extends TextView {

    private long lastTickTime;
    private long remainingMillis;

    private String countdownSuffix = "";
    private OnCountdownFinishListener finishListener;

    public interface OnCountdownFinishListener {

        /**
         * 倒计时结束时的调用
         */
        void onFinish();
    }

    public CountdownTextView(Context context) {
        super(context);
    }

    public CountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = System.currentTimeMillis();
        long timeDelta = now - lastTickTime;
        // Subtracts the real elapsed time rather than a fixed 1000, so late frames do not make the
        // count drift.
        if (timeDelta >= 1000) {
            lastTickTime = now;
            remainingMillis = remainingMillis - timeDelta;
            // With no listener set, the text is not updated below one second, and redraws keep
            // being scheduled.
            if (remainingMillis >= 1000) {
                setText(formatTime(remainingMillis) + countdownSuffix);
            } else {
                if (finishListener != null) {
                    finishListener.onFinish();
                    resetCountdown();
                    // Returning here skips postInvalidateDelayed, which ends the self-scheduled
                    // redraws.
                    return;
                }
            }
        }
        // 调用这个方法来保持屏幕刷新一直绘制
        postInvalidateDelayed(1000);
    }

    public void setOnCountdownFinishListener(OnCountdownFinishListener listener) {
        finishListener = listener;
    }

    public void resetCountdown() {
        remainingMillis = 0;
    }

    public void setCountdownSuffix(String s) {
        countdownSuffix = s;
    }

    /**
     * 格式化时长方法
     *
     * @param mills 时长（毫秒）
     * @return 时长文本（时：分：秒）
     */
    private String formatTime(long mills) {
        // Example: 3725000 ms is 3725 s, which gives 1 hour, 2 minutes and 5 seconds, shown as
        // "01时02分05秒".
        long secondTimestamp = mills / 1000;
        int hours = (int) Math.floor(secondTimestamp / 3600);
        int minutes = (int) Math.floor((secondTimestamp % 3600) / 60);
        int seconds = (int) Math.floor((secondTimestamp % 3600) % 60);
        StringBuffer sb = new StringBuffer();
        // Any non-negative input passes both checks, so hours and minutes are always shown.
        if (hours >= 0) {
            sb.append(String.format("%02d", hours)).append("时");
        }
        if (minutes >= 0) {
            sb.append(String.format("%02d", minutes)).append("分");
        }
        //时分秒格式一律有
        sb.append(String.format("%02d", seconds)).append("秒");
        return sb.toString();
    }
}
