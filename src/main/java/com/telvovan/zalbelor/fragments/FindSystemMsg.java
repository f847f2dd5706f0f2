/*
 * Lists system messages in pages of ten, using a pull-to-refresh layout and a handler in the same
 * way as the other list pages. The first time the page becomes visible, refreshIfLoggedIn does one
 * of two things. With a login it starts the layout's refresh; without one it shows the empty view
 * with a not-logged-in text and blocks pull-up. onRefresh and onLoadMore set pageIndex and
 * isRefresh before requestData, and the handler reads both when the reply arrives; for what code
 * 18 it appends the SmsInfo items.
 */
package com.telvovan.zalbelor.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.l.pulltorefreshlibrary.PullToRefreshLayout;
import com.example.l.pulltorefreshlibrary.PullableListView;
import com.umeng.analytics.MobclickAgent;
import com.telvovan.zalbelor.PullRefreshListener;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.activities.BaseFragment;
import com.telvovan.zalbelor.adapters.SystemMsgAdapter;
import com.telvovan.zalbelor.helper.CommonHelper;

import java.io.Serializable;
import java.util.ArrayList;

public class FindSystemMsg extends BaseFragment implements PullRefreshListener.PullRefreshCallback {

    /**
     * Text view inside the empty view, kept so refreshIfLoggedIn can replace its text with the
     * not-logged-in message.
     */
    private TextView emptyText;
    SystemMsgAdapter adapter;
    PullToRefreshLayout refreshLayout;
    private PullableListView listView;
    int pageIndex = 0;
    private final int pageSize = 10;
    boolean isRefresh = true;

    private Handler handler;
    private boolean isFirstLoad;

    public FindSystemMsg() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAdapter();
        initHandler();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.listview_pulltorefresh, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        refreshLayout = (PullToRefreshLayout) getView().findViewById(R.id.pulltorefresh_list);
        // The layout's empty view is cast to a RelativeLayout that must contain tv_nodata.
        RelativeLayout layout = (RelativeLayout) refreshLayout.getEmptyView();
        emptyText = (TextView) layout.findViewById(R.id.tv_nodata);
        // The fragment is its own pull callback, so pull-down and pull-up reach onRefresh and
        // onLoadMore.
        refreshLayout.setOnPullListener(new PullRefreshListener(this));
        listView =  (PullableListView) refreshLayout.getPullableView();

        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
    }


    private void initAdapter() {
        isFirstLoad = true;
        adapter = new SystemMsgAdapter(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            return;
        }
        if (isFirstLoad) {
            isFirstLoad = false;
            refreshIfLoggedIn();
        }
    }
    /**
     * Does nothing while refreshLayout is still null, which is the case until onActivityCreated
     * has run.
     */
    public void refreshIfLoggedIn() {
        if (refreshLayout == null) {
            return;
        }
        if (getTelvovanApplication().isLogin()) {
            // Resets paging so the refresh starts again from page 1.
            pageIndex = 0;
            refreshLayout.autoRefresh();
        } else {
            refreshLayout.setEmptyViewVisible(true);
            emptyText.setText("未登录");
            refreshLayout.setPullUpEnable(false);
        }
    }

    private void requestData() {
        appService.requestSystemMessages(handler, pageIndex + 1, pageSize);
    }


    private void initHandler() {
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // On a refresh the old rows are cleared for every reply, before msg.what is
                // checked.
                if (isRefresh) {
                    adapter.clear();
                    refreshLayout.refreshFinish(0);
                } else {
                    refreshLayout.loadMoreFinish(0);
                }
                switch (msg.what) {
                    case 18:
                        // Only this reply advances the counter. Example: onRefresh sets pageIndex
                        // to 0 and requests page 1; a reply here makes it 1, so the next pull-up
                        // asks for page 2.
                        pageIndex++;
                        Bundle bundle = msg.getData();
                        SmsInfo smsInfo = (SmsInfo) bundle.getSerializable(SmsInfo.class.getSimpleName());
                        refreshLayout.setEmptyViewVisible(false);
                        // An empty first page shows the empty view and blocks pull-up. An empty
                        // later page keeps the current rows and only shows the end-of-list toast.
                        if (1 == pageIndex && smsInfo.data.size() == 0) {
                            refreshLayout.setPullUpEnable(false);
                            refreshLayout.setEmptyViewVisible(true);
                        } else {
                            refreshLayout.setPullUpEnable(true);
                            if (smsInfo.data.size() == 0) {
                                CommonHelper.showToast(activity, "已经到底啦");
                                break;
                            }
                        }
                        adapter.addItems(smsInfo.data);

                        break;
                }// switch ends

            }
        };
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        pageIndex = 0;
        requestData();
    }

    @Override
    public void onLoadMore() {
        isRefresh = false;
        requestData();
    }

    /**
     * Reply model that the handler reads from its Bundle under the key "SmsInfo"; data holds one
     * page of messages.
     */
    public static class SmsInfo implements Serializable{
        public int total;
        public ArrayList<SmsItem> data;
        public class SmsItem {
            public int id;
            public String msgtitle;
            public int status;
            public String msgtext;
            public String createTime;

            /**
             * True only when status equals READ (1); UNREAD is 0, and any other status also counts
             * as not read.
             */
            public boolean isReaded() {
                return status == READ;
            }

            public static final int UNREAD = 0, READ = 1;
        }
    }
}
