/*
 * A static information dialog about withdrawal progress. It has no arguments, no presenter and no
 * state. It only sets a window animation, turns off dismissal by touching outside, and wires the
 * confirm button to close it, so that button is the only way shown here to dismiss it.
 */
package com.telvovan.zalbelor.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseDlgFrag;
import com.telvovan.zalbelor.base.BasePresenter;

/**
 *
 * 提现进度详情弹框
 */

public class WithdrawProgressIntroduceDlg extends AppBaseDlgFrag {

    @Override
    protected Object createPresenter() {
        // Delegates to the protected buildPresenter, which a subclass may override. Here it yields
        // null.
        return buildPresenter();
    }

    public static WithdrawProgressIntroduceDlg newInstance(){
        WithdrawProgressIntroduceDlg dialog = new WithdrawProgressIntroduceDlg();
        return dialog;
    }

    protected BasePresenter buildPresenter() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_withdraw_progress_introduce;
    }

    @Override
    protected void initVariables() {
        super.initVariables();
    }

    @Override
    protected void setupWindowAttr(View contentView) {
        super.setupWindowAttr(contentView);
        // Touching outside does not close the dialog, so the confirm button is the only close path
        // set up here.
        getDialog().setCanceledOnTouchOutside(false);
        Window window = getDialog().getWindow();
        window.setWindowAnimations(R.style.DialogAnimDefault);
    }

    @Override
    protected void initViews(View contentView, @Nullable Bundle savedInstanceState) {
        Button sureBtn = findViewFromLayout(contentView,com.renrun.aphone.app.R.id.btn_Confirm);
        sureBtn.setOnClickListener(createDismissClickListener());
    }

    private View.OnClickListener createDismissClickListener(){
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the confirm button id triggers the dismiss. Any other id is ignored.
                switch (v.getId()){
                    case com.renrun.aphone.app.R.id.btn_Confirm:
                        dismiss();
                        break;
                }
            }
        };
        return clickListener;
    }
}
