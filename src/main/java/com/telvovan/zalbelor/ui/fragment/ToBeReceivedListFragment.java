/*
 * Shows a paged list of amounts still to be received, split into three goods-type tabs, under a
 * header with total and current-month summaries. When the fragment is first visible it disables
 * the tab group and asks the presenter for the default tab and both summaries. The presenter
 * answers through setupDefaultSelectedTab, which checks one radio button. The shared check
 * listener then sets mGoodsType, resets the page to 1 and requests that page. Auto load-more asks
 * for mDueinListPageIdx, which advances only when the presenter reports success, and an EventBus
 * XPLAN switch event reloads the XPLAN tab from its first page.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.contract.IToBeReceivedListContract;
import com.telvovan.zalbelor.model.bean.ReceivableListBean;
import com.telvovan.zalbelor.model.bean.XplanSwitchSuccessEvent;
import com.telvovan.zalbelor.model.presenter.ToBeReceivedListPresenter;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.activity.RepaymentDataActivity;
import com.telvovan.zalbelor.ui.adapter.ReceivableListAdapter2;
import com.telvovan.zalbelor.ui.dialog.CustomDialog;
import com.telvovan.zalbelor.ui.views.PinnedSectionListView;

import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ToBeReceivedListFragment extends
        AppBaseFragment<IToBeReceivedListContract.ToBeReceivedListPresenter> implements
        IToBeReceivedListContract.IToBeReceivedListView {

    /**
     * Built once in initListView and exposed to the presenter through getToBeReceivedListAdapter.
     */
    protected ReceivableListAdapter2 adapter;

    /**
     * Both dialogs are created on the first tap of their icon and the same instance is shown again
     * on later taps.
     */
    protected CustomDialog mMonthDialog;
    protected CustomDialog mDialog;
    protected RadioGroup mRg;
    protected RadioButton mRbtnSingleLend;
    protected RadioButton mRbtnCycleLend;
    protected RadioButton mRbtnBid;

    /**
     * Next page to request: it starts at 1 and is reset to 1 on a tab change or an XPLAN event.
     * Only onLoadMoreSuccess increments it, so after a failure the next load-more asks for the
     * same page again.
     */
    protected int mDueinListPageIdx = 1;

    protected TextView tvXplan;
    protected TextView tvAllToBeReceived;
    protected TextView tvTobeReceivedThisMonth;
    protected LoadMoreListViewContainer viewLoadMoreContainer;
    protected PinnedSectionListView listView;
    //标的类型
    public String mGoodsType;
    protected View listHeader;
    /**
     * Tab asked for by the caller through the "input_project_type" argument;
     * setupDefaultSelectedTab may replace it with the server's choice.
     */
    private int mTabIndex = 0;

    @Override
    protected IToBeReceivedListContract.ToBeReceivedListPresenter createPresenter() {
        return new ToBeReceivedListPresenter(this);
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_to_be_received;
    }

    @Override
    protected void initViews(View mBaseRootView, Bundle savedInstanceState) {
        // The guard matters because EventBus throws if the same subscriber registers twice, and
        // initViews can run again while this instance is still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initListView(mBaseRootView);
        initLoadMoreView(mBaseRootView);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle args = getArguments();
        // Requires the fragment to have been given an arguments bundle before it is attached.
        mTabIndex = args.getInt("input_project_type");
    }

    protected void initListView(View rootView) {
        listView = findViewFromLayout(rootView, R.id.pslv_receice);
        // Inflated without a parent so it can be added as a list header. As a header it takes list
        // position 0, which the item click listener accounts for.
        listHeader = LayoutInflater.from(mContext).inflate(R.layout.component_to_be_received_header, null);
        tvAllToBeReceived = findViewFromLayout(listHeader, R.id.tv_all_to_be_received);
        tvTobeReceivedThisMonth = findViewFromLayout(listHeader, R.id.tv_to_be_received_this_month);
        ImageView ivMethodDesc = findViewFromLayout(listHeader, R.id.iv_receive_desc);
        ImageView ivMonthDesc = findViewFromLayout(listHeader, R.id.iv_month_desc);
        mRg = findViewFromLayout(listHeader, R.id.rg_transfered);
        mRbtnSingleLend = findViewFromLayout(listHeader, R.id.rbtn_single_lend);
        mRbtnCycleLend = findViewFromLayout(listHeader, R.id.rbtn_cycle_lend);
        mRbtnBid = findViewFromLayout(listHeader, R.id.rbtn_bid);
        // One listener serves all three buttons and tells them apart by their index inside mRg.
        CompoundButton.OnCheckedChangeListener checkChangeListener = createCheckChangeListener();
        mRbtnSingleLend.setOnCheckedChangeListener(checkChangeListener);
        mRbtnCycleLend.setOnCheckedChangeListener(checkChangeListener);
        mRbtnBid.setOnCheckedChangeListener(checkChangeListener);
        ivMethodDesc.setVisibility(View.VISIBLE);
        ivMethodDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog == null) {
                    mDialog = new CustomDialog();
                    mDialog.setMessage(getResources().getString(R.string.to_be_received_desc));
                    mDialog.setMessageGravity(Gravity.LEFT);
                    mDialog.setRightButtonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                        }
                    });
                    mDialog.setRightButtonText("我知道了");
                }
                // Tag "dialog" is used for the method description; the month dialog uses its own
                // tag.
                mDialog.show(getChildFragmentManager(),"dialog");
            }
        });
        ivMonthDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMonthDialog == null) {
                    mMonthDialog = new CustomDialog();
                    mMonthDialog.setMessage(getResources().getString(R.string.to_be_received_month_desc));
                    mMonthDialog.setMessageGravity(Gravity.LEFT);
                    mMonthDialog.setRightButtonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMonthDialog.dismiss();
                        }
                    });
                    mMonthDialog.setRightButtonText("我知道了");
                }
                mMonthDialog.show(getChildFragmentManager(), "mMonthDialog");
            }
        });
        tvXplan = findViewFromLayout(listHeader, R.id.tv_xplan);
        tvXplan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openXplanAccount(getActivity(), 0);
            }
        });
        // The header is not selectable, but it still shifts every adapter index by one in item
        // clicks.
        listView.addHeaderView(listHeader, null, false);
        adapter = new ReceivableListAdapter2(mContext, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(createItemClickListener());
        listView.setShadowVisible(false);
    }

    protected CompoundButton.OnCheckedChangeListener createCheckChangeListener() {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Events where a button becomes unchecked, including those caused by clearCheck,
                // are ignored, so each tab switch triggers exactly one load.
                if (isChecked) {
                    // The mapping follows the child order in the layout: 0 gives PACKAGE, 1 gives
                    // XPLAN and any other index gives BIDDING. For example, checking the second
                    // child sets "XPLAN".
                    int index = mRg.indexOfChild(buttonView);
                    if (index == 0) {
                        mGoodsType = "PACKAGE";
                    } else if (index == 1) {
                        mGoodsType = "XPLAN";
                    } else {
                        mGoodsType = "BIDDING";
                    }
                    showLongLoadingDialog("");
                    mDueinListPageIdx = 1;
                    loadDataFromServer();
                }
            }
        };
    }

    protected AdapterView.OnItemClickListener createItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // skip the list header
                position = position - 1;
                // After the header shift, adapter index 0 is also rejected, and so is any row
                // whose itemType is not 1. For example, list position 3 reads adapter item 2.
                if (adapter.isEmpty() || position <= 0
                        || adapter.getItemAt(position).itemType != 1) {
                    return;
                }
                ReceivableListBean.RepaymentItemVO repaymentItemVO = adapter.getItemAt(position).detail;
                // XPLAN items open their detail by goodsNo alone, while the others pass assetsNo,
                // bizOrderNo, goodsNo and goodsType.
                if ("XPLAN".equals(repaymentItemVO.goodsType)) {
                    ActivityNavigator.openNewXplanAccountHoldingListDetail((Context) mContext, repaymentItemVO.goodsNo);
                } else {
                    ActivityNavigator.openNewToBeReceivedDetail(mContext,
                            repaymentItemVO.assetsNo, repaymentItemVO.bizOrderNo,
                            repaymentItemVO.goodsNo, repaymentItemVO.goodsType);
                }

            }
        };
    }

    private void initLoadMoreView(View mBaseRootView) {
        viewLoadMoreContainer = findViewFromLayout(mBaseRootView,
                com.renrun.aphone.app.R.id.view_LoadMoreContainer);
        viewLoadMoreContainer.useDefaultFooter(true);
        // 是否自动加载更
        viewLoadMoreContainer.setAutoLoadMore(true);
        // 加载更多控件的监听器
        viewLoadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Requests the current page index without changing it; only onLoadMoreSuccess
                // moves to the next page.
                loadDataFromServer();
            }
        });
    }


    protected void loadDataFromServer() {
        // mGoodsType stays null until a tab has been checked.
        getPresenter().getToBeReceivedList(getGoodsType(), mDueinListPageIdx);
    }

    /**
     * Subclasses can override this hook to send a different goods type than the checked tab.
     */
    protected String getGoodsType() {
        return mGoodsType;
    }

    @Override
    public ReceivableListAdapter2 getToBeReceivedListAdapter() {
        return adapter;
    }

    @Override
    public void setupLoadMoreFinish(boolean isEmpty, boolean hasMore) {
        // isEmpty switches the adapter's empty-state display and is also passed to the container,
        // together with hasMore, to settle the footer.
        if (isEmpty) {
            adapter.setShowEmpty(true);
        } else {
            adapter.setShowEmpty(false);
        }
        viewLoadMoreContainer.loadMoreFinish(isEmpty, hasMore);
    }

    @Override
    public void onLoadMoreFailed() {
        // Puts the footer into its error state. The page index is untouched, so a retry asks for
        // the same page.
        viewLoadMoreContainer.loadMoreError(0, null);
    }

    @Override
    public void onLoadMoreSuccess() {
        mDueinListPageIdx ++;
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        showLongLoadingDialog("");
        // The tab group stays disabled until setDefaultCheckedStatus re-enables it.
        mRg.setEnabled(false);
        // Three requests are sent at once. Only the default-tab reply leads to the first list
        // load, by way of the radio check.
        getPresenter().getDefaultSelectedTab("0");
        getPresenter().getTobeReceivedTotalSummary();
        getPresenter().getTobeReceivedMonthSummary();
    }

    @Override
    public void setupDefaultSelectedTab(int pos) {
        // The server's pos is used only when it is positive and the caller asked for
        // PROJECT_NOT_SPECIFY. For example, with pos 2 the bid tab is checked. A caller value of
        // -1 falls back to tab 0, and any other caller value is kept.
        if (pos > 0 && mTabIndex == RepaymentDataActivity.PROJECT_NOT_SPECIFY) {
            mTabIndex = pos;
        } else if (mTabIndex == -1) {
            mTabIndex = 0;
        }
        setDefaultCheckedStatus(mTabIndex);
    }

    @Override
    public void setupTotalSummary(String amount) {
        tvAllToBeReceived.setText(amount);
    }

    @Override
    public void setupMonthSummary(String amount) {
        tvTobeReceivedThisMonth.setText(amount);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(XplanSwitchSuccessEvent event) {
        // Only the XPLAN tab reloads, starting again from page 1; other tabs ignore the event.
        if ("XPLAN".equals(mGoodsType)) {
            showLoadingDialog(null);
            mDueinListPageIdx = 1;
            loadDataFromServer();
        }
    }

    private void setDefaultCheckedStatus(int index) {
        mRg.setEnabled(true);
        // Clearing first makes setChecked fire the listener even if the same button was already
        // checked, so the list always loads here. Indices outside 0 to 2 fall back to the first
        // button.
        mRg.clearCheck();
        switch (index) {
            case 0:
                mRbtnSingleLend.setChecked(true);
                break;
            case 1:
                mRbtnCycleLend.setChecked(true);
                break;
            case 2:
                mRbtnBid.setChecked(true);
                break;
            default:
                mRbtnSingleLend.setChecked(true);
                break;
        }
    }
}
