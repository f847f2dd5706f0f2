/*
 * A bottom-anchored dialog for choosing which project types the lazy tender covers, using three
 * checkboxes. Asset packets and normal projects start checked, and the credit packet starts from
 * the flag passed to newInstance. Select-all checks all three boxes. Confirm reports the three
 * current states to the listener and then dismisses, while the close icon dismisses without
 * reporting anything.
 */
package com.telvovan.zalbelor.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseDlgFrag;
import com.telvovan.zalbelor.base.BasePresenter;

public class SelectLazyTenderTypeDialog extends AppBaseDlgFrag {

    /**
     * Delegates to buildPresenter, which returns null here; because it is protected, a subclass
     * can supply a presenter by overriding it.
     */
    @Override
    protected Object createPresenter() {
        return buildPresenter();
    }

    private static final String INPUT_SELECT_CREDIT_PROJECT = "input_select_credit_project";

    /**
     * Only the boolean goes into the arguments Bundle; the listener is assigned straight to the
     * field on this instance.
     */
    public static SelectLazyTenderTypeDialog newInstance(boolean selectCreditPacket, OnFinishSelect l) {
        SelectLazyTenderTypeDialog dialog =  new SelectLazyTenderTypeDialog();
        Bundle args = new Bundle();
        args.putBoolean(INPUT_SELECT_CREDIT_PROJECT, selectCreditPacket);
        dialog.setArguments(args);
        dialog.finishListener = l;
        return dialog;
    }

    protected BasePresenter buildPresenter() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_select_lazy_tender_type;
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // Resets the starting choices every time initVariables runs, so the first two boxes always
        // open checked.
        assetPacketSelected = true;
        normalProjectSelected = true;
        creditPacketSelected = getArguments().getBoolean(INPUT_SELECT_CREDIT_PROJECT);
    }

    @Override
    protected void setupWindowAttr(View contentView) {
        super.setupWindowAttr(contentView);
        getDialog().getWindow().setWindowAnimations(R.style.DialogAnimDefault);
        // Anchors the window to the bottom of the screen and uses the default dialog animation.
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    protected void initViews(View contentView, Bundle savedInstanceState) {
        TextView tvSelectAll = findViewFromLayout(contentView, R.id.tv_SelectAll);
        ImageView ivClose = findViewFromLayout(contentView, R.id.iv_Close);
        Button btnConfirm = findViewFromLayout(contentView, com.renrun.aphone.app.R.id.btn_Confirm);
        assetPacketBox = findViewFromLayout(contentView, R.id.cb_AssetPacket);
        normalProjectBox = findViewFromLayout(contentView, R.id.cb_NormalProject);
        creditPacketBox = findViewFromLayout(contentView, R.id.cb_CreditPacket);
        View.OnClickListener clickListener = createClickListener();
        tvSelectAll.setOnClickListener(clickListener);
        ivClose.setOnClickListener(clickListener);
        btnConfirm.setOnClickListener(clickListener);
        // The boxes must already be found above, because the starting states are applied to them
        // here.
        assetPacketBox.setChecked(assetPacketSelected);
        normalProjectBox.setChecked(normalProjectSelected);
        creditPacketBox.setChecked(creditPacketSelected);
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                switch (view.getId()) {
                    // Select-all only checks boxes and never clears them; pressing it when all
                    // three are checked changes nothing.
                    case R.id.tv_SelectAll:
                        assetPacketBox.setChecked(true);
                        normalProjectBox.setChecked(true);
                        creditPacketBox.setChecked(true);
                        break;
                    case R.id.iv_Close:
                        SelectLazyTenderTypeDialog.this.dismiss();
                        break;
                    case com.renrun.aphone.app.R.id.btn_Confirm:
                        // The result is read from the checkboxes, not from the starting fields.
                        // With a null listener, confirm just closes the dialog.
                        if (finishListener != null) {
                            finishListener.onSelected(assetPacketBox.isChecked(),
                                    normalProjectBox.isChecked(), creditPacketBox.isChecked());
                        }
                        SelectLazyTenderTypeDialog.this.dismiss();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private OnFinishSelect finishListener;
    /**
     * Starting states only; they are not updated as the user toggles the boxes.
     */
    private boolean assetPacketSelected;
    private boolean normalProjectSelected;
    private boolean creditPacketSelected;
    private CheckBox assetPacketBox;
    private CheckBox normalProjectBox;
    private CheckBox creditPacketBox;

    /**
     * Receives the confirmed choice. The arguments come in the same order as the checkboxes: asset
     * packet, normal project, credit packet.
     */
    public interface OnFinishSelect {
        void onSelected(boolean assetPacket, boolean normalProject, boolean creditPacket);
    }

}
