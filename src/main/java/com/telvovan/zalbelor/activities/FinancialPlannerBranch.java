/*
 * Shows one of three paged record lists, chosen by the type code FinancialPlanner puts in the
 * intent. The type picks the title, the request sent and the summary text above the list. It is
 * also passed to the adapter. Pull-to-refresh calls reloadData or loadMore, both of which call
 * loadData. The handler then clears or appends rows depending on the reloading flag and advances
 * pageIndex for each page received.
 */
package com.telvovan.zalbelor.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.l.pulltorefreshlibrary.PullToRefreshLayout;
import com.example.l.pulltorefreshlibrary.PullableListView;
import com.telvovan.zalbelor.PullRefreshListener;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.adapters.PlannerRecordAdapter;
import com.telvovan.zalbelor.helper.CommonHelper;
import com.telvovan.zalbelor.listener.PullRefreshCallback;
import com.telvovan.zalbelor.models.InvitationUserRecord;

public class FinancialPlannerBranch extends BaseActivity implements View.OnClickListener, PullRefreshCallback {
    private Handler handler;
    private TextView leftContent;
    private TextView rightContent;
    private TextView contentTwo;
    PullToRefreshLayout refreshLayout;
    private PullableListView listView;
    PlannerRecordAdapter adapter;
    /**
     * 1, 2 or 3 from the intent; a missing extra gives 0, for which no title is set and no request
     * is sent.
     */
    private int activityType;
    private int highlightColor;
    private int moneyColor;

