/*
 * Shows a paged list of withdrawal records and lets the user cancel a withdrawal from a row. The
 * first load waits until setUserVisibleHint reports the fragment visible while loadPending is set.
 * After that, pull-down and pull-up request page pageIndex + 1 through
 * appService.getWithdrawalRecords. A row's revoke action reaches the fragment through an adapter
 * callback and opens a confirm dialog, whose confirm button calls appService.cancelWithdrawal with
 * the same Handler. That Handler fills the list for code 31, and for code 76 it shows a toast and
 * starts an automatic refresh.
 */
package com.telvovan.zalbelor.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.example.l.pulltorefreshlibrary.PullToRefreshLayout;
import com.example.l.pulltorefreshlibrary.PullableListView;
import com.telvovan.zalbelor.PullRefreshListener;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.activities.BaseFragment;
import com.telvovan.zalbelor.adapters.RecordWithdrawalAdapter;
import com.telvovan.zalbelor.helper.CommonHelper;

import java.io.Serializable;
import java.util.List;

public class RecordWithdrawal extends BaseFragment implements PullRefreshListener.PullRefreshCallback {
    private int pageSize = 10;
    /**
     * Pages received since the last refresh; onRefresh sets it to 0 so the next request asks for
     * page 1.
     */
    int pageIndex = 0;

    /**
     * Read by the handler for every message: true clears the rows and ends the refresh animation,
     * false ends the load-more animation.
     */
    boolean refreshing = true;
    RecordWithdrawalAdapter adapter;
    PullToRefreshLayout pullToRefreshLayout;
    private PullableListView listView;

    //region handle data loading events
    private boolean loadPending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initHandler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.listview_pulltorefresh, null);
    }

    private void initData() {
        // 设置加载挂起
        loadPending = true;
        // The adapter gets a callback so a row can ask for cancellation by id; the fragment
        // answers by showing the confirm dialog.
        adapter = new RecordWithdrawalAdapter(activity, new RecordWithdrawalAdapter.RevokeCallback() {
            @Override
            public void revokeWithdraw(String id) {
                showCancelDialog(id);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pullToRefreshLayout = (PullToRefreshLayout) getView().findViewById(R.id.pulltorefresh_list);
        pullToRefreshLayout.setOnPullListener(new PullRefreshListener(this));
        listView = (PullableListView) pullToRefreshLayout.getPullableView();
        listView.setAdapter(adapter);
    }

    //endregion

    //region handle network request
    Handler handler;

    private void initHandler() {
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                callbacks.hideLoading();
                // Runs before the code check, so a cancel reply (code 76) also ends the current
                // pull animation, and it clears the rows if refreshing is still true from the last
                // refresh.
                if (refreshing) {
                    adapter.clearData();
                    pullToRefreshLayout.refreshFinish(0);
                } else pullToRefreshLayout.loadMoreFinish(0);
                switch (msg.what) {
                    case 31:
                        pageIndex++;
                        pullToRefreshLayout.showEmptyView(false);
                        RecordWithdrawalInfos infos = (RecordWithdrawalInfos) msg.getData()
                                .getSerializable(RecordWithdrawalInfos.class.getSimpleName());
                        // Example: a first page with no rows turns pull-up off and shows the empty
                        // view, while a later empty page keeps pull-up on, shows a toast and
                        // breaks before addData.
                        if (1 == pageIndex && infos.data.size() == 0) {
                            pullToRefreshLayout.setPullUpEnable(false);
                            pullToRefreshLayout.showEmptyView(true);
                        } else {
                            pullToRefreshLayout.setPullUpEnable(true);
                            if (infos.data.size() == 0) {
                                CommonHelper.showToast(activity, "\u5df2\u7ecf\u5230\u5e95\u5566");
                                break;
                            }
                        }
                        adapter.addData(infos.data);
                        break;
                    case 76:
                        callbacks.showToast("\u63d0\u73b0\u5df2\u64a4\u9500");
                        // Starts a refresh on the layout so the list is loaded again after the
                        // cancel.
                        pullToRefreshLayout.autoRefresh();
                        break;
                }
            }
        };
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //保证请求网络获取数据只有一次
        if (isVisibleToUser && loadPending) {
            // Cleared before requesting so only the first visible hint triggers a load.
            loadPending = false;
            // 从网络加载数据
            callbacks.showLoading(null);
            requestPage();
        }
    }

    /**
     * Builds a confirm dialog from R.layout.dialog_custom2, hides its title, and sets the message
     * and button labels; id is final so the click listener can capture it.
     */
    final void showCancelDialog(final String id) {
        final AlertDialog dialog = new AlertDialog.Builder(activity,
                AlertDialog.THEME_TRADITIONAL).create();
        final Window window = dialog.getWindow();
        // show() comes before setContentView so that the custom layout replaces the dialog's own
        // content, which is installed when the dialog is first shown.
        dialog.show();
        // Touching outside does not close it; the two buttons dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        window.setContentView(R.layout.dialog_custom2);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_Title);
        tvTitle.setVisibility(View.GONE);
        TextView tvContent = (TextView) dialog.findViewById(R.id.tv_ContentDesc);
        tvContent.setText("\u662f\u5426\u786e\u8ba4\u53d6\u6d88\u672c\u6b21\u63d0\u73b0\uff1f");
        tvContent.setGravity(Gravity.CENTER);
        tvContent.setTextSize(15);
        tvContent.setTextColor(resources.getColor(R.color.black));

        Button cancel = (Button) dialog.findViewById(R.id.btn_LeftButton);
        cancel.setText("\u53d6\u6d88");

        Button register = (Button) dialog.findViewById(R.id.btn_RightButton);
        register.setText("\u786e\u8ba4");

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        register.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The loader shown here is hidden when the handler gets a message; the dialog is
                // dismissed at once without waiting for the reply.
                callbacks.showLoading(null);
                appService.cancelWithdrawal(handler, id);
                dialog.dismiss();
            }
        });
    }

    private void requestPage() {
        appService.getWithdrawalRecords(handler, pageIndex + 1, pageSize);
    }


    @Override
    public void onRefresh() {
        pageIndex = 0;
        refreshing = true;
        requestPage();
    }

    @Override
    public void onLoadMore() {
        // pageIndex is kept, so the page after those already shown is requested.
        refreshing = false;
        requestPage();
    }

    //endregion

    public static class RecordWithdrawalInfos implements Serializable {
        /**
         * One page of the response: data holds its rows, and the handler calls data.size(), so
         * data must not be null.
         */
        public int r;
        public String msg;
        public int total;
        public List<RecordWithdrawalInfo> data;

        public static class RecordWithdrawalInfo implements Serializable {
            public String id;
            public String amount;
            public String fee;
            public String actualAmount;
            public String tradeState;
            public String operateTime;
            public String account;
            public String submitTime;
            public String bank;
            public boolean isCanRevoke;
        }
    }
}
