/*
 * Shows a centered dialog whose body is built at runtime from an IosStyleDialogParams. The body is
 * a spacer, an optional title, an optional message, an optional custom view and a closing spacer,
 * followed by a confirm button and an optional cancel button. Params may arrive before or after
 * the fragment is attached: setParams fills the views at once when attached, and otherwise
 * onActivityCreated does it once the views from createContentView exist. A button click dismisses
 * the dialog and then passes the dialog and a positive or negative button code to the matching
 * listener. Dismissing releases the params reference.
 */
package com.telvovan.ui.dialog.ios;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.ui.R;
import com.telvovan.ui.decoration.DensityUtil;
import com.telvovan.ui.dialog.BaseDialogFragment;

/**
 * ios样式dialog
 */
public class IosStyleFragmentDialog extends BaseDialogFragment {

    private TextView confirmButton;
    private TextView cancelButton;
    private LinearLayout contentLayout;
    private View buttonDivider;
    private IosStyleDialogParams params;

    public static IosStyleFragmentDialog newInstance() {

        Bundle bundle = new Bundle();
        IosStyleFragmentDialog dialog = new IosStyleFragmentDialog();
        dialog.setArguments(bundle);

        return dialog;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        // Keeps the buttons, content container and divider so populateViews and bindButtons can
        // fill them in later.
        View view = inflater.inflate(R.layout.wd_ui_layout_ios_dialog, container, false);

        confirmButton = (TextView) view.findViewById(R.id.btn_commit);
        cancelButton = (TextView) view.findViewById(R.id.btn_cancel);
        contentLayout = (LinearLayout) view.findViewById(R.id.layout_content);
        buttonDivider = view.findViewById(R.id.line_button);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            View root = window.getDecorView();
            // Horizontal padding of 46dp on the decor view narrows the dialog so it stays clear of
            // the screen edges.
            root.setPadding(DensityUtil.dpToPx(getContext(), 46), 0, DensityUtil.dpToPx(getContext(), 46), 0);

            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.wd_ui_DialogFade);
        }

        // Params is null when none were set yet; a later setParams call on the attached fragment
        // populates the views instead.
        if (params != null) {
            populateViews();
        }
    }

    private void populateViews() {
        if (getContext() == null) {
            throw new RuntimeException("activity is null");
        }

        // Clearing first keeps a second populate call, such as setParams on an already attached
        // dialog, from stacking duplicate rows.
        contentLayout.removeAllViews();

        contentLayout.addView(createSpacer(20));

        if (!TextUtils.isEmpty(params.title)) {
            contentLayout.addView(createTitleView());
        }

        if (!TextUtils.isEmpty(params.message)) {
            contentLayout.addView(createSpacer(10));
            contentLayout.addView(createMessageView());
        }

        if (params.customView != null) {
            contentLayout.addView(params.customView);
        }

        contentLayout.addView(createSpacer(20));

        bindButtons();

        getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // dismissAllowingStateLoss removes the fragment even if the activity state was
                // already saved, and params is released after it.
                dismissAllowingStateLoss();

                params = null;
            }
        });
    }

    private View createSpacer(int spaceInDp) {
        ViewGroup.LayoutParams linlp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dpToPx(getContext(), spaceInDp));
        View spacer = new View(getContext());
        spacer.setLayoutParams(linlp);
        return spacer;
    }

    private View createTitleView() {

        TextView titleTv = new TextView(getContext());
        titleTv.setText(params.title);
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setTextSize(18);

        titleTv.setTextColor(params.textColor);
        return titleTv;
    }

    private View createMessageView() {
        TextView msgTv = new TextView(getContext());
        msgTv.setText(params.message);
        msgTv.setMovementMethod(LinkMovementMethod.getInstance());
        msgTv.setTextSize(15);
        msgTv.setGravity(params.messageGravity);
        msgTv.setPadding(DensityUtil.dpToPx(getContext(), 16),
                0, DensityUtil.dpToPx(getContext(), 16), 0);

        // A non-zero customMessageColor switches the message to params.textColor; otherwise the
        // message gets one fixed grey when there is no title and a different grey under a title.
        if (params.customMessageColor != 0) {
            msgTv.setTextColor(params.textColor);

        } else if (TextUtils.isEmpty(params.title)) {
            msgTv.setTextColor(Color.parseColor("#333333"));
        } else {
            msgTv.setTextColor(Color.parseColor("#999999"));
        }

        return msgTv;
    }

    private void bindButtons() {
        confirmButton.setText(params.confirmText);
        cancelButton.setText(params.cancelText);

        // The cancel button and its divider are hidden unless showCancel was turned on, which
        // leaves confirm as the only button.
        if (!params.showCancel) {
            cancelButton.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(cancelButton, View.GONE);
            buttonDivider.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(buttonDivider, View.GONE);
        }

        // Zero in any of these three fields means the color or size from the layout is kept.
        if (params.confirmTextColor != 0) {
            confirmButton.setTextColor(params.confirmTextColor);
        }

        if (params.cancelTextColor != 0) {
            cancelButton.setTextColor(params.cancelTextColor);
        }

        if (params.buttonTextSize != 0) {
            confirmButton.setTextSize(params.buttonTextSize);
            cancelButton.setTextSize(params.buttonTextSize);
        }

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        super.onClick(view);

        int viewId = view.getId();
        // The listener receives BUTTON_POSITIVE for confirm and BUTTON_NEGATIVE for cancel, after
        // dismiss has been requested.
        if (viewId == R.id.btn_commit) {
            dismiss();
            if (params.confirmListener != null) {
                params.confirmListener.onClick(getDialog(), Dialog.BUTTON_POSITIVE);
            }
        }

        if (viewId == R.id.btn_cancel) {
            dismiss();
            if (params.cancelListener != null) {
                params.cancelListener.onClick(getDialog(), Dialog.BUTTON_NEGATIVE);
            }
        }
    }

    public void setParams(IosStyleDialogParams params) {
        this.params = params;

        // Before the fragment is attached its views do not exist, so population waits for
        // onActivityCreated.
        if (isAdded()) {
            populateViews();
        }
    }
}
