/*
 * Shows a pull-to-refresh, paged list of projects made of an upper list and a lower list, with
 * three tabs that choose the sort order, and hands all data loading to the presenter.
 * Pull-to-refresh, a tab click and the first time the fragment becomes visible each reset
 * currentPage to 1 and request the upper list. The presenter then calls back through the view
 * methods to advance the page, mark the lower list as shown, finish load-more and switch between
 * the empty and content states. projectTimeSort and interestRateSort are shared by the tab
 * listener, applyTabStyle and loadUpperList, and after any tab click at most one of them is
 * non-null.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telvovan.androidlib.utils.DisplayUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.base.BaseBankDepositPresenter;
import com.telvovan.zalbelor.contract.IProjectListBaseContract;
import com.telvovan.zalbelor.model.bean.ProductTagsEvent;
import com.telvovan.zalbelor.model.bean.XplanListBean;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.adapter.ProjectsListBaseAdapter;
import com.telvovan.zalbelor.ui.dialog.GuideToOpenAutoTenderDlg;
import com.telvovan.zalbelor.ui.views.StatusLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import org.greenrobot.eventbus.EventBus;

/**
 * 项目列表界面（公用）的类
 */
public abstract class CommonProjectListBaseFrag<P extends IProjectListBaseContract.ProjectListBasePresenter>
        extends AppBaseFragment<P>
        implements IProjectListBaseContract.ProjectListBaseView {
    public PtrClassicFrameLayout refreshLayout; //下拉刷新的控件
    public ListView listView;
    private LoadMoreListViewContainer loadMoreContainer; //加载更多的控件
    private RadioGroup tabGroup;
    public RadioButton defaultTab, interestRateTab, projectTimeTab;
    private ImageView refreshAnimView;
    private StatusLayout statusLayout;
    private String listCategory, autoTenderUrl;

    /**
     * Three states: null means this column is not sorting. The value goes unchanged to the
     * presenter in loadUpperList.
     */
    private Boolean projectTimeSort = null; //项目发布时间 true : 升序， false：降序
    private Boolean interestRateSort = null; //利率排序  true : 升序，false :降序
    private String interestRateOrder = "desc";
    private String projectTimeOrder = "desc";
    //当前页码
    protected int currentPage = 1;
    /**
     * Arrow icons used by updateTabArrow; applyTabStyle can replace them.
     */
    private int descIconRes = R.drawable.ic_order_desc;
    private int ascIconRes = R.drawable.ic_order_asc;

    @Override
    protected P createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_project_list;
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // Both values are read once: createAdapter receives listCategory, and the item click
        // listener opens autoTenderUrl when it is not empty.
        listCategory = AppPreferences.getInstance(getActivity()).getAdImageUrlBidList();
        autoTenderUrl = AppPreferences.getInstance(getActivity()).getAdTargetUrlBidList();
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        // The tab listeners use listView and refreshLayout, which the later calls assign, so a
        // click is handled correctly only after all four init calls have run.
        initTabs(rootView); //初始化选项卡
        initListView(rootView);
        initRefresh(rootView); //初始化下拉刷新
        initLoadMore(rootView); //初始化加载更多
    }

    /**
     * 初始化ListView
    */
    private void initListView(View rootView) {
        listView = findViewFromLayout(rootView, com.renrun.aphone.app.R.id.lv_ProjectsList);
        listView.setOnItemClickListener(createItemClickListener()); //设置点击事件
        ProjectsListBaseAdapter adapter = createAdapter(listCategory);
        adapter.setLowerListListener(new ProjectsListBaseAdapter.OnLoadLowerListListener() {
            @Override
            public void onLoadLowerList(ProjectsListBaseAdapter adapter) {
                // The adapter asks for the lower list; onLowerListLoadMoreSuccess later sets the
                // adapter's lower-list flag once the data arrives.
                showLoadingDialog(null);
                loadLowerList();
            }
        });
        // Adding a header before setAdapter makes ListView wrap the adapter in a
        // HeaderViewListAdapter, so getProjectListAdapter must unwrap it. Position 0 becomes this
        // blank header, which shifts every adapter row down by one.
        listView.addHeaderView(new View(getActivity()));
        listView.setAdapter(adapter);
        // setupLoadMoreFinish switches between the empty state configured here and the list
        // content.
        statusLayout = StatusLayout.wrap(listView);
        statusLayout.setEmptyImage(R.drawable.icon_common_empty);
        statusLayout.setEmptyText("\u6682\u65e0\u5728\u552e\u4ea7\u54c1");
        statusLayout.setEmptyHint("");
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Starts from page 1 with a loading dialog; the overridden hideLoadingDialog also ends any
        // running pull-to-refresh.
        currentPage = 1;
        showLoadingDialog(null);
        loadUpperList();
    }

    @Override
    public boolean hideLoadingDialog() {
        // The refresh layout is finished whether or not the base class reports that it actually
        // hid a dialog.
        boolean hidden = super.hideLoadingDialog();
        refreshLayout.refreshComplete();
        return hidden;
    }

    protected P newPresenter() {
        return null;
    }

    //----------------------------- interface : ProjectListBaseView -------------------------

    @Override
    public ProjectsListBaseAdapter getProjectListAdapter() {
        ListAdapter listAdapter = listView.getAdapter();
        // Handles both the header-wrapped adapter and a bare adapter, so callers always get the
        // adapter from createAdapter.
        return listAdapter instanceof HeaderViewListAdapter ?
                (ProjectsListBaseAdapter) ((HeaderViewListAdapter) listAdapter).getWrappedAdapter() :
                (ProjectsListBaseAdapter) listAdapter;
    }

    @Override
    public void setupLoadMoreFinish(boolean isEmptyResult, boolean hasMore) {
        // An empty result shows the empty image and text instead of the list.
        if (isEmptyResult)
            statusLayout.showEmpty();
        else
            statusLayout.showContent();
        // Passes both flags on so the container can stop auto-loading when hasMore is false.
        loadMoreContainer.loadMoreFinish(isEmptyResult, hasMore);
    }

    @Override
    public void onLoadMoreFailed() {
        loadMoreContainer.loadMoreError(0, null);
    }

    @Override
    public void onUpperListLoadMoreSuccess() {
        // The page advances only on success, so a failed load-more asks for the same page again.
        // For example, page 1 loads and currentPage becomes 2, so the next load-more requests page
        // 2.
        currentPage++;
    }

    @Override
    public void onLowerListLoadMoreSuccess() {
        getProjectListAdapter().setLowerListShown(true);
    }

    @Override
    public void showGuideToOpenAutoTenderDlg() {
        GuideToOpenAutoTenderDlg dlg = GuideToOpenAutoTenderDlg.newInstance(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBankDepositAndOpen();
            }
        });
        // The dialog's simple class name is used as the fragment tag.
        dlg.show(getViewFragmentManager(), dlg.getClass().getSimpleName());
    }

    //------------------------------- 初始化下拉刷新控件----------------------
    private void initRefresh(View rootView) {
        refreshLayout = findViewFromLayout(rootView, com.renrun.aphone.app.R.id.fl_PullToRefresh);
        refreshAnimView = findViewFromLayout(rootView, com.renrun.aphone.app.R.id.iv_PullRefreashAnim);
        // The 76dp header height matches the offset that a tab click passes to startRefresh.
        refreshLayout.getHeader().setRefreshViewHeight(DisplayUtils.dp2px(getActivity(), 76f));
        refreshLayout.getHeader().applyRefreshViewHeight();
        // The refresh indicator stays visible for at least 800 ms, even when the data returns
        // sooner.
        refreshLayout.setLoadingMinTime(800);
        refreshLayout.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {

            }

            @Override
            public void onUIRefreshPrepare(final PtrFrameLayout frame) {

            }

            @Override
            public void onUIRefreshBegin(final PtrFrameLayout frame) {
                // Plays the animated mascot while refreshing; onUIRefreshComplete swaps it back to
                // the static image.
                Glide.with(getActivity()).load(R.drawable.img_pull_down_refresh_mascot).diskCacheStrategy
                        (DiskCacheStrategy.SOURCE)
                        .into(refreshAnimView);
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
                refreshAnimView.setImageResource(R.drawable.img_pull_down_refresh_static);
            }

            @Override
            public void onUIPositionChange(final PtrFrameLayout frame, boolean isUnderTouch, byte status, final
            PtrIndicator ptrIndicator) {
                // The pull percentage is clamped to a scale between 0.5 and 1. For example, 0.3
                // gives 0.5, 0.75 gives 0.75 and 1.4 gives 1.
                final float offsetToRefresh = ptrIndicator.getCurrentPercent();
                final float scale;
                if (offsetToRefresh < 0.5) {
                    scale = 0.5f;
                } else if (offsetToRefresh > 1) {
                    scale = 1f;
                } else {
                    scale = offsetToRefresh;
                }
                refreshAnimView.setScaleX(scale);
                refreshAnimView.setScaleY(scale);
            }
        });

        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Tests listView itself, so a pull starts a refresh only when the list is already
                // scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout view) {
                // A pull reloads only the upper list, starting again from page 1.
                currentPage = 1;
                loadUpperList();
            }
        });
    }

    //--------------------- 初始化上拉加载更多 --------------------
    private void initLoadMore(View rootView) {
        loadMoreContainer = findViewFromLayout(rootView, com.renrun.aphone.app.R.id.view_LoadMoreContainer);
        // No default footer is added to the container.
        loadMoreContainer.useDefaultFooter(false);
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // When the adapter reports isSoldListShown, load-more is marked finished with
                // hasMore still true and page 1 of the lower list is requested again. Otherwise
                // the upper list is loaded at currentPage.
                if (getProjectListAdapter().isSoldListShown()) {
                    loadMoreContainer.loadMoreFinish(false, true);
                    loadLowerList();
                } else {
                    loadUpperList();
                }
            }
        });
    }

    /**
     * 初始化选项卡
     */
    private void initTabs(View rootView) {
        tabGroup = findViewFromLayout(rootView, R.id.rg_ContentTab);
        defaultTab = findViewFromLayout(tabGroup, R.id.rbtn_TabDefault);
        interestRateTab = findViewFromLayout(tabGroup, R.id.rbtn_TabInterestRate);
        projectTimeTab = findViewFromLayout(tabGroup, R.id.rbtn_TabProjectTime);

        View.OnClickListener tabClickListener = createTabClickListener();
        defaultTab.setOnClickListener(tabClickListener);
        interestRateTab.setOnClickListener(tabClickListener);
        projectTimeTab.setOnClickListener(tabClickListener);
    }

    /**
     * 创建ListView的OnItemClick监听器
     */
    protected AdapterView.OnItemClickListener createItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // getItemAtPosition is used so the header offset is applied; the blank header at
                // position 0 yields null.
                XplanListBean projectObj = (XplanListBean) parent.getItemAtPosition(position);
                if (projectObj == null) {
                    // A null item at position 1, the first adapter row, is the auto-tender entry.
                    // A null item at any other position, such as the header, is ignored.
                    if (position == 1) {
                        // With no configured URL, a logged-in user gets the auto-tender info from
                        // the presenter and a guest is sent to login. Otherwise the URL opens in a
                        // web page.
                        if (TextUtils.isEmpty(autoTenderUrl)) {
                            if (getPresenter().isLogin()) {
                                //获取自动投标信息
                                showLoadingDialog(null);
                                getPresenter().getAutoTenderInfo();
                            } else {
                                ActivityNavigator.openLoginConfirm(getActivity(), 0);
                            }
                        } else {
                            ActivityNavigator.openWebPage(getActivity(), autoTenderUrl);
                        }
                    }
                    return;
                }
                //跳转到相应的产品详情页面
                EventBus.getDefault().postSticky(new ProductTagsEvent(projectObj.tags));
                // The tags are posted as a sticky event, so a subscriber that registers after the
                // detail screen opens still receives them.
                ActivityNavigator.openProjectDetail((Context) mContext, projectObj.goodsId,
                        getPresenter().getProjectType());
            }
        };
    }

    //-------------------------- 创建tab的点击监听器 --------------------------
    private View.OnClickListener createTabClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.rbtn_TabDefault: //默认排序
                        projectTimeSort = null;
                        interestRateSort = null;
                        resetTabArrows();
                        break;
                    case R.id.rbtn_TabInterestRate: //利率卡点击
                        projectTimeSort = null; //时间的升降序
                        // Each click cycles the order: null becomes true (ascending), then true
                        // becomes false, and false becomes true again. Three clicks in a row give
                        // asc, desc, asc.
                        if (interestRateSort == null) {
                            interestRateSort = true;
                        } else {
                            if (interestRateSort) {
                                interestRateSort = false;
                            } else {
                                interestRateSort = true;
                            }
                        }
                        // Resetting both arrows first means only the clicked tab shows a direction
                        // arrow.
                        resetTabArrows();
                        updateTabArrow((RadioButton) view, interestRateSort);
                        break;
                    case R.id.rbtn_TabProjectTime: //项目发布时间
                        interestRateSort = null;
                        if (projectTimeSort == null) {
                            projectTimeSort = true;
                        } else {
                            if (projectTimeSort) {
                                projectTimeSort = false;
                            } else {
                                projectTimeSort = true;
                            }
                        }
                        resetTabArrows();
                        updateTabArrow((RadioButton) view, projectTimeSort);
                        break;
                }
                // Every tab click, including the default tab, restarts from page 1 and starts the
                // refresh layout's refresh with the 76dp header offset.
                currentPage = 1;
                refreshLayout.startRefresh(true, DisplayUtils.dp2px(getActivity(), 76f));
            }
        };
    }

    protected void loadUpperList() {
        // Sends the current page with both sort flags; a null flag means that column is not
        // sorted.
        getPresenter().getUpperProjectList(currentPage, projectTimeSort, interestRateSort);
    }

    protected void loadLowerList() {
        // The lower list is always requested from page 1 with no sorting, whatever the tab state.
        getPresenter().getLowerProjectList(1, null, null);
    }

    /**
     * 刷新Tab的显示样式
     *
     * @param isAscOrder 是否是升序排权
     */
    private void updateTabArrow(RadioButton copyTab, Boolean isAscOrder) {
        // Unboxes the Boolean, so callers pass only non-null values, as the tab listener and
        // applyTabStyle do.
        if (isAscOrder) {
            copyTab.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(ascIconRes),
                    null);
        } else {
            copyTab.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(descIconRes),
                    null);
        }
    }

    /**
     * 列表滚动到顶部，并重置所有tab的箭头为默认样式
     */
    private void resetTabArrows() {
        // A sort change scrolls back to the top, since the list is about to be replaced from page
        // 1.
        listView.smoothScrollToPosition(0);
        interestRateTab.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable
                .ic_order_default), null);
        projectTimeTab.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable
                .ic_order_default), null);
    }

    /**
     * 检查存管账户，并打开自动投标设置页面
     */
    private void checkBankDepositAndOpen() {
        // The dialog is shown before the bank-deposit check; only a valid account goes on to the
        // auto-tender screen.
        showLoadingDialog(null);
        getPresenter().isRegBankDeposit(new BaseBankDepositPresenter.OnBankDepositResponseListener() {

            @Override
            public void onAccountValid() {
                ActivityNavigator.openAutoTender(getActivity());
            }

            @Override
            public void onAccountInvalid(String syncCode, String msg) {
            }
        });
    }

    /**
     * Sets the text colour of all three tabs and replaces the arrow icons. The arrow on the active
     * sort tab is then redrawn, so the new icons appear at once instead of after the next click.
     */
    protected void applyTabStyle(@ColorRes int tabTextColorRes, @DrawableRes int iconResWhileSortDesc,
                                 @DrawableRes int iconResWhileSortAsc) {
        defaultTab.setTextColor(getResources().getColorStateList(tabTextColorRes));
        interestRateTab.setTextColor(getResources().getColorStateList(tabTextColorRes));
        projectTimeTab.setTextColor(getResources().getColorStateList(tabTextColorRes));

        descIconRes = iconResWhileSortDesc;
        ascIconRes = iconResWhileSortAsc;
        if (interestRateSort != null)
            updateTabArrow(interestRateTab, interestRateSort);
        if (projectTimeSort != null)
            updateTabArrow(projectTimeTab, projectTimeSort);
    }

    //---------------------- abstract methods ---------------------------

    /**
     * 创建列表Adapter
     */
    protected abstract ProjectsListBaseAdapter createAdapter(String listCategory);

}
