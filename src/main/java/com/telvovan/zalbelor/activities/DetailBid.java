/*
 * Shows the detail screen for one bid. It reads the bid id, title, status and type from the
 * launching intent, requests the bid's detail, and fills the rate, amounts, progress, tag rows and
 * buy button from the BidInfo that comes back. Every network reply arrives as a Message on one
 * shared handler, which dispatches on the message code. Buying follows a fixed order: login check,
 * countdown check, optional password verification, a pre-tender request, and then the eligibility
 * checks that decide whether BidPay is launched. Results from login and BidPay return through
 * onActivityResult, keyed by request codes 1, 2 and 3.
 */
package com.telvovan.zalbelor.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import com.example.l.pulltorefreshlibrary.PullToRefreshLayout;
import com.telvovan.zalbelor.AppLogger;
import com.telvovan.zalbelor.PullRefreshListener;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.helper.CommonHelper;
import com.telvovan.zalbelor.helper.MoneyFormat;
import com.telvovan.zalbelor.helper.MoneyFormatter;

import java.io.Serializable;
import java.text.SimpleDateFormat;

/**
 * Implementing PullRefreshCallback lets a pull-down call reloadBid. Pull-up is disabled in
 * bindViews, which is why onRefreshMore has no body.
 */
public class DetailBid extends BaseActivity implements
    View.OnClickListener , PullRefreshListener.PullRefreshCallback {

  /**
   * Main-thread handler. It is passed to every dataRequest call as the reply target, and it also
   * schedules the countdown ticks and the delayed keyboard display in the calculator.
   */
  Handler handler;
  private ImageView preservationImage;
  private ImageView openAutoTenderImage;
  private Space space;
  private LinearLayout paymentMethodLayout;
  private TextView paymentMethodText;
  private TextView rateText, extraRateText;
  private TextView projectAmountText, remainderAmountText;
  private TextView maxInvestRookieText;
  private TextView progressText;
  private TextView seckillTipText;
  private ImageView bidLabelImage;
  private ProgressBar progressBar;
  private LinearLayout detailDescLayout;
  private TextView bidRecordNumText;
  private TextView maxBuyLabel;
  private TextView periodTimeText;
  private LinearLayout directionalTipLayout;
  private TextView directionalText;
  private LinearLayout rookieTipLayout;
  private LinearLayout phoneBidTipLayout;
  private LinearLayout rookieRuleLayout;
  private LinearLayout bidPsdTipLayout;
  private LinearLayout rewardBidTipLayout;
  private LinearLayout prioritySelectionTipLayout;
  private ImageView prioritySelectionFlowImage;
  private TextView buyBidRequest1Text;
  private TextView buyBidRequest2Text;
  private TextView interestStartTimeTipText;
  private ImageView bottomLineImage;
  Button buyButton;
  AlertDialog dialog;
  PullToRefreshLayout refreshLayout;

  /**
   * Id from the launching intent. Detail, password and pre-tender requests are keyed by it, while
   * the numeric BidInfo.bid is used for the detail page URL and as BidPay's bid number.
   */
  String bidId;
  /**
   * Starts as an empty string and is replaced only when the password dialog is confirmed. BidPay
   * therefore receives either the encoded entry or an empty string, never null.
   */
  String bidPassword;
  private String title;
  /**
   * bidType and bidStatus default to 0 when the intent lacks them. A 0 matches none of the type
   * constants or status cases, so the bid is treated as non-priority and the buy button stays
   * disabled.
   */
  private int bidType;
  private int bidStatus;
  /**
   * Null until the first detail reply arrives. The buy, record, detail and calculator paths check
   * it before use.
   */
  BidInfo bidInfo;
  /**
   * Milliseconds left before a timing bid opens. It stays 0 for other bids, so the wait check in
   * onClick only blocks while a countdown is still running.
   */
  long countdownTime;
  private Runnable countdownRunnable;

  /**
   * Type codes compared against bidType. Priority-selection bids get their own detail request,
   * pre-tender argument slot, detail URL and tip texts.
   */
  private final int typeDefault = 1;
  private final int typePriority = 2;
  private final int typeSpecial = 3;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_detail_bid);

    // Order matters here: the handler must exist before any request is sent, the extras must be
    // loaded before the title is set, and the views must be bound before a reply can render into
    // them.
    initHandlers();
    loadIntentExtras();
    initTitleBar();
    bindViews();
    showLoading(null);
    requestBidDetail();
  }

  /**
   * Starts the scale animation and reveals the stamp image. showBidInfo calls it for every status
   * except an open bid that still has amount remaining.
   */
  public void showPreservationAnimation() {
    Animation anim = AnimationUtils.loadAnimation(this, R.anim.scale);
    preservationImage.startAnimation(anim);
    preservationImage.setVisibility(View.VISIBLE);
  }

  private void loadIntentExtras() {
    Intent intent = getIntent();
    bidId = intent.getStringExtra("input_bid_id");
    title = intent.getStringExtra("input_title");
    bidStatus = intent.getIntExtra("input_bid_status", 0);
    bidType = intent.getIntExtra("input_bid_type", 0);
    bidPassword = "";
  }

  private void initTitleBar() {
    TextView titleView = (TextView) findViewById(R.id.tv_title);
    ImageView backButton = (ImageView) findViewById(R.id.ibtn_back);
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    titleView.setText(title);

    onTitleBarReady();
  }

  private void bindViews() {
    preservationImage = (ImageView) findViewById(R.id.iv_preservation);
    openAutoTenderImage = (ImageView) findViewById(R.id.iv_OpenAutoTender);
    // The auto-tender icon and the spacer stay hidden until a detail reply arrives, because
    // showBidInfo decides their final visibility from the bid status.
    openAutoTenderImage.setVisibility(View.GONE);
    space = (Space) findViewById(R.id.space1);
    space.setVisibility(View.GONE);
    paymentMethodLayout = (LinearLayout) findViewById(R.id.ll_PaymentMethod);
    paymentMethodText = (TextView) findViewById(R.id.tv_PaymentMethod);
    rateText = (TextView) findViewById(R.id.tv_Rate);
    extraRateText = (TextView) findViewById(R.id.tv_ExtraRate);
    projectAmountText = (TextView) findViewById(R.id.tv_ProjectAmount);
    remainderAmountText = (TextView) findViewById(R.id.tv_RemainderAmount);
    maxInvestRookieText = (TextView) findViewById(R.id.tv_MaxInvestRookie);
    progressText = (TextView) findViewById(R.id.tv_Progress);
    seckillTipText = (TextView) findViewById(R.id.tv_SeckillTip);
    bidLabelImage = (ImageView) findViewById(R.id.iv_BidLabel);
    bottomLineImage = (ImageView) findViewById(R.id.iv_BottomLine);
    progressBar = (ProgressBar) findViewById(R.id.pb_Progress);
    detailDescLayout = (LinearLayout) findViewById(R.id.ll_DetailDesc);
    ImageView calculatorImage = (ImageView) findViewById(R.id.iv_calculator);

    // The three info rows share a row layout with tv_Title, tv_Value and iv_Image children. Each
    // row's children are therefore looked up inside that row, not across the whole activity.
    LinearLayout layoutTmp = (LinearLayout) findViewById(R.id.ll_SecurityUarantees);
    ((TextView) layoutTmp.findViewById(R.id.tv_Title))
            .setText(resources.getText(R.string.security_uarantees));
    ((ImageView) layoutTmp.findViewById(R.id.iv_Image)).setImageResource(R.mipmap.risk_levle_a);
    ((TextView) layoutTmp.findViewById(R.id.tv_Value)).setText("稳健型");
    layoutTmp.setOnClickListener(this);

    layoutTmp = (LinearLayout) findViewById(R.id.ll_BidRecord);
    layoutTmp.setOnClickListener(this);
    ((TextView) layoutTmp.findViewById(R.id.tv_Title))
        .setText(resources.getString(R.string.bid_record));
    // The record count is kept as a field because showBidInfo later overwrites the placeholder "0"
    // with bidTenderNum.
    bidRecordNumText = ((TextView) layoutTmp.findViewById(R.id.tv_Value));
    bidRecordNumText.setBackgroundResource(R.drawable.bg_yellow_textview);
    bidRecordNumText.setText("0");
    bidRecordNumText.setTextColor(resources.getColor(R.color.white));

    layoutTmp = (LinearLayout) findViewById(R.id.ll_ReceivedWithdrawals);
    ((TextView) layoutTmp.findViewById(R.id.tv_Title))
            .setText(resources.getText(R.string.received_withdrawals));
    ((TextView) layoutTmp.findViewById(R.id.tv_Value)).setText("当日到账");
    layoutTmp.setOnClickListener(this);

    maxBuyLabel = (TextView) findViewById(R.id.tv_MaxBuyLabel);
    periodTimeText = (TextView) findViewById(R.id.tv_PeriodTime);
    directionalTipLayout = (LinearLayout) findViewById(R.id.ll_DirectionalTip);
    directionalText = (TextView) findViewById(R.id.tv_Directional);
    rookieTipLayout = (LinearLayout) findViewById(R.id.ll_RookieTip);
    phoneBidTipLayout = (LinearLayout) findViewById(R.id.ll_PhoneBidTip);
    rookieRuleLayout = (LinearLayout) findViewById(R.id.ll_RookieRule);
    bidPsdTipLayout = (LinearLayout) findViewById(R.id.ll_BidPsdTip);
    rewardBidTipLayout = (LinearLayout) findViewById(R.id.ll_RewardBidTip);
    prioritySelectionTipLayout = (LinearLayout) findViewById(R.id.ll_PrioritySelectionTip);
    prioritySelectionFlowImage = (ImageView) findViewById(R.id.iv_PrioritySelectionFlow);
    buyBidRequest1Text = (TextView) findViewById(R.id.tv_BuyBidRequest1);
    buyBidRequest2Text = (TextView) findViewById(R.id.tv_BuyBidRequest2);
    interestStartTimeTipText = (TextView) findViewById(R.id.tv_InterestStartTimeTip);
    buyButton = (Button) findViewById(R.id.btn_Buy);
    refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
    refreshLayout.setOnPullListener(new PullRefreshListener(this));
    // Only pull-down refresh is used. It routes through PullRefreshListener into reloadBid.
    refreshLayout.setPullUpEnable(false);

    buyButton.setOnClickListener(this);
    rookieRuleLayout.setOnClickListener(this);
    detailDescLayout.setOnClickListener(this);
    openAutoTenderImage.setOnClickListener(this);
    calculatorImage.setOnClickListener(this);

    // Priority bids get a different interest-start tip text, chosen once at bind time from the
    // intent's type.
    if (typePriority == bidType) {
      interestStartTimeTipText.setText("募集完成审核后(t+0)");
    }
  }


  private void initHandlers() {
    handler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // These two calls run for every message, including codes not handled below, so the loading
        // indicator and the refresh spinner always end.
        hideLoading();
        refreshLayout.refreshFinish(0);
        switch (msg.what) {
          case 30:
            // The parsed BidInfo is stored in the field before rendering, so later clicks and the
            // countdown can read it.
            bidInfo = (BidInfo) msg.getData().getSerializable(BidInfo.class.getSimpleName());
            showBidInfo(bidInfo);
            break;
          case 42:
            BidPay.TenderBefore tenderBefore = (BidPay.TenderBefore)
                msg.getData().getSerializable(BidPay.TenderBefore.class.getSimpleName());
            // The checks run in order: rookie eligibility first, then the directional asset
            // threshold. For example, directional 10000 with accAmount 5000 shows the threshold
            // toast instead of opening BidPay.
            if (bidInfo.isRookie && !tenderBefore.isRookieCanBuy()) {
              showToast("您已经不是新手了，把机会让给新人吧！");
            } else if (bidInfo.isDirectional && tenderBefore.accAmount < bidInfo.directional) {
              String message = String.format("定向标，只有资产到达%s的用户才能投资",
                      MoneyFormatter.format(bidInfo.directional));
              showToast(message);
            } else {
              startBidPay(tenderBefore);
            }
            break;
          case 67:
            // This code follows the password verification sent from the dialog. It continues into
            // the pre-tender request and closes the password dialog if it is still showing.
            submitTender();
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
            break;
        }
      }
    };

    // Each tick subtracts one second before displaying the remainder. Starting from 3500, the
    // button shows 2500, 1500 and 500, then at -500 it switches to the buy text and stops, which
    // leaves countdownTime at or below zero so onClick no longer blocks.
    countdownRunnable = new Runnable() {
      @Override
      public void run() {
        countdownTime -= 1000;
        buyButton.setText(MoneyFormat.formatCountdown(countdownTime) + "后开始投标");
        if (countdownTime > 0) {
          handler.postDelayed(this, 1000);
        } else {
          buyButton.setText("立即购买");
          handler.removeCallbacks(this);
        }
      }
    };
  }

  private void showBidInfo(BidInfo bidInfo) {
    // Non-priority bids show the auto-tender icon here, but the open-bid branch below hides it
    // again.
    if (typePriority != bidType) {
      openAutoTenderImage.setVisibility(View.VISIBLE);
    }
    space.setVisibility(View.VISIBLE);
    // The button is disabled by default; only status 1 with an amount remaining enables it. For
    // example, 100000 borrowed of 100000 gives 0 and shows the full-bid text.
    buyButton.setEnabled(false);
    switch (bidStatus) {
      case 1:
        final Double result = MoneyFormat.subtract(bidInfo.borrowAmount, bidInfo.borrowedAmount);
        if (0.0 == result) {
          buyButton.setText("已满标");
          showPreservationAnimation();
        } else {
          buyButton.setEnabled(true);
          if (bidInfo.isTimingBid()) {
            startCountdown();
          } else {
            buyButton.setText("立即购买");
          }
          openAutoTenderImage.setVisibility(View.GONE);
          // For an open bid the spacer is resized to 20 dp, converted to pixels for the current
          // screen density.
          ViewGroup.LayoutParams params = space.getLayoutParams();
          params.height = CommonHelper.dip2px(context, 20);
          space.setLayoutParams(params);
        }
        break;
      case 2:
        buyButton.setText("已回款");
        showPreservationAnimation();
        break;
      case 3:
        buyButton.setText("已满标");
        showPreservationAnimation();
        break;
      case 4:
        buyButton.setText("还款中");
        showPreservationAnimation();
        break;
    }
    // Tracks whether any tag or tip row became visible, so the bottom separator line is shown only
    // when something sits above it.
    boolean isMoreTag = false;
    bidLabelImage.setVisibility(View.INVISIBLE);
    paymentMethodLayout.setVisibility(View.VISIBLE);

    if (typePriority == bidType) {
      isMoreTag = true;
      bidLabelImage.setVisibility(View.VISIBLE);
      bidLabelImage.setImageResource(R.mipmap.bid_priority_selection);
      prioritySelectionTipLayout.setVisibility(View.VISIBLE);
      prioritySelectionFlowImage.setVisibility(View.VISIBLE);
      buyBidRequest1Text.setText(Html.fromHtml("<font color='#3a3a3a'>投资范围：" +
              "</font><font color='#ef5650'>经汇金通多层风控把关、严格筛选的优质资产标的</font>"));
      // The (int) cast drops any fraction of the minimum amount, so 100.9 is shown as 100.
      StringBuffer buffer = new StringBuffer("<font color='#3a3a3a'>加入条件：");
      buffer.append("</font><font color='#898989'>加入金额")
              .append("</font><font color='#ef5650'>" + (int) bidInfo.tenderMinAmount + "元")
              .append("</font><font color='#898989'>起，且以")
              .append("</font><font color='#ef5650'>1元的整数倍递增</font>");
      buyBidRequest2Text.setText(Html.fromHtml(buffer.toString()));
      buyBidRequest2Text.setVisibility(View.VISIBLE);
    }

    // The rookie and mobile tags exclude each other, with rookie taking priority. Each branch
    // replaces the label image set by the priority block, while the directional, password and
    // instant-bid rows can stack on top.
    if (bidInfo.isRookie) {
      isMoreTag = true;
      bidLabelImage.setVisibility(View.VISIBLE);
      bidLabelImage.setImageResource(R.mipmap.bid_rookie_exclusive);
      rookieTipLayout.setVisibility(View.VISIBLE);
      rookieRuleLayout.setVisibility(View.VISIBLE);
      maxInvestRookieText.setText(MoneyFormatter.format(bidInfo.tenderMaxAmount));
      paymentMethodLayout.setVisibility(View.GONE);
    } else if (bidInfo.isMobileTender) {
      isMoreTag = true;
      bidLabelImage.setVisibility(View.VISIBLE);
      bidLabelImage.setImageResource(R.mipmap.bid_phone_exclusive);
      phoneBidTipLayout.setVisibility(View.VISIBLE);
    }
    if (bidInfo.isDirectional) {
      isMoreTag = true;
      directionalTipLayout.setVisibility(View.VISIBLE);
    }
    if (bidInfo.password != null && !bidInfo.password.equals("")) {
      isMoreTag = true;
      bidPsdTipLayout.setVisibility(View.VISIBLE);
    }

    // Per the field comment, product type 3 is an instant bid. Its tip is suppressed for rookie
    // bids.
    if (bidInfo.productTypeId == 3 && !bidInfo.isRookie) {
      isMoreTag = true;
      seckillTipText.setVisibility(View.VISIBLE);
    }
    if (isMoreTag) {
      bottomLineImage.setVisibility(View.VISIBLE);
    } else {
      bottomLineImage.setVisibility(View.GONE);
    }
    // The award amount is multiplied by 100 to show it as a percent, so 0.015 becomes 1.5 before
    // formatDecimal formats it.
    if (0.0 != bidInfo.awardAmonut) {
      extraRateText.setText("+" + MoneyFormat.formatDecimal(bidInfo.awardAmonut * 100) + "%");
      extraRateText.setVisibility(View.VISIBLE);
      rewardBidTipLayout.setVisibility(View.VISIBLE);
    }
    buyBidRequest1Text.setText(Html.fromHtml("<font color='#3a3a3a'>投资区间：</font><font color='#ef5650'>"
            + (int) bidInfo.tenderMinAmount + "元 </font><font color='#898989'>起投</font>"));
    rateText.setText(MoneyFormat.formatDecimal(bidInfo.borrowAnnualYield));
    projectAmountText.setText(MoneyFormat.formatMoney(bidInfo.borrowAmount));
    remainderAmountText.setText(MoneyFormat.formatMoney(bidInfo.borrowAmount - bidInfo.borrowedAmount));
    progressText.setText(MoneyFormat.formatDecimal(bidInfo.borrowedCompletionRate) + "%");
    // The bar runs from 0 to 10000 and the rate is scaled by 100, which keeps two decimals of the
    // percentage. For example, 45.67% animates to 4567.
    progressBar.setMax(10000);
    CommonHelper.animateProgress(progressBar, (int) (bidInfo.borrowedCompletionRate * 100), 2000);
    bidRecordNumText.setText(bidInfo.bidTenderNum + "");
    directionalText.setText(MoneyFormatter.format(bidInfo.directional));

    // A maximum amount of 0 leaves the "max investable" label hidden.
    if (0.0 != bidInfo.tenderMaxAmount) {
      maxBuyLabel.setVisibility(View.VISIBLE);
      StringBuffer buffer = new StringBuffer("<font color='#898989'>最大可投 </font>");
      buffer.append("<font color='#ef5650'>").append(MoneyFormat.formatInteger((int) bidInfo.tenderMaxAmount) + "元").append("</font>");
      maxBuyLabel.setText(Html.fromHtml(buffer.toString()));
    }
    periodTimeText.setText("期限" + bidInfo.borroePeriod + bidInfo.getPeriodTimeUnit(false));

    paymentMethodText.setText(bidInfo.getRepaymentStyleDesc());
  }

  /**
   * Both times are server strings parsed with the same pattern, so the device clock does not
   * affect the difference. For example, a start of 10:00:00 against a now of 09:59:30 gives 30000
   * ms. If either string fails to parse, the stack trace is printed and countdownTime keeps its
   * previous value.
   */
  private void startCountdown() {
    if (bidInfo == null) return;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    try {
      long startTime = sdf.parse(bidInfo.startTime).getTime();
      long currTime = sdf.parse(bidInfo.nowTime).getTime();
      countdownTime = startTime - currTime;
      AppLogger.log(tag, "startTime::" + startTime + ", currTime:"
              + currTime + ", mCountdownTime:::" + countdownTime);
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Any pending tick is removed before a new one is posted, so a refresh that re-renders the bid
    // does not run two countdowns at once.
    handler.removeCallbacks(countdownRunnable);
    // Less than one second remaining is treated as already open.
    if (countdownTime >= 1000) {
      handler.post(countdownRunnable);
    } else {
      buyButton.setText("立即购买");
    }
  }

  private void requestBidDetail() {
    if (typePriority == bidType) {
      // Priority bids use a separate detail request; both replies are delivered to the handler.
      dataRequest.getPriorityBidDetail(handler, bidId);
    } else {
      dataRequest.getBidDetail(handler, bidId);
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_Buy:
        // The buy path is checked in order: login, then the running countdown, then missing detail
        // (which re-requests instead of buying), then the password, and finally the tender itself.
        if (!getAccountState().isLoggedIn()) {
          // The login result returns as request code 2, where onActivityResult clicks the buy
          // button again to resume this flow.
          startLoginForResult(2);
        } else if (countdownTime > 0){
          showToast("此项目尚未到达投标时间，请耐心等待！");
        } else if (bidInfo == null) {
          showLoading(null);
          requestBidDetail();
        } else if (!TextUtils.isEmpty(bidInfo.password)) {
          // Password-protected bids are verified first. Handler code 67 then continues into
          // submitTender.
          showPasswordDialog();
        } else {
          submitTender();
        }
        break;
      case R.id.iv_OpenAutoTender:
        if (!getAccountState().isLoggedIn()) {
          // Request code 3 makes onActivityResult open auto-tender once login succeeds.
          startLoginForResult(3);
        } else {
          openAutoTender();
        }
        break;
      case R.id.ll_RookieRule:
        CommonHelper.openUrl(context, "https://m.lender.example/sys/special2");
        break;
      case R.id.ll_DetailDesc:
        openDetailDesc();
        break;
      case R.id.ll_SecurityUarantees:
        openSecurityGuarantees();
        break;
      case R.id.ll_BidRecord:
        openBidRecord();
        break;
      case R.id.ll_ReceivedWithdrawals:
        CommonHelper.openUrl(context, "http://mp.weixin.qq.com/s?__biz=BIZ_ID_PLACEHOLDER&mid=ARTICLE_MID_PLACEHOLDER&idx=1&sn=ARTICLE_SN_PLACEHOLDER#rd");
        break;
      case R.id.iv_calculator:
        // The calculator reads the period and profit from bidInfo, so it is not opened before the
        // detail reply has arrived.
        if (bidInfo != null) {
          showCalculator();
        }
        break;
    }
  }

  private void openAutoTender() {
    Intent intent = new Intent(context, AutoTender.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
    startActivity(intent);
  }

  private void showPasswordDialog() {
    // Kept in the field so handler code 67 can dismiss it once verification replies.
    dialog = new AlertDialog.Builder(context, 1).create();
    Window window = dialog.getWindow();
    dialog.show();
    dialog.setCanceledOnTouchOutside(false);
    window.setContentView(R.layout.dialog_input_bid_psd);
    // Clearing FLAG_ALT_FOCUSABLE_IM lets the password field receive the soft keyboard.
    // AlertDialog sets that flag when its content had no editable view at creation.
    window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    final EditText editText = (EditText) dialog.findViewById(R.id.et_BidPsd);
    Button leftButton = (Button) dialog.findViewById(R.id.btn_Cannel);
    leftButton.setText("取消");
    Button rightButton = (Button) dialog.findViewById(R.id.btn_Confirm);
    rightButton.setText("确认");
    leftButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
    rightButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        showLoading(null);
        // The entry passes through MoneyFormat.encode and is stored in bidPassword, so the same
        // value is sent for verification and later forwarded to BidPay.
        bidPassword = MoneyFormat.encode(editText.getText().toString());
        dataRequest.verifyBidPassword(handler, 1, 0, bidId, bidPassword);
      }
    });
    editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
          dialog.getWindow().setSoftInputMode(
                  WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Code 1 is the BidPay result: on success this screen also closes with RESULT_OK. Code 2
    // resumes the buy click after login, and code 3 opens auto-tender after login.
    switch (requestCode) {
      case 1:
        if (RESULT_OK == resultCode) {
          setResult(RESULT_OK);
          finish();
        }
        break;
      case 2:
        if (RESULT_OK == resultCode) {
          buyButton.callOnClick();
        }
        break;
      case 3:
        if (RESULT_OK == resultCode) {
          openAutoTender();
        }
        break;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Removing pending ticks stops the countdown from updating the button after the activity is
    // destroyed.
    handler.removeCallbacks(countdownRunnable);
  }

  // 点击投标
  final void submitTender() {
    // Priority bids pass the id in the third argument and others in the second. The reply is read
    // at handler code 42 as a TenderBefore.
    showLoading(null);
    if (typePriority == bidType) {
      dataRequest.requestTenderBefore(handler, null, bidId);
    } else {
      dataRequest.requestTenderBefore(handler, bidId, null);
    }
  }


  private void openBidRecord() {
    if (bidInfo == null) return;
    Intent intent = new Intent(this, ListInvestmentUser.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
    intent.putExtra("borrowerAnnualYield", bidInfo.borrowAnnualYield);
    intent.putExtra("bid", bidId);
    intent.putExtra("input_bid_type", bidType);
    startActivity(intent);
  }

  /**
   * 查看“项目详情”
   */
  private void openDetailDesc() {
    if (bidInfo == null) return;
    StringBuffer sb = new StringBuffer();
    // The URL is built from the numeric bid and a flag for priority bids.
    sb.append(dataRequest.getBidDetailUrl(bidInfo.bid, typePriority == bidType));
    CommonHelper.openUrl(context, sb.toString());
  }

  /**
   * Forwards the min and max amounts, the encoded password, the pre-tender info and the rookie
   * flag. Request code 1 lets a successful payment close this screen too.
   */
  private void startBidPay(BidPay.TenderBefore tenderBefore) {
    if (bidInfo == null) return;
    Intent intent = new Intent(this, BidPay.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
    intent.putExtra("input_bid_no", bidInfo.bid);
    intent.putExtra("input_bid_asswt_packet", bidId);
    intent.putExtra("input_title", title);
    intent.putExtra("input_max_buy", bidInfo.tenderMaxAmount);
    intent.putExtra("input_min_buy", bidInfo.tenderMinAmount);
    intent.putExtra("input_bid_psd", bidPassword);
    intent.putExtra("input_tender_info", tenderBefore);
    intent.putExtra("input_bid_type", bidType);
    intent.putExtra("input_is_rookie", bidInfo.isRookie);
    startActivityForResult(intent, 1);
  }

  private void startLoginForResult(int requestCode) {
    Intent intent = new Intent(context, LoginOrRegActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
    // Every login launch passes activity type 1. The caller's request code alone decides what
    // happens after login.
    intent.putExtra("input_activity_type", 1);
    startActivityForResult(intent, requestCode);
  }

  /**
   * 查看风控款保
   */
  private void openSecurityGuarantees() {
    Intent intent = new Intent(context, RiskLevelShow.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
    startActivity(intent);
  }

  @Override
  public void reloadBid() {
    requestBidDetail();
  }

  @Override
  public void onRefreshMore() {

  }

  /**
   * Serializable so it can travel in the reply Message's Bundle, keyed by its simple class name,
   * and be forwarded in intents.
   */
  public static class BidInfo implements Serializable {
    public int bid;
    public String bimg;
    public String name;
    public String title;
    public int productTypeId;//标类型(3:秒标)
    public double borrowAmount;//借款金额
    public double borrowedAmount;//已借款金额
    public double borrowAnnualYield;
    public double borrowedCompletionRate;// 借款完比率
    public double bidProfitAmount;
    public String periodTimeUnit;

    public int borroePeriod;
    public String gmtCreated;

    public double awardAmonut;
    public String nowTime;// 当前时间
    public String startTime;
    public String verifyTime;
    public String reverifyTime;

    public double directional; //定向标
    public double isDirectionalNum;
    public int bidTenderNum;//投资记录条数

    public String status;
    public boolean isMobileTender;//是否支持手机投标
    public double tenderMaxAmount;//最大可投金额
    public double tenderMinAmount;//最小可投金额
    public String repaymentStyle;
    public int isTime;
    public boolean isDirectional;//定向标
    public boolean isRookie;//新手标
    public String password;
    public String borrowTimes;
    public String flag;
    public String issueUid;// 发布人ID
    public String borrowContent;

    public String appraisement;
    public String vArea;

    public String userName;
    public String uid;

    public String sex;
    public String marriage;
    public String education;

    public String ishave;
    public String plateNumber;
    public String mileage;

    /**
     * A null or "0" unit, or any other value, gives days. "1" gives months, with the short form
     * used in the calculator and the long form in the period label.
     */
    public String getPeriodTimeUnit(boolean isShort) {
      String timeUnit = "天";
      if (periodTimeUnit != null) {
        if (periodTimeUnit.equals("0")) {
          timeUnit = "天";
        } else if (periodTimeUnit.equals("1")) {
          timeUnit = isShort ? "月" : "个月";
        }
      }
      return timeUnit;
    }

    /**
     * Maps the "0" to "3" codes to text. A null or unknown code gives the no-record text.
     */
    public String getIshave() {
      String temp = "无记录";
      if (ishave != null) {
        if (ishave.equals("0")) {
          temp = "无记录";
        } else if (ishave.equals("1")) {
          temp = "有车";
        } else if (ishave.equals("2")) {
          temp = "有房";
        } else if (ishave.equals("3")) {
          temp = "有车有房";
        }
      }
      return temp;
    }

    /**
     * Only "0" and "1" map to marital states. A null or any other value gives the undisclosed
     * text.
     */
    public String getMarriage() {
      String temp = "保密";
      if (marriage != null) {
        if (marriage.equals("0")) {
          temp = "未婚";
        } else if (marriage.equals("1")) {
          temp = "已婚";
        } else {
          temp = "保密";
        }
      }
      return temp;
    }

    /**
     * A null value gives the undisclosed text. "0" and "1" map to the two sexes, and any other
     * value returns null.
     */
    public String getSex() {
      String temp = null;
      if (sex != null) {
        if (sex.equals("0")) {
          temp = "男";
        } else if (sex.equals("1")) {
          temp = "女";
        }
      } else {
        temp = "保密";
      }
      return temp;
    }

    /**
     * On the first call with a null value, the default text is written into vArea itself, so later
     * reads of the field see it too.
     */
    public String getVarea() {
      if (vArea == null) {
        vArea = "未登记";
      }
      return vArea;
    }

    public boolean isTimingBid() {
      return isTime == 1;
    }

    /*repaymentStyle 1：等额本息，其余：月还息到期还本*/
    public String getRepaymentStyleDesc() {
      // Any repaymentStyle other than "1", including an empty string, gives the monthly-interest
      // text. The field must be non-null.
      return (repaymentStyle.equals("1")) ? "等额本息" : "月还息到期还本";
    }
  }

  private void showCalculator() {
    final AlertDialog dialog = new AlertDialog.Builder(context, -2).create();
    // Giving the dialog an EditText before show keeps AlertDialog from blocking the soft keyboard.
    // The content is then replaced by the calculator layout.
    dialog.setView(new EditText(context));
    dialog.show();
    dialog.setContentView(R.layout.dialog_calculator);
    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    dialog.setCanceledOnTouchOutside(false);
    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
    int screenWidth = CommonHelper.getScreenWidth(this);
    // The dialog is anchored to the bottom of the screen and stretched to the full screen width.
    params.gravity = Gravity.BOTTOM;
    params.width = screenWidth;
    dialog.getWindow().setAttributes(params);
    dialog.setCanceledOnTouchOutside(true);
    final EditText editText = (EditText) dialog.findViewById(R.id.et_InputMoney);
    final TextView dateText = (TextView) dialog.findViewById(R.id.tv_BidDate);
    TextView dateUnitText = (TextView) dialog.findViewById(R.id.tv_BidDateUnit);

    final TextView resultText = (TextView) dialog.findViewById(R.id.tv_result);
    dateUnitText.setText(bidInfo.getPeriodTimeUnit(true));
    dateText.setText("" + bidInfo.borroePeriod);
    editText.requestFocus();
    editText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        if (!TextUtils.isEmpty(s.toString())) {
          // Estimated profit = bid profit x input / borrow amount, e.g. 5000 profit on 100000 with
          // 1000 input gives 50.00; non-numeric input such as a lone "." shows 0.00.
          try {
            double profit = MoneyFormat.multiply(bidInfo.bidProfitAmount, Double.parseDouble(s + ""));
            Double result = MoneyFormat.divide(profit, bidInfo.borrowAmount);
            resultText.setText(MoneyFormat.formatDecimal(result));
          } catch (NumberFormatException e) {
            resultText.setText("0.00");
          }
        } else {
          resultText.setText("0.00");
        }
      }
    });
    // The keyboard request is delayed by 100 ms, after the dialog has been shown and its input
    // field has requested focus.
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        showSoftInput(editText);
      }
    }, 100);
  }

  private void showSoftInput(EditText editText) {
    // Makes the field focusable and focused again before asking the input method manager to show
    // the keyboard for it; a null field is ignored.
    if(editText != null){
      editText.setFocusable(true);
      editText.setFocusableInTouchMode(true);
      editText.requestFocus();
      InputMethodManager inputManager = (InputMethodManager) editText.getContext()
              .getSystemService(Context.INPUT_METHOD_SERVICE);
      inputManager.showSoftInput(editText, 0);
    }
  }
}
