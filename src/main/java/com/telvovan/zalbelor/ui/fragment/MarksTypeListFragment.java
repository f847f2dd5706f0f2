/*
 * Shows a paged list of held items for one process type and switches between three product tabs,
 * whose codes PACKAGE, XPLAN and BIDDING are sent to the presenter. selectTab restarts the list at
 * page 1 for a tab, and onLoadMore asks for the next page of the current tab. The presenter
 * answers through showBidList, showEmptyView, showErrorView or showEnd. The first load and retries
 * are started by posting EventBus events rather than by calling selectTab directly.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.contract.IMarksTypeListContract;
import com.telvovan.zalbelor.model.bean.EventChageListPosition;
import com.telvovan.zalbelor.model.bean.EventChagePosition;
import com.telvovan.zalbelor.model.bean.GoodsPositionBean;
import com.telvovan.zalbelor.model.presenter.MarksTypeListPresenter;
import com.telvovan.zalbelor.ui.adapter.GoodsPositionAdapter;
import com.telvovan.zalbelor.ui.views.MarksTypeListEmptyView;

import in.srain.cube.views.ptr.RecyclerViewWithFooter.OnLoadMoreListener;
import in.srain.cube.views.ptr.RecyclerViewWithFooter.RecyclerViewWithFooter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MarksTypeListFragment extends AppBaseFragment implements IMarksTypeListContract.IMarksTypeListFragmentView, OnLoadMoreListener {

    /**
     * Indexed by currentTab, so valid tab indices are 0 to 2.
     */
    private String[] typeCodes=new String[]{"PACKAGE","XPLAN","BIDDING"};
    private int processType;
    private RecyclerViewWithFooter recyclerView;
    private GoodsPositionAdapter adapter;
    /**
     * One-based number of the last page requested for the current tab.
     */
    private int pageIndex=1;
    private int currentTab=0;

    public static MarksTypeListFragment newInstance(int processType) {
        MarksTypeListFragment fragment = new MarksTypeListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("process_type", processType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Object createPresenter() {
        return newPresenter();
    }

    protected IMarksTypeListContract.MarksTypeListPresenter newPresenter() {
        return new MarksTypeListPresenter(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_markstype_list;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        processType = getArguments().getInt("process_type");
        recyclerView = (RecyclerViewWithFooter) findViewFromLayout(rootView, R.id.recyclerview);
        adapter = new GoodsPositionAdapter(mContext, processType);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(this);
        // Puts the footer into its loading state before any data arrives.
        recyclerView.setLoading();
        MarksTypeListEmptyView emptyView=new MarksTypeListEmptyView();
        recyclerView.setEmptyItem(emptyView);
        // Retry posts both the banner event and the list event for the current tab instead of
        // requesting the list itself.
        emptyView.setRetryClickListener(new MarksTypeListEmptyView.IRetryClickListener() {
            @Override
            public void onRetryBtnClick() {
                EventBus.getDefault().post(new EventChagePosition(currentTab));
                EventBus.getDefault().post(new EventChageListPosition(currentTab, processType));
            }
        });
        //初始化界面
        EventBus.getDefault().post(new EventChageListPosition(currentTab, processType));
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request, so the first load-more after selectTab asks for page 2.
        pageIndex++;
        ((IMarksTypeListContract.MarksTypeListPresenter) getPresenter()).requestPositionList(typeCodes[currentTab], processType, pageIndex);
    }

    public void selectTab(int tabIndex) {
        recyclerView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(recyclerView, View.VISIBLE);
        // The page and tab are reset and the old rows cleared before the request, so the new tab
        // starts at page 1 without the previous tab's items.
        this.pageIndex = 1;
        this.currentTab = tabIndex;
        adapter.clearData();
        recyclerView.setLoading();
        ((IMarksTypeListContract.MarksTypeListPresenter) getPresenter()).requestPositionList(typeCodes[tabIndex], processType, pageIndex);
        // The adapter mode follows the same tab index that picks the type code.
        adapter.setMode(tabIndex);
    }

    @Override
    public void showBidList(List<GoodsPositionBean> beans) {
        recyclerView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(recyclerView, View.VISIBLE);
        adapter.addData(beans);
        if (beans.size() < 10) {
            recyclerView.setEnd();
        } else {
            recyclerView.setLoading();
        }
    }

    @Override
    public void showEmptyView() {
        recyclerView.setEmpty("empty",0);
    }

    @Override
    public void showErrorView() {
        recyclerView.setEmpty("error",0);
    }

    @Override
    public void showEnd() {
        recyclerView.setEnd();
    }
}
