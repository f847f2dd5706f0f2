/*
 * Shows the bidding summary for one product on the detail screen: rate, term, amounts, progress,
 * repayment style, security rating and raise period, plus a ruler that previews expected earnings
 * for a chosen amount. initVariables reads the product number, and initViews binds the views and
 * picks labels by whether that number is "PACKAGE". The host activity then pushes data in through
 * the public setters. setTerm and setRepayType store the term, unit and calculation style that
 * calculateExpectEarn needs, so no estimate is shown until both have run. Activity banner data is
 * read from the host ProjectDetailActivity's presenter rather than from a presenter of this
 * fragment.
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
import com.telvovan.zalbelor.ui.activity.ProjectDetailActivity;
import com.telvovan.zalbelor.ui.dialog.CalculatorFragment;
import com.telvovan.zalbelor.ui.dialog.CustomDialog;
import com.telvovan.zalbelor.ui.views.NumberProgressBar;
import com.telvovan.zalbelor.ui.views.RulerViewTwo;
import com.telvovan.zalbelor.utils.ComputeUtil;

import java.math.BigDecimal;

/**
 * DESCRIPTION:投标信息
 */

public class ProjectDetailFirstFragment extends AppBaseFragment {
    //每一项的内容
    private TextView tv_introduce;
    private TextView tv_AnnualInterestRate;
    private TextView tv_ProjectTimeLimit;
    private TextView tv_RemainingAmount;
    private TextView tv_TenderMinAmount;
    private TextView tv_ProjectName;
    private TextView tv_ProjectType;
    private TextView tv_ProjectValueTime;
    private TextView tv_ProjectRepayType;
    private TextView tv_ProjectTransferCondition;
    private TextView tv_ProjectAmount;
    private TextView tv_TenderMaxAmount;
    private NumberProgressBar npb_Percent;
    private FrameLayout fl_GoodsActivity;
    /**
     * Term length in termUnit units, set by setTerm; passed to calculateExpectEarn and to the
     * asset matching page.
     */
    private int term;
    /**
     * calculateExpectEarn handles "DAY" and "MONTH" and leaves any other unit at 0. The field
     * stays empty until setTerm runs, and while it is empty no estimate is computed.
     */
    private String termUnit;
    /**
     * Sum of base and bonus rate, used only to build the rate label.
     */
    private double computedRate;
    /**
     * Bonus and base rates are kept in percent, for example 0.5 and 8.0, and calculateExpectEarn
     * divides them by 100.
     */
    private double bonusRate;
    private double baseRate;
    /**
     * Created lazily by showTipDialog and reused for every later tip.
     */
    private CustomDialog tipDialog;
    /**
     * Product number from the fragment arguments. The value "PACKAGE" switches labels and shows
     * the asset detail entry, and every equals call on it needs it non-null.
     */
    private String goodsNo;
    private RulerViewTwo mRulerView;//点击尺子滚动
    private TextView tv_input_number;//尺子滚动的数值
    private TextView tv_expect_earn;//预期赚取
    private ImageView iv_calculator;//计算器
    private TextView tv_question;//预期收益算法说明
    private TextView tv_securityMsg;//风控信息
    private ImageView iv_securityImg;//风控图标
    private TextView tv_raise_time;//募集期限
    private LinearLayout ll_raise_time;
    private TextView tv_combined_lend_rate;
    private TextView tv_match_detail;//资产明细

    /**
     * Yields null, so createPresenter supplies no presenter; product data arrives through the
     * setters and getDetailPresenter.
     */
    protected BasePresenter newPresenter() {
        return null;
    }

