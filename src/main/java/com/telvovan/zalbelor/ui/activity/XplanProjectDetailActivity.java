/*
 * A detail screen for an X-plan project, identified by a goods id and a goods type read from the
 * intent. A ProjectDetailPresenter2 loads the detail when the screen first becomes visible and on
 * loadData. It then calls the setup methods here, each of which forwards a value to the first
 * fragment, found by tag. On each resume a logged-in user triggers an honour agreement check. The
 * buy button first checks the bank deposit account, then asks the presenter to show the honour
 * agreement for the same id and type.
 */
package com.telvovan.zalbelor.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.BaseBankDepositPresenter;
import com.telvovan.zalbelor.contract.IProjectDetailContrace;
import com.telvovan.zalbelor.model.presenter.ProjectDetailPresenter2;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.fragment.XplanDetailFirstFragment;
import com.telvovan.zalbelor.ui.fragment.XplanProjectDetailSecondFragment;

/**
 * X计划项目详情页
 */
public class XplanProjectDetailActivity
        extends ProjectDetailBaseActivity
        implements IProjectDetailContrace.IProjectDetailView {

    //通过标的id获取标的详情
    private String goodsId, goodsType;

    @Override
    protected Object createPresenter() {
        // initTitleBar builds the presenter and touches no title bar; the casts later in this
        // class to ProjectDetailPresenter2 rely on this returning that class.
        return initTitleBar();
    }

    protected IProjectDetailContrace.ProjectDetailPresenter initTitleBar() {
        return new ProjectDetailPresenter2(this);
    }

    /**
     * Creates nothing; it returns the presenter the base class already holds, cast to the contract
     * type.
     */
    public IProjectDetailContrace.ProjectDetailPresenter initFragments() {
        return (IProjectDetailContrace.ProjectDetailPresenter) getPresenter();
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // Both extras are null when absent, and they are passed unchecked to every presenter call
        // and to the second fragment.
        goodsId = getIntent().getStringExtra("input_goods_id");
        goodsType = getIntent().getStringExtra("input_goods_type");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // initStatusBar returns the buy-button click listener; the base class attaches it through
        // setBuyClickListener.
        setBuyClickListener(initStatusBar());
        titleText.setText("X智投服务详情");
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // The loading dialog is shown before the detail request so the screen is covered while the
        // presenter fetches by goodsId.
        showLoadingDialog(null);
        ((IProjectDetailContrace.ProjectDetailPresenter) getPresenter()).getProjectDetail(goodsId);
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so returning from login or another screen repeats the agreement
        // check; logged-out users skip it entirely.
        super.onResume();
        //如果登录了，则判断荣誉协议是否要展示
        if(AppPreferences.getInstance(mContext).isLoggedIn()){
            ((ProjectDetailPresenter2)getPresenter()).checkHonourAgreementCondition(goodsId,goodsType);
        }
    }

    @Override
    protected Fragment createFirstFragment() {
        return new XplanDetailFirstFragment();
    }

    @Override
    protected Fragment createSecondFragment() {
        Fragment fragment = new XplanProjectDetailSecondFragment();
        // The same goodsId travels under the key "input_goods_no", not the intent's
        // "input_goods_id", so the second fragment must read that key from its arguments.
        Bundle bundle = new Bundle();
        bundle.putString("input_goods_no", goodsId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void loadData() {
        ((IProjectDetailContrace.ProjectDetailPresenter) getPresenter()).getProjectDetail(goodsId);
    }

    @Override
    public void enableBuyRightNow(boolean isEnabled) {
        buyButton.setEnabled(isEnabled);
    }

    @Override
    public void setupBuyRightNowText(String s) {
        buyButton.setText(s);
    }

    @Override
    public void setupAnnualInterestRate(double v, double v1, String infoUrl) {
        // Each setup method looks the first fragment up by its simple class name, so this tag must
        // match the one the base class adds it with; when it is not attached yet, the value is
        // dropped silently.
        XplanDetailFirstFragment fragment = (XplanDetailFirstFragment) fragmentManager.findFragmentByTag(XplanDetailFirstFragment.class.getSimpleName());
        if (fragment != null) {
            fragment.updateRate(v, v1);
        }
    }

    @Override
    public void setupProjectTimeLimit(int i, String s, String s1) {
        XplanDetailFirstFragment fragment = (XplanDetailFirstFragment) fragmentManager.findFragmentByTag(XplanDetailFirstFragment.class.getSimpleName());
        if (fragment != null) {
            fragment.updateTerm(i, s, s1);
        }
    }

    @Override
    public void setupRemainingAmount(double v) {
        XplanDetailFirstFragment fragment = (XplanDetailFirstFragment) fragmentManager.findFragmentByTag(XplanDetailFirstFragment.class.getSimpleName());
        if (fragment != null) {
            fragment.setRemainingAmount(v);
        }
    }

    @Override
    public void setupProjectName(String s) {
        XplanDetailFirstFragment fragment = (XplanDetailFirstFragment) fragmentManager.findFragmentByTag(XplanDetailFirstFragment.class.getSimpleName());
        if (fragment != null) {
            fragment.setProjectName(s);
        }
    }

    @Override
    public void setupProjectType(String s) {
        XplanDetailFirstFragment fragment = (XplanDetailFirstFragment) fragmentManager.findFragmentByTag(XplanDetailFirstFragment.class.getSimpleName());
        if (fragment != null) {
            fragment.setProjectType(s);
        }
    }

    @Override
    public void setupProjectStartTime(String s) {
        XplanDetailFirstFragment fragment = (XplanDetailFirstFragment) fragmentManager.findFragmentByTag(XplanDetailFirstFragment.class.getSimpleName());
        if (fragment != null) {
            fragment.setValueTime(s);
        }
    }

    @Override
    public void setupProjectRepayType(String s, String s1) {
        XplanDetailFirstFragment fragment = (XplanDetailFirstFragment) fragmentManager.findFragmentByTag(XplanDetailFirstFragment.class.getSimpleName());
        if (fragment != null) {
            fragment.setRepayType(s, s1);
        }
    }

    @Override
    public void setupProjectTransferSelector(String s) {
        XplanDetailFirstFragment fragment = (XplanDetailFirstFragment) fragmentManager.findFragmentByTag(XplanDetailFirstFragment.class.getSimpleName());
        if (fragment != null) {
            fragment.setTransferCondition(s);
        }
    }

    @Override
    public void setupProjectAmount(double v) {
        XplanDetailFirstFragment fragment = (XplanDetailFirstFragment) fragmentManager.findFragmentByTag(XplanDetailFirstFragment.class.getSimpleName());
        if (fragment != null) {
            fragment.setTotalAmount(v);
        }
    }

    @Override
    public void setupPrecent(long totalPercent, long actualPercent) {
        XplanDetailFirstFragment fragment = (XplanDetailFirstFragment) fragmentManager.findFragmentByTag(XplanDetailFirstFragment.class.getSimpleName());
        if (fragment != null) {
            // Both percentages are passed through as longs without scaling or range checks.
            fragment.setProgress(totalPercent, actualPercent);
        }
    }

    @Override
    public void setupTenderAmountLimit(double min, double max) {
        XplanDetailFirstFragment fragment = (XplanDetailFirstFragment) fragmentManager.findFragmentByTag(XplanDetailFirstFragment.class.getSimpleName());
        if (fragment != null) {
            fragment.setAmountRange(min, max);
        }
    }

    @Override
    public void setupSecurityInfo(String condition, String verifyUrl) {

    }

    @Override
    public void setupProjectRaiseTime(boolean isScheduled, String scheduledRaiseStartTime) {
        XplanDetailFirstFragment fragment = (XplanDetailFirstFragment) fragmentManager.findFragmentByTag(XplanDetailFirstFragment.class.getSimpleName());
        if (fragment != null) {
            fragment.setRaiseTime(isScheduled, scheduledRaiseStartTime);
        }
    }

    @Override
    public void setupBidStatus(String bidStatus) {

    }

    private View.OnClickListener initStatusBar() {
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Only the buy button id is handled; clicks from any other view sharing this
                // listener fall through.
                switch (v.getId()) {
                    case R.id.btn_BuyRightNow:
                        // Covers the screen while the bank deposit registration check runs.
                        showLoadingDialog(null);
                        ((IProjectDetailContrace.ProjectDetailPresenter) getPresenter()).isRegBankDeposit(new BaseBankDepositPresenter.OnBankDepositResponseListener() {
                            @Override
                            public void onAccountValid() {
                                // Shown again on a valid account because a second request, the
                                // honour agreement lookup, starts right after.
                                showLoadingDialog(null);
                                ((ProjectDetailPresenter2)getPresenter()).showHonourAgreement(goodsId,goodsType);
                            }

                            @Override
                            public void onAccountInvalid(String notice, String actionName) {

                            }
                        });
                        break;
                }
            }
        };
    }
}
