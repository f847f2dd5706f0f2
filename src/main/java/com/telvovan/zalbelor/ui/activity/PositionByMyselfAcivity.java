/*
 * Shows a holdings summary split into three groups (package, xplan and bid) as a total, a
 * clickable row per group, a detail block per group, percentage labels and a chart. initViews
 * looks up every view once and keeps them in fields. onFirstVisible shows a loading dialog and
 * asks the presenter for data. The presenter answers through showAssetData, which fills all views
 * from one AssetBean. Every amount and percentage arrives as a String and is parsed with
 * Double.parseDouble, so a null or non-numeric value throws at that point.
 */
package com.telvovan.zalbelor.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.luojilab.router.facade.annotation.RouteNode;
import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.contract.IPositionDetailContract;
import com.telvovan.zalbelor.model.bean.AssetBean;
import com.telvovan.zalbelor.model.presenter.PositionDetailPresenter;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.dialog.CustomDialog;
import com.telvovan.zalbelor.ui.views.DoubleTextView;
import com.telvovan.zalbelor.ui.views.MagnificentChart;
import com.telvovan.zalbelor.utils.ComplianceConfigManager;
import com.telvovan.zalbelor.utils.RadioButtonUtils;

import java.util.ArrayList;

/**
 * Registers the screen with the router under "/mine/position", so other code can open it by path
 * rather than by class.
 */
@RouteNode(path = "/mine/position", desc = "我的持仓")
public class PositionByMyselfAcivity extends AppBaseActivity implements IPositionDetailContract.IPositionDetailView{

    /**
     * Text views found in initViews and filled only in showAssetData, so they must not be used
     * before initViews has run.
     */
    private TextView totalPosition,totalPositionTime,serviceSingle,serviceCycle,itemBid;
    private MagnificentChart magnificentChart;
    /**
     * Detail blocks, one per group; hideEmptyItems hides them and bindPositionItem makes them open
     * the detail screen.
     */
    private View singleDetail,cycleDetail,bidDetail;


    @Override
    protected Object createPresenter() {
        return createPositionPresenter();
    }

