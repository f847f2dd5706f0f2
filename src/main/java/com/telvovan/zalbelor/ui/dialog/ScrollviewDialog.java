/*
 * A plain DialogFragment with a message and a single button, set up through setters before it is
 * shown. onCreateView removes the window title and background and adds side padding before
 * inflating the layout. onViewCreated then applies whatever content, label and listener were set,
 * and falls back to dismissing on click when no listener was given.
 */
package com.telvovan.zalbelor.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.androidlib.utils.DisplayUtils;
import com.telvovan.zalbelor.R;

public class ScrollviewDialog extends DialogFragment{
    private TextView contentView;
    private String content;
    private String buttonText;
    private View.OnClickListener clickListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initWindow();
        View view = inflater.inflate(R.layout.dialog_scroll_dialog,null);
        return view;
    }

    /**
     * requestFeature has to run before content is attached to the window, which is why this is
     * called at the start of onCreateView.
     */
    private void initWindow() {
        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Adds 30dp of horizontal padding to the decor view, converted to pixels, so the
        // transparent window leaves a margin on each side of the screen.
        window.getDecorView().setPadding(DisplayUtils.dip2px(getActivity(),30.0F), 0,DisplayUtils.dip2px(getActivity(),30.0F),0);
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentView = (TextView) view.findViewById(com.renrun.aphone.app.R.id.tv_Content);
        Button btnLeft = (Button) view.findViewById(com.renrun.aphone.app.R.id.btn_Left);
        // A null or empty value keeps the text already defined in the layout.
        if(!TextUtils.isEmpty(content)){
            contentView.setText(content);
        }
        if(!TextUtils.isEmpty(buttonText)){
            btnLeft.setText(buttonText);
        }
        // A supplied listener replaces the default one entirely, so the dialog then stays open
        // unless that listener dismisses it.
        if(clickListener != null){
            btnLeft.setOnClickListener(clickListener);
        }else{
            btnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    dismiss();
                }
            });
        }

        setCancelable(true);
    }

    /**
     * The setters only store values; they take effect only if called before onViewCreated, and
     * later calls do not update views already shown.
     */
    public void setContent(String content){
        this.content = content;
    }

    public void setButtonText(String text){
        this.buttonText = text;
    }

    public void setClickListener(View.OnClickListener clickListener){
        this.clickListener = clickListener;
    }

}
