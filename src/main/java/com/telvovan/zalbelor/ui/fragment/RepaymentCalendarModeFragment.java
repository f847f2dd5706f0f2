/*
 * Shows a month calendar of repayments above a paged list of the repayment items for the chosen
 * day. Every way of changing the day (tapping a cell, swiping or stepping months, the year-month
 * picker, the title, pull-to-refresh) resets the list page to 1, updates the year and month
 * labels, and asks the presenter for data. The presenter answers through the setup callbacks. A
 * summary answer checks one product radio button, and its change listener then sets the goods type
 * and requests page 1 of the list. Later pages load as the list scrolls, and the page counter only
 * advances when the presenter reports success.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ldf.calendar.Utils;
import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.CalendarView;
import com.ldf.calendar.view.MonthPager;
import com.telvovan.androidlib.utils.DisplayUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.contract.IRepaymentDataContract;
import com.telvovan.zalbelor.model.bean.CalendarPointBean;
import com.telvovan.zalbelor.model.bean.ReceivableListBean;
import com.telvovan.zalbelor.model.presenter.RepaymentDataPresenter;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.activity.RepaymentDataActivity;
import com.telvovan.zalbelor.ui.adapter.ReceivableListAdapter;
import com.telvovan.zalbelor.ui.dialog.CustomDialog;
import com.telvovan.zalbelor.ui.views.GuideBackgroundComponent;
import com.telvovan.zalbelor.ui.views.calendar.CustomDayView;
import com.telvovan.zalbelor.ui.views.guideview.GuideBuilder;
import com.telvovan.zalbelor.ui.views.guideview.GuideView;
import com.telvovan.zalbelor.utils.LogUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment that acts as the repayment data view for its presenter; it must be hosted by
 * RepaymentDataActivity, because the list button casts its activity to that type.
 */
