/*
 * Shows an introduction dialog with confirm and cancel buttons. Cancel only dismisses. Confirm
 * opens a web page whose path comes from the web_bank_deposit_contract string resource, then
 * dismisses. A touch outside the dialog does not close it, and no presenter is created.
 */
package com.telvovan.zalbelor.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseDlgFrag;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.ui.ActivityNavigator;

public class AutoTenderAuthIntroduceDlg extends AppBaseDlgFrag {

    public static AutoTenderAuthIntroduceDlg newInstance() {
        return new AutoTenderAuthIntroduceDlg();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_auto_tender_auth_introduce;
    }

    @Override
    protected void initVariables() {
        super.initVariables();
    }

    @Override
    protected void setupWindowAttr(View rootView) {
        super.setupWindowAttr(rootView);
        // A tap outside the window leaves the dialog open.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setWindowAnimations(R.style.DialogAnimDefault);
    }

    @Override
    protected void initViews(final View rootView, Bundle savedInstanceState) {
        // The confirm button's id comes from a different R class than the cancel button's, and the
        // switch in createClickListener matches that same constant.
        final Button confirmButton = (Button) findViewFromLayout(rootView, com.renrun.aphone.app.R.id.btn_Confirm);
        final Button cancellButton = (Button) findViewFromLayout(rootView, R.id.btn_Cannel);

        // One listener serves both buttons and tells them apart by view id.
        final View.OnClickListener listener = createClickListener();
        confirmButton.setOnClickListener(listener);
        cancellButton.setOnClickListener(listener);
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                switch (v.getId()) {
                    case R.id.btn_Cannel:
                        dismiss();
                        break;
                    case com.renrun.aphone.app.R.id.btn_Confirm:
                        // The page address is a fixed base joined with a string resource, so the
                        // resource holds only the path part.
                        String url ="https://portal.example/"+ mContext.getResources().getString(R.string.web_bank_deposit_contract);
                        ActivityNavigator.openWebPage(mContext,url);
                        // The dialog is dismissed once the page has been requested.
                        dismiss();
                        break;
                }
            }
        };
    }

    /**
     * Returns null, so the base class gets no presenter through createPresenter.
     */
    protected BasePresenter createBasePresenter() {
        return null;
    }

    @Override
    protected Object createPresenter() {
        return createBasePresenter();
    }
}
