/*
 * Shows the XPLAN project list beneath a header card for one recommended project, with
 * pull-to-refresh and automatic load-more that both drive a presenter through the
 * IXplanListContract view callbacks. initViews builds the header, footer, adapter, refresh and
 * load-more widgets and registers on EventBus, and the first visible moment requests page 1 of the
 * upper list. The presenter calls back setupRecommndProject to fill the header,
 * onUpperListLoadMoreSuccess to advance pageIndex and onLowerListLoadMoreSuccess to mark the lower
 * list shown. It then calls setupLoadMoreFinish or onLoadMoreFailed to settle the load-more state.
 * A sticky guidance event schedules a highlight overlay over the buy button.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telvovan.androidlib.utils.DisplayUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.contract.IXplanListContract;
import com.telvovan.zalbelor.model.bean.H5ShowGuidanceEvent;
import com.telvovan.zalbelor.model.bean.XplanListBean;
import com.telvovan.zalbelor.model.dictionary.StaticConfigKey;
import com.telvovan.zalbelor.model.presenter.XplanProjectListPresenter;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.adapter.ProjectListAdapter;
import com.telvovan.zalbelor.ui.adapter.ProjectsListBaseAdapter;
import com.telvovan.zalbelor.ui.views.GuideBackgroundComponent;
import com.telvovan.zalbelor.ui.views.guideview.GuideBuilder;
import com.telvovan.zalbelor.ui.views.guideview.GuideView;
import com.telvovan.zalbelor.utils.StaticConfigManager;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * XPLAN列表
 */
