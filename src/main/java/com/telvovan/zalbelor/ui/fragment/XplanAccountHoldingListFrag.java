/*
 * Shows one page of a paged, pull-to-refresh list of XPLAN holdings, where the fragment type
 * argument picks applying (1), earning interest (2) or settled (3). A presenter fetches each page;
 * the view callbacks advance pageIndex on success, end the refresh and load-more indicators, and
 * switch the StatusLayout between content and an empty prompt. pageIndex is reset to 1 on first
 * visibility, pull-to-refresh and an XplanSwitchSuccessEvent, and auto load-more requests the
 * current index. Item taps and the renewal switch open detail screens, while presenter messages
 * and renewal failures are shown in dialogs.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.contract.IInvestHistoryListFragContract;
import com.telvovan.zalbelor.model.bean.XplanHoldingBean;
import com.telvovan.zalbelor.model.bean.XplanSwitchSuccessEvent;
import com.telvovan.zalbelor.model.presenter.XplanHoldingListPresenter;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.adapter.XplanAccountHoldingListAdapter;
import com.telvovan.zalbelor.ui.dialog.CustomDialog;
import com.telvovan.zalbelor.ui.views.StatusLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 投资管理-投资记录
 */
public class XplanAccountHoldingListFrag extends AppBaseFragment implements
		IInvestHistoryListFragContract.IXplanAccountHoldingListFragView,
		XplanAccountHoldingListAdapter.IItemQuestionClickListener {

	/**
	 * Set from the "input_fragment_type" argument; values other than 1, 2 or 3 make loadData
	 * request nothing.
	 */
	private int fragmentType;
    /**
     * The page that the next loadData call asks for; it only moves forward in onLoadMoreSuccess.
     */
    private int pageIndex = 1;

	private PtrClassicFrameLayout refreshLayout;
	private ListView listView;
	private LoadMoreListViewContainer loadMoreContainer;
	private XplanAccountHoldingListAdapter adapter;
	private StatusLayout statusLayout;
	private CustomDialog dialog;
	/**
	 * Adapter position whose renewal data is being fetched again; -1 means none is pending.
	 */
	private int pendingPosition = -1;

	@Override
	protected Object createPresenter() {
		return createHoldingPresenter();
	}

	protected IInvestHistoryListFragContract.XplanAccountHoldingListPresenter createHoldingPresenter() {
		return new XplanHoldingListPresenter(this);
	}

	@Override
	protected void initVariables() {
		super.initVariables();
		fragmentType = getArguments().getInt("input_fragment_type");
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.fragment_invest_history;
	}
	
	@Override
	protected void initViews(View view, Bundle savedInstanceState) {
		// The guard avoids a second EventBus registration if views are created again for the same
		// instance.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		initListView(view);
		initRefreshLayout(view);
		initLoadMore(view);
	}

	@Override
	protected void onFirstUserVisible() {
		super.onFirstUserVisible();
		// Starting from page 1 makes the first load replace rather than append.
		pageIndex = 1;
		showLoadingDialog(null);
		loadData();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(XplanSwitchSuccessEvent event) {
        // The null check covers events that arrive before initViews has created the refresh
        // layout; autoRefresh runs onRefreshBegin, which reloads from page 1.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

	private void initListView(View view) {
		listView = (ListView) findViewFromLayout(view, R.id.lv_InvestHistory);
		adapter = new XplanAccountHoldingListAdapter(getActivity(), 0, fragmentType);
		listView.setAdapter(adapter);
		adapter.setQuestionClickListener(this);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				XplanHoldingBean investHistoryListBean = (XplanHoldingBean) parent.getItemAtPosition(position);
				// Status "2" with exited type "1" opens the received-detail page; a status outside
				// 1–3 opens the older detail page with the whole bean; every other case, e.g.
				// status "3" or status "2" with another exited type, opens the new detail page by
				// goods id.
				if ("2".equals(investHistoryListBean.getHoldingStatusAppend()) &&
						!TextUtils.isEmpty(investHistoryListBean.getExitedType()) && investHistoryListBean.getExitedType().equals("1")) {
					ActivityNavigator.openXPlanReceivedDetail(getActivity(), investHistoryListBean);
				} else if (!"1".equals(investHistoryListBean.getHoldingStatusAppend()) &&
						!"2".equals(investHistoryListBean.getHoldingStatusAppend()) &&
						!"3".equals(investHistoryListBean.getHoldingStatusAppend())) {
					ActivityNavigator.openXplanAccountHoldingListDetail(getActivity(), investHistoryListBean);
				} else {
					ActivityNavigator.openNewXplanAccountHoldingListDetail(getActivity(), investHistoryListBean.getGoodsId());
				}
			}
		});

		statusLayout = StatusLayout.wrap(listView);
		statusLayout.setEmptyImage(R.drawable.icon_invest_empty);
		statusLayout.setEmptyText("什么是资产?\n资产就是向你口袋送钱的东西");
		statusLayout.setEmptyButtonText("前往查看");
		statusLayout.setEmptyButtonListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				ActivityNavigator.openMainPage(mContext,1);
			}
		});
	}

	private void initRefreshLayout(View view) {
		refreshLayout = (PtrClassicFrameLayout) findViewFromLayout(view, com.renrun.aphone.app.R.id.fl_PullToRefresh);
		refreshLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Pull-down only starts when the list is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				pageIndex = 1;
				loadData();
			}
		});
	}

	@Override
	public XplanAccountHoldingListAdapter getInvestHistoryListAdapter() {
		// ListView wraps its adapter in a HeaderViewListAdapter once a header or footer such as
		// the load-more footer is added, so the real adapter is unwrapped before the cast.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter instanceof HeaderViewListAdapter) {
			return (XplanAccountHoldingListAdapter) ((HeaderViewListAdapter) listAdapter).getWrappedAdapter();
		} else {
			return (XplanAccountHoldingListAdapter) listAdapter;
		}
	}

	@Override
	public void setupLoadMoreFinish(boolean isEmpty, boolean hasMore) {
		loadMoreContainer.loadMoreFinish(isEmpty, hasMore);
		// Ends the pull-to-refresh animation too, since a refresh and a load-more both finish
		// through this callback.
		refreshLayout.refreshComplete();
		if (isEmpty) {
			statusLayout.showEmpty();
		} else {
			statusLayout.showContent();
		}
	}

	@Override
	public void setupListEmptyView() {

	}

	@Override
	public void onLoadMoreFailed() {
		refreshLayout.refreshComplete();
		// pageIndex is left unchanged, so the next load-more retries the same page.
		loadMoreContainer.loadMoreError(0, null);
		hideLoadingDialog();
	}

	@Override
	public void onLoadMoreSuccess() {
		// Advancing only after success means a page is never skipped after a failure; e.g. page 2
		// loads, index becomes 3 for the next load-more.
		++pageIndex;
		hideLoadingDialog();
	}

	private void initLoadMore(View view) {
		loadMoreContainer = (LoadMoreListViewContainer) findViewFromLayout(view, com.renrun.aphone.app.R.id.view_LoadMoreContainer);
		loadMoreContainer.useDefaultFooter(true);
		// The container calls onLoadMore on its own when the list reaches its end, which requests
		// pageIndex.
		loadMoreContainer.setAutoLoadMore(true);
		loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				loadData();
			}
		});
	}

	private void loadData() {
		switch (fragmentType) {
			case 3:
				// 已结清
				((IInvestHistoryListFragContract.XplanAccountHoldingListPresenter) getPresenter()).getFinish("XPLAN", pageIndex);
				break;
			case 2:
				// 计息中
				((IInvestHistoryListFragContract.XplanAccountHoldingListPresenter) getPresenter()).getHolding("XPLAN", pageIndex);
				break;
			case 1:
				// 申请中
				((IInvestHistoryListFragContract.XplanAccountHoldingListPresenter) getPresenter()).getApply("XPLAN", pageIndex);
				break;
		}
	}

	private void showCustomDialog(String content) {
		// A single dialog is built once and reused; only its message changes between calls.
		if (dialog == null) {
			dialog = new CustomDialog();
			dialog.setMessageGravity(Gravity.LEFT);
			dialog.setLeftButtonListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					XplanAccountHoldingListFrag.this.dialog.dismiss();
				}
			});
			dialog.setLeftButtonText("我知道了");
		}
		dialog.setMessage(content);
		FragmentManager childFragmentManager = getChildFragmentManager();
		String tag = dialog.getClass().getSimpleName();
		dialog.show(childFragmentManager, tag);
		VdsAgent.showDialogFragment(dialog, childFragmentManager, tag);
	}

	@Override
	public void showMessageDialog(String message) {
		showCustomDialog(message);
	}

	@Override
	public void continueRequestSuccess(boolean continued) {
		// With no pending position nothing is requested; otherwise the item's data is fetched
		// again by goods id and merged by setHoldingItemData.
		if (pendingPosition != -1) {
			showLoadingDialog("");
			((IInvestHistoryListFragContract.XplanAccountHoldingListPresenter) getPresenter())
					.getHoldingItemData("XPLAN", ((XplanHoldingBean) adapter.getItem(pendingPosition)).getGoodsId());
		}
	}

	@Override
	public void setHoldingItemData(XplanHoldingBean bean) {
		// Only the renewal-related fields are copied into the existing bean, so the rest of the
		// row keeps its values; clearing pendingPosition stops a second merge.
		if (pendingPosition != -1) {
			XplanHoldingBean result = (XplanHoldingBean) adapter.getItem(pendingPosition);
			result.setOpenContinue(bean.getOpenContinue());
			result.setXplanContinuedRateDesc(bean.getXplanContinuedRateDesc());
			result.setCanUpdateContinueSwitch(bean.isCanUpdateContinueSwitch());
			result.setContinuedMonth(bean.getContinuedMonth());
			result.setOpenContinueAddRate(bean.getOpenContinueAddRate());
			result.setContinueActiveRateStr(bean.getContinueActiveRateStr());
			adapter.notifyDataSetChanged();
			pendingPosition = -1;
		}
	}

	@Override
	public void continueRequestFail(String message) {
		// A new dialog is made per failure and captured as final so its own button can dismiss it;
		// it goes on the activity's fragment manager under the tag "fail".
		final CustomDialog dialog = new CustomDialog();
		dialog.setTitle("无法开通或关闭到期续购");
		dialog.setMessage(message);
		dialog.setLeftButtonText("知道了");
		dialog.setLeftButtonListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				dialog.dismiss();
			}
		});
		FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
		dialog.show(supportFragmentManager, "fail");
		VdsAgent.showDialogFragment(dialog, supportFragmentManager, "fail");
	}

	@Override
	public void showSwitchCloseDialog(int position) {
		// Turning the switch off or on opens the same detail page by goods id instead of a dialog.
		ActivityNavigator.openNewXplanAccountHoldingListDetail(getActivity(), ((XplanHoldingBean) adapter.getItem(position)).getGoodsId());
	}

	@Override
	public void showSwitchOpenDialog(int position) {
		ActivityNavigator.openNewXplanAccountHoldingListDetail(getActivity(), ((XplanHoldingBean) adapter.getItem(position)).getGoodsId());
	}
}
