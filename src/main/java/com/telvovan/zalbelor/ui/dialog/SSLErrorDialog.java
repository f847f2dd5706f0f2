/*
 * Shows a centred two-button message dialog that cannot be cancelled and has its title hidden.
 * initVariables reads the message and both button labels from the arguments, and initViews binds
 * them. Each button runs its own optional listener and then dismisses the dialog. There is no
 * presenter.
 */
package com.telvovan.zalbelor.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseDlgFrag;

public class SSLErrorDialog extends AppBaseDlgFrag {

    @Override
    protected Object createPresenter() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_common_custom;
    }

    @Override
    protected void setupWindowAttr(View contentView) {
        super.setupWindowAttr(contentView);
        // setCancelable(false) together with setCanceledOnTouchOutside(false) means neither the
        // back key nor a tap outside closes the dialog; only the two buttons do.
        getDialog().getWindow().setWindowAnimations(R.style.DialogAnimDefault);
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // Reads the keys declared with the fields below; a missing key yields null, and the view
        // then shows empty text.
        content = getArguments().getString(INPUT_CONTENT);
        leftName = getArguments().getString(INPUT_LEFT_NAME);
        rightName = getArguments().getString(INPUT_RIGHT_NAME);
    }

    @Override
    protected void initViews(View contentView, Bundle savedInstanceState) {
        TextView tvTitle = (TextView) contentView.findViewById(com.renrun.aphone.app.R.id.tv_Title);
        tvTitle.setVisibility(View.GONE);
        // Reports the visibility change to the GrowingIO agent, which tracks views hidden in code.
        VdsAgent.onSetViewVisibility((View) tvTitle, View.GONE);
        TextView tvContent = (TextView) contentView.findViewById(com.renrun.aphone.app.R.id.tv_Content);
        tvContent.setText(content);
        Button confirmBtn = (Button) contentView.findViewById(com.renrun.aphone.app.R.id.btn_Left);
        confirmBtn.setText(leftName);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The listener runs before dismiss. When a listener is null, its button only
                // closes the dialog.
                if (leftClickListener != null) leftClickListener.onClick(view);
                dismiss();
            }
        });
        Button cancelBtn = (Button) contentView.findViewById(com.renrun.aphone.app.R.id.btn_Right);
        cancelBtn.setText(rightName);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (rightClickListener != null) rightClickListener.onClick(view);
                dismiss();
            }
        });
    }

    /**
     * Argument keys that initVariables expects. The two listeners stay null unless they are
     * assigned on this instance.
     */
    private static final String INPUT_CONTENT = "dialog_content";
    private static final String INPUT_LEFT_NAME = "dialog_left_name";
    private static final String INPUT_RIGHT_NAME = "dialog_right_name";
    private String content;
    private String leftName;
    private String rightName;
    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;

}
