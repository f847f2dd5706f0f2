/*
 * Shows every investable bid in one pinned-header list built from three separate server replies:
 * priority, special and normal bids. A pull-down sends all three requests at once. The handler
 * stores each reply in its own field and counts replies; only when three have arrived does it end
 * the refresh and rebuild the whole list through buildBidList. buildBidList also decides whether
 * the floating auto-tender icon is shown. Tapping that icon opens auto tendering, either directly
 * or after a login. Tapping a bid row opens its detail page, while section header rows ignore
 * taps.
 */
package com.telvovan.zalbelor.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.example.l.pulltorefreshlibrary.PinnedHeaderListView;
import com.example.l.pulltorefreshlibrary.PullToRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.telvovan.zalbelor.PullRefreshListener;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.activities.AutoTender;
import com.telvovan.zalbelor.activities.BaseFragment;
import com.telvovan.zalbelor.activities.DetailBid;
import com.telvovan.zalbelor.activities.LoginOrRegActivity;
import com.telvovan.zalbelor.adapters.InvestAllBidAdapter;
import com.telvovan.zalbelor.helper.CommonHelper;
import com.telvovan.zalbelor.helper.MoneyFormatter;
import com.telvovan.zalbelor.models.InvestBidInfo;
import com.telvovan.zalbelor.models.InvestBidInfo.Bean;

import java.util.ArrayList;
import java.util.List;

public class InvestAllBid extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullRefreshListener.PullRefreshCallback{

    /**
     *  如果 isAp 不为 0，则 内层ID 为 apId； 否则 内层 id 为 id
     */

    InvestAllBidAdapter adapter;
    PullToRefreshLayout refreshLayout;
    private PinnedHeaderListView listView;

    private ImageView openAutoTenderIcon;

    /**
     * Counts handler replies since the last rebuild; once it reaches 3 the list is rebuilt and the
     * count reset to 0.
     */
    int responseCount;
    /**
     * Latest reply for each kind of bid. requestAllBids clears priority and special before each
     * round, while normalBids keeps its old value until a new reply replaces it.
     */
    InvestBidInfo priorityBids;
    InvestBidInfo specialBids;
    InvestBidInfo normalBids;
    private Handler handler;
    /**
     * typeFirst marks normal bid rows and typeSecond marks the section header rows that
     * buildBidList inserts.
     */
    private final int typeFirst = 1;
    private final int typeSecond = 2;