    /**
     * Number of pages received so far; loadData always asks for page pageIndex + 1, so requests
     * are 1-based.
     */
    int pageIndex = 0;
    private int pageSize = 10;
    /**
     * Starts true, so the first reply is handled as a refresh that clears the adapter.
     */
    boolean reloading = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financial_planner_branch);
        // Has to come first, because initTitleBar, initListView and loadData all switch on
        // activityType.
        readIntent();
        initHandler();
        initTitleBar();
        initListView();
        showProgressDialog((Handler) null);
        loadData();
    }

    private void loadData() {
        switch (activityType) {
            case 1:
                bankDataRequest.loadInvitationUsers(handler,pageIndex+1,pageSize);
                break;
            case 2:
                bankDataRequest.loadPlannerAwardRecord(handler, pageIndex+1, pageSize);
                break;
            case 3:
                bankDataRequest.loadInviterInvestRecord(handler,pageIndex+1,pageSize);
                break;
        }
    }

    private void initTitleBar() {
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        ImageView ivBack = (ImageView) findViewById(R.id.ibtn_back);
        TextView tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setText("规则");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setTextColor(getResources().getColor(R.color.black));
        tvRight.setOnClickListener(this);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        switch (activityType) {
            case 1:
                titleView.setText("我邀请的用户");
                break;
            case 2:
                titleView.setText("理财师奖励记录");
                break;
            case 3:
                titleView.setText("邀请者预计收益");
                break;
        }
        setupTitleBar();
    }

    private void readIntent() {
        activityType = getIntent().getIntExtra("input_activity_type", 0);
    }

    private void initListView() {
        leftContent = (TextView) findViewById(R.id.tv_LeftContent1);
        rightContent = (TextView) findViewById(R.id.tv_RightContent1);
        contentTwo = (TextView) findViewById(R.id.tv_Content2);
        contentTwo = (TextView) findViewById(R.id.tv_Content2);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.pulltorefresh_list);
        // PullRefreshListener calls back into reloadData and loadMore through the
        // PullRefreshCallback interface.
        refreshLayout.setOnPullListener(new PullRefreshListener(this));

        listView = (PullableListView) refreshLayout.getPullableView();
        listView.setDivider(resources.getDrawable(R.drawable.list_view_divider));
        listView.setDividerHeight(1);
        adapter = new PlannerRecordAdapter(this, R.layout.item_financial_planner_branch);
        // The adapter gets the same type so its rows match the list being shown.
        adapter.setType(activityType);
        listView.setAdapter(adapter);

        highlightColor = resources.getColor(R.color.light_blue);
        moneyColor = resources.getColor(R.color.money_red);
    }

    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Every reply closes the progress dialog and ends the running refresh or load-more
                // gesture before its code is checked, and on a refresh the old rows are dropped
                // first.
                dismissProgressDialog();
                super.handleMessage(msg);
                if (reloading) {
                    adapter.clearData();
                    refreshLayout.refreshFinish(0);
                } else {
                    refreshLayout.loadMoreFinish(0);
                }
                Bundle bundle;
                InvitationUserRecord record;
                switch (msg.what) {
                    // one record page loaded, whichever list type was requested
                    case 71:
                    case 74:
                    case 75:
                        // Incremented before the checks, so after a refresh (pageIndex 0) the
                        // first page leaves it at 1, and the next loadMore asks for page 2.
                        pageIndex++;
                        refreshLayout.showEmptyView(false);
                        bundle = msg.getData();
                        record = (InvitationUserRecord) bundle.getSerializable(InvitationUserRecord.class.getSimpleName());
                       showRecord(record);
                        // A first page with no data disables pull-up and shows the empty view. Any
                        // later page is appended, and null data there only shows the end-of-list
                        // toast, leaving pull-up enabled.
                        if (1 == pageIndex && record.data == null) {
                            refreshLayout.setPullUpEnable(false);
                            refreshLayout.showEmptyView(true);
                        } else {
                            refreshLayout.setPullUpEnable(true);
                            adapter.addData(record.data);
                            if (record.data == null) {
                                CommonHelper.showToast(context, "已经到底啦");
                            }
                        }
                        break;
                }
            }
        };
    }

    private void showRecord(InvitationUserRecord record) {
        String text;
        switch (activityType) {
            case 1:
                text = "累计推荐 " + record.refCount + " 人";
                // Passes 4 and text.length() - 1, which bracket the count: for 5 referrals the
                // text is 8 characters long, giving 4 and 7, around " 5 ".
                leftContent.setText(CommonHelper.highlightText(text, highlightColor, 0, 4, text.length() - 1));
                text = "有效好友 " + record.successCount + " 人";
                rightContent.setText(CommonHelper.highlightText(text, highlightColor, 0, 4, text.length() - 1));
                text = "推荐人列表 " + record.refCount + " 人";
                contentTwo.setText(CommonHelper.highlightText(text, highlightColor, 0, 5, text.length() - 1));
                break;
            case 2:
                text = "理财师奖励收益 "+record.amount+" 元";
                leftContent.setText(CommonHelper.highlightText(text, moneyColor, 0, 7, text.length() - 1));
                // Types 2 and 3 show one figure, so the right view is hidden.
                rightContent.setVisibility(View.GONE);
                text = "符合返利奖励的收益记录 " + record.total + " 条";
                contentTwo.setText(CommonHelper.highlightText(text, highlightColor, 0, 11, text.length() - 1));
                break;
            case 3:
                text = "预计最近一次奖励 "+record.amount+" 元";
                leftContent.setText(CommonHelper.highlightText(text, moneyColor, 0, 8, text.length() - 1));
                rightContent.setVisibility(View.GONE);
                text = "符合返利奖励的投资人数 " + record.total + " 人";
                contentTwo.setText(CommonHelper.highlightText(text, highlightColor, 0, 11, text.length() - 1));
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                CommonHelper.openUrl(context, "http://mp.weixin.qq.com/s?__biz=MjM5ODA2NzU5Mg==&mid=405650171&idx=1&sn=1b750f5c7fd17f48b3e68d14959aa92a#rd");
                break;
        }
    }

    @Override
    public void reloadData() {
        // Resetting pageIndex makes the request ask for page 1, and reloading makes its reply
        // clear the old rows.
        reloading = true;
        pageIndex = 0;
        loadData();
    }

    @Override
    public void loadMore() {
        // Keeps pageIndex, so the next page is requested and its rows are appended.
        reloading = false;
        loadData();
    }
}
