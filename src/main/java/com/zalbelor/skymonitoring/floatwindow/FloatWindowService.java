/*
 * Keeps the small overlay on screen while the service runs. A timer thread checks every 500 ms
 * whether the big window is showing; when it is not, it posts a request to show the small window
 * with the small layout's resource ids. The Handler is created when the service is constructed, so
 * posted work runs on the main thread where views may be touched. The timer is created once per
 * service instance and cancelled in onDestroy.
 */
package com.zalbelor.skymonitoring.floatwindow;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.zalbelor.skymonitoring.AppResources;

import java.util.Timer;
import java.util.TimerTask;

public class FloatWindowService extends Service {
    /**
     * 用于在主线程中显示小悬浮窗。
     */
    private Handler handler = new Handler();
    private Context context;
    private int layoutResId;
    private int rootLayoutId;

    /**
     * 定时器，定时检测是否需要显示小悬浮窗。
     */
    private Timer timer;

    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context = this;
        layoutResId = AppResources.Layouts.monitor_float_window_small;
        rootLayoutId = AppResources.Ids.small_window_layout;
        // A zero id means the resource was not found, so the service fails at once instead of
        // inflating nothing.
        if (layoutResId==0||rootLayoutId==0){
            throw  new IllegalArgumentException("layoutResId or rootLayoutId is illegal");
        }
        // Repeated start commands reuse the running timer, so only one polling loop exists.
        if (timer == null) {
            timer = new Timer();
            // The first check runs immediately, then every 500 ms.
            timer.scheduleAtFixedRate(new PollTask(), 0, 500);
        }
        return super.onStartCommand(intent, Service.START_REDELIVER_INTENT, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further polls; a show request already posted to the handler can still run.
        timer.cancel();
        timer = null;
    }

    private class PollTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the timer's thread, so only the state check happens here and the view work
            // is handed to the main thread.
            if (!FloatWindowManager.getInstance(context).isBigWindowShowing()){
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        FloatWindowManager.getInstance(context).showSmallWindow(context,
                                layoutResId,rootLayoutId);
                    }
                });
            }
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }
}