public class XplanListFragment extends AppBaseFragment<IXplanListContract.XplanListPresenter> implements
        IXplanListContract.IXplanListView {

    /**
     * 滚动加载控件
     */
    private LoadMoreListViewContainer loadMoreContainer;
    /**
     * 下拉刷新控件
     */
    private PtrClassicFrameLayout ptrLayout;
    /**
     * 标的列表控件
     */
    private ListView listView;
    /**
     * 标的列表适配器
     */
    private ProjectListAdapter adapter;
    /**
     * 下拉刷新动画展示控件
     */
    private ImageView pullRefreshImage;
    /**
     * 页码
     */
    protected int pageIndex = 1;
    /**
     * headerView is the recommended-project card; its child views are found once in initListView
     * and filled later by setupRecommndProject.
     */
    private View headerView;
    private View emptyView;
    private View footerView;
    private LayoutInflater inflater;
    private ImageView productIcon;
    private TextView goodsIdText;
    private TextView rateText;
    private TextView residueAmountText;
    private TextView durationText;
    private Button buyButton;
    /**
     * Stays null until setupRecommndProject runs, so until then the header and buy-button clicks
     * do nothing.
     */
    private String goodsNo;
    private String rateType = "annualized";
    private String sortOrder = "desc";
    /**
     * Read once in initViews from static config; when null or empty, the introduction area and the
     * footer ignore clicks.
     */
    private String introUrl;

    @Override
    protected IXplanListContract.XplanListPresenter createPresenter() {
        // Delegates to createListPresenter, so a subclass can supply another presenter by
        // overriding only that hook.
        return createListPresenter();
    }

    protected IXplanListContract.XplanListPresenter createListPresenter() {
        return new XplanProjectListPresenter(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_xplan_list;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // Order matters: inflater must exist before initListView inflates the header and footer,
        // and ptrLayout is set in initPullToRefresh before hideLoadingDialog can call
        // refreshComplete on it.
        introUrl = StaticConfigManager.getInstance(getActivity()).getString(StaticConfigKey.XPLAN_INTRODUCTION_URL);
        inflater = LayoutInflater.from(mContext);
        initListView(view);
        initPullToRefresh(view);
        initLoadMore(view);
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // initViews on this instance from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onFirstUserVisible() {
        // Resetting here makes the first request always ask for page 1, whatever paging happened
        // before.
        pageIndex = 1;
        showLoadingDialog(null);
        loadUpperProjectList();
    }

    @Override
    public boolean hideLoadingDialog() {
        // The pull-to-refresh header is closed only when the base class reports that it actually
        // hid a dialog, and that result is returned unchanged.
        if (super.hideLoadingDialog()) {
            ptrLayout.refreshComplete();
            return true;
        }
        return false;
    }

    private void initListView(View view) {
        listView = findViewFromLayout(view, R.id.lv_ProjectsList);
        //初始化列表头和列表底
        headerView = inflater.inflate(R.layout.component_xplan_list_header, null);
        View footer = inflater.inflate(R.layout.component_xplan_list_footer, null);
        productIcon = findViewFromLayout(headerView, R.id.iv_p_icon);
        goodsIdText = findViewFromLayout(headerView, R.id.tv_xplan_id);
        rateText = findViewFromLayout(headerView, R.id.tv_xplan_rate);
        residueAmountText = findViewFromLayout(headerView, R.id.tv_residue_amount);
        durationText = findViewFromLayout(headerView, R.id.tv_project_during);
        LinearLayout introductionLayout = findViewFromLayout(headerView, R.id.ll_head_page);
        introductionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(introUrl)) {
                    ActivityNavigator.openWebPage(getActivity(), introUrl);
                }
            }
        });
        buyButton = findViewFromLayout(headerView, R.id.btn_BuyRightNow);
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the buy button and the whole header open the detail screen for goodsNo with
                // the "XPLAN" type.
                if (!TextUtils.isEmpty(goodsNo)) {
                    ActivityNavigator.openXplanProjectDetail(mContext, goodsNo, "XPLAN");
                }
            }
        });
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(goodsNo)) {
                    ActivityNavigator.openXplanProjectDetail(mContext, goodsNo, "XPLAN");
                }
            }
        });

        //项目列表开始
        listView.addHeaderView(headerView);
        listView.addFooterView(footer);
        // The lower list is requested only when the adapter fires onLoadLowerList from its expand
        // control, which shows a dialog and asks for lower page 1.
        adapter = new ProjectListAdapter(getActivity(), "");
        adapter.setExpandText("查看近期满额服务");
        adapter.setCollapseText("以下为近期已满额服务");
        adapter.setLowerListListener(new ProjectsListBaseAdapter.OnLoadLowerListListener() {
            @Override
            public void onLoadLowerList(ProjectsListBaseAdapter adapter) {
                showLoadingDialog(null);
                loadLowerProjectList();
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(createItemClickListener());
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(introUrl)) {
                    ActivityNavigator.openWebPage(getActivity(), introUrl);
                }
            }
        });
    }

    /**
     * Fills a tag row inside root with text and icon and shows or hides it. It returns the row, or
     * null without touching anything when either id is 0 or tagString is empty. For example, a
     * first corner of "A" shows the row with text "A", while an empty list passes "" and leaves
     * the row as it was.
     */
    private View setupTagView(View root, int tagViewId, int tagResId, String tagString, boolean enabled, boolean visibility) {
        View view = null;
        if (tagViewId != 0 && tagResId != 0 && !TextUtils.isEmpty(tagString)) {
            view = findViewFromLayout(root, tagViewId);
            view.setVisibility(visibility ? View.VISIBLE : View.GONE);
            TextView tagText = (TextView) view.findViewById(R.id.tv_ProjectTag);
            ImageView tagIcon = (ImageView) view.findViewById(R.id.iv_ProjectTag);
            tagText.setText(tagString);
            tagText.setEnabled(enabled);
            tagIcon.setImageResource(tagResId);
        }
        return view;
    }

    private AdapterView.OnItemClickListener createItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // getItemAtPosition goes through the ListView's wrapped adapter, so header and
                // footer rows yield no bean and the null check skips them.
                XplanListBean obj = (XplanListBean) adapterView.getItemAtPosition(i);
                if (obj != null) {
                    ActivityNavigator.openXplanProjectDetail(mContext, obj.goodsId, "XPLAN");
                }
            }
        };
    }

    /**
     * 下拉刷新
     */
    private void initPullToRefresh(View view) {
        ptrLayout = findViewFromLayout(view, R.id.fl_PullToRefresh);
        pullRefreshImage = findViewFromLayout(view, R.id.iv_PullRefreashAnim);
        // The refresh header height is 78dp, converted to pixels for the device density.
        ptrLayout.getHeader().setRefreshViewHeight(DisplayUtils.dp2px(getActivity(), 78.0F));
        ptrLayout.getHeader().applyRefreshViewHeight();
        // Keeps the loading state for at least 800 ms, so the animation stays visible even when a
        // response arrives at once.
        ptrLayout.setLoadingMinTime(800);
        ptrLayout.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {

            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {

            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
                //加载GIF动画
                Glide.with(getActivity())
                        .load(R.drawable.img_pull_down_refresh_mascot)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(pullRefreshImage);
            }

            // Swapping in a static image replaces the GIF that Glide loaded when the refresh
            // began.
            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
                pullRefreshImage.setImageResource(R.drawable.img_pull_down_refresh_static);
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator
                    ptrIndicator) {
                // The pull percent is clamped to the range 0.5 to 1.0 before scaling the image:
                // 0.2 becomes 0.5, 0.75 stays and 1.4 becomes 1.0.
                float percent = ptrIndicator.getCurrentPercent();
                if (percent < 0.5) {
                    percent = 0.5f;
                }
                if (percent > 1.0f) {
                    percent = 1.0f;
                }
                pullRefreshImage.setScaleX(percent);
                pullRefreshImage.setScaleY(percent);
            }
        });
        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when listView itself is scrolled to the top; the check
                // uses listView instead of the content argument.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull restarts paging at page 1 and reloads the upper list.
                pageIndex = 1;
                removeFooter();
                loadUpperProjectList();
            }
        });
    }

    /**
     * 上拉加载
     */
    private void initLoadMore(View view) {
        loadMoreContainer = findViewFromLayout(view, R.id.view_LoadMoreContainer);
        // No built-in footer view is used, and auto load-more calls onLoadMore as the list is
        // scrolled near its end.
        loadMoreContainer.useDefaultFooter(false);
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Once the lower list is shown, the current load is marked finished with more
                // available and lower page 1 is requested again; otherwise the next upper page at
                // pageIndex is requested.
                if (getProjectListAdapter().isSoldListShown()) {
                    loadMoreContainer.loadMoreFinish(false, true);
                    loadLowerProjectList();
                } else {
                    loadUpperProjectList();
                }
            }
        });
    }

    protected void removeFooter() {
        if (listView != null) {
            listView.removeFooterView(footerView);
        }
    }

    /**
     * pageIndex rises only in onUpperListLoadMoreSuccess, so a failed request retries the same
     * page: after page 1 succeeds it is 2, and a failure leaves it at 2.
     */
    protected void loadUpperProjectList() {
        getPresenter().getUpperProjectList("XPLAN", pageIndex);
    }

    protected void loadLowerProjectList() {
        // The lower list is always requested as page 1.
        getPresenter().getLowerProjectList("XPLAN", 1);
    }

    @Override
    public ProjectsListBaseAdapter getProjectListAdapter() {
        return adapter;
    }

    @Override
    public void setupLoadMoreFinish(boolean refresh, boolean hasNext) {
        // On refresh, the list's empty view is set first; the first flag is then passed on as the
        // container's empty-result flag and hasNext as its has-more flag.
        if (refresh) {
            listView.setEmptyView(emptyView);
        }
        loadMoreContainer.loadMoreFinish(refresh, hasNext);
    }

    @Override
    public void onLoadMoreFailed() {
        // Reports a load-more error with code 0 and no message, so the next scroll can retry.
        loadMoreContainer.loadMoreError(0, null);
    }

    @Override
    public void onUpperListLoadMoreSuccess() {
        pageIndex++;
    }

    @Override
    public void onLowerListLoadMoreSuccess() {
        getProjectListAdapter().setLowerListShown(true);
    }

    @Override
    public void showGuideToOpenAutoTenderDlg() {

    }

    @Override
    public void setupRecommndProject(String icon, String goodsNo, String goodsName, String annualRate, double
            residueAmount, String goodsLabel, long followOpenTime, String followOpenTimeText, List<String>
                                             goodsCorners) {
        // Kept for the header and buy-button click handlers.
        this.goodsNo = goodsNo;
        goodsIdText.setText(goodsName);
        rateText.setText(annualRate);
        // Java's double-to-string is used here, so 1500 appears as "1500.0元".
        residueAmountText.setText(residueAmount + "元");
        durationText.setText(goodsLabel);
        if (!TextUtils.isEmpty(icon)) {
            Glide.with(getActivity()).load(icon).into(productIcon);
        }
        // Only the first corner label is shown in the header tag.
        if (goodsCorners == null || goodsCorners.isEmpty()) {
            setupTagView(headerView, R.id.ll_tag, R.drawable.ic_project_item_tag_orange_star, "", true, false);
        } else {
            setupTagView(headerView, R.id.ll_tag, R.drawable.ic_project_item_tag_orange_star, goodsCorners.get(0),
                    true, true);
        }
        // followOpenTime above 0 takes priority and shows the supplied text on a disabled button.
        // Otherwise a residueAmount of exactly 0 disables the button, and any other amount enables
        // it. For example, followOpenTime 0 with residueAmount 0.0 takes the second branch.
        if (followOpenTime > 0) {
            buyButton.setBackgroundResource(R.drawable.bg_xplan_btn_open_after);
            buyButton.setEnabled(false);
            buyButton.setText(followOpenTimeText);
        } else if (residueAmount == 0) {
            buyButton.setBackgroundResource(R.drawable.selector_common_gradual_round_button);
            buyButton.setEnabled(false);
            buyButton.setText("服务结束");
        } else {
            buyButton.setBackgroundResource(R.drawable.selector_common_gradual_round_button);
            buyButton.setEnabled(true);
            buyButton.setText("授权服务");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews, so the destroyed fragment no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Being sticky, an event posted before registration is still delivered when this fragment
     * registers. Only type 3 acts, and the guide is posted 500 ms later on the buy button's queue.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(H5ShowGuidanceEvent event) {
        if (event != null && event.type == 3) {
            buyButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showPurchaseGuide();
                }
            }, 500);
        }
    }

    /**
     * Builds a rectangular highlight around buyButton with corner and padding of 10 and alpha 0,
     * adds a background component from a layout and drawable, and shows the guide over the
     * activity.
     */
    public void showPurchaseGuide() {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(buyButton)
                .setAlpha(0)
                .setHighTargetCorner(10)
                .setHighTargetPadding(10)
                .setHighTargetGraphStyle(GuideBuilder.SHAPE_RECTANGLE)
                .setExitAnimationId(0)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {

            }
        });
        builder.addComponent(new GuideBackgroundComponent(R.layout.component_first_see, R.drawable.bg_guide_buy, 0, 0));
        GuideView guideView = builder.createGuide();
        guideView.setShouldCheckLocInWindow(true);
        guideView.show(getActivity());
    }
}
