/*
 * Shows the detail page of one product picked by the goodsId and goodsType extras. On first
 * display it asks the presenter for the detail and the raise time. The presenter sends results
 * back through the setup methods, which forward each value to the first fragment, found by its
 * class-name tag. Some of these methods also store the value in fields that the buy flow reads
 * later. The buy button first runs a bank deposit account check, then calls checkBuyCondition with
 * the stored values, which keep their defaults if it is tapped before the detail has arrived.
 */
package com.telvovan.zalbelor.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.luojilab.router.facade.annotation.Autowired;
import com.luojilab.router.facade.annotation.RouteNode;
import com.telvovan.androidlib.utils.DecimalCalculator;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.BaseBankDepositPresenter;
import com.telvovan.zalbelor.contract.IProjectDetailContrace;
import com.telvovan.zalbelor.model.presenter.ProjectDetailPresenter;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.fragment.ProjectDetailFirstFragment;
import com.telvovan.zalbelor.ui.fragment.ProjectDetailSecondFragment;

@RouteNode(path = "/itemDetails", desc = "标详情")
public class ProjectDetailActivity extends ProjectDetailBaseActivity
    implements IProjectDetailContrace.IProjectDetailView{

  /**
   * Sent to the presenter for detail, agreement and buy checks, and passed to the second fragment.
   */
  @Autowired
  String goodsId;
  /**
   * Compared with "PACKAGE" by calling equals on it, so it must be non-null before initViews and
   * createSecondFragment run.
   */
  @Autowired
  String goodsType;

  /**
   * expectedInterest, tenderAmountLimit and remainingAmount start at 0; timeLimit, timeLimitUnit
   * and annualInterestRate are filled only by the presenter's setup calls.
   */
  private double expectedInterest = 0.0d;
  private double tenderAmountLimit = 0.0d;
  private double remainingAmount = 0.0d;
  private int timeLimit;
  private String timeLimitUnit;
  private double annualInterestRate;

  @Override protected Object createPresenter() {
    return newPresenter();
  }

  protected IProjectDetailContrace.ProjectDetailPresenter newPresenter() {
    return new ProjectDetailPresenter(this);
  }

  public IProjectDetailContrace.ProjectDetailPresenter getDetailPresenter() {
    return (IProjectDetailContrace.ProjectDetailPresenter) getPresenter();
  }

  @Override protected void initVariables() {
    super.initVariables();
    // Reads both extras again after the base setup; a missing extra leaves the field null.
    goodsId = getIntent().getStringExtra("goodsId");
    goodsType = getIntent().getStringExtra("goodsType");
  }

  @Override protected void initViews(Bundle savedInstanceState) {
    super.initViews(savedInstanceState);
    // A package product gets the shorter title; any other type keeps the title set by the base
    // class.
    if (goodsType.equals("PACKAGE")) {
      titleText.setText("详情");
    }
    setBuyClickListener(createBuyClickListener());
  }

  @Override protected void onFirstVisible() {
    super.onFirstVisible();
    showLoadingDialog(null);
    // The two requests are separate, and each answers through its own setup method.
    getDetailPresenter().getProjectDetail(goodsId);
    getDetailPresenter().getProjectRaiseTime(goodsType);
  }

  @Override protected void onResume() {
    super.onResume();
    // Runs on every resume while logged in, so the agreement check repeats after returning from
    // another screen such as a login or signing step.
    if (AppPreferences.getInstance(mContext).isLoggedIn()) {
      getDetailPresenter().checkHonourAgreementCondition(goodsId, goodsType);
    }
  }

  @Override
  protected Fragment createFirstFragment() {
    Fragment fragment = new ProjectDetailFirstFragment();
    Bundle bundle = new Bundle();
    // The first fragment receives goodsType under "input_goods_no", while the second receives
    // goodsId under the same key.
    bundle.putString("input_goods_no", goodsType);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  protected Fragment createSecondFragment() {
    Fragment fragment = new ProjectDetailSecondFragment();
    Bundle bundle = new Bundle();
    bundle.putString("input_goods_no", goodsId);
    // The section heading depends on the product type: "信息介绍" for packages and "项目信息" for
    // everything else.
    if (goodsType.equals("PACKAGE")) {
      bundle.putString("input_project_name", "信息介绍");
    }
    else {
      bundle.putString("input_project_name", "项目信息");
    }
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override protected void loadData() {
    // A reload fetches only the detail; the raise time is not requested again.
    getDetailPresenter().getProjectDetail(goodsId);
  }

  @Override public void enableBuyRightNow(boolean enable) {
    buyButton.setEnabled(enable);
  }

  @Override public void setupBuyRightNowText(String buyText) {
    buyButton.setText(buyText);
  }

  @Override public void setupAnnualInterestRate(double detailInterestRate, double rewardRate,
                                                String tvInterestRate) {
    this.annualInterestRate = detailInterestRate;
    // For example, a base rate of 8.5 and a reward rate of 1.5 store 10.0, which the buy flow
    // sends as the expected interest.
    this.expectedInterest = DecimalCalculator.add(detailInterestRate, rewardRate).toDouble();
    // The tag lookup returns null until the fragment has been added; the value is then not shown,
    // though the stored fields above are kept.
    ProjectDetailFirstFragment detailFirstFragment =
        (ProjectDetailFirstFragment)
        fragmentManager.findFragmentByTag(ProjectDetailFirstFragment.class.getSimpleName());
    if (null != detailFirstFragment) {
      detailFirstFragment.setAnnualRate(detailInterestRate, rewardRate, tvInterestRate);
    }
  }

  @Override public void setupProjectTimeLimit(int detailTimeLimit, String detailTimeLimitUnit,
                                              String tvTimeLimit) {
    this.timeLimit = detailTimeLimit;
    this.timeLimitUnit = detailTimeLimitUnit;
    ProjectDetailFirstFragment detailFirstFragment =
        (ProjectDetailFirstFragment)
            fragmentManager.findFragmentByTag(ProjectDetailFirstFragment.class.getSimpleName());
    if (null != detailFirstFragment) {
      detailFirstFragment.setTerm(detailTimeLimit, detailTimeLimitUnit, tvTimeLimit);
    }
  }

  @Override public void setupRemainingAmount(double detailRemainingAmount) {
    // Stored because the buy flow compares it with tenderAmountLimit to choose the transfer
    // amount.
    this.remainingAmount = detailRemainingAmount;
    ProjectDetailFirstFragment detailFirstFragment =
        (ProjectDetailFirstFragment)
            fragmentManager.findFragmentByTag(ProjectDetailFirstFragment.class.getSimpleName());
    if (null != detailFirstFragment) {
      detailFirstFragment.setRemainingAmount(detailRemainingAmount);
    }
  }

  @Override public void setupProjectName(String detailGoodsName) {
    // Nothing is stored here, so if the fragment is not yet found the name is not shown until the
    // detail is sent again.
    ProjectDetailFirstFragment detailFirstFragment =
        (ProjectDetailFirstFragment)
            fragmentManager.findFragmentByTag(ProjectDetailFirstFragment.class.getSimpleName());
    if (null != detailFirstFragment) {
      detailFirstFragment.setProjectName(detailGoodsName);
    }
  }

  @Override public void setupProjectType(String detailProjectType) {
    ProjectDetailFirstFragment detailFirstFragment =
        (ProjectDetailFirstFragment)
            fragmentManager.findFragmentByTag(ProjectDetailFirstFragment.class.getSimpleName());
    if (null != detailFirstFragment) {
      detailFirstFragment.setProjectType(detailProjectType);
    }
  }

  @Override public void setupProjectStartTime(String detailStartTime) {
    ProjectDetailFirstFragment detailFirstFragment =
        (ProjectDetailFirstFragment)
            fragmentManager.findFragmentByTag(ProjectDetailFirstFragment.class.getSimpleName());
    if (null != detailFirstFragment) {
      detailFirstFragment.setValueTime(detailStartTime);
    }
  }

  @Override
  public void setupProjectRepayType(String detailBackFundType, String tvRepayWay) {
    ProjectDetailFirstFragment detailFirstFragment =
        (ProjectDetailFirstFragment)
            fragmentManager.findFragmentByTag(ProjectDetailFirstFragment.class.getSimpleName());
    if (null != detailFirstFragment) {
      detailFirstFragment.setRepayType(detailBackFundType, tvRepayWay);
    }
  }

  @Override public void setupProjectTransferSelector(String detailIsChild) {
    ProjectDetailFirstFragment detailFirstFragment =
        (ProjectDetailFirstFragment)
            fragmentManager.findFragmentByTag(ProjectDetailFirstFragment.class.getSimpleName());
    if (null != detailFirstFragment) {
      detailFirstFragment.setTransferCondition(detailIsChild);
    }
  }

  @Override public void setupProjectAmount(double detailProjectAmount) {
    ProjectDetailFirstFragment detailFirstFragment =
        (ProjectDetailFirstFragment)
            fragmentManager.findFragmentByTag(ProjectDetailFirstFragment.class.getSimpleName());
    if (null != detailFirstFragment) {
      detailFirstFragment.setProjectAmount(detailProjectAmount);
    }
  }

  /**
   * Both values are passed to the fragment unchanged; this method stores nothing.
   */
  @Override public void setupPrecent(long detailPercent, long projectAmount) {
    ProjectDetailFirstFragment detailFirstFragment =
        (ProjectDetailFirstFragment)
            fragmentManager.findFragmentByTag(ProjectDetailFirstFragment.class.getSimpleName());
    if (null != detailFirstFragment) {
      detailFirstFragment.setProgress(detailPercent, projectAmount);
    }
  }

  @Override public void setupTenderAmountLimit(double tenderAmountLimit, double maxTenderAmount){
    // The parameter has the same name as the field, so the field is set through this.
    this.tenderAmountLimit = tenderAmountLimit;
    ProjectDetailFirstFragment detailFirstFragment =
        (ProjectDetailFirstFragment)
            fragmentManager.findFragmentByTag(ProjectDetailFirstFragment.class.getSimpleName());
    if (null != detailFirstFragment) {
      detailFirstFragment.setTenderLimits(tenderAmountLimit, maxTenderAmount);
    }
  }

  @Override public void setupSecurityInfo(String securityInfo, String securityInfoDetail) {
    ProjectDetailFirstFragment detailFirstFragment =
        (ProjectDetailFirstFragment)
            fragmentManager.findFragmentByTag(ProjectDetailFirstFragment.class.getSimpleName());
    if (null != detailFirstFragment) {
      detailFirstFragment.setSecurityInfo(securityInfo, securityInfoDetail);
    }
  }

  /**
   * isShow decides in the fragment whether the raise time line appears; it answers the
   * getProjectRaiseTime request from onFirstVisible.
   */
  @Override public void setupProjectRaiseTime(boolean isShow, String raiseTime) {
    ProjectDetailFirstFragment detailFirstFragment =
        (ProjectDetailFirstFragment)
            fragmentManager.findFragmentByTag(ProjectDetailFirstFragment.class.getSimpleName());
    if (null != detailFirstFragment) {
      detailFirstFragment.setRaiseTime(isShow, raiseTime);
    }
  }

  /**
   * Passed on as-is to choose whether the fragment shows its match detail.
   */
  @Override public void setupBidStatus(String bidStatus) {
    ProjectDetailFirstFragment detailFirstFragment =
        (ProjectDetailFirstFragment)
            fragmentManager.findFragmentByTag(ProjectDetailFirstFragment.class.getSimpleName());
    if (null != detailFirstFragment) {
      detailFirstFragment.setMatchDetailVisibility(bidStatus);
    }
  }

  private View.OnClickListener createBuyClickListener() {
    return new View.OnClickListener() {

      @Override @Instrumented public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the buy button's id triggers the flow; any other view using this listener does
        // nothing.
        switch (v.getId()) {
          case R.id.btn_BuyRightNow:
            showLoadingDialog(null);
            // The purchase check runs only after the presenter reports a valid bank deposit
            // account through onAccountValid.
            getDetailPresenter().isRegBankDeposit(new BaseBankDepositPresenter.OnBankDepositResponseListener() {
              @Override
              public void onAccountValid() {
                showLoadingDialog(null);
                // For example, 5000 remaining with a 10000 limit sends "5000.0", while 20000
                // remaining with the same limit sends "0".
                String transferAmount = remainingAmount <= tenderAmountLimit ?
                                        String.valueOf(remainingAmount) : "0";
                getDetailPresenter().checkBuyCondition(goodsId, goodsType,
                        expectedInterest, timeLimit, timeLimitUnit, transferAmount);
              }

              @Override
              public void onAccountInvalid(String accountStatus, String hintMessage) {

              }
            });
            break;

          default:
            break;
        }
      }
    };
  }
}
