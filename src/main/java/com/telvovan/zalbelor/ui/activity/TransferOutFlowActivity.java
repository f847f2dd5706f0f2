/*
 * Container for the transfer request flow. It reads the goods id and business order number from
 * intent extras, sets up the title bar, and places NewTransferOutDetailFragment in
 * fl_FragmentContainer with both values as arguments. No presenter is used. Back is intercepted:
 * when a CommonOptionResultFrag is found under its simple-name tag, pressing back sets RESULT_OK
 * and finishes the activity instead of running the default back handling.
 */
package com.telvovan.zalbelor.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.ui.FragmentNavigator;
import com.telvovan.zalbelor.ui.fragment.CommonOptionResultFrag;
import com.telvovan.zalbelor.ui.fragment.NewTransferOutDetailFragment;

/**
 * desc   : 申请转让的整个流程容器页面
 */
public class TransferOutFlowActivity extends AppBaseActivity {

    private String goodsId;                                 //债权标的id
    private String bizOrderNo;                              //业务流水号

    private FragmentManager fragmentManager = null;

    //region 生命周期回调

    @Override
    protected BasePresenter createPresenter() {
        // Returns null because this screen drives its fragments directly and has no presenter.
        return null;
    }

    @Override
    protected void initVariables() {
        goodsId = getIntent().getStringExtra("input_goods_id");
        bizOrderNo = getIntent().getStringExtra("input_biz_order_no");
        // Cached here for showDetailFragment and for the result-fragment lookup in onBackPressed.
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_with_title_and_frag;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setupTitleBar();
        showDetailFragment();
    }

    //endregion

    //region 视图操作方法

    private void setupTitleBar() {
        // The title views use the app module's R ids, while the layout and the fragment container
        // use this package's R.
        TextView tvTitleName = (TextView) findViewById(com.renrun.aphone.app.R.id.tv_TitleName);
        tvTitleName.setText("申请转让");

        ImageView ivLeft = (ImageView) findViewById(com.renrun.aphone.app.R.id.iv_Left);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
    }

    private void showDetailFragment() {
        Bundle bundle = new Bundle();
        // Both values are forwarded under the same keys they arrived with in the intent. A missing
        // extra is passed on as null.
        bundle.putString("input_goods_id", goodsId);
        bundle.putString("input_biz_order_no", bizOrderNo);
        FragmentNavigator.replaceFragment(fragmentManager, NewTransferOutDetailFragment.class, R.id.fl_FragmentContainer, bundle);
    }

    //endregion

    //region 点击事件处理

    @Override
    public void onBackPressed() {
        // The result fragment is looked up before super.onBackPressed, which would pop it.
        /*如果是从转让结果页面返回，则回传结果并关闭页面*/
        CommonOptionResultFrag fragment = (CommonOptionResultFrag) fragmentManager.findFragmentByTag(
                CommonOptionResultFrag.class.getSimpleName());
        if (fragment != null) {
            // RESULT_OK is only set once the result fragment is present. Any other back press goes
            // to the default handling, which leaves the result unset.
            setResult(RESULT_OK);
            finish();
            return;
        }
        super.onBackPressed();
    }

    //endregion

}
