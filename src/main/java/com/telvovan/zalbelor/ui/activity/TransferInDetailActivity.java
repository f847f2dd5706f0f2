/*
 * Shows a transfer listing in two fragments supplied to ProjectDetailBaseActivity: a summary
 * fragment, and a project detail fragment that is given goodsId. goodsId and goodsType come from
 * intent extras and are passed to the presenter. The presenter requests the detail, the raise time
 * and the buy condition, and values come back through the view setters. Each setter finds the
 * summary fragment by its simple class name in fragmentManager and drops the value if that
 * fragment is not found. A tap on the buy button first calls the presenter's isRegBankDeposit, and
 * runs the buy-condition check only when the account is valid.
 */
package com.telvovan.zalbelor.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.luojilab.router.facade.annotation.Autowired;
import com.luojilab.router.facade.annotation.RouteNode;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.BaseBankDepositPresenter;
import com.telvovan.zalbelor.contract.ITransferInDetailContract;
import com.telvovan.zalbelor.model.presenter.TransferInDetailPresenterImpl;
import com.telvovan.zalbelor.ui.fragment.ProjectDetailSecondFragment;
import com.telvovan.zalbelor.ui.fragment.TransferInDetailFirstFrag;

/**
 * desc   : 转让标的详情界面，包括标的简介及项目详情
 */
