/*
 * Hosts one of two fragments in fl_FragmentContainer. When the user has already received the
 * insurance, it shows a policy-detail fragment; otherwise it shows a claim fragment given the VIP
 * level. The choice comes from the "input_is_receive" extra or a routed pageType of "detail". The
 * same flag also picks the title text.
 */
package com.telvovan.zalbelor.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.luojilab.router.facade.annotation.Autowired;
import com.luojilab.router.facade.annotation.RouteNode;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.ui.FragmentNavigator;
import com.telvovan.zalbelor.ui.fragment.AccountSafeyDetailFragment;
import com.telvovan.zalbelor.ui.fragment.GetInsuranceFragment;

@RouteNode(path = "/mine/insurance", desc = "领取账户安全险")
public class AccountSafetyActivity extends AppBaseActivity {

    @Autowired
    String pageType;

    private FragmentManager fragmentManager;
    private boolean isReceive;
    private int vipLevel;

    @Override
    protected Object createPresenter() {
        return getPresenter();
    }

    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initVariables() {
        isReceive = getIntent().getBooleanExtra("input_is_receive", false);
        // -1 when the extra is missing; it is passed unchanged in the bundle to
        // GetInsuranceFragment.
        vipLevel = getIntent().getIntExtra("input_vip_level", -1);
        fragmentManager = getSupportFragmentManager();
        // A routed pageType overrides the extra: input_is_receive false with type "detail" still
        // shows the detail fragment.
        if(!TextUtils.isEmpty(pageType) && "detail".equals(pageType)){
            isReceive = true;
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_account_safety;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initTitleBar();
        // Relies on initVariables having already set isReceive and fragmentManager.
        if (isReceive) {
            showDetailFragment();
        } else {
            showInsuranceFragment();
        }
    }

    private void initTitleBar(){
        TextView tvTitle = (TextView) findViewById(com.renrun.aphone.app.R.id.tv_TitleName);
        TextView tvRight = (TextView) findViewById(com.renrun.aphone.app.R.id.tv_Right);
        ImageView ivBack = (ImageView) findViewById(com.renrun.aphone.app.R.id.iv_Left);

        if (isReceive) {
            tvTitle.setText("保单详情");
        } else {
            tvTitle.setText("领取账户资金安全险");
        }

        //添加监听
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                onBackPressed();
            }
        });
    }

    public void showDetailFragment() {
        // Uses the reuse-by-tag replace without a back-stack entry, passing no arguments.
        FragmentNavigator.replaceFragment(fragmentManager, AccountSafeyDetailFragment.class, R.id.fl_FragmentContainer, null);
    }

    public void showInsuranceFragment() {
        Bundle bundle = new Bundle();
        bundle.putInt("vipLevel", vipLevel);
        FragmentNavigator.replaceFragment(fragmentManager, GetInsuranceFragment.class, R.id.fl_FragmentContainer, bundle);
    }
}
