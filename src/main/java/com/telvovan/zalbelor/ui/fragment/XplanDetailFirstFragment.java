/*
 * Shows the top part of a plan's detail page: rate, term, amounts, progress, labelled info rows,
 * and an amount ruler that previews expected earnings. The hosting XplanProjectDetailActivity
 * pushes data in through the public setters. The rate, term and repay setters store the inputs
 * that the ruler listener and setAmountRange pass to
 * ProjectDetailFirstFragment.calculateExpectEarn. The earnings line is filled only after
 * updateTerm and setRepayType have stored a non-empty projectType and transferType, and updateRate
 * should run before that so the rates are not zero. Clicks, dialogs and visibility changes are
 * also reported to the GrowingIO VdsAgent next to the normal view calls.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.app.FragmentManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.androidlib.utils.DecimalCalculator;
import com.telvovan.androidlib.utils.DisplayUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IProjectDetailContrace;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.activity.XplanProjectDetailActivity;
import com.telvovan.zalbelor.ui.dialog.CalculatorFragment;
import com.telvovan.zalbelor.ui.dialog.CustomDialog;
import com.telvovan.zalbelor.ui.views.NumberProgressBar;
import com.telvovan.zalbelor.ui.views.RulerView;

public class XplanDetailFirstFragment extends AppBaseFragment {

    private TextView annualRateView;
    private TextView termView;
    private TextView remainingAmountView;
    private TextView projectAmountView;
    private TextView projectNameView;
    private TextView projectTypeView;
    private TextView valueTimeView;
    private TextView repayTypeView;
    private TextView transferConditionView;
    private TextView minAmountView;
    private TextView maxAmountView;
    private FrameLayout goodsActivityLayout;
    private NumberProgressBar progressBar;
    private RulerView rulerView;
    private TextView inputNumberView;
    private TextView expectEarnView;
    private ImageView calculatorIcon;
    private TextView questionView;
    private CustomDialog tipDialog;

    /**
     * Inputs to the expected-earnings calculation: projectType comes from updateTerm's isMonth
     * argument, transferType from setRepayType, term from updateTerm, and the two rates from
     * updateRate. Until those setters run, the fields keep their null or zero defaults.
     */
    private String projectType;
    private String transferType;
    private int term;
    private double annualRate;

    private double extraRate;
    private double baseRate;
    private LinearLayout raiseTimeLayout;
    private TextView raiseTimeView;

    public XplanDetailFirstFragment() {

    }

    @Override
    protected Object createPresenter() {
        return newPresenter();
    }

    /**
     * Returns null here, so createPresenter gives the base class no presenter of its own. The data
     * this fragment reads comes from the activity's presenter through getDetailPresenter.
     */
    protected BasePresenter newPresenter() {
        return null;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_xplan_project_detail_first;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        annualRateView = findViewFromLayout(rootView, R.id.tv_AnnualInterestRate);
        termView = findViewFromLayout(rootView, R.id.tv_ProjectTimeLimit);
        remainingAmountView = findViewFromLayout(rootView, R.id.tv_RemainingAmount);
        projectAmountView = findViewFromLayout(rootView, R.id.tv_ProjectAmount);
        goodsActivityLayout = findViewFromLayout(rootView, R.id.fl_GoodsActivity);
        progressBar = findViewFromLayout(rootView, R.id.npb_Percent);
        minAmountView = findViewFromLayout(rootView, R.id.tv_TenderMinAmount);
        maxAmountView = findViewFromLayout(rootView, R.id.tv_TenderMaxAmount);
        rulerView = findViewFromLayout(rootView, com.renrun.aphone.app.R.id.ruler);
        inputNumberView = findViewFromLayout(rootView, R.id.tv_input_number);
        expectEarnView = findViewFromLayout(rootView, com.renrun.aphone.app.R.id.tv_expect_earn);
        calculatorIcon = findViewFromLayout(rootView, R.id.iv_calculator);
        questionView = findViewFromLayout(rootView, com.renrun.aphone.app.R.id.tv_question);
        // The calculator opens as a dialog fragment on the activity's framework FragmentManager
        // with tag "1". showTip uses this fragment's support child manager instead.
        calculatorIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                CalculatorFragment calculatorFragment = new CalculatorFragment();
                FragmentManager fragmentManager = getActivity().getFragmentManager();
                calculatorFragment.show(fragmentManager, "1");
                VdsAgent.showDialogFragment(calculatorFragment, fragmentManager, "1");
            }
        });

        // Each ruler move rewrites the grouped amount. Once projectType and transferType are
        // known, it recomputes expected earnings with the last argument fixed at 1 and formats the
        // result to two decimals.
        rulerView.setOnValueChangeListener(new RulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                inputNumberView.setText(CommonUtils.formatGroupedAmount(value) + "");
                if (!TextUtils.isEmpty(projectType) && !TextUtils.isEmpty(transferType)) {
                    expectEarnView.setText(String.format("%.2f", ProjectDetailFirstFragment.calculateExpectEarn(term, value, baseRate, extraRate, projectType, transferType, 1)) + "");
                }
            }
        });

        // Each info row reuses one item layout holding tv_ItemTitle and tv_ItemContent. The title
        // is set once here, and only the content view is kept for the setters below.
        LinearLayout projectNameParent = findViewFromLayout(rootView, R.id.ll_ProjectName);
        ((TextView) findViewFromLayout(projectNameParent, R.id.tv_ItemTitle)).setText("服务名称");
        projectNameView = findViewFromLayout(projectNameParent, R.id.tv_ItemContent);

        LinearLayout projectTypeParent = findViewFromLayout(rootView, R.id.ll_ProjectType);
        ((TextView) findViewFromLayout(projectTypeParent, R.id.tv_ItemTitle)).setText("服务类型");
        projectTypeView = findViewFromLayout(projectTypeParent, R.id.tv_ItemContent);

        LinearLayout projectValueTimeParent = findViewFromLayout(rootView, R.id.ll_ProjectValueTime);
        ((TextView) findViewFromLayout(projectValueTimeParent, R.id.tv_ItemTitle)).setText("起息时间");
        valueTimeView = findViewFromLayout(projectValueTimeParent, R.id.tv_ItemContent);

        LinearLayout projectRepayTypeParent = findViewFromLayout(rootView, R.id.ll_ProjectRepayType);
        ((TextView) findViewFromLayout(projectRepayTypeParent, R.id.tv_ItemTitle)).setText("回款方式");
        repayTypeView = findViewFromLayout(projectRepayTypeParent, R.id.tv_ItemContent);

        LinearLayout projectTransferConditionParent = findViewFromLayout(rootView, R.id.ll_ProjectTransferSelector);
        ((TextView) findViewFromLayout(projectTransferConditionParent, R.id.tv_ItemTitle)).setText("转让条件");
        transferConditionView = findViewFromLayout(projectTransferConditionParent, R.id.tv_ItemContent);

        // The raise-time row itself is also kept, because setRaiseTime shows or hides the whole
        // row and not just its text.
        raiseTimeLayout = findViewFromLayout(rootView, com.renrun.aphone.app.R.id.ll_ProjectRaiseTime);
        ((TextView) findViewFromLayout(raiseTimeLayout, R.id.tv_ItemTitle)).setText("募集时间");
        raiseTimeView = findViewFromLayout(raiseTimeLayout, R.id.tv_ItemContent);

        // This reads the activity's presenter while the views are still being built, so the
        // presenter must already hold the activity data at this point.
        showGoodsActivity();
    }

    /**
     * The banner appears only for a user who is not logged in, and only when both the description
     * and the URL are non-empty. Otherwise the layout keeps the visibility given in XML and gets
     * no click handler.
     */
    private void showGoodsActivity() {
        final String goodsActivityDesc = getDetailPresenter().getGoodsActivityDesc();
        final String goodsActivityUrl = getDetailPresenter().getGoodsActivityUrl();
        if (!AppPreferences.getInstance(getActivity())
                .isLoggedIn() && !TextUtils.isEmpty(goodsActivityDesc) && !TextUtils.isEmpty(goodsActivityUrl)) {
            TextView goodsActivityDescView = findViewFromLayout(goodsActivityLayout, R.id.tv_GoodsActivity);
            goodsActivityLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) goodsActivityLayout, View.VISIBLE);
            goodsActivityDescView.setText(getDetailPresenter().getGoodsActivityDesc());
            goodsActivityLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    ActivityNavigator.openWebPage(getActivity(), goodsActivityUrl);
                }
            });
        }
    }

    /**
     * annualRate becomes the DecimalCalculator sum, e.g. 8.0 + 1.5 gives 9.5. The label text is
     * "8.0 + 1.5%" and middles is 3, so only "8.0" gets size 38 with color 0. When extraRate is 0
     * or less, the text is just "8.0%".
     */
    public void updateRate(double baseRate, double extraRate) {
        annualRate = DecimalCalculator.add(baseRate, extraRate).toDouble();
        this.extraRate = extraRate;
        this.baseRate = baseRate;
        StringBuffer buffer = new StringBuffer("" + baseRate);
        int middles = buffer.length();
        if (extraRate > 0) {
            buffer.append(" + ").append(extraRate + "");
        }
        buffer.append("%");
        annualRateView.setText(DisplayUtils.highlightText(mContext, buffer.toString(), 0, 38, 0, middles));
    }

    /**
     * The prefix "服务期限 " is five characters long. With termContent "12", the span from 5 to 7 gets
     * the white color at size 17. Storing isMonth as projectType is what lets the earnings preview
     * start computing.
     */
    public void updateTerm(int term, String isMonth, String termContent) {
        this.term = term;
        this.projectType = isMonth;
        int color = getResources().getColor(R.color.textDefaultWhiteColor);
        StringBuffer buffer = new StringBuffer("服务期限 ");
        int start = buffer.length();
        buffer.append(termContent);
        termView.setText(DisplayUtils.highlightText(mContext, buffer.toString(), color, 17, start, buffer.length()));
    }

    /**
     * The highlight ends at length minus 1. It covers the formatted amount and the space after it,
     * but leaves the final unit character unstyled.
     */
    public void setRemainingAmount(double remainingAmount) {
        int color = getResources().getColor(R.color.textDefaultWhiteColor);
        StringBuffer buffer = new StringBuffer("剩余可加入 ");
        int start = buffer.length();
        buffer.append(CommonUtils.formatGroupedAmount(remainingAmount)).append(" 元");
        remainingAmountView.setText(DisplayUtils.highlightText(mContext, buffer.toString(), color, 16, start, buffer.length() - 1));
    }

    public void setProjectName(String name) {
        projectNameView.setText(name);
    }

    public void setProjectType(String type) {
        projectTypeView.setText(type);
    }

    public void setValueTime(String valueTime) {
        valueTimeView.setText(valueTime);
    }

    /**
     * transferType must be non-null, because equals is called on it. When it is "1", tapping the
     * question view opens an explanatory tip. For any other value, the question view's compound
     * drawables are cleared and no listener is attached here.
     */
    public void setRepayType(String repayType, String transferType) {
        repayTypeView.setText(repayType);

        this.transferType = transferType;
        if (transferType.equals("1")) {
            questionView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    showTip("1.出借利率部分按照等额本息算法计算。\n2.加息利率部分每期回款金额是根据[（出借利率+加息利率）的每期回款金额]-[出借利率的每期回款金额]计算。具体详情见帮助中心[标的类]说明。");
                }
            });
        } else {
            questionView.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * The dialog is built on the first call and kept in tipDialog, so later calls show that same
     * instance. It is shown on the child fragment manager, tagged with its class's simple name.
     */
    public void showTip(String message) {
        if (tipDialog == null) {
            tipDialog = new CustomDialog();
            tipDialog.setMessage(message);
            tipDialog.setMessageGravity(Gravity.LEFT);
            tipDialog.setLeftButtonListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    tipDialog.dismiss();
                }
            });
            tipDialog.setLeftButtonText("我知道了");
        }

        android.support.v4.app.FragmentManager childFragmentManager = getChildFragmentManager();
        String tag = tipDialog.getClass().getSimpleName();
        tipDialog.show(childFragmentManager, tag);
        VdsAgent.showDialogFragment(tipDialog, childFragmentManager, tag);
    }

    public void setTransferCondition(String condition) {
        transferConditionView.setText(condition);
    }

    public void setTotalAmount(double amount) {
        projectAmountView.setText("本期总额 " + CommonUtils.formatGroupedAmount(amount) + " 元");
    }

    /**
     * Both values go unchanged to NumberProgressBar.setPrecent.
     */
    public void setProgress(long progress, long max) {
        progressBar.setPrecent(progress, max);
    }

    /**
     * The per-person limit label is made visible only when maxAmount is positive. With zero or
     * less, it keeps its layout visibility and its text is not set.
     */
    public void setAmountRange(double minAmount, double maxAmount) {
        minAmountView.setText(CommonUtils.formatGroupedAmount(minAmount) + " 元起");
        if (maxAmount > 0) {
            maxAmountView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) maxAmountView, View.VISIBLE);
            maxAmountView.setText("每人限投 " + CommonUtils.formatGroupedAmount(maxAmount) + " 元");
        }

        // The ruler is set with fixed constants that do not depend on minAmount or maxAmount. The
        // earnings line below also uses 1000 as its amount. Here the result is appended as a raw
        // double, while the ruler listener formats it with %.2f.
        rulerView.setValue(1000, 0, 200000, 1000);

        if (!TextUtils.isEmpty(projectType) && !TextUtils.isEmpty(transferType)) {
            expectEarnView.setText(ProjectDetailFirstFragment.calculateExpectEarn(term, 1000, baseRate, extraRate, projectType, transferType, 1) + "");
        }
    }

    /**
     * Casts the host activity, so the fragment has to be hosted by XplanProjectDetailActivity,
     * whose initFragments returns the detail presenter.
     */
    private IProjectDetailContrace.ProjectDetailPresenter getDetailPresenter() {
        return ((XplanProjectDetailActivity) getActivity()).initFragments();
    }

    /**
     * The whole row switches between VISIBLE and GONE, so when there is no raise time it takes up
     * no space.
     */
    public void setRaiseTime(boolean hasTime, String raiseTime) {
        if (hasTime) {
            raiseTimeLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) raiseTimeLayout, View.VISIBLE);
            raiseTimeView.setText(raiseTime);
        } else {
            raiseTimeLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) raiseTimeLayout, View.GONE);
        }
    }
}
