/*
 * Builds a screen from activity_no_psd_pay whose only behaviour is its title bar: a back icon and
 * a right-hand label. It declares the view side of INoPsdPayContract and gets its presenter
 * through the protected createNoPsdPayPresenter, which createPresenter delegates to.
 * initVariables, onFirstVisible and onActivityResult add nothing beyond what the base class does.
 */
package com.telvovan.zalbelor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.contract.INoPsdPayContract;

public class NoPsdPayActivity extends AppBaseActivity implements INoPsdPayContract.INoPsdPayView {

    @Override
    protected INoPsdPayContract.INoPsdPayPresenter createPresenter() {
        return createNoPsdPayPresenter();
    }

    protected INoPsdPayContract.INoPsdPayPresenter createNoPsdPayPresenter(){
        return null;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_no_psd_pay;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initTitleBar();
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
    }

    /**
     * The title views are looked up inside the rl_Title container, not across the whole activity.
     * The back icon calls onBackPressed instead of finish(), so any back-press handling in the
     * activity chain runs too.
     */
    private void initTitleBar(){
        LinearLayout titleLayout = (LinearLayout) findViewFromLayout(R.id.rl_Title);
        TextView tvTitleName = (TextView) titleLayout.findViewById(com.renrun.aphone.app.R.id.tv_TitleName);
        tvTitleName.setText("免密支付");
        ImageView leftImv = (ImageView) titleLayout.findViewById(com.renrun.aphone.app.R.id.iv_Left);
        leftImv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onBackPressed();
            }
        });
        TextView tvRight = (TextView) titleLayout.findViewById(com.renrun.aphone.app.R.id.tv_Right);
        tvRight.setText("查看记录");
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