    /**
     * Separate protected hook, so a subclass can supply another presenter while createPresenter
     * stays unchanged; the cast in onFirstVisible depends on the returned type.
     */
    protected IPositionDetailContract.PositionDetailPresenter createPositionPresenter() {
        return new PositionDetailPresenter(this);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // The dialog is shown before the request so it covers the whole wait; showAssetData hides
        // it again.
        showLoadingDialog("加载中...");
        ((IPositionDetailContract.PositionDetailPresenter) getPresenter()).requestPositionDetail();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_position_bymyself;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initTitleBar();
        // Views come from two different R classes, so each id must be looked up in the class that
        // defines it.
        magnificentChart = (MagnificentChart) findViewById(com.renrun.aphone.app.R.id.magnificentChart);
        totalPosition = (TextView) findViewById(R.id.tv_total_position);
        totalPositionTime = (TextView) findViewById(R.id.tv_total_position_time);
        serviceSingle = (TextView) findViewById(R.id.tv_service_single);
        serviceCycle = (TextView) findViewById(R.id.tv_service_cycle);
        itemBid = (TextView) findViewById(R.id.tv_item_bid);
        singleDetail = findViewById(com.renrun.aphone.app.R.id.ll_item_smart_service_single_detail);
        cycleDetail= findViewById(com.renrun.aphone.app.R.id.ll_item_smart_service_cycle_detail);
        bidDetail = findViewById(com.renrun.aphone.app.R.id.ll_item_bid_detail);
        ((TextView)findViewById(R.id.tv_total_position_title)).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                showTipsDialog(getResources().getString(R.string.position_total_tips));
            }
        });
    }

    /**
     * index (0, 1 or 2) selects entries from three resource arrays: icon, tag text colour and tag
     * background. Each array therefore needs at least three entries. The same index is also passed
     * to openPositionDetail, which tells the detail screen which group to show. data is the
     * group's amount as a String.
     */
    private void bindPositionItem(View itemView, String data, final int index, String title, String type, final View detailView) {
        TextView tvTitle = (TextView) itemView.findViewById(com.renrun.aphone.app.R.id.tv_title);
        TextView tvType = (TextView) itemView.findViewById(R.id.tv_type);
        TextView tvAmount = (TextView) itemView.findViewById(R.id.tv_amount);

        tvTitle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(RadioButtonUtils.getResourceIds(mContext, R.array.position_left_image)[index]),null,null,null);
        tvTitle.setText(title);
        tvType.setText(type);
        tvType.setTextColor(getResources().getColor(RadioButtonUtils.getResourceIds(mContext, R.array.position_text_color)[index]));
        tvType.setBackground(getResources().getDrawable(RadioButtonUtils.getResourceIds(mContext, R.array.position_bg_color)[index]));
        // The row shows the same amount that hideEmptyItems checks, formatted with grouping and
        // two decimals.
        tvAmount.setText(CommonUtils.formatGroupedTwoDecimals(Double.parseDouble(data)));

        // The tag only shows when the group's compliance switch is on: index 0 checks
        // "package_tag_show" and index 1 checks "xplan_tag_show". Every other case, including
        // index 2 whose type is "", hides it with GONE.
        if(index == 0 && ComplianceConfigManager.getInstance(mContext).isEnabled("package_tag_show")){
            tvType.setVisibility(View.VISIBLE);
            // Each visibility change here is followed by a VdsAgent call with the same view and
            // value.
            VdsAgent.onSetViewVisibility((View) tvType, View.VISIBLE);
        }else if (index == 1&&ComplianceConfigManager.getInstance(mContext).isEnabled("xplan_tag_show")){
            tvType.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) tvType, View.VISIBLE);
        }else{
            tvType.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) tvType, View.GONE);
        }

        // The detail block and the row both open the same detail screen, so a tap on either part
        // of a group works the same.
        detailView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ActivityNavigator.openPositionDetail(mContext, index);
            }
        });

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ActivityNavigator.openPositionDetail(mContext, index);
            }
        });
    }

    private void initTitleBar(){
        TextView tvTitle = (TextView) findViewById(com.renrun.aphone.app.R.id.tv_TitleName);
        ImageView ivLeft = (ImageView) findViewById(com.renrun.aphone.app.R.id.iv_Left);

        tvTitle.setText("我的持仓");
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onBackPressed();
            }
        });
    }

    @Override
    public void showAssetData(AssetBean data) {
        // Called first, so the dialog is already gone even if a later parse throws.
        hideLoadingDialog();

        totalPositionTime.setText(data.systemDate);
        DoubleTextView singlePrincipal = (DoubleTextView) singleDetail.findViewById(R.id.single_principal);
        DoubleTextView singleInterest = (DoubleTextView) singleDetail.findViewById(R.id.single_interest);
        DoubleTextView singleCouponInterest = (DoubleTextView) singleDetail.findViewById(R.id.single_couponInterest);
        DoubleTextView singleBenefitsInterest = (DoubleTextView) singleDetail.findViewById(R.id.single_benefitsInterest);
        // Each group's fields come from its own nested object (packageAssetsInfo, xplanAssetsInfo,
        // bidAssetsInfo). Only the xplan block also has continueAward and exitingAmount.
        singlePrincipal.setRightText(CommonUtils.formatGroupedTwoDecimals(Double.parseDouble(data.packageAssetsInfo.principal)));
        singleInterest.setRightText(CommonUtils.formatGroupedTwoDecimals((Double.parseDouble(data.packageAssetsInfo.interest))));
        singleCouponInterest.setRightText(CommonUtils.formatGroupedTwoDecimals((Double.parseDouble(data.packageAssetsInfo.couponInterest))));
        singleBenefitsInterest.setRightText(CommonUtils.formatGroupedTwoDecimals((Double.parseDouble(data.packageAssetsInfo.benefitsInterest))));

        DoubleTextView cyclePrincipal = (DoubleTextView) cycleDetail.findViewById(R.id.cycle_principal);
        DoubleTextView cycleInterest = (DoubleTextView) cycleDetail.findViewById(R.id.cycle_interest);
        DoubleTextView cycleCouponInterest = (DoubleTextView) cycleDetail.findViewById(R.id.cycle_couponInterest);
        DoubleTextView cycleBenefitsInterest = (DoubleTextView) cycleDetail.findViewById(R.id.cycle_benefitsInterest);
        DoubleTextView cycleContinueAward = (DoubleTextView) cycleDetail.findViewById(R.id.cycle_continueAward);
        DoubleTextView cycleExitingAmount = (DoubleTextView) cycleDetail.findViewById(R.id.cycle_exitingAmount);
        cyclePrincipal.setRightText(CommonUtils.formatGroupedTwoDecimals(Double.parseDouble(data.xplanAssetsInfo.principal)));
        cycleInterest.setRightText(CommonUtils.formatGroupedTwoDecimals((Double.parseDouble(data.xplanAssetsInfo.interest))));
        cycleCouponInterest.setRightText(CommonUtils.formatGroupedTwoDecimals(Double.parseDouble(data.xplanAssetsInfo.couponInterest)));
        cycleBenefitsInterest.setRightText(CommonUtils.formatGroupedTwoDecimals((Double.parseDouble(data.xplanAssetsInfo.benefitsInterest))));
        cycleContinueAward.setRightText(CommonUtils.formatGroupedTwoDecimals(Double.parseDouble(data.xplanAssetsInfo.continueAward)));
        cycleExitingAmount.setRightText(CommonUtils.formatGroupedTwoDecimals((Double.parseDouble(data.xplanAssetsInfo.exitingAmount))));

        DoubleTextView bidPrincipal = (DoubleTextView) bidDetail.findViewById(R.id.bid_principal);
        DoubleTextView bidInterest = (DoubleTextView) bidDetail.findViewById(R.id.bid_interest);
        DoubleTextView bidCouponInterest = (DoubleTextView) bidDetail.findViewById(R.id.bid_couponInterest);
        DoubleTextView bidBenefitsInterest = (DoubleTextView) bidDetail.findViewById(R.id.bid_benefitsInterest);
        bidPrincipal.setRightText(CommonUtils.formatGroupedTwoDecimals(Double.parseDouble(data.bidAssetsInfo.principal)));
        bidInterest.setRightText(CommonUtils.formatGroupedTwoDecimals((Double.parseDouble(data.bidAssetsInfo.interest))));
        bidCouponInterest.setRightText(CommonUtils.formatGroupedTwoDecimals(Double.parseDouble(data.bidAssetsInfo.couponInterest)));
        bidBenefitsInterest.setRightText(CommonUtils.formatGroupedTwoDecimals((Double.parseDouble(data.bidAssetsInfo.benefitsInterest))));

        totalPosition.setText(CommonUtils.formatGroupedTwoDecimals(Double.parseDouble(data.totalAssets)));
        // Runs before bindPositionItem. Hidden detail blocks still get click listeners, but a
        // hidden view takes no taps.
        hideEmptyItems(data);
        // The index values here must match the order of the resource arrays and the ones
        // openPositionDetail expects.
        bindPositionItem(findViewById(com.renrun.aphone.app.R.id.ll_item_smart_service_single), data.packageAssets, 0, "智能投标-单次出借", "优选", singleDetail);
        bindPositionItem(findViewById(com.renrun.aphone.app.R.id.ll_item_smart_service_cycle), data.xplanAssets, 1, "智能投标-循环出借", "X智投", cycleDetail);
        bindPositionItem(findViewById(com.renrun.aphone.app.R.id.ll_item_bid), data.bidAssets, 2, "散标", "", bidDetail);
        updateChart(data);

        // Labels show the raw percentage value with two fixed decimals plus "%". updateChart
        // scales the same value by 100, so both must use the same source fields.
        serviceSingle.setText(CommonUtils.buildColoredText("智投-单次 ", CommonUtils.formatFixedTwoDecimals(Double.parseDouble(data.assetsPercent.packageAssets))+"%", "", getResources().getColor(R.color.color_999999)));
        serviceCycle.setText(CommonUtils.buildColoredText("智投-循环 ", CommonUtils.formatFixedTwoDecimals(Double.parseDouble(data.assetsPercent.xplanAssetsPercent))+"%", "", getResources().getColor(R.color.color_999999)));
        itemBid.setText(CommonUtils.buildColoredText("散标 ", CommonUtils.formatFixedTwoDecimals(Double.parseDouble(data.assetsPercent.bidAssetsPercent))+"%", "", getResources().getColor(R.color.color_999999)));
    }

    @Override
    public void showErrorView() {

    }

    /**
     * Builds the chart items in the fixed order package, xplan, bid, each with its own colour
     * resource.
     */
    private void updateChart(AssetBean data){
        ArrayList<MagnificentChart.ChartItem> chartItemsList = new ArrayList<>();

        // The three percentages are summed only to find the case where all are zero. Their sum is
        // not used as a divisor.
        double totalPercent=Double.parseDouble(data.assetsPercent.packageAssets)+Double.parseDouble(data.assetsPercent.xplanAssetsPercent)+Double.parseDouble(data.assetsPercent.bidAssetsPercent);
        // When the sum is zero the chart gets one item of weight 100 in a neutral colour resource,
        // so it is never given an empty or all-zero list.
        if (totalPercent == 0) {
            chartItemsList.add(new MagnificentChart.ChartItem(100, getResources().getColor(R.color.color_e1e6ec)));
        } else {
            // Each weight is 100 times the percentage, passed through roundToInt. For example
            // "0.25" gives 25.0 before rounding, and "0.3333" gives 33.33.
            chartItemsList.add(new MagnificentChart.ChartItem(CommonUtils.roundToInt(100 * Double.parseDouble(data.assetsPercent.packageAssets)), getResources().getColor(R.color.color_position_package)));
            chartItemsList.add(new MagnificentChart.ChartItem(CommonUtils.roundToInt(100 * Double.parseDouble(data.assetsPercent.xplanAssetsPercent)), getResources().getColor(R.color.color_position_xplan)));
            chartItemsList.add(new MagnificentChart.ChartItem(CommonUtils.roundToInt(100 * Double.parseDouble(data.assetsPercent.bidAssetsPercent)), getResources().getColor(R.color.color_position_bid)));
        }

        // The list replaces whatever the chart held, so a second call does not add to older items.
        magnificentChart.setChartItemsList(chartItemsList);
    }

    /**
     * Compares each group's amount with exactly 0 and hides its detail block. This method only
     * ever hides, so a block hidden once stays hidden until something else makes it visible again.
     */
    private void hideEmptyItems(AssetBean data){
        // A string such as "0.00" parses to 0.0 and counts as empty; any non-zero value, even a
        // negative one, keeps the block showing.
        if (Double.parseDouble(data.packageAssets) == 0){
            singleDetail.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(singleDetail, View.GONE);
        }
        if (Double.parseDouble(data.xplanAssets) == 0){
            cycleDetail.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(cycleDetail, View.GONE);
        }
        if (Double.parseDouble(data.bidAssets) == 0){
            bidDetail.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(bidDetail, View.GONE);
        }
    }

    private void showTipsDialog(String message) {
        // The dialog is final so the button listener can dismiss this same instance.
        final CustomDialog dialog = new CustomDialog();

        dialog.setMessage(message);
        // Left gravity suits messages that run over several lines.
        dialog.setMessageGravity(Gravity.LEFT);
        dialog.setRightButtonListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        dialog.setRightButtonText("我知道了");
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The tag is the dialog class's simple name, so every tips dialog shown here shares one
        // tag in the fragment manager.
        String tag = dialog.getClass().getSimpleName();
        dialog.show(fragmentManager, tag);
        // Called after show with the same dialog, manager and tag, as with the other VdsAgent
        // calls.
        VdsAgent.showDialogFragment(dialog, fragmentManager, tag);
    }

}
