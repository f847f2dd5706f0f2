/*
 * Screen with no presenter and no variable or view setup that only shows the
 * activity_cancel_withdraw_result layout; createPresenter returns what createBasePresenter gives,
 * which is null here unless a subclass overrides it.
 */
package com.telvovan.zalbelor.ui.activity;

import android.os.Bundle;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.base.BasePresenter;

public class WBShareActivity extends AppBaseActivity {
    @Override
    protected Object createPresenter() {
        return createBasePresenter();
    }

    protected BasePresenter createBasePresenter() {
        return null;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_cancel_withdraw_result;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }
}
