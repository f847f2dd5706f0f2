/*
 * Shows the fragment_phone_binded layout as inflated, with no presenter and no view setup:
 * newPresenter returns null, createPresenter passes that on, and initViews binds nothing.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.base.BasePresenter;

public class PhoneBindedFragment extends AppBaseFragment {
    public PhoneBindedFragment() {
    }

    @Override
    protected Object createPresenter() {
        return newPresenter();
    }

    protected BasePresenter newPresenter() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_phone_binded;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {

    }

}