public class RepaymentCalendarModeFragment extends AppBaseFragment<IRepaymentDataContract.IRepaymentDataPresenter> implements View.OnClickListener,
        IRepaymentDataContract.IRepaymentDataView {
    private ReceivableListAdapter repaymentCalendarAdapter;
    private LoadMoreListViewContainer viewLoadMoreContainer;
    private PtrClassicFrameLayout flPullToRefresh;
    private ListView lvProjectsList;
    private OptionsPickerView mOptionsPeriodRang;
    /**
     * Year labels for the picker; entry i of periodRang2Items holds the month labels for the year
     * at index i, so the two lists must stay the same length.
     */
    private ArrayList<String> periodRang1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> periodRang2Items = new ArrayList<>();
    private CalendarViewAdapter calendarAdapter;
    private OnSelectDateListener onSelectDateListener;
    private MonthPager monthPager;
    /**
     * Refreshed from the adapter on each page change; the adapter recycles its views, so a pager
     * position is mapped onto this list with a modulo.
     */
    private ArrayList<CalendarView> currentCalendarViews = new ArrayList<>();
    private View header;
    private LinearLayout llChooseparent;
    private LinearLayout llChooseDate;
    private TextView tvYearDisplay;
    private TextView tvMonthDisplay;
    private ImageView ivPreMonth;
    private ImageView ivNextMonth;
    private TextView tvReceivedDay;
    private TextView tvReceivedMonth;
    private TextView tvToBeReceivedDay;
    private TextView tvToBeReceivedMonth;
    /**
     * Day whose summary and list are shown; it is read again by pull-to-refresh, load-more and the
     * goods-type listener, so every navigation path must update it first.
     */
    private CalendarDate currentDate;
    private LinearLayout llReceivedAsk;
    private CustomDialog questionDialog;
    private RadioGroup mRg;
    private RadioButton mRbtnCycleLend;
    private RadioButton mRbtnSingleLend;
    private RadioButton mRbtnBidLend;
    /**
     * Bounds from the presenter's duration callback; both stay null until it arrives, or if
     * parsing fails, and while either is null no range check is done.
     */
    private Date mStartDate;
    private Date mEndDate;
    /**
     * Last selected pager position, used by setupPointData to pick the visible calendar view to
     * redraw.
     */
    private int mCurrentPage = MonthPager.CURRENT_DAY_INDEX;
    /**
     * Next list page to request; each new query resets it to 1, and only onListLoadMoreSuccess
     * advances it.
     */
    protected int mSellingListPageIdx = 1;
    /**
     * Empty until a product radio button is checked; it is sent with every list request and
     * decides which detail screen an item opens.
     */
    private String mGoodsType = "";
    private TextView tvFoot;

    @Override
    protected IRepaymentDataContract.IRepaymentDataPresenter createPresenter() {
        return new RepaymentDataPresenter(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_repayment_calendar_mode;
    }

    /**
     * Builds the header and calendar, wires the list, refresh and load-more views, then starts the
     * first load for today. The header views must be found before initCurrentDate and
     * initCalendarView use them. currentDate must be set before the presenter calls read it.
     */
    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        TextView tvTitleDisplay = findViewFromLayout(view, R.id.tv_TitleName);
        tvTitleDisplay.setText("回款日历");
        tvTitleDisplay.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onClickBackToDayBtn();

            }
        });

        findViewFromLayout(view, R.id.iv_Left).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                getActivity().finish();
            }
        });
        TextView rightTitleBtn = findViewFromLayout(view, R.id.tv_Right);
        rightTitleBtn.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(rightTitleBtn, View.VISIBLE);
        rightTitleBtn.setText(" 列表");
        rightTitleBtn.setOnClickListener(RepaymentCalendarModeFragment.this);


        // The header holds the calendar, the month controls, the totals and the product radio
        // buttons; it is inflated with no parent because it is later added to the list as a header
        // view.
        header = LayoutInflater.from(getActivity()).inflate(R.layout.component_calendar_header, null);
        llChooseparent = findViewFromLayout(header, R.id.choose_date_view);
        llChooseDate = findViewFromLayout(header, R.id.ll_choose_date);
        tvYearDisplay = findViewFromLayout(header, R.id.tv_show_year_view);
        tvMonthDisplay = findViewFromLayout(header, R.id.tv_show_month_view);
        ivPreMonth = findViewFromLayout(header, R.id.iv_pre);
        ivNextMonth = findViewFromLayout(header, R.id.iv_next);
        monthPager = findViewFromLayout(header, R.id.calendar_view);

        // 回款表示
        tvReceivedDay = findViewFromLayout(header, R.id.tv_received_day);
        tvReceivedMonth = findViewFromLayout(header, R.id.tv_received_month);
        tvToBeReceivedDay = findViewFromLayout(header, R.id.tv_to_be_received_day);
        tvToBeReceivedMonth = findViewFromLayout(header, R.id.tv_to_be_received_month);
        llReceivedAsk = findViewFromLayout(header, R.id.ll_received_ask);
        mRg = findViewFromLayout(header, R.id.rg_transfered);
        mRbtnCycleLend = findViewFromLayout(header, R.id.rbtn_cycle_lend);
        mRbtnSingleLend = findViewFromLayout(header, R.id.rbtn_single_lend);
        mRbtnBidLend = findViewFromLayout(header, R.id.rbtn_bid_lend);
        // One listener is shared by all three radio buttons; it tells them apart by their position
        // in the group.
        CompoundButton.OnCheckedChangeListener checkChangeListener = createCheckChangeListener();
        mRbtnSingleLend.setOnCheckedChangeListener(checkChangeListener);
        mRbtnCycleLend.setOnCheckedChangeListener(checkChangeListener);
        mRbtnBidLend.setOnCheckedChangeListener(checkChangeListener);
        llChooseDate.setOnClickListener(this);
        ivPreMonth.setOnClickListener(this);
        ivNextMonth.setOnClickListener(this);

        initCurrentDate();
        initCalendarView();

        initProjectList(view);

        // Must run before any presenter answer can arrive, because hideLoadingDialog ends this
        // layout's refresh.
        initPullToRefreshLayout(view);

        initLoadMoreView(view);

        // First load: the duration bounds, the marks for the current month, and the summary for
        // today; the summary answer in turn triggers the list load.
        showLongLoadingDialog("");
        getPresenter().getCalendarData();
        getPresenter().getCalendarPoint(Utils.formatMonth(currentDate.getYear(),currentDate.getMonth()));
        getPresenter().getCalendarSummary(Utils.formatMonth(currentDate.getYear(),currentDate.getMonth()), Utils.formatDate(currentDate));
        mSellingListPageIdx = 1;
    }

    /**
     * Reacts only to the button being checked, so the unchecked event from the previous button
     * does not send a second request. The group child index picks the type: 0 gives PACKAGE, 1
     * gives XPLAN, any other gives BIDDING. A new type restarts the list at page 1 for
     * currentDate.
     */
    private CompoundButton.OnCheckedChangeListener createCheckChangeListener() {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                if (isChecked) {
                    int index = mRg.indexOfChild(buttonView);
                    if (index == 0) {
                        mGoodsType = "PACKAGE";
                    } else if (index == 1) {
                        mGoodsType = "XPLAN";
                    } else {
                        mGoodsType = "BIDDING";
                    }
                    showLongLoadingDialog(null);
                    mSellingListPageIdx = 1;
                    getRepaymentList(Utils.formatDate(currentDate));
                }
            }
        };
    }


    /**
     * Also ends the pull-to-refresh animation, but only when the base class reports that it
     * actually hid a dialog.
     */
    @Override
    public boolean hideLoadingDialog() {
        if (super.hideLoadingDialog()) {
            flPullToRefresh.refreshComplete();
            return true;
        } else {
            return false;
        }
    }

    private String getGoodsType() {
        return mGoodsType;
    }

    /**
     * Shows a transparent, non-dismissible guide overlay that highlights the view with the given
     * id and places a tips layout at the given offsets.
     */
    public void showCalendarGuideView(int targetViewID, int layoutTips, int yOffset, int xOffset,
                                      GuideBuilder.OnVisibilityChangedListener onVisibilityChangedListener) {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetViewId(targetViewID).setAlpha(0).setHighTargetCorner(10).setHighTargetPadding(10)
                .setEnterAnimationId(0).setExitAnimationId(0).setOverlayTarget(false).setOutsideTouchable(
                false);
        builder.setOnVisibilityChangedListener(onVisibilityChangedListener);
        builder.addComponent(new GuideBackgroundComponent(R.layout.component_first_see, layoutTips, yOffset, xOffset));
        GuideView guideCarriedEnter = builder.createGuide();
        guideCarriedEnter.setShouldCheckLocInWindow(true);
        guideCarriedEnter.show(getActivity());
    }

    /**
     * Starts on today; the labels show plain numbers, e.g. a year of 2018 and a month of 3.
     */
    private void initCurrentDate() {
        currentDate = new CalendarDate();
        tvYearDisplay.setText(currentDate.getYear() + "");
        tvMonthDisplay.setText(currentDate.getMonth() + "");
    }

    /**
     * The listener must exist before the adapter is built, since the adapter receives it in its
     * constructor; the pager can only be set up once the adapter exists.
     */
    private void initCalendarView() {
        initListener();
        CustomDayView customDayView = new CustomDayView(mContext, R.layout.custom_day);
        calendarAdapter = new CalendarViewAdapter(mContext, onSelectDateListener,
                CalendarAttr.CalendayType.MONTH, customDayView);
        initMonthPager();
    }

    /**
     * Tapping a day makes it the current date and reloads the summary and list for it, but not the
     * month marks. Tapping a day from a neighbouring month only moves the pager, and the page
     * change listener then does the loading.
     */
    private void initListener() {
        onSelectDateListener = new OnSelectDateListener() {
            @Override
            public void onSelectDate(CalendarDate date) {
                refreshClickDate(date);
                mSellingListPageIdx = 1;
                showLoadingDialog(null);
                getDayData(date);
            }

            @Override
            public void onSelectOtherMonth(int offset) {
                monthPager.selectOtherMonth(offset);
            }
        };
    }

    private void refreshClickDate(CalendarDate date) {
        currentDate = date;
        tvYearDisplay.setText(date.getYear() + "");
        tvMonthDisplay.setText(date.getMonth() + "");
    }

    /**
     * Sets the adapter, opens on the today page, and fades pages in proportion to how far they are
     * from the centre.
     */
    private void initMonthPager() {
        monthPager.setAdapter(calendarAdapter);
        monthPager.setCurrentItem(MonthPager.CURRENT_DAY_INDEX);
        monthPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Position 0 (centred) gives alpha 1; position ±0.75 gives sqrt(0.25) = 0.5;
                // position ±1 gives 0.
                float alpha = (float) Math.sqrt(1 - Math.abs(position));
                page.setAlpha(alpha);

            }
        });
        monthPager.addOnPageChangeListener(new MonthPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            // Picks the date to show for the new page, reloads that month's marks and that day's
            // data, and records the position for setupPointData. For example, with three recycled
            // views, position 1000 maps to view 1000 % 3 = 1.
            @Override
            public void onPageSelected(int position) {
                mCurrentPage = position;
                currentCalendarViews = calendarAdapter.getPagers();

                if (currentCalendarViews.get(position % currentCalendarViews.size()) instanceof CalendarView) {

                    CalendarDate todayDate = CalendarViewAdapter.loadDate();
                    CalendarDate selectedDate = currentCalendarViews.get(position % currentCalendarViews.size()).getSeedDate();
                    // 月份不同时以当前页的种子日期为选中日期
                    if (todayDate.getYear() == selectedDate.getYear() && todayDate.getMonth() == selectedDate.getMonth()) {
                        currentDate = todayDate;
                    } else {
                        currentDate = selectedDate;
                        calendarAdapter.saveDate(currentDate);
                        currentCalendarViews.get(position % currentCalendarViews.size()).update();
                    }

                    tvYearDisplay.setText(currentDate.getYear() + "");
                    tvMonthDisplay.setText(currentDate.getMonth() + "");
                    showLoadingDialog(null);
                    mSellingListPageIdx = 1;
                    getPresenter().getCalendarPoint(Utils.formatMonth(currentDate.getYear(),currentDate.getMonth()));
                    getDayData(currentDate);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * 点击回到今天的按钮
     */
    public void onClickBackToDayBtn() {
        refreshMonthPager();
    }

    /**
     * Returns the calendar to today and repeats the full reload that a month change does,
     * including the month marks.
     */
    public void refreshMonthPager() {
        CalendarDate current = new CalendarDate();
        currentDate = current;
        calendarAdapter.notifyDataChanged(current);
        tvYearDisplay.setText(current.getYear() + "");
        tvMonthDisplay.setText(current.getMonth() + "");
        showLoadingDialog(null);
        mSellingListPageIdx = 1;
        getPresenter().getCalendarPoint(Utils.formatMonth(current.getYear(),current.getMonth()));
        getDayData(current);
    }

    private void initProjectList(View view) {
        lvProjectsList = findViewFromLayout(view, R.id.lv_ProjectsList);
        repaymentCalendarAdapter = new ReceivableListAdapter(getActivity());
        // The header goes in before setAdapter, which older ListView versions require.
        lvProjectsList.addHeaderView(header);
        lvProjectsList.setAdapter(repaymentCalendarAdapter);
        lvProjectsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Positions include the header view. Clicking the header yields a null item,
                // because it was added without data, so the null check below ends such clicks.
                if (!repaymentCalendarAdapter.getDatas().isEmpty()) {
                    ReceivableListBean.RepaymentItemVO data = (ReceivableListBean.RepaymentItemVO) parent.getItemAtPosition(position);
                    if (data == null) {
                        return;
                    }

                    // XPLAN items open their own detail screen using only the goods number; the
                    // other types pass the asset, order and goods numbers along with the type.
                    if ("XPLAN".equals(mGoodsType)) {
                        ActivityNavigator.openNewXplanAccountHoldingListDetail(getActivity(),data.goodsNo);
                    } else {
                        ActivityNavigator.openNewToBeReceivedDetail(getActivity(),data.assetsNo,data.bizOrderNo,data.goodsNo,mGoodsType);
                    }
                }
            }
        });
    }

    /**
     * Pull-to-refresh reloads the current day from page 1, but not the month marks.
     */
    private void initPullToRefreshLayout(View view) {
        flPullToRefresh = findViewFromLayout(view, R.id.fl_PullToRefresh);
        flPullToRefresh.getHeader().setRefreshViewHeight(DisplayUtils.dip2px(getActivity(), 76.0F));
        // The refresh indicator stays up for at least 800 ms, even if the data returns sooner.
        flPullToRefresh.setLoadingMinTime(800);
        flPullToRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View headView,
                                             View contentView) {
                // Checks the list itself, so a pull starts a refresh only when the list is
                // scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lvProjectsList, contentView);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mSellingListPageIdx = 1;
                getDayData(currentDate);
            }
        });
    }

    /**
     * Requests the summary for the given day's month and date. When both bounds are known, a day
     * outside the open range (start, end) first clears the list to its empty state; because after
     * and before are strict, a day equal to either bound also counts as outside.
     */
    private void getDayData(CalendarDate date) {
        Date selectedDate = Utils.toDate(date.getYear(), date.getMonth(), date.getDay());
        if (mStartDate != null && mEndDate != null) {
            if (!selectedDate.after(mStartDate) || !selectedDate.before(mEndDate)) {
                hideLoadingDialog();
                repaymentCalendarAdapter.setEmptyList(true);
            }
        }
        showLongLoadingDialog("");
        getPresenter().getCalendarSummary(Utils.formatMonth(date.getYear(),date.getMonth()), Utils.formatDate(date));
    }

    /**
     * The list's empty text follows the current goods type; the request uses mSellingListPageIdx,
     * which the caller must have set.
     */
    private void getRepaymentList(String date) {
        repaymentCalendarAdapter.setEmptyString(getGoodsType());
        getPresenter().getCalendarList(date, getGoodsType(), mSellingListPageIdx);
    }

    /**
     * Auto load-more asks for the next page for currentDate with the current type; the page number
     * was already advanced by onListLoadMoreSuccess.
     */
    private void initLoadMoreView(View view) {
        viewLoadMoreContainer = findViewFromLayout(view, R.id.view_LoadMoreContainer);
        viewLoadMoreContainer.useDefaultFooter(false);
        viewLoadMoreContainer.setAutoLoadMore(true);
        viewLoadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getRepaymentList(Utils.formatDate(currentDate));
            }
        });
    }

    /**
     * Fills the year-month picker from the duration bounds and returns early when either is null,
     * leaving the picker unset. For example, start 2016-03 and end 2018-05 give years 2016 to
     * 2018. The months are 3 to 12 for 2016 (12 - 3 + 1 = 10 items), 1 to 12 for 2017 and 1 to 5
     * for 2018.
     */
    private void initTenderTimeLimitDialog(Date start, Date end) {
        if (start == null || end == null) {
            return;
        }
        Calendar calendarI = Calendar.getInstance();
        calendarI.setTime(start);
        int monthStart = calendarI.get(Calendar.MONTH) + 1;
        int yearStart = calendarI.get(Calendar.YEAR);

        calendarI.setTime(end);
        int monthEnd = calendarI.get(Calendar.MONTH) + 1;
        int yearEnd = calendarI.get(Calendar.YEAR);

        if (monthStart > 12 || monthEnd > 12) {
            return;
        }

        int MonthCount = 12 - monthStart + 1;
        int yearCount = yearEnd - yearStart + 1;
        // Calendar.MONTH is zero-based, hence the +1 above. The month lists are built to match the
        // labels so that the picker's options map straight back to a year and month.
        for (int i = 0; i < yearCount; i++) {
            periodRang1Items.add((yearStart + i) + "年");
            ArrayList<String> items2 = new ArrayList<>();
            if (i == 0) {
                for (int j = 0; j < MonthCount; j++) {
                    items2.add((monthStart + j) + "月");
                }
            } else if (i == yearCount - 1) {
                for (int j = 0; j < monthEnd; j++) {
                    items2.add((1 + j) + "月");
                }
            } else {
                for (int j = 0; j < 12; j++) {
                    items2.add((1 + j) + "月");
                }
            }
            periodRang2Items.add(items2);

        }

        mOptionsPeriodRang = new OptionsPickerView<>(getActivity(),
                48);
        mOptionsPeriodRang.setPicker(periodRang1Items, periodRang2Items, true,
                100001);
        mOptionsPeriodRang.setCyclic(false);
        mOptionsPeriodRang.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {

                // Strips the year and month suffixes from the chosen labels to get the numbers
                // back; the picked day is always the 1st of that month.
                String strYear = periodRang1Items.get(options1).replace("年", "");
                String strMonth = periodRang2Items.get(options1).get(options2).replace("月", "");

                LogUtils.logError("calendar select", strYear + "-" + strMonth);

                // A label that does not parse as a number is only logged and leaves the current
                // date unchanged.
                try {
                    CalendarDate date = new CalendarDate(Integer.valueOf(strYear),
                            Integer.valueOf(strMonth), 1);
                    currentDate = date;
                    calendarAdapter.notifyDataChanged(date);
                    tvYearDisplay.setText(date.getYear() + "");
                    tvMonthDisplay.setText(date.getMonth() + "");
                    showLoadingDialog(null);
                    mSellingListPageIdx = 1;
                    getPresenter().getCalendarPoint(Utils.formatMonth(currentDate.getYear(),currentDate.getMonth()));
                    getDayData(currentDate);
                } catch (NumberFormatException e) {
                    LogUtils.logError("calendar", "NumberFormatException");
                }
            }
        });

    }

    /**
     * Handles the header controls and the title-bar list button; the arrow buttons step the pager
     * by one page, and its page change listener does the loading.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ll_choose_date:
                // If the header's date row is partly hidden, the list is scrolled by the hidden
                // amount before the picker opens.
                if (isCover(llChooseparent)) {
                    lvProjectsList.scrollTo(0, getCoverHeight(llChooseparent));
                }
                // The picker only exists after setupDuringdate has parsed both bounds; until then
                // a toast is shown instead.
                if (mOptionsPeriodRang == null) {
                    showToast("筛选数据异常");
                    return;
                }
                mOptionsPeriodRang.show();
                break;
            case R.id.iv_pre:
                monthPager.setCurrentItem(monthPager.getCurrentPosition() - 1);
                break;
            case R.id.iv_next:
                monthPager.setCurrentItem(monthPager.getCurrentPosition() + 1);
                break;
            case R.id.ll_received_ask:
                showQuestionDialog(getResources().getString(R.string.xplan_calendar_received));

                break;
            // Asks the host activity to switch to its list mode.
            case R.id.tv_Right:
                ((RepaymentDataActivity) getActivity()).changeTab(RepaymentDataActivity.MODEL_LIST);
                break;
            default:
                break;
        }
    }

    /**
     * Reports whether the view is partly or wholly outside its visible area, comparing the visible
     * rectangle with the measured size.
     */
    private boolean isCover(View view) {
        Rect rect = new Rect();
        boolean visible = view.getGlobalVisibleRect(rect);
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        if (!visible || rect.width() < w || rect.height() < h) {
            return true;
        }
        return !visible;
    }

    /**
     * Returns visible height minus measured height, so a covered view gives a negative number,
     * e.g. 300 - 400 = -100.
     */
    private int getCoverHeight(View view) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        int h = view.getMeasuredHeight();
        int coverHeight = rect.height() - h;
        // Differences of up to 5 px are treated as no cover at all.
        return Math.abs(coverHeight) <= 5 ? 0 : coverHeight;
    }

    /**
     * Creates the dialog once, so the message from the first call is kept for later calls. It is
     * shown again only when it is not already added, since adding a fragment that is already added
     * throws.
     */
    public void showQuestionDialog(String message) {
        if (questionDialog == null) {
            questionDialog = new CustomDialog();
            questionDialog.setMessage(message);
            questionDialog.setMessageGravity(Gravity.LEFT);
            questionDialog.setLeftButtonListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    questionDialog.dismiss();
                }
            });
            questionDialog.setLeftButtonText("我知道了");
        }

        if (!questionDialog.isVisible() && !questionDialog.isAdded()) {
            FragmentManager fragmentManager = getChildFragmentManager();
            String customDialog1 = questionDialog.getClass().getSimpleName();

            questionDialog.show(fragmentManager, customDialog1);
            VdsAgent.showDialogFragment(questionDialog, fragmentManager, customDialog1);
        }
    }

    /**
     * Parses the bounds, which must be in yyyy-MM-dd HH:mm:ss form, then builds the picker from
     * them; a parse failure leaves that bound null.
     */
    @Override
    public void setupDuringdate(String start, String end) {
        mStartDate = stringToDate(start);
        mEndDate = stringToDate(end);
        initTenderTimeLimitDialog(mStartDate, mEndDate);
    }

    /**
     * Turns the month's points into marks keyed by date and redraws only the visible calendar
     * view. A null or empty list keeps the previous marks.
     */
    @Override
    public void setupPointData(List<CalendarPointBean> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        for (CalendarPointBean temp : data) {
            // A date with containsRecover maps to "0" and any other date maps to "1"; a duplicate
            // date keeps its last value.
            map.put(temp.date, temp.containsRecover ? "0" : "1");
        }
        calendarAdapter.setMarkData(map);
        CalendarView calendarView = calendarAdapter.getPagers().get(mCurrentPage % calendarAdapter.getPagers().size());
        calendarView.update();
    }

    /**
     * The received labels show the repay values and the to-be-received labels show the receive
     * values, each as a day total and a month total. Checking the default product then starts the
     * list load.
     */
    @Override
    public void setupSummaryData(String todayReceive, String curMonthReceive, String todayRepay, String curMonthRepay, int checkedIndex) {
        tvReceivedDay.setText("当日 " + todayRepay);
        tvReceivedMonth.setText("当月 " + curMonthRepay);
        tvToBeReceivedDay.setText("当日 " + todayReceive);
        tvToBeReceivedMonth.setText("当月 " + curMonthReceive);
        setDefaultCheckedStatus(checkedIndex);
    }

    /**
     * Without totals, the labels keep their old text, but checking index 0 still reloads the list.
     */
    @Override
    public void setupDefaultSummaryData() {
        setDefaultCheckedStatus(0);
    }

    /**
     * Passes the empty and has-more flags to the footer, which decides whether auto load-more
     * keeps asking.
     */
    @Override
    public void setupLoadMoreFinish(boolean isEmpty, boolean isHasMore) {
        viewLoadMoreContainer.loadMoreFinish(isEmpty, isHasMore);
    }

    @Override
    public void onLoadMoreFailed() {
        viewLoadMoreContainer.loadMoreError(0, null);
    }

    /**
     * Called only after a page loads successfully, so a failed load-more retries the same page.
     */
    @Override
    public void onListLoadMoreSuccess() {
        mSellingListPageIdx++;
    }

    @Override
    public ReceivableListAdapter getAdapter() {
        return repaymentCalendarAdapter;
    }

    /**
     * Returns null when the text does not match yyyy-MM-dd HH:mm:ss, after printing the stack
     * trace.
     */
    public static Date stringToDate(String strDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = simpleDateFormat.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Index 0 checks the single-lend button, 1 the cycle-lend button and 2 the bid-lend button;
     * any other index leaves all three unchecked and sends no list request.
     */
    private void setDefaultCheckedStatus(int checkedIndex) {
        // Clearing first makes sure that checking the button that is already checked still fires
        // its change listener, so the list is always reloaded.
        mRg.clearCheck();
        switch (checkedIndex) {
            case 0:
                mRbtnSingleLend.setChecked(true);
                break;
            case 1:
                mRbtnCycleLend.setChecked(true);
                break;
            case 2:
                mRbtnBidLend.setChecked(true);
                break;
            default:
                break;
        }
    }
}