@RouteNode(path = "/transferDetails", desc = "转让标的详情")
public class TransferInDetailActivity extends ProjectDetailBaseActivity<ITransferInDetailContract.TransferInDetailPresenter>
        implements ITransferInDetailContract.ITransferInDetailView {

    /**
     * Set from the "goodsId" extra by the router injector and again in initVariables. It is null
     * when the extra is absent, and it is passed as is to the presenter and to the second
     * fragment.
     */
    @Autowired
    String goodsId;
    @Autowired
    String goodsType;

    @Override
    protected ITransferInDetailContract.TransferInDetailPresenter createPresenter() {
        // The presenter is given this activity as its view, so its results arrive through the
        // setup and enable methods below.
        return new TransferInDetailPresenterImpl(this);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // The extras are also read directly here, so both fields are set whether or not router
        // injection ran. A missing extra gives null.
        goodsId = getIntent().getStringExtra("goodsId");
        goodsType = getIntent().getStringExtra("goodsType");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The listener is built once, but its onClick reads goodsId and goodsType at click time,
        // so it sees any later change to those fields.
        setBuyClickListener(createBuyClickListener());
    }

    @Override
    protected Fragment createFirstFragment() {
        return new TransferInDetailFirstFrag();
    }

    @Override
    protected Fragment createSecondFragment() {
        // goodsId goes under the argument key "input_goods_no". If goodsId is null, the bundle
        // stores a null string under that key.
        Fragment fragment = new ProjectDetailSecondFragment();
        Bundle bundle = new Bundle();
        bundle.putString("input_goods_no", goodsId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void loadData() {
        // Requests only the detail. Unlike onFirstVisible, it shows no loading dialog and does not
        // request the raise time.
        getPresenter().getTransferInDetail(goodsId);
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        showLoadingDialog(null);
        // On first visibility both the detail and the raise time are requested. The raise time is
        // keyed by goodsType, not goodsId.
        getPresenter().getTransferInDetail(goodsId);
        getPresenter().getRaiseTime(goodsType);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showLoadingDialog(null);
        // Runs on every resume, including the first one and each return to this screen, so the buy
        // state is checked again each time. This call passes true, and the buy click passes false.
        getPresenter().checkBuyCondition(true, goodsId, goodsType);
    }

    //region 视图操作方法

    @Override
    public void enableBuyRightNow(boolean enable) {
        buyButton.setEnabled(enable);
    }

    @Override
    public void setupBuyRightNowText(String text) {
        buyButton.setText(text);
    }

    @Override
    public void setupTransferAmount(double amount) {
        // Looks up the summary fragment by TransferInDetailFirstFrag's simple class name. This
        // setter and every setter below depend on the fragment having been added under that tag.
        // If it was not, the lookup returns null and the value is silently dropped.
        TransferInDetailFirstFrag fragment = (TransferInDetailFirstFrag) fragmentManager.findFragmentByTag(
                TransferInDetailFirstFrag.class.getSimpleName());
        if (fragment != null) {
            fragment.setTransferAmount(amount);
        }
    }

    @Override
    public void setupUndertakePrice(double price) {
        TransferInDetailFirstFrag fragment = (TransferInDetailFirstFrag) fragmentManager.findFragmentByTag(
                TransferInDetailFirstFrag.class.getSimpleName());
        if (fragment != null) {
            fragment.setUndertakePrice(price);
        }
    }

    @Override
    public void setupTransferRate(double rate) {
        TransferInDetailFirstFrag fragment = (TransferInDetailFirstFrag) fragmentManager.findFragmentByTag(
                TransferInDetailFirstFrag.class.getSimpleName());
        if (fragment != null) {
            fragment.setAnnualRate(rate);
        }
    }

    @Override
    public void setupRemainingTime(String time) {
        TransferInDetailFirstFrag fragment = (TransferInDetailFirstFrag) fragmentManager.findFragmentByTag(
                TransferInDetailFirstFrag.class.getSimpleName());
        if (fragment != null) {
            fragment.setRemainingTime(time);
        }
    }

    @Override
    public void setupPrecent(long surplusTransferAmount, long totalSupportAmount) {
        TransferInDetailFirstFrag fragment = (TransferInDetailFirstFrag) fragmentManager.findFragmentByTag(
                TransferInDetailFirstFrag.class.getSimpleName());
        if (fragment != null) {
            fragment.setPercent(surplusTransferAmount, totalSupportAmount);
        }
    }

    @Override
    public void setupTenderMinAmount(double tenderMinAmount) {
        TransferInDetailFirstFrag fragment = (TransferInDetailFirstFrag) fragmentManager.findFragmentByTag(
                TransferInDetailFirstFrag.class.getSimpleName());
        if (fragment != null) {
            fragment.setTenderMinAmount(tenderMinAmount);
        }
    }

    @Override
    public void setupRemainingUndertake(double remainingUnderTake) {
        TransferInDetailFirstFrag fragment = (TransferInDetailFirstFrag) fragmentManager.findFragmentByTag(
                TransferInDetailFirstFrag.class.getSimpleName());
        if (fragment != null) {
            fragment.setRemainingUndertake(remainingUnderTake);
        }
    }

    @Override
    public void setupOriginalProjectName(String originalProjectName) {
        TransferInDetailFirstFrag fragment = (TransferInDetailFirstFrag) fragmentManager.findFragmentByTag(
                TransferInDetailFirstFrag.class.getSimpleName());
        if (fragment != null) {
            fragment.setProjectName(originalProjectName);
        }
    }

    @Override
    public void setupProjectType(String projectType) {
        TransferInDetailFirstFrag fragment = (TransferInDetailFirstFrag) fragmentManager.findFragmentByTag(
                TransferInDetailFirstFrag.class.getSimpleName());
        if (fragment != null) {
            fragment.setProjectType(projectType);
        }
    }

    @Override
    public void setupProjectRepayType(String projectRepayType) {
        TransferInDetailFirstFrag fragment = (TransferInDetailFirstFrag) fragmentManager.findFragmentByTag(
                TransferInDetailFirstFrag.class.getSimpleName());
        if (fragment != null) {
            fragment.setRepayType(projectRepayType);
        }
    }

    @Override
    public void setupProjectValueTime(String time) {
        TransferInDetailFirstFrag fragment = (TransferInDetailFirstFrag) fragmentManager.findFragmentByTag(
                TransferInDetailFirstFrag.class.getSimpleName());
        if (fragment != null) {
            fragment.setValueTime(time);
        }
    }

    @Override
    public void setupNextReturnTime(String nextReturnTime) {
        TransferInDetailFirstFrag fragment = (TransferInDetailFirstFrag) fragmentManager.findFragmentByTag(
                TransferInDetailFirstFrag.class.getSimpleName());
        if (fragment != null) {
            fragment.setNextRepayTime(nextReturnTime);
        }
    }

    @Override
    public void setuptProjectTransferSelector(String projectTransferSelector) {
        TransferInDetailFirstFrag fragment = (TransferInDetailFirstFrag) fragmentManager.findFragmentByTag(
                TransferInDetailFirstFrag.class.getSimpleName());
        if (fragment != null) {
            fragment.setTransferSelector(projectTransferSelector);
        }
    }

    @Override
    public void setupSecurityInfo(String rating, String change) {
        TransferInDetailFirstFrag fragment = (TransferInDetailFirstFrag) fragmentManager.findFragmentByTag(
                TransferInDetailFirstFrag.class.getSimpleName());
        if (fragment != null) {
            fragment.setSecurityRating(rating, change);
        }
    }

    @Override
    public void setupOriAnnualInterestRate(String annualInterestRate) {
        TransferInDetailFirstFrag fragment = (TransferInDetailFirstFrag) fragmentManager.findFragmentByTag(
                TransferInDetailFirstFrag.class.getSimpleName());
        if (fragment != null) {
            fragment.setOriginalRate(annualInterestRate);
        }
    }

    @Override
    public void setupRaiseTime(boolean isShowRaiseLayout, String raiseTime) {
        TransferInDetailFirstFrag fragment = (TransferInDetailFirstFrag) fragmentManager.findFragmentByTag(
                TransferInDetailFirstFrag.class.getSimpleName());
        if (fragment != null) {
            fragment.setRaiseTime(isShowRaiseLayout, raiseTime);
        }
    }

    //endregion

    //region 事件监听器创建

    private View.OnClickListener createBuyClickListener() {
        // One listener branches on the view id. Only btn_BuyRightNow does anything; any other id
        // falls through the switch with no effect.
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                switch (view.getId()) {
                    case R.id.btn_BuyRightNow:
                        // This dialog covers the account check. onAccountValid shows it again
                        // before it starts the second request.
                        showLoadingDialog(null);
                        // onAccountInvalid is empty, so a click with an invalid account ends after
                        // the account check and never reaches checkBuyCondition.
                        getPresenter().isRegBankDeposit(new BaseBankDepositPresenter.OnBankDepositResponseListener() {
                            @Override
                            public void onAccountValid() {
                                showLoadingDialog(null);
                                // Passes false here, where onResume passes true; the two checks
                                // differ only in that flag and in when they run.
                                getPresenter().checkBuyCondition(false, goodsId, goodsType);
                            }

                            @Override
                            public void onAccountInvalid(String userTips, String nextAction) {
                            }
                        });
                        break;
                }
            }
        };
    }

    //endregion

}
