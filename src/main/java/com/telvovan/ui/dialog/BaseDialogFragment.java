/*
 * Base for dialog fragments that slide up from the bottom edge at full width. onCreate applies the
 * dialog theme. onCreateView styles the dialog window and then asks the subclass for its content
 * through createContentView. onClick is the shared click hook that subclasses call through super.
 */
package com.telvovan.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.ui.R;

public abstract class BaseDialogFragment extends AppCompatDialogFragment
        implements View.OnClickListener {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.wd_ui_AppBaseDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Window features must be requested before content is set, and the fragment's view is
        // placed into the dialog only after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);

        Window window = getDialog().getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            // 控制显示在底部
            window.setGravity(Gravity.BOTTOM);

            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Subclasses override applyLayoutParams to change the height before setAttributes
            // applies these params; the default height is WRAP_CONTENT.
            applyLayoutParams(params);

            window.setWindowAnimations(R.style.wd_ui_DialogBottom);
            // 设置dialog的宽度为当前手机屏幕的宽度
            window.setAttributes(params);
        }

        return createContentView(inflater, container);
    }

    public void applyLayoutParams(WindowManager.LayoutParams params) {
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this,v);
    }

    public abstract View createContentView(LayoutInflater inflater, ViewGroup container);

}
