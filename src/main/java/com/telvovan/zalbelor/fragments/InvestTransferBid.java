package com.telvovan.zalbelor.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.l.pulltorefreshlibrary.PinnedHeaderListView;
import com.example.l.pulltorefreshlibrary.PullToRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.telvovan.zalbelor.PullRefreshListener;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.activities.BaseFragment;
import com.telvovan.zalbelor.adapters.InvestTransBidAdapter;
import com.telvovan.zalbelor.helper.CommonHelper;
import com.telvovan.zalbelor.models.InvestTransBidBean;

import java.util.ArrayList;
import java.util.List;

public class InvestTransferBid extends BaseFragment implements PullRefreshListener.PullRefreshCallback {
    private final int pageSize = 10;
    private PullToRefreshLayout refreshLayout;
    private PinnedHeaderListView listView;
    private Handler handler;
    InvestTransBidAdapter adapter;
    int page=0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAdapter();
        initHandler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_invest_all_bid
                , null);
    }

    private void initAdapter() {
        adapter = new InvestTransBidAdapter(getActivity());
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
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshLayout = (PullToRefreshLayout) getView().findViewById(R.id.pulltorefresh_list_head);
        refreshLayout.setOnPullListener(new PullRefreshListener(this));
        listView = (PinnedHeaderListView) refreshLayout.getPullableView();
        listView.setAdapter(adapter);
    }

    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                callbacks.dismissLoading();
                if (refreshing) {
                    refreshLayout.refreshFinish(
                            0);
                } else {
                    refreshLayout.loadMoreFinish(
                            0);
                }
                switch (msg.what) {
                    case 33:
                        if (refreshing) {
                            adapter.getTransferBids().clear();
                        }
                        page++;
                        refreshLayout.showEmptyView(false);
                        InvestTransBidBean data = (InvestTransBidBean) msg.getData().getSerializable(InvestTransBidBean.class.getSimpleName());
                        if (page==1&&data.data.size()==0) {
                            refreshLayout.setPullUpEnable(false);
                            refreshLayout.showEmptyView(true);
                        }else {
                            refreshLayout.setPullUpEnable(true);
                            if(data.data.size()==0) {
                                CommonHelper.showToast(activity,"已经到底啦");
                                break;
                            }
                        }
                        adapter.setTotal(data.total);
                        adapter.addTransferBids(buildList(data));
                        break;
                    default:
                        break;
                }
            }
        };
    }

    final List<InvestTransBidBean.TransferBidData> buildList(InvestTransBidBean data) {
        List<InvestTransBidBean.TransferBidData> list = new ArrayList<>();
        InvestTransBidBean test=new InvestTransBidBean();

            if (refreshing) {
               InvestTransBidBean.TransferBidData header = test.new TransferBidData();
                header.setType(1);
                list.add(header);
            }
            list.addAll(data.data);

        return list;
    }

    private void loadData() {
        appService.requestTransferBids(handler, page+1, pageSize);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            refresh();
        }
    }

    public void refresh() {
        if (refreshLayout != null)
            refreshLayout.autoRefresh();
    }


    boolean refreshing = true;

    @Override
    public void onRefresh() {
        page=0;
        refreshing = true;
        loadData();
    }

    @Override
    public void onLoadMore() {
        refreshing = false;
        loadData();
    }
}
