/*
 * Lists transfer projects with three sort tabs and three time-range radio buttons, all reporting
 * to a TransferInListPresenter that this fragment creates. The sort tabs keep tri-state Boolean
 * orders. At most one order is non-null: true shows the ascending arrow and false the descending
 * one. A click toggles the active order, clears the others, informs the presenter and restarts the
 * refresh from page 1. Checking a time button sets the presenter's range and loads page 1 through
 * loadUpperList, which sends the page together with the rate and default orders. setThemeSkin
 * recolors the tabs and swaps the arrow icons.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.telvovan.androidlib.utils.DisplayUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.contract.IProjectListBaseContract;
import com.telvovan.zalbelor.contract.ITransferInListContract;
import com.telvovan.zalbelor.model.bean.XplanListBean;
import com.telvovan.zalbelor.model.presenter.TransferInListPresenterImpl;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.adapter.ProjectsListBaseAdapter;
import com.telvovan.zalbelor.ui.adapter.XplanListAdapter;
import com.telvovan.zalbelor.utils.AgreementUrls;

public class TransferInListFragment extends CommonProjectListBaseFrag implements
        ITransferInListContract.ITransferInListView {

    /**
     * Starts true, so the default tab counts as active and ascending before any click.
     * rateSortOrder and timeSortOrder start null, meaning inactive.
     */
    private Boolean defaultSortOrder = true;
    private Boolean rateSortOrder;
    private Boolean timeSortOrder;
    /**
     * Arrow drawables used by updateTabArrow; setThemeSkin replaces them with the skin's ascending
     * and descending icons.
     */
    private int ascIconRes2 = R.drawable.ic_order_asc;
    private int descIconRes2 = R.drawable.ic_order_desc;
    private RadioButton timeLeftTab;
    private RadioButton timeMiddleTab;
    private RadioButton timeRightTab;
    private XplanListAdapter listAdapter;

    @Override
    protected IProjectListBaseContract.ProjectListBasePresenter newPresenter() {
        // Both presenter hooks build a fresh TransferInListPresenterImpl bound to this view, so
        // each call yields a new instance.
        return createTabClickListener();
    }

    @Override
    protected IProjectListBaseContract.ProjectListBasePresenter createPresenter() {
        return createTabClickListener();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_transfer_in_list;
    }

    @Override
    protected void initViews(View contentView, Bundle savedInstanceState) {
        // super.initViews runs first. resetTabArrows and the label calls below then rely on
        // defaultTab, interestRateTab, projectTimeTab and the project list adapter, none of which
        // are declared in this class.
        super.initViews(contentView, savedInstanceState);
        resetTabArrows();
        initListView(contentView);
        getProjectListAdapter().setExpandLabel("查看近期已转让项目");
        getProjectListAdapter().setCollapseLabel("以下为近期已转让项目");
    }

    protected ITransferInListContract.TransferInListPresenter createTabClickListener() {
        return new TransferInListPresenterImpl(this);
    }

    @Override
    protected ProjectsListBaseAdapter createAdapter(String params) {
        // The adapter is also kept in listAdapter so that setThemeSkin can restyle its progress
        // bars.
        listAdapter = new XplanListAdapter(getActivity());
        return listAdapter;
    }

    private void resetTabArrows() {
        // The inherited tabs are relabeled for this list. Only the default tab gets an arrow at
        // first, which matches defaultSortOrder starting as true.
        defaultTab.setText("原标利率");
        interestRateTab.setText("期限");
        projectTimeTab.setText("溢折价");
        Drawable defaultDrawable = getResources().getDrawable(R.drawable.ic_order_asc_level_0);
        defaultTab.setCompoundDrawablesWithIntrinsicBounds(null, null, defaultDrawable, null);
        // All three tabs share one listener that branches on the clicked view's id.
        View.OnClickListener onClickListener = checkBankDepositAndOpen();
        defaultTab.setOnClickListener(onClickListener);
        interestRateTab.setOnClickListener(onClickListener);
        projectTimeTab.setOnClickListener(onClickListener);
    }

    private void initListView(View contentView) {
        timeLeftTab = (RadioButton) findViewFromLayout(contentView, R.id.rbtn_TimeLeft);
        timeMiddleTab = (RadioButton) findViewFromLayout(contentView, R.id.rbtn_TimeMiddle);
        timeRightTab = (RadioButton) findViewFromLayout(contentView, R.id.rbtn_TimeRight);

        // One listener serves the three time buttons. Each button's text is then restyled into two
        // differently sized lines if it contains exactly one line break.
        CompoundButton.OnCheckedChangeListener checkedListener = createTimeCheckListener();

        timeLeftTab.setOnCheckedChangeListener(checkedListener);
        timeMiddleTab.setOnCheckedChangeListener(checkedListener);
        timeRightTab.setOnCheckedChangeListener(checkedListener);

        formatTwoLineText(timeLeftTab);
        formatTwoLineText(timeMiddleTab);
        formatTwoLineText(timeRightTab);
    }

    private View.OnClickListener checkBankDepositAndOpen() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.rbtn_TabDefault:
                        rateSortOrder = null;
                        timeSortOrder = null;

                        // A tab's order goes from null to true on its first click and then flips.
                        // Starting from the initial true, three clicks on the default tab give
                        // false, true, false. Switching to another tab sets the old tab's order to
                        // null, so coming back to it starts again at true.
                        if (defaultSortOrder == null) {
                            defaultSortOrder = true;
                        } else {
                            defaultSortOrder = !defaultSortOrder;
                        }

                        // resetTabIcon gives the other two tabs the neutral icon and also scrolls
                        // the list to the top.
                        resetTabIcon(interestRateTab);
                        resetTabIcon(projectTimeTab);
                        updateTabArrow((RadioButton) v, defaultSortOrder);
                        break;

                    case R.id.rbtn_TabInterestRate:
                        defaultSortOrder = null;
                        timeSortOrder = null;
                        if (rateSortOrder == null) {
                            rateSortOrder = true;
                        } else {
                            rateSortOrder = !rateSortOrder;
                        }

                        resetTabIcon(defaultTab);
                        resetTabIcon(projectTimeTab);
                        updateTabArrow((RadioButton) v, rateSortOrder);
                        break;

                    case R.id.rbtn_TabProjectTime:
                        defaultSortOrder = null;
                        rateSortOrder = null;
                        if (timeSortOrder == null) {
                            timeSortOrder = true;
                        } else {
                            timeSortOrder = !timeSortOrder;
                        }

                        resetTabIcon(interestRateTab);
                        resetTabIcon(defaultTab);
                        updateTabArrow((RadioButton) v, timeSortOrder);
                        break;
                }

                ((ITransferInListContract.TransferInListPresenter) getPresenter()).switchDefaultRang(timeSortOrder);
                // The presenter receives timeSortOrder, which is null unless the third tab is
                // active, before paging restarts at 1. rateSortOrder and defaultSortOrder reach
                // the presenter later through loadUpperList. The refresh starts with a 76 dp
                // offset converted to pixels for the device.
                currentPage = 1;

                refreshLayout.startRefresh(true, DisplayUtils.dpToPx(getActivity(), 76));
            }
        };
    }

    private void resetTabIcon(RadioButton tabView) {
        listView.smoothScrollToPosition(0);
        Drawable leftDrawable = getResources().getDrawable(R.drawable.ic_order_default);
        tabView.setCompoundDrawablesWithIntrinsicBounds(null, null, leftDrawable, null);
    }

    private void updateTabArrow(RadioButton tabView, Boolean sortTab) {
        Drawable leftDrawable;
        // sortTab is unboxed here, so it must not be null. The click listener always sets a value
        // first, and setThemeSkin checks for null before calling.
        if (sortTab) {
            leftDrawable = getResources().getDrawable(ascIconRes2);
        } else {
            leftDrawable = getResources().getDrawable(descIconRes2);
        }

        tabView.setCompoundDrawablesWithIntrinsicBounds(null, null, leftDrawable, null);
    }

    @Override
    protected AdapterView.OnItemClickListener createItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows whose item is null are ignored. Items flagged isFullProject open a web page
                // built from goodsNo and gt; all others open the project detail screen with
                // goodsNo and the goods type.
                XplanListBean xplanListBean = (XplanListBean) parent.getItemAtPosition(position);
                if (xplanListBean != null) {
                    if (xplanListBean.isFullProject) {
                        ActivityNavigator.openWebPage(mContext,
                            AgreementUrls.buildUrl(xplanListBean.goodsNo, xplanListBean.gt));
                    } else {
                        ActivityNavigator.openProjectDetail(mContext, xplanListBean.goodsNo,
                            xplanListBean.getGoodsType());
                    }
                }
            }
        };
    }

    private CompoundButton.OnCheckedChangeListener createTimeCheckListener() {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a newly checked button triggers a load: it picks the presenter's time range
                // by id, resets to page 1, shows a loading dialog and calls loadUpperList. An
                // unchecked button just has its two-line formatting applied again.
                if (isChecked) {
                    switch (buttonView.getId()) {
                        case R.id.rbtn_TimeLeft:
                            ((ITransferInListContract.TransferInListPresenter) getPresenter()).switchTimeRang1_6();
                            break;

                        case R.id.rbtn_TimeMiddle:
                            ((ITransferInListContract.TransferInListPresenter) getPresenter()).switchTimeRang6_12();
                            break;

                        case R.id.rbtn_TimeRight:
                            ((ITransferInListContract.TransferInListPresenter) getPresenter()).switchTimeRang12Up();
                            break;
                    }

                    currentPage = 1;
                    showLoadingDialog(null);
                    loadUpperList();
                } else {
                    formatTwoLineText(buttonView);
                }
            }
        };
    }

    private void formatTwoLineText(CompoundButton tabTime) {
        String originalText = tabTime.getText().toString();
        // Only text with exactly one line break is restyled; anything else is left as it is. For
        // ab\nxyz the first line gets size 28 over 0..2 and the second gets size 12 over 0..3,
        // both with a color argument of 0.
        String[] splitArray = originalText.split("\n");

        if (splitArray.length != 2) {
            return;
        }

        SpannableStringBuilder spannableStringBuilder = DisplayUtils.buildColoredText(
                getActivity(), splitArray[0],
                0, 28, 0, splitArray[0].length());

        spannableStringBuilder.append("\n").append(
                DisplayUtils.buildColoredText(
                        getActivity(),
                        splitArray[1],
                        0, 12, 0, splitArray[1].length()));

        tabTime.setText(spannableStringBuilder);
        // Adds 20 pixels of extra spacing between the two lines, with a multiplier of 1.
        tabTime.setLineSpacing(20, 1);
    }

    @Override
    protected void onFirstUserVisible() {
        // Checking the first time button fires the check listener only if that button was not
        // already checked, and the listener then performs the first load. After that, the stored
        // skin level is sent to the presenter.
        currentPage = 1;
        timeLeftTab.setChecked(true);
        mUsingThemeSkinLevel = AppPreferences.getInstance(mContext).getUserThemeSkin();
        ((ITransferInListContract.TransferInListPresenter) getPresenter()).getThemeSkin(mUsingThemeSkinLevel);
    }

    @Override
    public void themeSkinChanged(int skinLevel) {
        // Passes the new level on to the presenter after the base class has handled it.
        super.themeSkinChanged(skinLevel);
        ((ITransferInListContract.TransferInListPresenter) getPresenter()).getThemeSkin(skinLevel);
    }

    @Override
    public void setThemeSkin(int textColorResId, int firstProgressBackgroundResId,
                             int descResId, int ascResId, int secondProgressBackgroundResId) {
        defaultTab.setTextColor(getResources().getColorStateList(textColorResId));
        interestRateTab.setTextColor(getResources().getColorStateList(textColorResId));
        projectTimeTab.setTextColor(getResources().getColorStateList(textColorResId));

        // Storing the skin icons here makes later arrow updates use them. Below, only the
        // currently active tab is redrawn, so inactive tabs keep their neutral icon.
        ascIconRes2 = ascResId;
        descIconRes2 = descResId;

        timeLeftTab.setTextColor(getResources().getColorStateList(textColorResId));
        timeMiddleTab.setTextColor(getResources().getColorStateList(textColorResId));
        timeRightTab.setTextColor(getResources().getColorStateList(textColorResId));
        listAdapter.setProgressStyle(firstProgressBackgroundResId, secondProgressBackgroundResId);

        if (defaultSortOrder != null)
            updateTabArrow(defaultTab, defaultSortOrder);
        if (rateSortOrder != null)
            updateTabArrow(interestRateTab, rateSortOrder);
        if (timeSortOrder != null)
            updateTabArrow(projectTimeTab, timeSortOrder);
    }

    /**
     * Requests currentPage with rateSortOrder and defaultSortOrder. The time-tab order was already
     * handed over through switchDefaultRang in the sort click listener.
     */
    @Override
    protected void loadUpperList() {
        ((ITransferInListContract.TransferInListPresenter) getPresenter()).getUpperProjectList(currentPage, rateSortOrder, defaultSortOrder);
    }
}
