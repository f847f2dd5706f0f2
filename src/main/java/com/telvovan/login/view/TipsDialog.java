/*
 * Confirmation dialog with an optional title and message and two text buttons. The chained setters
 * only store values in fields. onCreate, which runs on the first show(), copies them into the
 * views, so setters must be called before that, and later calls leave the views unchanged. Each
 * button runs its listener, if any, and then dismisses the dialog. show() then resizes the window
 * to wrap its content.
 */
package com.telvovan.login.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.jakewharton.rxbinding.view.RxView;
import com.telvovan.login.CommonInfo;
import com.telvovan.login.R;

import java.util.concurrent.TimeUnit;

public class TipsDialog extends Dialog {
    private TextView tvTitle;
    private TextView tvMessage;
    private TextView tvNegative;
    private TextView tvPositive;

    private CharSequence titleText;
    private CharSequence messageText;
    private String negativeText;
    private String positiveText;
    private View.OnClickListener negativeListener;
    private View.OnClickListener positiveListener;

    public TipsDialog(Context context) {
        super(context, R.style.WDDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.wd_dialog_tips);
        // Taps outside the dialog do not dismiss it, so it closes through a button or a back-key
        // cancel.
        this.setCanceledOnTouchOutside(false);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvMessage = (TextView) findViewById(R.id.tv_message);
        tvNegative = (TextView) findViewById(R.id.tv_negative);
        tvPositive = (TextView) findViewById(R.id.tv_positive);
        // LinkMovementMethod makes clickable spans in the title or message, such as
        // ClickableSpanBlue subclasses, respond to taps.
        tvTitle.setMovementMethod(LinkMovementMethod.getInstance());
        tvMessage.setMovementMethod(LinkMovementMethod.getInstance());

        tvPositive.setTextColor(CommonInfo.UICONFIG.getMainTextColor());
    }

    private void initData() {
        // A null or empty title is hidden with GONE, and each change is also reported to VdsAgent.
        // The message follows the same rule.
        if (TextUtils.isEmpty(titleText)) {
            tvTitle.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tvTitle, View.GONE);
        } else {
            tvTitle.setText(titleText);
            tvTitle.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tvTitle, View.VISIBLE);
        }

        if (TextUtils.isEmpty(messageText)) {
            tvMessage.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tvMessage, View.GONE);
        } else {
            tvMessage.setText(messageText);
            tvMessage.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tvMessage, View.VISIBLE);
        }

        // Button labels are applied as given, so an unset label shows empty text.
        tvNegative.setText(negativeText);
        tvPositive.setText(positiveText);
    }

    private void initEvent() {
        // throttleFirst passes only the first click in each 500 ms window, so a double tap cannot
        // run the listener twice. The listener receives the button view, and the dialog is
        // dismissed even when no listener was set.
        RxView.clicks(tvNegative).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(v -> {
            if (negativeListener != null)
                negativeListener.onClick(tvNegative);
            dismiss();
        });

        RxView.clicks(tvPositive).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(v -> {
            if (positiveListener != null)
                positiveListener.onClick(tvPositive);
            dismiss();
        });
    }

    public TipsDialog setTitleText(CharSequence str) {
        this.titleText = str;
        return this;
    }

    public TipsDialog setMessageText(CharSequence str) {
        this.messageText = str;
        return this;
    }

    public TipsDialog setNegativeText(String str) {
        this.negativeText = str;
        return this;
    }

    public TipsDialog setPositiveText(String str) {
        this.positiveText = str;
        return this;
    }

    public TipsDialog setNegativeListener(View.OnClickListener listener) {
        this.negativeListener = listener;
        return this;
    }

    public TipsDialog setPositiveListener(View.OnClickListener listener) {
        this.positiveListener = listener;
        return this;
    }

    @Override
    public void show() {
        super.show();
        VdsAgent.showDialog(this);

        // Runs after super.show(), once onCreate has set the content, and sets the window's width
        // and height to WRAP_CONTENT so the dialog takes its layout's size.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
    }
}
