/*
 * Shows a paged list of upcoming receivable items for auto-tendering, with the auto-tender status
 * text above it, and sends each tap to a detail or setting screen. Every onResume resets pageIndex
 * to 1 and asks the presenter for page pageIndex with pageSize items. The presenter answers
 * through the view callbacks: it fills the adapter from getAutoAdapter, sets the status text,
 * advances pageIndex with loadMoreSuccess, and switches the footer or the empty state. The
 * footer's load-more text repeats the same request with the current pageIndex, so paging moves
 * forward only when the presenter calls loadMoreSuccess.
 */
package com.telvovan.zalbelor.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.luojilab.router.facade.annotation.RouteNode;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.contract.IAutoTenderToBeReceivedContract;
import com.telvovan.zalbelor.model.bean.AutoTenderToBeReceivedBean;
import com.telvovan.zalbelor.model.presenter.AutoTenderToBeReceivedPresenter;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.adapter.ToBeReceivedAdapter;
import com.telvovan.zalbelor.ui.views.ListViewForScrollView;
import com.telvovan.zalbelor.ui.views.StatusLayout;

/**
 * 带待收列表Activity(自动投标)
 */
@RouteNode(desc = "自动投标提醒", path = "/mine/autoBIdManager")
public class AutoTenderToBeReceivedListActivity extends AppBaseActivity
        implements IAutoTenderToBeReceivedContract.IAutoTenderToBeReceivedView {

    private ListViewForScrollView receivedListView;
    private LinearLayout emptyLayout;
    private LinearLayout autoCustomLayout;
    private TextView tenderStatusText;
    private ToBeReceivedAdapter adapter;
    private TextView emptyHintText;
    private LinearLayout continuePurchaseLayout;
    private TextView loadMoreText;
    private View footerView;

    /**
     * One-based page number sent to the presenter. It is reset to 1 on every resume and raised
     * only by loadMoreSuccess, so a load that does not succeed leaves it unchanged and a retry
     * asks for the same page again.
     */
    private int pageIndex=1;
    /**
     * Fixed number of items requested on every call, passed alongside pageIndex.
     */
    private int pageSize = 3;

    /**
     * Wraps the list and switches between its content and the empty view. It is created in
     * initFooterAndList, so showEmptyView and loadMoreEnable need initViews to have run first.
     */
    private StatusLayout statusLayout;

    @Override
    protected void initVariables() {

    }

    @Override
    protected Object createPresenter() {
        // Delegates to the protected newPresenter so a subclass can supply another presenter of
        // the contract type.
        return newPresenter();
    }

    protected IAutoTenderToBeReceivedContract.IAutoTenderToBeReceivedPresenter newPresenter() {
        return new AutoTenderToBeReceivedPresenter(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_auto_tender_to_be_received_list;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initTitleBar();
        receivedListView = (ListViewForScrollView) findViewFromLayout(R.id.lv_received);
        autoCustomLayout = (LinearLayout) findViewFromLayout(R.id.ll_auto_custom);
        tenderStatusText = (TextView) findViewFromLayout(R.id.tv_auto_tender_status);
        emptyLayout = (LinearLayout) findViewFromLayout(R.id.ll_empty);
        // The hint view is looked up inside emptyLayout, so it is the one that belongs to that
        // empty block.
        emptyHintText = (TextView) emptyLayout.findViewById(R.id.tv_empty_hint);
        continuePurchaseLayout = (LinearLayout) findViewFromLayout(R.id.ll_continue_purchase);
        emptyHintText.setText("近30天内无回款记录");
        emptyLayout.setVisibility(View.GONE);
        // The change is reported to VdsAgent as well as applied. This block stays hidden; the
        // empty state that showEmptyView shows comes from statusLayout.
        VdsAgent.onSetViewVisibility(emptyLayout, View.GONE);
        // 恢复、修改自动投标
        autoCustomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ActivityNavigator.openAutoTender(AutoTenderToBeReceivedListActivity.this);
            }
        });
        continuePurchaseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Opens the repayment data screen with the to-be-received type, the list model and
                // the project-cycle constant taken from RepaymentDataActivity.
                ActivityNavigator.openRepaymentDataOfType(AutoTenderToBeReceivedListActivity.this, RepaymentDataActivity.ReceivableType.TOBERECEIVED,
                        RepaymentDataActivity.MODEL_LIST, RepaymentDataActivity.PROJECT_CYCLE);
            }
        });
        initFooterAndList();
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting before loading means that every return to this screen requests the first page
        // again.
        pageIndex=1;
        loadAutoReceivable();
    }

    private void initTitleBar() {
        TextView titleText = (TextView) findViewById(com.renrun.aphone.app.R.id.tv_TitleName);
        ImageView rightImage = (ImageView) findViewById(com.renrun.aphone.app.R.id.iv_Right);
        ImageView leftImage = (ImageView) findViewById(com.renrun.aphone.app.R.id.iv_Left);
        titleText.setText("自动投标");
        rightImage.setImageResource(R.drawable.icon_question_black);
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onBackPressed();
            }
        });
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The help icon opens a web page whose address is a fixed base joined with a path
                // read from a string resource.
                ActivityNavigator.openWebPage(mContext, "https://mobile.lending.example/" + getResources().getString(R.string.web_autotender_instructions));
            }
        });
    }

    private void initFooterAndList() {
        // Inflated with a null parent, so the root's layout params from the XML are not applied
        // here; addFooterView attaches the view to the list later.
        footerView = LayoutInflater.from(this).inflate(R.layout.component_auto_tender_footer, null);
        loadMoreText = (TextView) footerView.findViewById(R.id.tv_loadMore);
        loadMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                showLoadingDialog(null);
                // Requests the page at the current pageIndex. For example, after the first page
                // succeeds, pageIndex is 2, so this tap fetches page 2.
                loadAutoReceivable();
            }
        });
        // The footer is added before setAdapter, which Android versions before KitKat require. The
        // list then counts the footer as a row after the data rows.
        receivedListView.addFooterView(footerView);

        adapter = new ToBeReceivedAdapter(this);
        receivedListView.setAdapter(adapter);
        receivedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The position counts list rows, including the footer row. Only an item that the
                // adapter returns as non-null is opened.
                if (adapter.getItem(position) != null) {
                    String dateStr = ((AutoTenderToBeReceivedBean) adapter.getItem(position)).dateStr;
                    String amt = ((AutoTenderToBeReceivedBean) adapter.getItem(position)).amt;
                    // The setted flag picks the target screen: true opens the receivable detail,
                    // and false opens the setting screen, each for this item's date and amount.
                    if (((AutoTenderToBeReceivedBean) adapter.getItem(position)).setted) {
                        ActivityNavigator.openAutoTenderReceiveableDetail(AutoTenderToBeReceivedListActivity.this, dateStr, amt);
                    } else {
                        ActivityNavigator.openAutoTenderReceiveableSetting(mContext, dateStr, amt);
                    }
                }
            }
        });
        // The empty text matches the hint set on the hidden emptyLayout in initViews.
        statusLayout = StatusLayout.wrap(receivedListView);
        statusLayout.setEmptyImage(R.drawable.icon_auto_empty);
        statusLayout.setEmptyText("近30天内无回款记录");
        statusLayout.setEmptyHint("");
    }

    /**
     * Every load shows the loading dialog, then casts the generic presenter to the contract type
     * and requests page pageIndex with pageSize items.
     */
    private void loadAutoReceivable() {
        showLoadingDialog(null);
        ((IAutoTenderToBeReceivedContract.IAutoTenderToBeReceivedPresenter) getPresenter()).getAutoReceivable(pageIndex,pageSize);
    }

    @Override
    public ToBeReceivedAdapter getAutoAdapter() {
        return adapter;
    }

    @Override
    public void setupAutoTenderStatus(String status) {
        tenderStatusText.setText(status);
    }

    @Override
    public void loadMoreSuccess() {
        // Trace: after a resume pageIndex is 1; one success makes it 2, so the next footer tap
        // asks for page 2.
        pageIndex++;
    }

    @Override
    public void loadMoreEnable(boolean hasNext) {
        // Every call first returns statusLayout to content, which clears any empty state shown
        // earlier. hasNext then decides whether the footer is clickable (black "查看更多") or disabled
        // (gray "no more" text).
        statusLayout.showContent();
        if (hasNext) {
            loadMoreText.setText("查看更多");
            loadMoreText.setEnabled(true);
            loadMoreText.setTextColor(getResources().getColor(R.color.textDefaultBlackColor));
        } else {
            loadMoreText.setText("无更多30天内回款记录");
            loadMoreText.setEnabled(false);
            loadMoreText.setTextColor(getResources().getColor(R.color.textDefaultGrayColor1));
        }
    }

    @Override
    public void showEmptyView() {
        statusLayout.showEmpty();
    }
}
