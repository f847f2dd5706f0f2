/*
 * Shows a user's recent earnings: header totals with a breakdown, a list fed through
 * YesterdayEarningAdapter, and a line chart of daily totals. initViews finds the views, styles the
 * chart once through configureChart, and sets up the empty state. The data request starts only in
 * onFirstVisible, after a loading dialog is shown. The presenter is built with this activity as
 * its view, so setupYesterdayData, setupChart and getAdapter are the entry points it can drive.
 * setupChart chooses between the empty state and drawChart, which turns each dated total into a
 * chart point and sizes the left axis into even steps.
 */
package com.telvovan.zalbelor.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.luojilab.router.facade.annotation.RouteNode;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.contract.IYesterdayEarningContract;
import com.telvovan.zalbelor.model.bean.YesterdayEarningBean;
import com.telvovan.zalbelor.model.presenter.YesterdayEarningPresenterImpl;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.adapter.YesterdayEarningAdapter;
import com.telvovan.zalbelor.ui.dialog.ScrollviewDialog;
import com.telvovan.zalbelor.ui.views.ListViewForScrollView;
import com.telvovan.zalbelor.ui.views.MyMarkerView;
import com.telvovan.zalbelor.ui.views.StatusLayout;
import com.telvovan.zalbelor.utils.LogUtils;
import com.telvovan.zalbelor.utils.MoneyAxisFormatter;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RouteNode(path = "/mine/yesterdayEarning", desc = "昨日收入")
public class YesterdayEarningActivity extends AppBaseActivity
        implements IYesterdayEarningContract.IYesterdayEarningView {
    /**
     * Pattern of the date strings in the list items; drawChart parses with it and reformats to
     * TARGET_DATA_FORMAT for the x-axis labels.
     */
    private static final String DATA_FORMAT = "yyyy-MM-dd";
    private static final String TARGET_DATA_FORMAT = "MM-dd";
    private ScrollviewDialog descriptionDialog;
    /**
     * Rebuilt on every drawChart call; the x-axis formatter indexes it by an entry's x value,
     * which is that entry's position in the list.
     */
    private String[] axisLabels;
    /**
     * Cached by configureChart so that drawChart can later set the label formatter and axis
     * bounds.
     */
    private YAxis leftAxis;
    private XAxis xAxis;
    private LineChart chart;
    private TextView yesterdayEarningText;
    private TextView xPlanText;
    private TextView packageProjectText;
    private TextView normalProjectText;
    private TextView transferText;
    private ListViewForScrollView dataListView;
    private StatusLayout statusLayout;
    /**
     * Created in initViews and handed out through getAdapter; it is null before initViews runs.
     */
    private YesterdayEarningAdapter adapter;

    /**
     * Delegates to a protected factory so a subclass can supply another presenter; onFirstVisible
     * casts getPresenter() to IYesterdayEarningPresenter, so any replacement must implement it.
     */
    @Override
    protected Object createPresenter() {
        return createYesterdayPresenter();
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_yesterday_earning;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initTitleBar();
        chart = (LineChart) findViewById(R.id.chart1);
        yesterdayEarningText = (TextView) findViewById(R.id.tv_yesterday_earning);
        xPlanText = (TextView) findViewById(R.id.tv_xplan);
        packageProjectText = (TextView) findViewById(R.id.tv_package_project);
        normalProjectText = (TextView) findViewById(R.id.tv_normal_project);
        transferText = (TextView) findViewById(com.renrun.aphone.app.R.id.tv_transfer);
        dataListView = (ListViewForScrollView) findViewById(R.id.lv_data);
        // configureChart must run after the chart is found and before any drawChart call, because
        // drawChart relies on the cached xAxis and leftAxis.
        configureChart();
        adapter = new YesterdayEarningAdapter(this);
        dataListView.setAdapter(adapter);

        // Posting defers the scroll until after the pending layout pass, so the screen opens at
        // the top once the list inside the scroll view has been measured.
        final ScrollView sc = (ScrollView) findViewById(R.id.sc);
        sc.post(new Runnable() {
            public void run() {
                sc.smoothScrollTo(0, 0);
            }
        });

        // setupChart later switches this layout between showEmpty and showContent, depending on
        // how many entries arrive.
        statusLayout = StatusLayout.wrap(sc);
        statusLayout.setEmptyImage(R.drawable.icon_invest_empty);
        statusLayout.setEmptyText("什么是资产?\n资产就是向你口袋送钱的东西");
        statusLayout.setEmptyButtonText("前往查看");
        statusLayout.setEmptyButtonListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ActivityNavigator.openMainPage((Context) mContext, 1);
            }
        });
    }

    /**
     * The right icon opens the description dialog and the left icon finishes the activity.
     */
    private void initTitleBar() {
        LinearLayout llTitle = findViewFromLayout(R.id.rl_Title);
        TextView title = (TextView) llTitle.findViewById(com.renrun.aphone.app.R.id.tv_TitleName);
        title.setText("日均收入");
        ImageView right = (ImageView) llTitle.findViewById(com.renrun.aphone.app.R.id.iv_Right);
        right.setImageResource(R.drawable.icon_question_black);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                showDescriptionDialog();
            }
        });
        ImageView leftImg = (ImageView) llTitle.findViewById(com.renrun.aphone.app.R.id.iv_Left);
        leftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
    }

    @Override
    protected void onFirstVisible() {
        // The request is made on first visibility rather than in initViews, with a loading dialog
        // shown first that has no message.
        super.onFirstVisible();
        showLoadingDialog(null);
        ((IYesterdayEarningContract.IYesterdayEarningPresenter) getPresenter()).getYesterdayEarning();
    }

    /**
     * 显示说明对话框
     */
    public void showDescriptionDialog() {
        // The dialog is built lazily once and reused on later taps; its button dismisses it.
        if (descriptionDialog == null) {
            descriptionDialog = new ScrollviewDialog();
            descriptionDialog.setContent(getResources().getString(R.string.yesterday_desc));
            descriptionDialog.setClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    descriptionDialog.dismiss();
                }
            });
            descriptionDialog.setButtonText("我知道了");
        }
        // isAdded keeps the same fragment instance from being shown twice, for example on a quick
        // double tap of the help icon.
        if (!descriptionDialog.isAdded()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            String tag = descriptionDialog.getClass().getSimpleName();
            descriptionDialog.show(fragmentManager, tag);
            // Reports the shown dialog to VdsAgent with the same manager and tag used for show.
            VdsAgent.showDialogFragment(descriptionDialog, fragmentManager, tag);
        }
    }

    /**
     * Sets fixed, non-interactive styling: touch, drag and scaling are off, the legend,
     * description and right axis are hidden, and extra offset is added at the top.
     */
    private void configureChart() {
        chart.setDrawGridBackground(false);
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        chart.setExtraOffsets(0, 30, 0, 0);

        chart.getLegend().setEnabled(false);

        // The marker displays the entry that drawChart highlights, which is the last point.
        MyMarkerView dataMarkerView = new MyMarkerView(this, R.layout.custom_marker_view);
        dataMarkerView.setChartView(chart);
        chart.setMarker(dataMarkerView);

        chart.setNoDataText("暂无数据");

        xAxis = chart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setEnabled(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisLineColor(Color.parseColor("#f1f1f1"));
        xAxis.setTextColor(getResources().getColor(R.color.textDefaultGrayColor3));
        xAxis.setTextSize(11f);

        leftAxis = chart.getAxisLeft();
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        // Forces exactly four evenly spaced labels from minimum to maximum, which means three
        // intervals; drawChart rounds the maximum so these labels land on tidy values.
        leftAxis.setLabelCount(4, true);
        leftAxis.setGridColor(Color.parseColor("#666666"));
        leftAxis.setDrawAxisLine(false);
        leftAxis.setTextColor(getResources().getColor(R.color.textDefaultGrayColor3));
        leftAxis.setTextSize(11f);
        leftAxis.setValueFormatter(new MoneyAxisFormatter());
        leftAxis.setYOffset(10f);
        leftAxis.removeAllLimitLines();
        // The built-in zero line is off; the limit line at 0 below draws the baseline instead, in
        // a lighter gray and behind the data.
        leftAxis.setDrawZeroLine(false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setXOffset(-5f);

        LimitLine ll = new LimitLine(0f, "");
        ll.setLineColor(Color.parseColor("#bbbbbb"));
        ll.setTextColor(Color.BLUE);
        leftAxis.addLimitLine(ll);
        leftAxis.setDrawLimitLinesBehindData(true);
        chart.getAxisRight().setEnabled(false);
    }

    /**
     * 设置数据并绘制图表
     */
    private void drawChart(List<YesterdayEarningBean.YesterdayEarningListBean> list) {
        // A null or empty list draws nothing, and the chart keeps whatever it showed before.
        if (list == null || list.isEmpty()) {
            return;
        }
        ArrayList<Entry> values1 = new ArrayList<Entry>();
        List<String> labelList = new ArrayList<>();
        int count = list.size();
        String targetDate;
        SimpleDateFormat sdf = new SimpleDateFormat(DATA_FORMAT);
        SimpleDateFormat targetFormatter = new SimpleDateFormat(TARGET_DATA_FORMAT);
        // Each item becomes an entry whose x is its index, so x values 0 to count - 1 also index
        // axisLabels.
        for (int i = 0; i < count; i++) {
            try {
                // A date that fails to parse is logged and used unchanged as its label, so the
                // point is still drawn.
                Date originalDate = sdf.parse(list.get(i).getDate());
                targetDate = targetFormatter.format(originalDate);
            } catch (ParseException e) {
                LogUtils.logError(e.getMessage());
                targetDate = list.get(i).getDate();
            }
            labelList.add(targetDate);
            BigDecimal bigDecimal = BigDecimal.valueOf(list.get(i).getTotal());
            // Only the last entry carries an icon, which setDrawIcons(true) renders at that point;
            // every other entry passes null.
            values1.add(new Entry(i, bigDecimal.floatValue(), i == count - 1 ? getResources().getDrawable(R.drawable.icon_point) : null));
        }
        axisLabels = new String[count];
        axisLabels = labelList.toArray(axisLabels);
        IAxisValueFormatter formatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
                return axisLabels[(int) value];
            }
        };
        xAxis.setValueFormatter(formatter);
        // A forced count puts one label on each entry; for example, five days give labels at x =
        // 0, 1, 2, 3, 4.
        xAxis.setLabelCount(count, true);

        LineDataSet set1;

        // When the chart already holds a data set, only its values are replaced and the chart is
        // notified; axis bounds, styling, the highlight and the animation are set only when the
        // set is first created.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
            set1.setValues(values1);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            set1 = new LineDataSet(values1, "");

            // Highlight lines and value text are turned off, and the area under the line is
            // filled.
            set1.setHighLightColor(0);
            set1.setDrawIcons(true);
            set1.setDrawHighlightIndicators(false);
            set1.setColor(getResources().getColor(R.color.bgDefaultBlue));
            set1.setCircleColor(getResources().getColor(R.color.bgDefaultBlue));
            set1.setDrawValues(false);
            set1.setLineWidth(1f);
            set1.setCircleRadius(3f);
            set1.setDrawCircleHole(false);
            set1.setValueTextSize(9f);
            set1.setDrawFilled(true);
            set1.setFormLineWidth(1f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10, 5}, 0));
            set1.setFormSize(15f);
            set1.setMode(LineDataSet.Mode.LINEAR);
            // The maximum is read from the new data set before it is attached to the chart.
            float maxValue = set1.getYMax();
            // round the axis maximum up so that it splits evenly into three steps
            if (maxValue > 1) {
                // Above 1, a multiple of 3 is kept, so 9 stays 9 and the labels read 0, 3, 6, 9;
                // otherwise the next multiple of 3 is used, so 7.5 gives f = 2.5 and a maximum of
                // (2 + 1) * 3 = 9.
                if (maxValue % 3 == 0) {
                    leftAxis.setAxisMaximum(maxValue);
                } else {
                    float f = (maxValue / 3);
                    leftAxis.setAxisMaximum((float) ((((int) f) + 1) * 3));
                }
            } else if (maxValue == 0) {
                // A series that is all zero still gets a range from 0 to 3 instead of an axis with
                // no height.
                leftAxis.setAxisMaximum(3f);
            } else {
                if (maxValue % 3 == 0) {
                    leftAxis.setAxisMaximum(maxValue);
                } else {
                    // For values up to 1 that are not multiples of 3, a third of the maximum is
                    // rounded to two decimals and 0.1 is added, so 0.5 gives 0.17 and a maximum of
                    // (0.17 + 0.1) * 3 = 0.81.
                    float temp = BigDecimal.valueOf(maxValue / 3).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                    leftAxis.setAxisMaximum((temp + 0.1f) * 3);
                }
            }
            // The minimum is pinned at 0, so the four labels run from 0 up to the chosen maximum.
            leftAxis.setAxisMinimum(0f);

            // SDK 18 and above gets the gradient drawable fill; lower versions fall back to a
            // plain white fill.
            if (Utils.getSDKInt() >= 18) {
                set1.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.bg_gradient_up_to_down));
            } else {
                set1.setFillColor(Color.WHITE);
            }
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            LineData data = new LineData(dataSets);
            chart.setData(data);

            // Highlights x = count - 1 in data set 0 so the marker sits on the most recent day;
            // with touch disabled the user cannot move it.
            chart.highlightValue(count - 1, 0, true);
            chart.animateX(500);
        }
    }

    /**
     * Returns a new presenter bound to this activity as its view.
     */
    protected IYesterdayEarningContract.IYesterdayEarningPresenter createYesterdayPresenter() {
        return new YesterdayEarningPresenterImpl(this);
    }

    @Override
    public void setupYesterdayData(boolean isCalc, String total, String xPlan, String packageProject, String normalProject, String transfer) {
        // While isCalc is true, every field shows a calculating placeholder and the passed values
        // are ignored.
        yesterdayEarningText.setText(isCalc ? "收入计算中" : total);
        xPlanText.setText(isCalc ? "计算中" : xPlan);
        packageProjectText.setText(isCalc ? "计算中" : packageProject);
        normalProjectText.setText(isCalc ? "计算中" : normalProject);
        transferText.setText(isCalc ? "计算中" : transfer);
    }

    @Override
    public void setupChart(List<YesterdayEarningBean.YesterdayEarningListBean> list) {
        // Only lists of 2 to 7 entries are charted, so 1 or 8 entries show the empty state and
        // skip drawChart; a null list throws here, before drawChart's own null check.
        if (list.size() > 7 || list.size() < 2) {
            statusLayout.showEmpty();
        } else {
            statusLayout.showContent();
            drawChart(list);
        }
    }

    @Override
    public YesterdayEarningAdapter getAdapter() {
        return adapter;
    }
}
