/*
 * A DialogFragment showing a common dialog with an optional title, a message and up to two
 * buttons. Callers set texts and listeners through setters before showing it, because
 * onViewCreated reads these values only once. It first hides every part, then shows the title and
 * message only when non-empty and each button only when it has a listener. It then sets the
 * divider and button backgrounds from which buttons ended up visible. Back-cancel is off on the
 * first show, and touches outside never cancel it.
 */
package com.telvovan.zalbelor.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.telvovan.androidlib.utils.DisplayUtils;
import com.telvovan.zalbelor.R;

public class CustomDialog extends DialogFragment {

    private Button leftButton;
    private Button rightButton;
    private ImageView dividerView;

    /**
     * Held until onViewCreated copies them into the views; setting them after the view exists has
     * no effect.
     */
    private String titleText;
    private String messageText;
    private String leftButtonText;
    private String rightButtonText;

    private TextView titleView;
    private TextView messageView;

    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;

    private View.OnClickListener messageClickListener;

    /**
     * Zero means the layout's own gravity is kept.
     */
    private int messageGravity;

    /**
     * Once set by setHtmlMessage it stays true; a later setMessage does not reset it.
     */
    private boolean messageAsHtml = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before the content view is added, because Window.requestFeature fails once
        // content exists.
        setupWindow();
        return inflater.inflate(R.layout.dialog_common_custom, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = (TextView) view.findViewById(com.renrun.aphone.app.R.id.tv_Title);
        messageView = (TextView) view.findViewById(com.renrun.aphone.app.R.id.tv_Content);

        leftButton = (Button) view.findViewById(com.renrun.aphone.app.R.id.btn_Left);
        rightButton = (Button) view.findViewById(com.renrun.aphone.app.R.id.btn_Right);
        dividerView = (ImageView) view.findViewById(R.id.iv_ButtonDivider);
        // Starts with every part hidden; the calls below reveal only the parts that were
        // configured.
        leftButton.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(leftButton, View.GONE);
        rightButton.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(rightButton, View.GONE);
        dividerView.setVisibility(View.GONE);

        titleView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(titleView, View.GONE);
        // INVISIBLE keeps the message's space, so a dialog with no message still holds its height.
        messageView.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(messageView, View.INVISIBLE);

        // Buttons are bound before updateButtonDivider because that method reads their visibility.
        bindLeftButton(leftButtonText, leftClickListener);
        bindRightButton(rightButtonText, rightClickListener);

        if (!TextUtils.isEmpty(titleText)) {
            showTitle(titleText);
        }

        if (!TextUtils.isEmpty(messageText)) {
            showMessage(messageText, messageGravity);
        }
        // The dialog cannot be cancelled with back, so at least one button listener must close it. A
        // recreated instance has lost its listeners, so back stays allowed there.
        setCancelable(savedInstanceState != null);

        updateButtonDivider();
    }

    /**
     * Takes effect only when a message is also set, since showMessage is where the listener is
     * attached.
     */
    public void setMessageClickListener(View.OnClickListener messageClickListener) {
        this.messageClickListener = messageClickListener;
    }

    public void setTitle(String title) {
        titleText = title;
    }

    public void setMessage(String message) {
        messageText = message;
    }

    /**
     * The text is run through Html.fromHtml in showMessage instead of being shown as it is.
     */
    public void setHtmlMessage(String message) {
        messageText = message;
        messageAsHtml = true;
    }

    /**
     * Uses Gravity constants; passing 0 keeps the default.
     */
    public void setMessageGravity(int gravity) {
        messageGravity = gravity;
    }

    public void setLeftButtonListener(View.OnClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    public void setRightButtonListener(View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    public void setLeftButtonText(String leftButtonText) {
        this.leftButtonText = leftButtonText;
    }

    public void setRightButtonText(String rightButtonText) {
        this.rightButtonText = rightButtonText;
    }

    /** The message, under the name the X-plan screens use. */
    public void setContent(String content) {
        setMessage(content);
    }

    /** The first (left) button's text. */
    public void setFirstButtonText(String text) {
        setLeftButtonText(text);
    }

    /** The first (left) button's listener; the button shows once it has one. */
    public void setFirstButtonListener(View.OnClickListener listener) {
        setLeftButtonListener(listener);
    }

    /** The second (right) button's text. */
    public void setSecondButtonText(String text) {
        setRightButtonText(text);
    }

    /** The second (right) button's listener; the button shows once it has one. */
    public void setSecondButtonListener(View.OnClickListener listener) {
        setRightButtonListener(listener);
    }

    /** Mode 1 shows the first button alone (the second loses its listener); other modes keep both. */
    public void setButtonMode(int mode) {
        // Call this after setSecondButtonListener, because that setter would bring the right
        // listener back. Without a listener the right button stays hidden in onViewCreated.
        if (mode == 1) {
            rightClickListener = null;
        }
    }

    private void setupWindow() {
        Window window = getDialog().getWindow();
        // Removes the platform title bar; the layout draws its own title.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Leaves 30dp on each side so the dialog does not reach the screen edges.
        window.getDecorView().setPadding(DisplayUtils.dp2px(getActivity(), 30.0F), 0, DisplayUtils.dp2px(getActivity(), 30.0F), 0);
        getDialog().setCanceledOnTouchOutside(false);
    }

    private void bindLeftButton(String buttonText, View.OnClickListener listener) {
        // An empty text keeps the label from the layout.
        if (!TextUtils.isEmpty(buttonText))
            leftButton.setText(buttonText);
        // A listener is what makes the button visible; text alone leaves it hidden.
        if (null != listener) {
            leftButton.setOnClickListener(listener);
            leftButton.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(leftButton, View.VISIBLE);
        }
    }

    private void bindRightButton(String buttonText, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(buttonText))
            rightButton.setText(buttonText);
        if (null != listener) {
            rightButton.setOnClickListener(listener);
            rightButton.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(rightButton, View.VISIBLE);
        }
    }

    /**
     * With two visible buttons the divider shows. Otherwise both buttons get the single bottom
     * background. For example, with only a right listener, the left button stays GONE, the divider
     * hides and the right button takes the rounded bottom background.
     */
    private void updateButtonDivider() {
        if (leftButton.getVisibility() == View.VISIBLE && rightButton.getVisibility() == View.VISIBLE) {
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.GONE);
            rightButton.setBackgroundResource(R.drawable.selector_bottom_radio_btn);
            leftButton.setBackgroundResource(R.drawable.selector_bottom_radio_btn);
        }
    }

    private void showTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(titleView, View.VISIBLE);
    }

    private void showMessage(String message, int gravity) {
        // The message becomes tappable only when a message listener was set before the view was
        // created.
        if (null != messageClickListener) {
            messageView.setOnClickListener(messageClickListener);
        }
        messageView.setText(messageAsHtml ? Html.fromHtml(message) : message);
        // A gravity of 0 leaves the layout's own alignment in place.
        if (0 != gravity) {
            messageView.setGravity(gravity);
        }
        messageView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(messageView, View.VISIBLE);
    }
}