    public InvestAllBid() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initAdapter();
        initHandler();
    }

    private void initAdapter() {
        adapter = new InvestAllBidAdapter(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.activity_invest_all_bid, null);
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
        openAutoTenderIcon = (ImageView) getView().findViewById(R.id.iv_OpenAutoTender);

        refreshLayout.setOnPullListener(new PullRefreshListener(this));
        // Pull-up stays off because onLoadMore does nothing; each round loads the whole list.
        refreshLayout.setPullUpEnable(false);
        listView = (PinnedHeaderListView) refreshLayout.getPullableView();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        openAutoTenderIcon.setOnClickListener(this);
        // Starts a refresh as soon as the views exist, whether or not the page is visible yet.
        refreshList();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes every time the page becomes visible, not only the first time; refreshList
        // ignores calls made before onActivityCreated.
        if (isVisibleToUser) {
            refreshList();
        }
    }

    private void initHandler() {
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The balance is formatted on every reply, but only the value from the reply that
                // completes a round reaches the adapter.
                String userRevenue = MoneyFormatter.format(callbacks.appData.getBalance(), 1);
                // Every reply counts, including one that falls to the default branch, so any three
                // replies trigger the rebuild.
                responseCount++;
                switch (msg.what) {
                    case 27:
                        InvestBidInfo priorityBean = (InvestBidInfo) msg.getData().getSerializable(InvestBidInfo.class.getSimpleName());
                        if (priorityBean.data.size() > 0) {
                            // 如果某一个返回值为空，则原来可能有值的数据就可能被抹去
                            priorityBids =priorityBean;
                        }
                        break;
                    case 28:
                        InvestBidInfo specialBean = (InvestBidInfo) msg.getData().getSerializable(InvestBidInfo.class.getSimpleName());
                        specialBids = specialBean;
                        break;
                    case 29:
                        InvestBidInfo normalBean = (InvestBidInfo) msg.getData().getSerializable(InvestBidInfo.class.getSimpleName());
                        normalBids = normalBean;
                        break;
                    // Any other code ends the pull animation at once; the list is still rebuilt
                    // only when the count reaches 3.
                    default :
                        refreshLayout.refreshFinish(0);
                        break;
                } // switch ends
                // Example: replies 27, 28 and 29 arrive in any order; the third brings the count
                // to 3, resets it, and rebuilds from all three fields.
                if (responseCount >= 3) {
                    responseCount =0;
                    refreshLayout.refreshFinish(0);
                    adapter.setUserRevenue(userRevenue);
                    adapter.addBids(buildBidList());
                }
            }
        };
    }

    /**
     * Starts the layout's own refresh; does nothing while refreshLayout is null, before
     * onActivityCreated.
     */
    public void refreshList() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Clears the adapter and returns a new list in this order: normal bids, then a priority header
     * and the priority bids, then a special header and the special bids. Each group is added only
     * when its reply is non-null and non-empty. Example: 2 normal, 3 priority and 0 special bids
     * give 2 + 1 + 3 = 6 rows.
     */
    final List<Bean> buildBidList() {
        adapter.clearBids();
        // The auto-tender icon is wanted only when no normal or priority bid has bid status 1;
        // special bids are not checked.
        boolean showAutoTender = true;
        List<Bean> temp = new ArrayList<Bean>();
        if (normalBids != null && normalBids.data.size() != 0) {
            for (int i = 0; i < normalBids.data.size(); i++) {
                 Bean bean = normalBids.data.get(i);
                // Only normal bids get typeFirst here; priority and special beans keep the display
                // type they arrived with.
                bean.setDisplayType(typeFirst);
                if (bean.getBidStatus() == 1) {
                    showAutoTender = false;
                }
            }
            temp.addAll(normalBids.data);
        }
        if (priorityBids != null&& priorityBids.data.size() != 0) {
            for (Bean bean : priorityBids.data) {
                if (bean.getBidStatus() == 1) {
                    showAutoTender = false;
                    break;
                }
            }
            // A placeholder Bean acts as a section header: typeSecond, with head type 1 for
            // priority here and 0 for special below.
            Bean item = new Bean();
            item.setDisplayType(typeSecond);
            item.setHeadType(1);
            temp.add(item);
            temp.addAll(priorityBids.data);
        }
        if (specialBids != null && specialBids.data.size() != 0) {
            Bean item = new Bean();
            item.setDisplayType(typeSecond);
            item.setHeadType(0);
            temp.add(item);
            temp.addAll(specialBids.data);
        }
        // An animation is attached only when the wanted visibility differs from the icon's current
        // one, so rebuilds with the same outcome leave the icon alone.
        if (showAutoTender != (openAutoTenderIcon.getVisibility() == View.VISIBLE)) {
            if (showAutoTender) {
                openAutoTenderIcon.setAnimation(CommonHelper.getShowAnimation(openAutoTenderIcon));
            } else {
                openAutoTenderIcon.setAnimation(CommonHelper.getHideAnimation(openAutoTenderIcon));
            }
        }
        return temp;
    }

    /**
     * The three requests go out together through the same handler, so their replies can arrive in
     * any order.
     */
    private void requestAllBids() {
        priorityBids = null;
        specialBids= null;
        appService.requestPriorityBids(handler, false, 0, 0 , 0, 0);
        appService.requestSpecialBids(handler, false, 0, 0);
        appService.requestNormalBids(handler, 0 , 0);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_OpenAutoTender:
                // Without a login, the login screen opens with request code 2, and
                // onActivityResult goes on to auto tender when that screen returns RESULT_OK.
                if (getTelvovanApplication().isLogin()) {
                    openAutoTender();
                } else {
                    openLogin();
                }
                break;

        }
    }
    private void openBidDetail(InvestBidInfo.Bean bean) {
        Intent intent = new Intent(activity, DetailBid.class);
        String inputId;
        int type;
        if (bean.isAp == 0) {
            inputId = bean.id;
            type = 1;
        } else {
            inputId = bean.apId;
            type = 2;
        }
        // DetailBid receives the chosen id, the title, the bid status and type 1 for a plain bid
        // or 2 when isAp is non-zero.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("input_bid_id", inputId);
        intent.putExtra("input_title", bean.title);
        intent.putExtra("input_bid_status", bean.getBidStatus());
        intent.putExtra("input_bid_type", type);
        startActivityForResult(intent, 1);
    }
    private void openAutoTender() {
        Intent intent = new Intent(activity, AutoTender.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivity(intent);
    }
    private void openLogin() {
        Intent intent = new Intent(activity, LoginOrRegActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("input_activity_type", 1);
        startActivityForResult(intent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Code 2 comes only from openLogin, so a successful login started from the auto-tender
            // icon leads straight on to the auto-tender page.
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    openAutoTender();
                }
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        PinnedHeaderListView listView = (PinnedHeaderListView) adapterView;
        InvestBidInfo.Bean bean = (InvestBidInfo.Bean) listView.getItemAtPosition(i);
        // Header rows are built with typeSecond and ignore taps; any other row opens its detail
        // page.
        if (bean.getDisplayType() != typeSecond) {
            openBidDetail(bean);
        }
    }

    @Override
    public void onRefresh() {
        // A pull-down reloads all three kinds of bid.
        requestAllBids();
    }

    @Override
    public void onLoadMore() {

    }
}
