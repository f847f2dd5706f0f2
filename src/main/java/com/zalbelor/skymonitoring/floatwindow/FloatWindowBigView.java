/*
 * Builds a large overlay panel from a layout resource and prepares window parameters that centre
 * it on screen, sized to the width and height declared on the layout's root view. The constructor
 * only creates the parameters and never adds the view to a window, so the caller must pass
 * layoutParams to a WindowManager itself. The back label asks the shared FloatWindowManager to
 * hide this panel.
 */
package com.zalbelor.skymonitoring.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.zalbelor.skymonitoring.AppResources;
import com.zalbelor.skymonitoring.screen.ScreenUtils;

/**
 * 大悬浮窗
 *
 */
public class FloatWindowBigView extends LinearLayout {
    /**
     * 记录大悬浮窗的宽度
     */
    public int width;

    /**
     * 记录大悬浮窗的高度
     */
    public int height;

    /**
     * 大悬浮窗的参数
     */
    public WindowManager.LayoutParams layoutParams;

    private Context context;
    /**
     * 大悬浮窗的构造函数
     */
    public FloatWindowBigView(Context context) {
        super(context);
        // Kept so the click handler can reach the FloatWindowManager instance for this context.
        this.context = context;
        LayoutInflater.from(context).inflate(AppResources.Layouts.monitor_float_window_big, this);
        View view = findViewById(AppResources.Ids.big_window_layout);
        // Declared layout sizes are read directly instead of measured, so they are pixel sizes
        // only when the layout gives fixed dimensions.
        width = view.getLayoutParams().width;
        height = view.getLayoutParams().height;
        layoutParams = new WindowManager.LayoutParams();
        // With top-left gravity, x is the left edge: a 1080 px screen and a 600 px panel give 540
        // - 300 = 240, which centres it.
        layoutParams.x = ScreenUtils.getScreenWidth(context)/2 - width/2;
        layoutParams.y = ScreenUtils.getScreenHeight(context)/2 - height/2;
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.format = PixelFormat.RGBA_8888;
        // Touches outside the panel pass to windows below, and the panel never takes key focus.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.width = width;
        layoutParams.height = height;
        // Runs after inflation, because tv_back exists only once the layout is inflated.
        bindBackButton();
    }

    private void bindBackButton() {
        TextView tv_back = (TextView) findViewById(AppResources.Ids.tv_back);
        tv_back.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                FloatWindowManager.getInstance(context).hideBigWindow();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }
}
