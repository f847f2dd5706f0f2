/*
 * Builds the home tab. On creation it wires up the views, creates a main-thread Handler and asks
 * appService for banner ads, platform figures, the recommended bid, the important notice and the
 * home activity image. Each reply arrives as a Message: its what code picks the branch, and its
 * Bundle holds a Serializable keyed by that class's simple name. The branch stores the payload in
 * a field and updates the views. Those fields gate the platform, bid and notice detail screens, so
 * each opens only after its data has arrived. Pull-to-refresh, showing the fragment again and
 * returning from a started activity re-issue some or all of the requests, and the notice's read
 * state is kept in appData, keyed by its update time.
 */
package com.telvovan.zalbelor.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.l.pulltorefreshlibrary.PullToRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.telvovan.zalbelor.PullRefreshListener;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.ZalbeLor;
import com.telvovan.zalbelor.activities.BaseFragment;
import com.telvovan.zalbelor.activities.DetailBid;
import com.telvovan.zalbelor.activities.ImportantNoticeShow;
import com.telvovan.zalbelor.activities.MainFragments;
import com.telvovan.zalbelor.activities.PlatformDetailData;
import com.telvovan.zalbelor.activities.PlatformDetailData.PlatformData;
import com.telvovan.zalbelor.activities.RedPacketFragments;
import com.telvovan.zalbelor.adapters.DrawablePagerAdapter;
import com.telvovan.zalbelor.helper.CommonHelper;
import com.telvovan.zalbelor.helper.MoneyFormat;
import com.telvovan.zalbelor.helper.MoneyFormatter;
import com.telvovan.zalbelor.models.AdUrlsBean;
import com.telvovan.zalbelor.models.HomeActivityBean;
import com.telvovan.zalbelor.views.BannerView;
import com.telvovan.zalbelor.views.HomeBidShow;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页Fragment<br>
 * <p/>
 * 主要显示Banner, 平台数据，入门标,重要消息
 *
 */
