/*
 * Shows the detail screen for one investment record and is reachable through the route path
 * declared on the class. The intent supplies an order number and, for split bids, a goods number
 * and an agreement id. onFirstVisible uses these to pick which presenter request to send. The
 * presenter answers through one of the show methods, and each of them puts a different fragment
 * into fl_content. While the activity is registered, any String posted on the default EventBus
 * becomes the title text.
 */
package com.telvovan.zalbelor.ui.activity;

import android.os.Bundle;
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
import com.telvovan.zalbelor.contract.IInvestHistoryDetailContract;
import com.telvovan.zalbelor.model.presenter.InvestHistoryDetailPresenterImpl;
import com.telvovan.zalbelor.ui.FragmentNavigator;
import com.telvovan.zalbelor.ui.fragment.InvestHistoryDetailFragment;
import com.telvovan.zalbelor.ui.fragment.InvestHistoryFailingFragment;
import com.telvovan.zalbelor.ui.fragment.InvestHistoryOpPlanFailingFragment;
import com.telvovan.zalbelor.ui.fragment.InvestHistoryOpPlanRegisteringFragment;
import com.telvovan.zalbelor.ui.fragment.InvestHistoryOpPlanRepayingFragment;
import com.telvovan.zalbelor.ui.fragment.InvestHistoryRegisteringFragment;
import com.telvovan.zalbelor.ui.fragment.InvestHistoryRepayingFragment;
import com.telvovan.zalbelor.ui.fragment.InvestHistoryXplanDetailFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RouteNode(path = "/mine/investHistoryDetail", desc = "投资记录详情页")
public class InvestHistoryDetailActivity extends AppBaseActivity<IInvestHistoryDetailContract
        .InvestHistoryDetailPresenter> implements IInvestHistoryDetailContract.IInvestHistoryDetailView {

    private TextView titleView;

    @Override
    protected IInvestHistoryDetailContract.InvestHistoryDetailPresenter createPresenter() {
        return createInvestHistoryDetailPresenter();
    }

    /**
     * createPresenter delegates to this protected factory, so a subclass can return a different
     * presenter.
     */
    protected IInvestHistoryDetailContract.InvestHistoryDetailPresenter
    createInvestHistoryDetailPresenter() {
        return new InvestHistoryDetailPresenterImpl(this);
    }

    @Autowired
    String orderNo;

    //-1 表示没有传入 id
    @Autowired
    int agreementId;

    //标编号
    @Autowired
    String goodsNo;


    @Override
    protected void initVariables() {
        orderNo = getIntent().getStringExtra("orderNo");
        // -1 is the sentinel that onFirstVisible checks, so a missing extra sends the
        // order-number-only request.
        agreementId = getIntent().getIntExtra("agreementId", -1);
        goodsNo = getIntent().getStringExtra("goodsNo");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_invest_detail;
    }

    /**
     * The left icon behaves like the system back key, and VdsAgent.onClick first reports the click
     * to the GrowingIO agent.
     */
    private void initTitleBar() {
        titleView = (TextView) findViewById(com.renrun.aphone.app.R.id.tv_TitleName);
        ((ImageView) findViewById(com.renrun.aphone.app.R.id.iv_Left)).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onBackPressed();
            }
        });
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initTitleBar();
        // Registration happens after initTitleBar has set titleView, so a String event can update
        // the title as soon as it arrives; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        showLoadingDialog(null);
        // The split-bid request needs both values. For example, goodsNo "G1" with agreementId 7
        // calls getSplitBidInvestHistoryDetail, while an empty goodsNo or agreementId -1 falls
        // back to getInvestHistoryDetail with orderNo alone.
        if (!TextUtils.isEmpty(goodsNo) && agreementId != -1) {
            getPresenter().getSplitBidInvestHistoryDetail(goodsNo, agreementId, orderNo);
        } else {
            getPresenter().getInvestHistoryDetail(orderNo);
        }
    }

    /**
     * Each show method below passes a different fragment class to
     * FragmentNavigator.replaceFragment for fl_content, together with the presenter's bundle
     * unchanged.
     */
    @Override
    public void showInvestXplanFragment(Bundle bundle) {
        FragmentNavigator.replaceFragment(getSupportFragmentManager(),
                InvestHistoryXplanDetailFragment.class, com.renrun.aphone.app.R.id.fl_content, bundle);
    }

    @Override
    public void showInvestRegisteringFragment(Bundle bundle) {
        FragmentNavigator.replaceFragment(getSupportFragmentManager(),
                InvestHistoryRegisteringFragment.class, com.renrun.aphone.app.R.id.fl_content, bundle);
    }

    @Override
    public void showInvestRepayingFragment(Bundle bundle) {
        FragmentNavigator.replaceFragment(getSupportFragmentManager(),
                InvestHistoryRepayingFragment.class, com.renrun.aphone.app.R.id.fl_content, bundle);
    }

    @Override
    public void showInvestFailingFragment(Bundle bundle) {
        FragmentNavigator.replaceFragment(getSupportFragmentManager(),
                InvestHistoryFailingFragment.class, com.renrun.aphone.app.R.id.fl_content, bundle);
    }

    @Override
    public void showInvestOpPlanRegisteringFragment(Bundle bundle) {
        FragmentNavigator.replaceFragment(getSupportFragmentManager(),
                InvestHistoryOpPlanRegisteringFragment.class, com.renrun.aphone.app.R.id.fl_content, bundle);
    }

    @Override
    public void showInvestOpPlanRepayingFragment(Bundle bundle) {
        FragmentNavigator.replaceFragment(getSupportFragmentManager(),
                InvestHistoryOpPlanRepayingFragment.class, com.renrun.aphone.app.R.id.fl_content, bundle);
    }

    @Override
    public void showInvestOpPlanFailingFragment(Bundle bundle) {
        FragmentNavigator.replaceFragment(getSupportFragmentManager(),
                InvestHistoryOpPlanFailingFragment.class, com.renrun.aphone.app.R.id.fl_content, bundle);
    }

    @Override
    public void showInvestHistoryDetailFragment(Bundle bundle) {
        FragmentNavigator.replaceFragment(getSupportFragmentManager(),
                InvestHistoryDetailFragment.class, com.renrun.aphone.app.R.id.fl_content, bundle);
    }

    /**
     * Because the parameter is Object, events of every type arrive here on the main thread, but
     * only Strings are used, as the title; any other object is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object msg) {
        if (msg instanceof String) {
            titleView.setText((String) msg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This matches the register in initViews; without it the bus would keep this destroyed
        // activity and keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }
}
