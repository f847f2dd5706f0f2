/*
 * Subclass of WebActivity that, after the parent's view setup, paints the rl_Title bar white and
 * hides its title text with INVISIBLE, which keeps the title's space in the layout, and reports
 * that change to VdsAgent.
 */
package com.telvovan.zalbelor.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.telvovan.zalbelor.R;

public class TelvovanDataWebActivity extends WebActivity{
    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        LinearLayout rlTitle = findViewFromLayout(R.id.rl_Title);
        TextView tvTitle = (TextView) rlTitle.findViewById(com.renrun.aphone.app.R.id.tv_TitleName);
        rlTitle.setBackgroundColor(Color.WHITE);
        tvTitle.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(tvTitle, View.INVISIBLE);
    }
}