public class MainHome extends BaseFragment
        implements View.OnClickListener, PullRefreshListener.PullRefreshCallback {

    /**
     * Payload of message 50, read back from a Bundle, hence Serializable. showRecommendBid
     * compares period_time_unit with TIME_UNIT_MONTH to pick the unit suffix and compares type
     * with BID_TYPE_ROOKIE to pick the badge. openBidDetail passes bid and title on to the detail
     * screen.
     */
    public static class RecommendBidInfo implements Serializable {
        public String bid;
        public String title;
        public String account;
        public String tender_account_max;
        public double tender_account_min;
        public String borrow_period;
        public int period_time_unit;
        public int type;

        /**
         * borrow_apr goes to formatRate as it is, but borrow_jiangli is divided by 100 first, so
         * the two are on different scales. borrow_bpr feeds the progress display.
         */
        public double borrow_apr;
        public double borrow_jiangli;
        public float  borrow_bpr;

        public static final int BID_TYPE_ROOKIE = 1;

        public static final int   TIME_UNIT_MONTH   = 1;
    }

    /**
     * Payload of message 66. updateTimeStr identifies the notice: it is the key for appData's read
     * marks and for lastNoticeTime. Title and content are handed to the detail screen.
     */
    public static class ImportantNotice implements Serializable {
        public String title;
        public String content;
        public String updateTimeStr;
    }

    /**
     * Order matters here. initBidViews must set refreshLayout and bannerView before the handler
     * can touch them, and initHandler must run before any request, since every request is given
     * the handler field to reply to. Ads are requested only here; loadData, which pull-to-refresh
     * reuses, covers the other four requests.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_home, container, false);
        // warns when the configured server differs from the release one
        if (!"https://m.lender.example/".equals("https://m.lender.example/")) {
            CommonHelper.showToast(activity,
                                   "当前为测试版本，请注意使用！\nhttps://m.lender.example/");
        }
        initTitleBar(contentView);
        initBidViews(contentView);
        initHandler();
        appService.requestAds(handler, 3);
        callbacks.setHandler(null);
        loadData();
        return contentView;
    }

    /**
     * Banner auto-scroll runs only while the fragment is resumed: it is started with 3000L here
     * and stopped in onPause. The Umeng page start and end calls are paired the same way and keyed
     * by the class's simple name.
     */
    @Override
    public void onResume() {
        super.onResume();
        bannerView.startAutoScroll(3000L);
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        bannerView.stopAutoScroll();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    /**
     * The no-argument Handler binds to the looper of the calling thread, here the main thread, so
     * handleMessage may touch views. Every message, whatever its code, first hides the loading
     * indicator and finishes the pull-to-refresh. A refresh therefore ends on the first reply that
     * arrives, not after all of them.
     */
    @SuppressLint("HandlerLeak")
    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                callbacks.hideLoading();
                refreshLayout.refreshFinish(0);
                switch (msg.what) {
                    // banner ads
                    case 17:
                        // Each payload is read from the Bundle under its class's simple name, so
                        // the sender has to store it under that same key.
                        AdUrlsBean adUrls = (AdUrlsBean) msg.getData().getSerializable(
                                AdUrlsBean.class.getSimpleName());
                        bannerView.setImageUrls(adUrls.data);
                        break;
                    // platform data
                    case 24:
                        platformData = (PlatformData) msg.getData().getSerializable(
                                PlatformData.class.getSimpleName());
                        // Kept in the field so that openPlatformDetail can proceed; the earning
                        // figure is also pushed into the shared dataStore.
                        showPlatformData(platformData);
                        callbacks.dataStore.updateEarning(platformData.earning);
                        break;
                    // recommended bid
                    case 50:
                        recommendBid = (RecommendBidInfo) msg.getData()
                                                             .getSerializable(RecommendBidInfo.class.getSimpleName());
                        showRecommendBid(recommendBid);
                        break;
                    // important notice
                    case 66:
                        importantNotice = (ImportantNotice) msg.getData()
                                                               .getSerializable(ImportantNotice.class.getSimpleName());
                        // The notice is shown only if appData has not marked this update time as
                        // read and it differs from the last one shown here. The second check stops
                        // repeat replies for the same notice, such as after a refresh, from
                        // replaying the show animation.
                        if (!appData.isNoticeRead(importantNotice.updateTimeStr) && !lastNoticeTime.equals(
                                importantNotice.updateTimeStr)) {
                            noticeTitle.setText(importantNotice.title);
                            lastNoticeTime = importantNotice.updateTimeStr;
                            scheduleNoticeShow();
                        }
                        break;
                    // home activity banner
                    case 78:
                        homeActivity = (HomeActivityBean) msg.getData()
                                                             .getSerializable(HomeActivityBean.class.getSimpleName());
                        // A linkSwitch of 1 hides the activity image. Any other value shows it and
                        // loads linkPic through Glide with DiskCacheStrategy.ALL, which caches
                        // both the source and the transformed image on disk.
                        if (homeActivity.linkSwitch == 1) {
                            homeActivityImage.setVisibility(View.GONE);
                        } else {
                            homeActivityImage.setVisibility(View.VISIBLE);
                            Glide.with(getActivity())
                                .load(homeActivity.linkPic)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(homeActivityImage);
                        }

                        break;

                }
            }

        };
    }

    /**
     * Turns the shared title bar into the home variant: back button and text title hidden, icon
     * and prompt button shown. Only promptIcon is kept in a field, and clicking it opens the
     * prompt dialog.
     */
    private void initTitleBar(View contentView) {
        ImageView titleIcon;
        ImageView backBtn;
        TextView  title;
        title = (TextView) contentView.findViewById(R.id.tv_title);
        titleIcon = (ImageView) contentView.findViewById(R.id.iv_title);
        backBtn = (ImageView) contentView.findViewById(R.id.ibtn_back);
        promptIcon = (ImageView) contentView.findViewById(R.id.iv_prompt);
        backBtn.setVisibility(View.GONE);
        titleIcon.setVisibility(View.VISIBLE);
        title.setVisibility(View.GONE);
        promptIcon.setVisibility(View.VISIBLE);
        promptIcon.setOnClickListener(this);
        callbacks.setupImmersiveStatusBar(contentView);

    }

    /**
     * Looks up the views and registers this fragment as the click listener for the bid card, buy
     * button, platform data row, notice title, notice close icon and activity image. onClick tells
     * them apart by id.
     */
    private void initBidViews(View contentView) {
        bidShow = (HomeBidShow) contentView.findViewById(R.id.hbs_BidShow);
        // This local LinearLayout shadows the platformData field only inside this method; the
        // field still holds the PlatformData from message 24.
        LinearLayout platformData = null;

        noticeLayout = (LinearLayout) contentView.findViewById(R.id.ll_ImportantNotice);
        FrameLayout bidLayout = (FrameLayout) contentView.findViewById(R.id.fl_BidShow);
        bidLayout.setOnClickListener(this);

        closeNoticeIcon = (ImageView) contentView.findViewById(R.id.iv_CloseImportantNotice);
        bidTipIcon = (ImageView) contentView.findViewById(R.id.iv_BidTip);
        noticeTitle = (TextView) contentView.findViewById(R.id.tv_ImportantNoticeTitle);
        bidPeriod = (TextView) contentView.findViewById(R.id.tv_BidPeriod);
        minAmount = (TextView) contentView.findViewById(R.id.tv_MinAmount);
        homeActivityImage = (ImageView) contentView.findViewById(R.id.iv_HomeActivity);

        platformData = (LinearLayout) contentView.findViewById(R.id.ll_DetailPlatformData);
        // The platform data row reuses a generic layout, so its icon, title and money caption are
        // filled in here. bankingValue and platformValue are both tv_Value children, found by
        // searching two different rows separately.
        LinearLayout detailPlatformLayout = (LinearLayout) contentView.findViewById(R.id.ll_PlatfromData);
        ImageView leftIcon = (ImageView) detailPlatformLayout.findViewById(R.id.iv_LeftIcon);
        leftIcon.setImageResource(R.mipmap.platform_data);
        TextView typeTv = (TextView) detailPlatformLayout.findViewById(R.id.tv_Title);
        typeTv.setText(resources.getString(R.string.platform_data));
        TextView amountTitleTv = (TextView) detailPlatformLayout.findViewById(R.id.tv_MoneyTitle);
        amountTitleTv.setText(resources.getString(R.string.turnover));

        buyButton = (Button) contentView.findViewById(R.id.btn_Buy);

        platformData.setOnClickListener(this);
        bankingValue = (TextView) ((LinearLayout) contentView.findViewById(R.id.ll_BankingSupervision)).findViewById(
                R.id.tv_Value);
        platformValue = (TextView) detailPlatformLayout.findViewById(R.id.tv_Value);

        buyButton.setOnClickListener(this);
        closeNoticeIcon.setOnClickListener(this);
        noticeTitle.setOnClickListener(this);
        homeActivityImage.setOnClickListener(this);

        refreshLayout = (PullToRefreshLayout) contentView.findViewById(R.id.refresh_view);
        // Pull-up is turned off, so only pull-down refresh reaches onRefresh through
        // PullRefreshListener, and onLoadMore stays empty.
        refreshLayout.setOnPullListener(new PullRefreshListener(this));
        refreshLayout.setPullUpEnable(false);

        bannerView = (BannerView) contentView.findViewById(R.id.index_bannerview);
        bannerView.setRefreshView(refreshLayout);
    }

    /**
     * 加载首页数据
     */
    private void loadData() {
        appService.requestPlatformData(handler);
        appService.requestRecommendBid(handler);
        appService.requestNotice(handler);
        appService.requestHomeActivity(handler);
    }

    /**
     * Called when a fragment transaction shows or hides this fragment. When it becomes visible
     * again, only the recommended bid is fetched again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            callbacks.setHandler(null);
            appService.requestRecommendBid(handler);
        }
    }

    private void showPlatformData(PlatformData data) {
        bankingValue.setText(MoneyFormatter.format(data.riskFund));
        platformValue.setText(MoneyFormatter.format(data.all));
    }

    /**
     * Example: borrow_period "6" with period_time_unit 1 gives "6个月", and any other unit gives
     * "6天". A borrow_jiangli of 150 reaches formatRate as 1.5. A tender_account_min of 100.9 is
     * cast to long and shows "100元", with the fraction dropped.
     */
    private void showRecommendBid(RecommendBidInfo recommendBid) {

        String period;

        if (RecommendBidInfo.TIME_UNIT_MONTH == recommendBid.period_time_unit) {
            period = recommendBid.borrow_period + "个月";
        } else {
            period = recommendBid.borrow_period + "天";
        }

        // The buy button is enabled on each bid reply; nothing in this class disables it.
        buyButton.setEnabled(true);
        bidPeriod.setText(period);

        bidShow.setBaseRate(MoneyFormat.formatRate(recommendBid.borrow_apr));
        bidShow.setExtraRate(MoneyFormat.formatRate(recommendBid.borrow_jiangli / 100));
        bidShow.setProgress(recommendBid.borrow_bpr);
        minAmount.setText((long) recommendBid.tender_account_min + "元");

        bidTipIcon.setVisibility(View.VISIBLE);
        // Only type BID_TYPE_ROOKIE gets the rookie badge; every other type shows the hot-bid
        // badge.
        if (RecommendBidInfo.BID_TYPE_ROOKIE == recommendBid.type) {
            bidTipIcon.setImageResource(R.mipmap.recommend_rookie_exclusive);
        } else {
            bidTipIcon.setImageResource(R.mipmap.recommend_hot_bid);
        }
    }

    /**
     * Posts the red packet dialog 500 ms later on the handler. It does nothing if onCreateView has
     * not yet created the handler.
     */
    public void scheduleRedPacketDialog() {
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showRedPacketDialog();
                }
            }, 500L);
        }
    }

    /**
     * The show animation is posted 500 ms later and is skipped while the notice layout or the
     * handler is still null.
     */
    final void scheduleNoticeShow() {
        if ((noticeLayout != null) && (handler != null)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    noticeLayout.startAnimation(CommonHelper.createShowAnimation(noticeLayout));
                }
            }, 500L);
        }
    }

    /**
     * Unlike the close icon in onClick, this path delays the hide animation. The read mark is
     * written at once, not when the animation runs, so a later reply with the same update time
     * fails the isNoticeRead check and stays hidden.
     */
    private void scheduleNoticeHide() {
        if ((noticeLayout != null) && (handler != null)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    noticeLayout.startAnimation(CommonHelper.createHideAnimation(noticeLayout));
                }
            }, 500L);
            appData.markNoticeRead(lastNoticeTime);
        }
    }

    /**
     * show() comes before setContentView because AlertDialog installs its own content during show,
     * which would replace a layout set earlier; the findViewById calls below depend on this layout
     * being in place. OK casts the host activity to MainFragments to switch to the invest tab,
     * Cancel opens the red packet list, and both then dismiss the dialog.
     */
    final void showRedPacketDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(activity, AlertDialog.THEME_TRADITIONAL).create();
        dialog.show();
        dialog.setContentView(R.layout.dialog_red_packet_prompt);

        Window win = dialog.getWindow();
        win.setWindowAnimations(R.style.DialogZoomAnimation);
        dialog.setCanceledOnTouchOutside(false);

        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_OK:
                        ((MainFragments) getActivity()).showInvestTab();
                        break;

                    case R.id.btn_Cannel:
                        openRedPacketList();
                        break;
                }
                dialog.dismiss();
            }
        };

        Button btnOK = (Button) dialog.findViewById(R.id.btn_OK);
        Button btnCannel = (Button) dialog.findViewById(R.id.btn_Cannel);
        ImageView imgPacket = (ImageView) dialog.findViewById(R.id.iv_RedPacketImg);
        TextView tvContent = (TextView) dialog.findViewById(R.id.tv_Content);
        TextView tvTip = (TextView) dialog.findViewById(R.id.tv_Tip);

        // The text before the amount is 7 characters long, and the 3-character suffix starts at
        // content.length() - 3, which is 13 - 3 = 10. So 7 and 10 bracket the digits "588", and
        // any change to the text needs these offsets updated.
        String content = "恭喜您成功获得588元红包";
        tvContent.setText(CommonHelper.highlightText(content,
                                                     resources.getColor(R.color.money_red),
                                                     0,
                                                     7,
                                                     content.length() - 3));
        tvTip.setText("欢迎您成为微贷人，立即投资使用红包，赚钱去吧！");
        imgPacket.setImageResource(R.mipmap.red_packet3);
        btnOK.setText("立即使用红包");
        btnCannel.setText("查看红包");

        btnOK.setOnClickListener(onClick);
        btnCannel.setOnClickListener(onClick);

    }

    /**
     * Uses the same show-then-setContentView order as the red packet dialog. Three drawables are
     * paged in a ViewPager. Close, OK and help center all dismiss the dialog, the last one after
     * opening the help link.
     */
    private void showPromptDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(activity, AlertDialog.THEME_TRADITIONAL).create();
        dialog.show();
        dialog.setContentView(R.layout.dialog_prompt);
        dialog.setCanceledOnTouchOutside(false);

        Window win = dialog.getWindow();
        win.setWindowAnimations(R.style.PopupAnimation);

        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_Cancel:
                        dialog.dismiss();
                        break;
                    case R.id.btn_OK:
                        dialog.dismiss();
                        break;
                    case R.id.btn_HelpCenter:
                        CommonHelper.openLink(activity, "https://m.lender.example/sys/special7");
                        dialog.dismiss();
                        break;
                }
            }
        };

        ViewPager viewPager = (ViewPager) dialog.findViewById(R.id.vp_prompt);
        ArrayList<Drawable> drawables = new ArrayList<>();
        drawables.add(getResources().getDrawable(R.mipmap.main_dialog1));
        drawables.add(getResources().getDrawable(R.mipmap.main_dialog2));
        drawables.add(getResources().getDrawable(R.mipmap.main_dialog3));
        DrawablePagerAdapter pagerAdapter = new DrawablePagerAdapter(activity, drawables, null);

        viewPager.setAdapter(pagerAdapter);

        ((ImageView) dialog.findViewById(R.id.iv_Cancel)).setOnClickListener(onClick);
        ((Button) dialog.findViewById(R.id.btn_OK)).setOnClickListener(onClick);
        ((Button) dialog.findViewById(R.id.btn_HelpCenter)).setOnClickListener(onClick);
    }

    /**
     * Any returning activity triggers a fresh bid request, including the bid detail started with
     * request code 1, which then takes the default branch. Code 2 matches openNoticeDetail, so
     * returning from the notice hides it and marks it as read.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbacks.setHandler(null);
        appService.requestRecommendBid(handler);
        switch (requestCode) {
            // returned from the notice detail
            case 2:
                scheduleNoticeHide();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * fl_BidShow has no break: it records event 10008 and falls through to the btn_Buy branch, so
     * a tap on the card opens the bid detail and records 10009 as well. iv_HomeActivity also falls
     * into default, which only breaks.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_BidShow:
                ZalbeLor.trackEvent(getActivity(),"10008");
            case R.id.btn_Buy:
                openBidDetail();
                ZalbeLor.trackEvent(getActivity(),"10009");
                break;
            case R.id.iv_prompt:
                showPromptDialog();
                break;
            case R.id.ll_DetailPlatformData:
                openPlatformDetail();
                ZalbeLor.trackEvent(getActivity(),"10007");
                break;
            case R.id.tv_ImportantNoticeTitle:
                openNoticeDetail();
                break;
            case R.id.iv_CloseImportantNotice:
                // Closing hides the notice at once, without the 500 ms delay of
                // scheduleNoticeHide, and marks the current notice's update time as read.
                noticeLayout.startAnimation(CommonHelper.createHideAnimation(noticeLayout));
                appData.markNoticeRead(lastNoticeTime);
                break;
            case R.id.iv_HomeActivity:
                CommonHelper.openLink(getActivity(), homeActivity.linkUrl);
            default:
                break;
        }
    }

    /**
     * Gated on the field set by message 24; the detail screen gets no extras from here.
     */
    private void openPlatformDetail() {
        if (platformData != null) {
            Intent intent = new Intent(activity, PlatformDetailData.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            startActivity(intent);
        }
    }

    /**
     * Runs only after message 50 has stored a bid. The status and type extras are fixed at 1
     * whatever the bid's type is, and request code 1 brings control back to onActivityResult.
     */
    private void openBidDetail() {
        if (recommendBid != null) {
            Intent intent = new Intent(activity, DetailBid.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            intent.putExtra("input_bid_id", recommendBid.bid);
            intent.putExtra("input_title", recommendBid.title);
            intent.putExtra("input_bid_status", 1);
            intent.putExtra("input_bid_type", 1);
            startActivityForResult(intent, 1);
        }
    }

    final void openRedPacketList() {
        Intent intent = new Intent(activity, RedPacketFragments.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivity(intent);
    }

    /**
     * Request code 2 is what onActivityResult checks to hide the notice on return. The fade
     * transition follows startActivityForResult so that it applies to this launch.
     */
    private void openNoticeDetail() {
        if (importantNotice != null) {
            Intent intent = new Intent(activity, ImportantNoticeShow.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            intent.putExtra("input_title", importantNotice.title);
            intent.putExtra("input_content", importantNotice.content);
            startActivityForResult(intent, 2);
            getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * Pull-down refresh re-runs loadData, and the handler ends the refresh on the first reply.
     */
    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Views are looked up in initTitleBar and initBidViews. The model fields below stay null until
     * their message arrives, and three of them gate the detail screens.
     */
    BannerView                  bannerView;
    private TextView            minAmount;
    private ImageView           closeNoticeIcon;
    private ImageView           bidTipIcon;
    TextView                    noticeTitle;
    private TextView            bidPeriod;
    private Button              buyButton;
    private TextView            bankingValue;
    private TextView            platformValue;
    private HomeBidShow         bidShow;
    private Handler             handler;
    RecommendBidInfo            recommendBid;
    PlatformData                platformData;
    ImportantNotice             importantNotice;
    LinearLayout                noticeLayout;
    PullToRefreshLayout         refreshLayout;
    HomeActivityBean            homeActivity;

    ImageView           homeActivityImage;
    /**
     * Update time of the notice last shown here; it is written when a notice is shown and is the
     * key passed to markNoticeRead.
     */
    String              lastNoticeTime        = "";
    private ImageView   promptIcon;

    /**
     * Plain holder that pairs an image path with a link URL through getters and setters.
     */
    private static class ImageViewTag {
        public ImageViewTag(String path, String url) {
            mImageViewPath = path;
            mUrlLink = url;
        }

        public String getmImageViewPath() {
            return mImageViewPath;
        }

        public void setmImageViewPath(String mImageViewPath) {
            this.mImageViewPath = mImageViewPath;
        }

        public String getmUrlLink() {
            return mUrlLink;
        }

        public void setmUrlLink(String mUrlLink) {
            this.mUrlLink = mUrlLink;
        }

        private String mImageViewPath;
        private String mUrlLink;
    }
}
