package com.telvovan.zalbelor.ui.fragment;

import android.os.Bundle;
import android.view.View;

public class BindPhoneSuccessFragment extends CommonOptionResultFrag {
    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);

        // INVISIBLE hides the option view but still keeps its space in the layout.
        optionView.setVisibility(View.INVISIBLE);
    }
}