    @Override
    protected Object createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initVariables() {
        // initViews and setMatchDetailVisibility call equals on goodsNo, so the "input_goods_no"
        // argument must be present.
        goodsNo = getArguments().getString("input_goods_no");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_project_detail_first;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        tv_introduce = findViewFromLayout(rootView, R.id.tv_project_introduce);
        tv_AnnualInterestRate = findViewFromLayout(rootView, R.id.tv_AnnualInterestRate);
        tv_ProjectTimeLimit = findViewFromLayout(rootView, R.id.tv_ProjectTimeLimit);
        tv_RemainingAmount = findViewFromLayout(rootView, R.id.tv_RemainingAmount);
        tv_ProjectAmount = findViewFromLayout(rootView, R.id.tv_ProjectAmount);
        fl_GoodsActivity = findViewFromLayout(rootView, R.id.fl_GoodsActivity);
        npb_Percent = findViewFromLayout(rootView, R.id.npb_Percent);
        tv_TenderMinAmount = findViewFromLayout(rootView, R.id.tv_TenderMinAmount);
        tv_TenderMaxAmount = findViewFromLayout(rootView, R.id.tv_TenderMaxAmount);
        mRulerView = findViewFromLayout(rootView, com.renrun.aphone.app.R.id.rulerView);
        tv_input_number = findViewFromLayout(rootView, R.id.tv_input_number);
        tv_expect_earn = findViewFromLayout(rootView, com.renrun.aphone.app.R.id.tv_expect_earn);
        iv_calculator = findViewFromLayout(rootView, R.id.iv_calculator);
        tv_question = findViewFromLayout(rootView, com.renrun.aphone.app.R.id.tv_question);
        tv_securityMsg = findViewFromLayout(rootView, R.id.tv_securityMsg);
        iv_securityImg = findViewFromLayout(rootView, R.id.iv_securityImg);
        tv_combined_lend_rate = findViewFromLayout(rootView, R.id.tv_combined_lend_rate);
        // Opens the calculator dialog through the activity's framework FragmentManager with the
        // tag "1". The VdsAgent call that follows is handed the same dialog, manager and tag.
        iv_calculator.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                CalculatorFragment selectDialog = new CalculatorFragment();
                FragmentManager fragmentManager = getActivity().getFragmentManager();
                selectDialog.show(fragmentManager, "1");
                VdsAgent.showDialogFragment(selectDialog, fragmentManager, "1");
            }
        });
        tv_match_detail = findViewFromLayout(rootView, R.id.tv_match_detail);
        // Only "PACKAGE" products get the asset detail link; others hide it.
        // setMatchDetailVisibility later shows or hides it by status.
        if (goodsNo.equals("PACKAGE")){
            tv_match_detail.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_match_detail, View.VISIBLE);
            tv_match_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Term and calcStyle are read at click time, so the page gets whatever setTerm
                    // and setRepayType stored last. A day term maps to scene "0", and any other
                    // unit, including null, maps to "1".
                    String SyncTaskScene = "DAY".equals(termUnit) ? "0" : "1";
                    ActivityNavigator.openAssetMatchingProject(mContext, term, SyncTaskScene, calcStyle);
                }
            });
        }else {
            tv_match_detail.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_match_detail, View.GONE);
        }
        // The ruler spans 0 to 200000, with a limit value of 10000 and 5dp between marks. Its own
        // result text is turned off because tv_input_number shows the value.
        mRulerView.setShowScaleResult(false);
        mRulerView.setMaxScale(200000);
        mRulerView.setMinScale(0);
        mRulerView.setScaleLimit(10000);
        mRulerView.setScaleGap(DisplayUtils.dip2px(mContext, 5));
        mRulerView.setRulerToResultgap(0);
        mRulerView.setBgColor(getResources().getColor(R.color.bgGlobalDefaultWhite));
        mRulerView.setOnChooseResulterListener(new RulerViewTwo.OnChooseResulterListener() {
            @Override
            public void onScrollResult(String result) {
                tv_input_number.setText(result);
                // The estimate is skipped until setTerm and setRepayType have stored a unit and
                // style, and the ruler string must parse as a double. calculateExpectEarn already
                // truncates to one decimal, so "%.1f" prints 32.8 as "32.8" and 33 as "33.0".
                if (TextUtils.isEmpty(termUnit) || TextUtils.isEmpty(calcStyle)) return;
                tv_expect_earn.setText(String.format("%.1f", calculateExpectEarn(term, Double.parseDouble(result), baseRate, bonusRate, termUnit, calcStyle, 1)) + "");
            }

            @Override
            public void onEndResult(String result) {
            }
        });
        // Starts the ruler at 1000, the same fixed amount setTenderLimits uses for its initial
        // estimate.
        mRulerView.computeScrollTo(1000);//初始
        tv_introduce.setText(goodsNo.equals("PACKAGE") ? "详情介绍" : "项目介绍");
        //项目名称
        LinearLayout llItemProjectName = findViewFromLayout(rootView, R.id.ll_ProjectName);
        TextView tvProjectNameTitle = findViewFromLayout(llItemProjectName, R.id.tv_ItemTitle);
        tvProjectNameTitle.setText(goodsNo.equals("PACKAGE") ? "优选名称" : "项目名称");
        tv_ProjectName = findViewFromLayout(llItemProjectName, R.id.tv_ItemContent);
        //项目类型
        LinearLayout llItemProjectType = findViewFromLayout(rootView, R.id.ll_ProjectType);
        TextView tvProjectTypeTitle = findViewFromLayout(llItemProjectType, R.id.tv_ItemTitle);
        tvProjectTypeTitle.setText("项目类型");
        tv_ProjectType = findViewFromLayout(llItemProjectType, R.id.tv_ItemContent);
        //是否显示项目类型
        if (goodsNo.equals("PACKAGE")) {
            llItemProjectType.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(llItemProjectType, View.GONE);
        } else {
            llItemProjectType.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(llItemProjectType, View.VISIBLE);
        }
        //起息时间
        LinearLayout llItemProjectValueTime = findViewFromLayout(rootView, R.id.ll_ProjectValueTime);
        TextView tvProjectValueTimeTitle = findViewFromLayout(llItemProjectValueTime, R.id.tv_ItemTitle);
        tvProjectValueTimeTitle.setText("起息时间");
        tv_ProjectValueTime = findViewFromLayout(llItemProjectValueTime, R.id.tv_ItemContent);
        //还款方式
        LinearLayout llItemProjectRepayType = findViewFromLayout(rootView, R.id.ll_ProjectRepayType);
        TextView tvProjectRepayTypeTitle = findViewFromLayout(llItemProjectRepayType, R.id.tv_ItemTitle);
        tvProjectRepayTypeTitle.setText("回款方式");
        tv_ProjectRepayType = findViewFromLayout(llItemProjectRepayType, R.id.tv_ItemContent);
        //可转让性
        LinearLayout llItemProjectTransferSelector = findViewFromLayout(rootView, R.id.ll_ProjectTransferSelector);
        TextView tvProjectTransferSelectorTitle = findViewFromLayout(llItemProjectTransferSelector, R.id.tv_ItemTitle);
        tvProjectTransferSelectorTitle.setText("转让条件");
        tv_ProjectTransferCondition = findViewFromLayout(llItemProjectTransferSelector, R.id.tv_ItemContent);
        //募集期限
        ll_raise_time = findViewFromLayout(rootView, com.renrun.aphone.app.R.id.ll_ProjectRaiseTime);
        TextView tvProjectRaiseTimeTitle = findViewFromLayout(ll_raise_time, R.id.tv_ItemTitle);
        tvProjectRaiseTimeTitle.setText("募集期限");
        tv_raise_time = findViewFromLayout(ll_raise_time, R.id.tv_ItemContent);


        // Runs last, after fl_GoodsActivity has been bound above.
        showGoodsActivity();
    }

    /**
     * 标的有效活动
     */
    private void showGoodsActivity() {
        final String goodsActivityDesc = getDetailPresenter().getGoodsActivityDesc();
        final String activityUrl = getDetailPresenter().getGoodsActivityUrl();
        // The banner appears only for logged-out users, and only when both the description and the
        // URL are non-empty; otherwise fl_GoodsActivity is left as the layout set it. The click
        // opens the URL captured here.
        if (!AppPreferences.getInstance(getActivity()).isLoggedIn() && !TextUtils.isEmpty(goodsActivityDesc) && !TextUtils.isEmpty(activityUrl)) {
            TextView tvGoodsActivity = findViewFromLayout(fl_GoodsActivity, R.id.tv_GoodsActivity);
            fl_GoodsActivity.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(fl_GoodsActivity, View.VISIBLE);
            tvGoodsActivity.setText(getDetailPresenter().getGoodsActivityDesc());
            fl_GoodsActivity.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    ActivityNavigator.openWebPage(getActivity(), activityUrl);
                }
            });
        }
    }

    /**
     * 计算预期收益
     *
     * @param term      期限
     * @param money     投资额
     * @param calcStyle 收益测算方式
     */
    public static double calculateExpectEarn(int term, double money, double rate, double bonusRate, String termUnit, String calcStyle, int scale) {
        // Rates arrive in percent and are scaled to fractions: 8.5 becomes 0.085, and a 0.5 bonus
        // becomes 0.005.
        double baseRate = rate / 100;
        double bonusAdd = bonusRate / 100;
        double result = 0.0;
        // A zero or negative amount returns 0.0 without calling ComputeUtil.
        if (money <= 0) return result;
        // A switch on a null termUnit, or on a null calcStyle for months, throws
        // NullPointerException, which is why callers check both first. Units other than "DAY" and
        // "MONTH", and month styles other than "0", "1" and "4", leave the result at 0.0.
        switch (termUnit) {
            case "DAY":
                // Day terms ignore calcStyle and always use the day interest style with "0" as the
                // first argument, while month terms pass "1". Every branch truncates to scale
                // decimals with ROUND_DOWN, so 12.37 at scale 1 becomes 12.3, not 12.4.
                result = ComputeUtil.calculateTotalInterestWithRate("0", BigDecimal.valueOf(money),
                        BigDecimal.valueOf(baseRate), BigDecimal.valueOf(bonusAdd), term, ComputeUtil.RepaymentStyle.DAY_INTEREST_PRINCIPAL.getCode()).setScale(scale, BigDecimal.ROUND_DOWN).doubleValue();
                break;
            case "MONTH":
                switch (calcStyle) {
                    case "0":
                        result = ComputeUtil.calculateTotalInterestWithRate("1", BigDecimal.valueOf(money),
                                BigDecimal.valueOf(baseRate), BigDecimal.valueOf(bonusAdd), term, ComputeUtil.RepaymentStyle.MONTH_INTEREST_DUE_PRINCIPAL.getCode()).setScale(scale, BigDecimal.ROUND_DOWN).doubleValue();
                        break;
                    case "1"://等额本息
                        result = ComputeUtil.calculateTotalInterestWithRate("1", BigDecimal.valueOf(money),
                                BigDecimal.valueOf(baseRate), BigDecimal.valueOf(bonusAdd), term, ComputeUtil.RepaymentStyle.AVERAGE_INTEREST_PRINCIPAL.getCode()).setScale(scale, BigDecimal.ROUND_DOWN).doubleValue();
                        break;
                    case "4"://到期还本付息
                        result = ComputeUtil.calculateTotalInterestWithRate("1", BigDecimal.valueOf(money),
                                BigDecimal.valueOf(baseRate), BigDecimal.valueOf(bonusAdd), term, ComputeUtil.RepaymentStyle.MATURING_DEBT_SERVICE.getCode()).setScale(scale, BigDecimal.ROUND_DOWN).doubleValue();
                        break;
                }
                break;
        }
        return result;
    }

    /**
     * 年利率
     *
     * @param annualRate 年化加息基础利率
     * @param bonusRate  计算加息利率
     * @param calcStyle  计息方式
     */
    public void setAnnualRate(double annualRate, double bonusRate, String calcStyle) {
        // DecimalCalculator adds the two percents, so 8.0 and 0.5 give 8.5. Both parts are also
        // kept separately for calculateExpectEarn.
        computedRate = DecimalCalculator.add(annualRate, bonusRate).toDouble();
        this.bonusRate = bonusRate;
        this.baseRate = annualRate;
        StringBuffer sbAnnualRate = new StringBuffer(computedRate + "");
        // start is the length of the number text alone: "8.5" gives 3, and a whole 8.0 prints as
        // "8.0". The styled range from 0 to start therefore covers the figure and not the "%" or
        // the style suffix.
        int start = sbAnnualRate.length();
        if (!TextUtils.isEmpty(calcStyle)) {
            sbAnnualRate.append("%").append(" ").append(calcStyle);
        } else {
            sbAnnualRate.append("%");
        }
        tv_AnnualInterestRate.setText(DisplayUtils.getStyledText(mContext, sbAnnualRate.toString(), 0, 28, 0, start));
    }

    /**
     * 投资期限
     *
     * @param term 投资期限,值
     * @param unit 投资期限单位
     * @param val  字符串
     */
    public void setTerm(int term, String unit, String val) {
        // Storing term and unit here is what later lets the ruler listener and setTenderLimits
        // compute earnings.
        this.term = term;
        this.termUnit = unit;
        int color = getResources().getColor(R.color.textDefaultWhiteColor);
        StringBuffer sbTerm = new StringBuffer("期限 ");
        // start is 3, the length of the "期限 " prefix, so only the appended val falls in the range
        // passed with the white color and size 17.
        int start = sbTerm.length();
        sbTerm.append(val);
        tv_ProjectTimeLimit.setText(DisplayUtils.getStyledText(mContext, sbTerm.toString(), color, 17, start, sbTerm.length()));
    }

    /**
     * 标的的剩余可投金额
     *
     * @param balance
     */
    public void setRemainingAmount(double balance) {
        int color = getResources().getColor(R.color.textDefaultWhiteColor);
        StringBuffer balanceStr = new StringBuffer("剩余可加入 ");
        // start is 6, and the end is the length minus 1, so the range covers the formatted amount
        // and its trailing space but not the final "元".
        int start = balanceStr.length();
        balanceStr.append(CommonUtils.formatGroupedAmount(balance)).append(" 元");
        tv_RemainingAmount.setText(DisplayUtils.getStyledText(mContext, balanceStr.toString(), color, 16, start, balanceStr.length() - 1));
    }

    /**
     * 项目名称
     *
     * @param name
     */
    public void setProjectName(String name) {
        tv_ProjectName.setText(name);
    }

    /**
     * 项目类型
     *
     * @param type
     */
    public void setProjectType(String type) {
        tv_ProjectType.setText(type);
    }

    /**
     * 起息时间
     *
     * @param time
     */
    public void setValueTime(String time) {
        tv_ProjectValueTime.setText(time);
    }

    /**
     * 回款方式
     *
     * @param val
     */
    private String calcStyle;

    /**
     * Stores calcStyle for the estimates and for the match detail link; it must be non-null
     * because of the equals call. Only style "1" gets a tip listener on tv_question, and every
     * other style just clears its compound drawables.
     */
    public void setRepayType(String val, final String calcStyle) {
        tv_ProjectRepayType.setText(val);
        this.calcStyle = calcStyle;
        if (calcStyle.equals("1")) {
            tv_question.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    showTipDialog("预期收入按照等额本息算法计算，具体详情见帮助中心[标的类]说明。");
                }
            });
        } else {
            tv_question.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * 还款方式提示 弹出框
     *
     * @param content
     */
    public void showTipDialog(String content) {
        // Builds the dialog once, with a left-aligned message and a dismiss button; later calls
        // only replace the message.
        if (null == tipDialog) {
            tipDialog = new CustomDialog();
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
        tipDialog.setMessage(content);
        android.support.v4.app.FragmentManager childFragmentManager = getChildFragmentManager();
        // The tip is shown through the child FragmentManager and tagged with the dialog's simple
        // class name. The calculator, by contrast, uses the activity's framework manager.
        String tag = tipDialog.getClass().getSimpleName();
        tipDialog.show(childFragmentManager, tag);
        VdsAgent.showDialogFragment(tipDialog, childFragmentManager, tag);
    }

    /**
     * 转让
     *
     * @param val
     */
    public void setTransferCondition(String val) {
        tv_ProjectTransferCondition.setText(val);
    }

    /**
     * 项目总额
     *
     * @param val
     */
    public void setProjectAmount(double val) {
        tv_ProjectAmount.setText("总额 " + CommonUtils.formatGroupedAmount(val) + " 元");
    }

    /**
     * 标的投资进度
     *
     * @param current
     * @param max
     */
    public void setProgress(long current, long max) {
        // The raw current and max values go straight to NumberProgressBar, which works out the
        // percentage.
        npb_Percent.setPrecent(current, max);
    }

    /**
     * 起投额
     * 最高投资额
     *
     * @param min
     * @param max
     */
    public void setTenderLimits(double min, double max) {
        tv_TenderMinAmount.setText(CommonUtils.formatGroupedAmount(min) + " 元起");
        // A max of zero or less leaves the per-person limit line untouched.
        if (0 < max) {
            tv_TenderMaxAmount.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_TenderMaxAmount, View.VISIBLE);
            tv_TenderMaxAmount.setText("每人限投 " + CommonUtils.formatGroupedAmount(max) + " 元");
        }
        // This is the same guard as in the ruler listener: with no unit or style yet, only the
        // limits are shown. The estimate uses a fixed 1000, the ruler's start value, and is
        // printed with Double.toString, so 8.3 shows as "8.3".
        if (TextUtils.isEmpty(termUnit) || TextUtils.isEmpty(calcStyle)) return;
        tv_expect_earn.setText(calculateExpectEarn(term, 1000, baseRate, bonusRate, termUnit, calcStyle, 1) + "");
    }

    public void setSecurityInfo(String rank, String securityMsg) {
        // Ranks other than "5", "4.5" and "4" fall back to the five-star icon, and a null rank
        // throws in the string switch.
        int securityImg = R.drawable.icon_five_stars;
        tv_securityMsg.setText(securityMsg);
        switch (rank) {
            case "5":
                securityImg = R.drawable.icon_five_stars;
                break;
            case "4.5":
                securityImg = R.drawable.icon_star_4_5;
                break;
            case "4":
                securityImg = R.drawable.icon_star_4;
                break;
        }
        iv_securityImg.setImageResource(securityImg);
    }

    public void setRaiseTime(boolean visible, String timeFormulaStery) {
        if (visible){
            ll_raise_time.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(ll_raise_time, View.VISIBLE);
            tv_raise_time.setText(timeFormulaStery);
        }else {
            ll_raise_time.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(ll_raise_time, View.GONE);
        }
    }

    /**
     * 是否显示该条item
     * @param status
     */
    public void setMatchDetailVisibility(String status){
        // Only package products react here, and the link stays hidden for all others as initViews
        // set it. Any status other than "OPENED", null included, hides it.
        if (goodsNo.equals("PACKAGE")){
            if ("OPENED".equals(status)){
                tv_match_detail.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tv_match_detail, View.VISIBLE);
            }else {
                tv_match_detail.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tv_match_detail, View.GONE);
            }
        }
    }


    private IProjectDetailContrace.ProjectDetailPresenter getDetailPresenter() {
        // Casts the host activity, so this works only inside ProjectDetailActivity. While the
        // fragment is detached, getActivity returns null and the call throws NullPointerException.
        return ((ProjectDetailActivity) getActivity()).getDetailPresenter();
    }

}
