/*
 * Prompts the user to turn on auto-tender, with Confirm and Cancel and no presenter. Confirm
 * closes the dialog and then forwards the click to the listener given to newInstance. Cancel only
 * closes, and touching outside does not close it.
 */
package com.telvovan.zalbelor.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseDlgFrag;
import com.telvovan.zalbelor.base.BasePresenter;

/**
 * 引导用户开启自动投标
 */
public class GuideToOpenAutoTenderDlg extends AppBaseDlgFrag {

    /**
     * Held in a field, not in arguments, so it is null after the system recreates the fragment.
     * Confirm then does nothing.
     */
    private View.OnClickListener clickListener;

    @Override
    protected Object createPresenter() {
        return createAutoTenderPresenter();
    }

    public static GuideToOpenAutoTenderDlg newInstance(View.OnClickListener clickListener) {
        GuideToOpenAutoTenderDlg fragment = new GuideToOpenAutoTenderDlg();
        Bundle args = new Bundle();

        fragment.clickListener = clickListener;
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Returns null, so createPresenter yields no presenter unless a subclass overrides this.
     */
    protected BasePresenter createAutoTenderPresenter() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_guide_to_open_auto_tender;
    }

    @Override
    protected void initVariables() {
        super.initVariables();
    }

    @Override
    protected void setupWindowAttr(View view) {
        super.setupWindowAttr(view);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setWindowAnimations(R.style.DialogAnimDefault);
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {

        Button confirmBtn = findViewFromLayout(view, com.renrun.aphone.app.R.id.btn_Confirm);
        TextView cannelTv = findViewFromLayout(view, R.id.btn_Cannel);

        // This local shadows the field. The buttons get the internal handler, while the field
        // keeps the caller's listener for Confirm to forward to.
        View.OnClickListener clickListener = createButtonListener();
        confirmBtn.setOnClickListener(clickListener);
        cannelTv.setOnClickListener(clickListener);
    }

    private View.OnClickListener createButtonListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                    case com.renrun.aphone.app.R.id.btn_Confirm:
                        if (clickListener != null) {
                            // Dismiss is requested before forwarding, and the caller's listener
                            // receives the Confirm button itself as v.
                            dismiss();
                            clickListener.onClick(v);
                        }
                        break;
                    case R.id.btn_Cannel:
                        dismiss();
                        break;
                }
            }
        };
    }
}
