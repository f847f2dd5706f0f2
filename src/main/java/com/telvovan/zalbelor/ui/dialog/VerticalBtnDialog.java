/*
 * Dialog with a content area above two vertically stacked buttons, configured through setters
 * before it is shown. onViewCreated copies the stored texts, listeners and content onto the views,
 * so setters called after the view exists do not change what is displayed. Content is either HTML
 * text or a SpannableStringBuilder with clickable links. When both are set, the spannable one is
 * bound last and its text is what shows. Outside taps never dismiss it, so closing is left to the
 * button listeners.
 */
package com.telvovan.zalbelor.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.telvovan.androidlib.utils.DisplayUtils;
import com.telvovan.zalbelor.R;

/**
 *两个按钮垂直排列的dialog
 */

public class VerticalBtnDialog extends DialogFragment {

    private TextView topButton;//上部按钮
    private TextView bottomButton;//下部按钮
    private TextView contentView;//内容

    private View.OnClickListener topClickListener;//顶部按钮的点击事件
    private View.OnClickListener bottomClickListener;//底部按钮点击事件

    private String topBtnText;//顶部按钮文本
    private String bottomBtnText;//底部按钮文本

    private String content;//内容
    /**
     * 0 means keep the layout's gravity, since bindContent applies only non-zero values.
     */
    private int contentGravity;
    private SpannableStringBuilder spannableContent;//内容缓存

    /**
     * Set only by setHtmlContent. It decides whether content is parsed with Html.fromHtml.
     */
    private boolean isHtml = false;

    public VerticalBtnDialog() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setupWindow();
        // Inflated without a parent, so the dialog supplies the layout params when it attaches the
        // view.
        return inflater.inflate(R.layout.dialog_vertical_btn, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentView = (TextView) view.findViewById(com.renrun.aphone.app.R.id.tv_Content);
        topButton = (TextView) view.findViewById(R.id.tv_top_btn);
        bottomButton = (TextView) view.findViewById(R.id.tv_bottom_btn);

        //屏蔽contentView
        contentView.setVisibility(View.INVISIBLE);
        // Mirrors the hidden state to the tracking SDK. The content area stays hidden but keeps
        // its space unless non-empty HTML or spannable text is bound below.
        VdsAgent.onSetViewVisibility((View) contentView, View.INVISIBLE);

        // A button becomes visible only when it has a listener. Without one, its visibility stays
        // as the layout sets it, and null or empty text leaves the layout's text.
        bindTopButton(topBtnText, topClickListener);

        bindBottomButton(bottomBtnText,bottomClickListener);

        // Runs before the spannable binding, so when both are set the spannable text overwrites
        // this one.
        if (!TextUtils.isEmpty(content))
        bindContent(content,contentGravity);

        if(spannableContent!=null&&!TextUtils.isEmpty(spannableContent.toString())){
            bindSpannableContent(spannableContent);
        }

        // Together with setCanceledOnTouchOutside(false), this means back and outside taps cannot
        // dismiss, and only a button listener can close the dialog. A recreated instance has lost
        // its listeners, so back stays allowed there.
        setCancelable(savedInstanceState != null);
    }

    //设置spannableString构建的文本
    public void setSpannableContent(SpannableStringBuilder spannableContent) {
        this.spannableContent = spannableContent;
    }

    //设置html
    public void setHtmlContent(String htmlContent){
        // This is the only setter that fills content, so any content present is always parsed as
        // HTML.
        this.content = htmlContent;
        this.isHtml = true;
    }

    //设置内容显示位置
    public void setContentGravity(int gravity){
        this.contentGravity = gravity;
    }

    public void setTopClickListener(View.OnClickListener topClickListener) {
        this.topClickListener = topClickListener;
    }

    public void setBottomClickListener(View.OnClickListener bottomClickListener) {
        this.bottomClickListener = bottomClickListener;
    }

    public void setTopBtnText(String topBtnText) {
        this.topBtnText = topBtnText;
    }

    public void setBottomBtnText(String bottomBtnText) {
        this.bottomBtnText = bottomBtnText;
    }

    private void setupWindow(){
        // Called from onCreateView, before the dialog attaches the returned view, because a window
        // feature must be requested before content is added.
        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 30dp side padding on the decor view keeps the dialog off the screen edges.
        window.getDecorView().setPadding(DisplayUtils.dp2px(getActivity(), 30.0F), 0, DisplayUtils.dp2px(getActivity(), 30.0F), 0);
        // Outside taps never dismiss. Back is governed by the setCancelable call in onViewCreated.
        getDialog().setCanceledOnTouchOutside(false);
    }

    private void bindTopButton(String topBtnText, View.OnClickListener listener) {
        // Null or empty text keeps the layout's text. A null listener leaves visibility untouched
        // rather than hiding the button.
        if (!TextUtils.isEmpty(topBtnText)) {
            topButton.setText(topBtnText);
        }
        if (listener != null) {
            topButton.setOnClickListener(listener);
            topButton.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) topButton, View.VISIBLE);
        }
    }

    private void bindBottomButton(String bottomBtnText, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(bottomBtnText)) {
            bottomButton.setText(bottomBtnText);
        }
        if (listener != null) {
            bottomButton.setOnClickListener(listener);
            bottomButton.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) bottomButton, View.VISIBLE);
        }
    }

    private void bindContent(String content,int gravity) {
        contentView.setText(this.isHtml?Html.fromHtml(content):content);
        // Gravity 0 keeps the layout's own alignment.
        if(gravity!=0) {
            contentView.setGravity(gravity);
        }
        contentView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility((View) contentView, View.VISIBLE);
    }

    private void bindSpannableContent(SpannableStringBuilder spannableString) {
        contentView.setText(spannableString);
        // LinkMovementMethod makes ClickableSpans in the text respond to taps. The transparent
        // highlight hides the tap flash on them.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setHighlightColor(Color.TRANSPARENT);
        contentView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility((View) contentView, View.VISIBLE);
    }

}
