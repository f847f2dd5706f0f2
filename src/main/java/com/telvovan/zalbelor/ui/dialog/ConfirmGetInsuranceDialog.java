/*
 * Shows an insurance-declaration confirmation dialog in which a consent checkbox gates the confirm
 * button, and passes the confirm tap back to the caller. newInstance keeps the caller's listener
 * on the instance, and initViews binds the views and attaches one shared click listener and one
 * checked-change listener. The click listener tells views apart by id: the protocol text opens the
 * declaration page in a web view, and confirm dismisses the dialog first, then forwards the click.
 */
package com.telvovan.zalbelor.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseDlgFrag;
import com.telvovan.zalbelor.ui.ActivityNavigator;

public class ConfirmGetInsuranceDialog extends AppBaseDlgFrag {
    private CheckBox agreeCheckBox;
    private Button confirmButton;
    /**
     * Caller callback, set only through newInstance and kept on the field rather than in the
     * arguments bundle; it stays null if the dialog is built any other way.
     */
    private View.OnClickListener confirmListener;

    public static ConfirmGetInsuranceDialog newInstance(View.OnClickListener confirmListener) {
        ConfirmGetInsuranceDialog dialog = new ConfirmGetInsuranceDialog();
        dialog.confirmListener = confirmListener;
        return dialog;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_confirm_get_insurance;
    }

    @Override
    protected void setupWindowAttr(View rootView) {
        super.setupWindowAttr(rootView);
        // Runs after the base window setup, so this animation is the last one applied to the
        // dialog window.
        getDialog().getWindow().setWindowAnimations(R.style.DialogAnimDefault);
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        TextView protocolTextView = findViewFromLayout(rootView, R.id.tv_protocol);
        confirmButton = findViewFromLayout(rootView, R.id.btn_ConfirmPay);
        // This id comes from a different R class than the other views, and the switch case in the
        // checked-change listener must use the same class or the ids will not match.
        agreeCheckBox = findViewFromLayout(rootView, com.renrun.aphone.app.R.id.cb_AgreeProtocol);
        // One listener instance serves both views and tells them apart by view id.
        View.OnClickListener clickListener = createClickListener();
        protocolTextView.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);

        CompoundButton.OnCheckedChangeListener changeListener = createCheckedChangeListener();
        agreeCheckBox.setOnCheckedChangeListener(changeListener);
    }

    @Override
    protected Object createPresenter() {
        return null;
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the GrowingIO SDK before the app handles it.
                VdsAgent.onClick(this, v);
                switch (v.getId()) {
                    case R.id.tv_protocol:
                        ActivityNavigator.openWebPage(mContext, "https://static.lender.example/static/common/app/appH5/agreement/insuranceDeclar.html");
                        break;
                    case R.id.btn_ConfirmPay:
                        // With no listener set, tapping confirm does nothing, and the dialog does
                        // not close either.
                        if (confirmListener != null) {
                            // The dialog is dismissed before the callback runs, so the callback
                            // can open other screens without this dialog in the way.
                            dismiss();
                            confirmListener.onClick(v);
                        }
                        break;
                }
            }
        };
    }

    private CompoundButton.OnCheckedChangeListener createCheckedChangeListener() {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                switch (buttonView.getId()) {
                    case com.renrun.aphone.app.R.id.cb_AgreeProtocol:
                        // The confirm button stays enabled only while the box is checked, and
                        // unchecking it disables the button again.
                        confirmButton.setEnabled(isChecked);
                        break;
                }
            }
        };
    }
}
