package com.telvovan.zalbelor.ui.fragment;

import android.os.Bundle;
import android.view.View;

public class BindPhoneSuccessFragment extends CommonOptionResultFrag {
    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);

        // INVISIBLE hides the confirm button but still keeps its space in the layout.
        confirmButton.setVisibility(View.INVISIBLE);
    }
}
