/*
 * Builds a plain Dialog with a title, a message and up to two buttons through the chained Builder.
 * Nothing is inflated until create, which loads the common layout, fills the texts and wires each
 * button to a listener. Each listener receives the dialog itself, so a handler can dismiss it. The
 * title is hidden when empty, and single-button mode hides the right button and the divider.
 */
package com.telvovan.zalbelor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;

/**
 * 自定义Dialod
 */
public class CustomAlertDialog extends Dialog {

    /**
     * The theme is chosen by the caller here; Builder.create always passes R.style.AppBaseDialog.
     */
    public CustomAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Each setter stores a value and returns the builder for chaining. The values are read only in
     * create, so later setter calls do not change a dialog already built.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String rightButtonText;
        private String leftButtonText;
        /**
         * Read in create. When true, the left button gets no listener, and the right button and
         * divider are hidden.
         */
        private boolean singleButtonMode;

        /**
         * These are the OnClickListener interface declared at the end of this class, not View's,
         * so they receive the dialog.
         */
        private OnClickListener rightClickListener;
        private OnClickListener leftClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setLeftButtonText(String leftButtonText) {
            this.leftButtonText = leftButtonText;
            return this;
        }

        public Builder setRightButtonText(String rightButtonText) {
            this.rightButtonText = rightButtonText;
            return this;
        }

        public Builder setRightButtonListener(OnClickListener rightClickListener) {
            this.rightClickListener = rightClickListener;
            return this;
        }

        public Builder setLeftButtonListener(OnClickListener leftClickListener) {
            this.leftClickListener = leftClickListener;
            return this;
        }

        public CustomAlertDialog create() {
            final CustomAlertDialog dialog = new CustomAlertDialog(context, R.style.AppBaseDialog);
            // Inflated with no parent, so the explicit layout params that follow set the width to
            // match and the height to wrap.
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_common_custom, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView titleView = (TextView) layout.findViewById(com.renrun.aphone.app.R.id.tv_Title);
            TextView messageView = (TextView) layout.findViewById(com.renrun.aphone.app.R.id.tv_Content);
            Button leftButton = (Button) layout.findViewById(com.renrun.aphone.app.R.id.btn_Left);
            Button rightButton = (Button) layout.findViewById(com.renrun.aphone.app.R.id.btn_Right);
            ImageView horizontalDivider = (ImageView) layout.findViewById(R.id.iv_ButtonDivider);

            titleView.setText(title);
            // A null or empty title hides the title row entirely.
            int titleVisibility = TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE;
            titleView.setVisibility(titleVisibility);
            VdsAgent.onSetViewVisibility(titleView, titleVisibility);
            messageView.setText(message);
            // The button texts are set as given; a null text shows an empty label.
            rightButton.setText(rightButtonText);
            leftButton.setText(leftButtonText);


            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // With no listener, a tap neither runs code nor closes the dialog.
                    if (rightClickListener != null)
                        rightClickListener.onClick(dialog);
                }
            });
            if (!singleButtonMode) {
                leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (leftClickListener != null)
                            leftClickListener.onClick(dialog);
                    }
                });
            } else {
                // In single-button mode the right button and divider are hidden, so the left
                // button is the one left in view.
                horizontalDivider.setVisibility(View.GONE);
                rightButton.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(rightButton, View.GONE);
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }

    /**
     * Callbacks get the Dialog and not the View, so a handler can call dismiss on it directly.
     */
    public interface OnClickListener {
        void onClick(Dialog dialog);
    }
}
