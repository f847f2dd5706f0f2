/*
 * Reuses the bank deposit result screen of the parent to show a password change result. It hides
 * the second line and the confirm button, shows the description of mResult, and turns the right
 * title into a button that returns RESULT_OK and closes.
 */
package com.telvovan.zalbelor.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.renrun.aphone.app.R;

public class ResetPsdCallbackResultAct extends CommonBankDepositResultAct {
    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The parent must set up the views and mResult first, since every line below uses them.
        super.initViews(savedInstanceState);
        tvTitleName.setText("修改结果");
        tvTitleRight.setText("完成");
        tvSecond.setVisibility(View.GONE);
        btnConfirm.setVisibility(View.INVISIBLE);
        tvOptionResult.setText(mResult.getDesc());
        View.OnClickListener listener = createClickListener();
        tvTitleRight.setOnClickListener(listener);
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is only attached to the right title, so tv_Right is the only case
                // that can occur.
                switch (v.getId()) {
                    case R.id.tv_Right:
                        setResult(RESULT_OK);
                        finish();
                        break;
                }
            }
        };
    }
}
