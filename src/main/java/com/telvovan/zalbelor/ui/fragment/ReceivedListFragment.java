/*
 * Shows already-received items by reusing the to-be-received list screen from its parent class. It
 * swaps in its own layout, relabels the shared header and points loading at the received-list
 * presenter calls. initListView wires the header, the three filter buttons, two explanation
 * dialogs and the adapter. onFirstUserVisible resets paging and asks for the default tab plus both
 * summaries. loadDataFromServer then fetches pages for the selected goods type. Fields such as
 * listView, adapter, the dialogs and mDueinListPageIdx are declared in the parent and shared with
 * it.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.adapter.ReceivableListAdapter2;
import com.telvovan.zalbelor.ui.dialog.CustomDialog;
import com.telvovan.zalbelor.ui.views.PinnedSectionListView;

/**
 * 已收
 */
public class ReceivedListFragment extends ToBeReceivedListFragment {

    @Override
    protected int getContentViewLayoutID() {
        // This layout must contain the pslv_receice list view that initListView looks up.
        return R.layout.fragment_received_list;
    }

    @Override
    protected void initListView(View mContentView) {
        listView = findViewFromLayout(mContentView, R.id.pslv_receice);
        // The header is inflated with no parent, so it takes no layout params from a container; it
        // is attached to the list later as a header view.
        listHeader = LayoutInflater.from(mContext).inflate(R.layout.component_to_be_received_header, null);
        tvAllToBeReceived = findViewFromLayout(listHeader, R.id.tv_all_to_be_received);
        tvTobeReceivedThisMonth = findViewFromLayout(listHeader, R.id.tv_to_be_received_this_month);
        TextView tvDes = findViewFromLayout(listHeader, R.id.tv_total_des);
        // The header layout is shared with the to-be-received screen, so its two description
        // labels are overwritten here with received wording.
        tvDes.setText("累计已收");
        TextView tvMonthDes = findViewFromLayout(listHeader, R.id.tv_this_month_des);
        tvMonthDes.setText("本月已收 ");
        ImageView desIcon = findViewFromLayout(listHeader, R.id.iv_receive_desc);
        ImageView monthIcon = findViewFromLayout(listHeader, R.id.iv_month_desc);
        mRg = findViewFromLayout(listHeader, R.id.rg_transfered);
        mRbtnSingleLend = findViewFromLayout(listHeader, R.id.rbtn_single_lend);
        mRbtnCycleLend = findViewFromLayout(listHeader, R.id.rbtn_cycle_lend);
        mRbtnBid = findViewFromLayout(listHeader, R.id.rbtn_bid);
        // One listener from the parent serves all three filter buttons, so switching filters
        // behaves as it does on the to-be-received screen.
        CompoundButton.OnCheckedChangeListener checkChangeListener = createCheckChangeListener();
        mRbtnSingleLend.setOnCheckedChangeListener(checkChangeListener);
        mRbtnCycleLend.setOnCheckedChangeListener(checkChangeListener);
        mRbtnBid.setOnCheckedChangeListener(checkChangeListener);
        // Only the total icon is forced visible here; the month icon keeps the visibility set in
        // the layout, yet it still gets a click listener below.
        desIcon.setVisibility(View.VISIBLE);
        desIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The dialog is built on the first tap and then reused, so its message, gravity
                // and button are set only once.
                if (mDialog == null) {
                    mDialog = new CustomDialog();
                    mDialog.setMessage(getResources().getString(R.string.received_desc));
                    mDialog.setMessageGravity(Gravity.LEFT);
                    mDialog.setRightButtonListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            mDialog.dismiss();
                        }
                    });
                    mDialog.setRightButtonText("我知道了");
                }
                // Skips showing when the dialog is already visible or added, so repeated taps
                // never add the same dialog fragment twice.
                if (!mDialog.isVisible() && !mDialog.isAdded()) {

                    FragmentManager manager= getChildFragmentManager();
                    mDialog.show(manager, "dialog");
                    // Reports the show to the analytics agent with the same manager and tag passed
                    // to show.
                    VdsAgent.showDialogFragment(mDialog,manager, "dialog");
                }
            }
        });
        monthIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mMonthDialog == null) {
                    mMonthDialog = new CustomDialog();
                    mMonthDialog.setMessage(getResources().getString(R.string.received_month_desc));
                    mMonthDialog.setMessageGravity(Gravity.LEFT);
                    mMonthDialog.setRightButtonListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            mMonthDialog.dismiss();
                        }
                    });
                    mMonthDialog.setRightButtonText("我知道了");
                }
                // Same guard as the total dialog, under its own tag so both dialogs can live in
                // the child fragment manager.
                if (!mMonthDialog.isVisible() && !mMonthDialog.isAdded()) {

                    FragmentManager manager = getChildFragmentManager();
                    mMonthDialog.show(manager, "mMonthDialog");
                    VdsAgent.showDialogFragment(mMonthDialog,manager, "mMonthDialog");
                }
            }
        });

        tvXplan = findViewFromLayout(listHeader, R.id.tv_xplan);
        tvXplan.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ActivityNavigator.openXplanAccount(getActivity(),1);
            }
        });

        // The header is added as not selectable, so taps on it fire no item click; list positions
        // in the click listener still count it as position zero.
        listView.addHeaderView(listHeader, null, false);
        adapter = new ReceivableListAdapter2(mContext, true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(createItemClickListener());

        listView.setShadowVisible(false);
    }

    @Override
    protected void loadDataFromServer() {
        // Requests the page held in mDueinListPageIdx for the goods type currently selected;
        // onFirstUserVisible resets that index to 1.
        getPresenter().getReceivedList(getGoodsType(), mDueinListPageIdx);
    }

    @Override
    protected void onFirstUserVisible() {
        // The loading dialog opens before the three requests and is not closed in this method.
        showLongLoadingDialog("");
        // Resets paging so the first list load after the fragment becomes visible starts at page
        // one.
        mDueinListPageIdx = 1;
        String selectedTab = "1";
        // Only the default tab and the two summaries are requested here; no list page is fetched
        // directly in this method.
        getPresenter().getDefaultSelectedTab(selectedTab);
        getPresenter().getReceivedTotalSummary();
        getPresenter().getReceivedMonthSummary();
    }
}
