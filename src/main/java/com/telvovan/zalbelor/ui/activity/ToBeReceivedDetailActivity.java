/*
 * Shows the repayment schedule for one item, whose id comes from the launching intent. When the
 * screen first becomes visible it shows a loading dialog and asks the presenter for the repayment
 * detail and the item info. The presenter answers through the setup callbacks, which fill the list
 * footer, the title and the detail panel. The detail panel is inflated from a ViewStub on the
 * first tap of the switch row, and later taps only show or hide it. A footer link switches the
 * list between four rows and the full count held by the presenter.
 */
package com.telvovan.zalbelor.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.contract.IToBeReceivedDetailContract;
import com.telvovan.zalbelor.model.bean.ReplyPlanGoodsDetailBean;
import com.telvovan.zalbelor.model.presenter.ToBeReceivedDetailPresenter;
import com.telvovan.zalbelor.ui.Navigator;
import com.telvovan.zalbelor.ui.adapter.RepaymentPlanAdapter;
import com.telvovan.zalbelor.ui.dialog.CustomDialog;
import com.telvovan.zalbelor.ui.views.ListViewForScrollView;

import java.util.List;

/**
 *
 * 待收-回款计划详情
 */

@Deprecated
public class ToBeReceivedDetailActivity extends AppBaseActivity implements View.OnClickListener,
        IToBeReceivedDetailContract.IToBeReceivedDetailView {

    private LinearLayout switchLayout;
    private TextView goodsName;
    private TextView detailSwitch;
    private ViewStub infoStub;
    private ListViewForScrollView repayPlanList;
    private LinearLayout packetTitleLayout;
    private LinearLayout bidSourceLayout;
    private TextView packetTitle;
    private TextView sourceText;
    private TextView assetId;
    private TextView annualizedRate;
    private TextView duration;
    private TextView repayStyle;
    private TextView principal;
    private TextView redPacketAmount;
    private TextView earnings;
    private View detailPanel;
    private TextView pickUp;
    private TextView toBeReceivedAmount;
    private TextView receivedAmount;
    private TextView feeManagement;
    private RepaymentPlanAdapter repayingPlanAdapter;
    private LinearLayout tradingRecordLayout;
    private CustomDialog earnDescDialog;

    /**
     * Stays true until the ViewStub has been inflated. A ViewStub can be inflated only once, so
     * after that onClick must call toggleDetailPanel instead of showDetailPanel.
     */
    private boolean detailsNotLoaded = true;

    /**
     * Both arrows are created in showDetailPanel, so toggleDetailPanel relies on that method
     * having run first.
     */
    private Drawable upArrow;
    private Drawable downArrow;
    /**
     * Holds 0 for BIDDING, 1 for PACKAGE and 2 for ASSIST. An unknown or null type string leaves
     * the previous value unchanged.
     */
    private int goodsType = 0;
    /**
     * Passed as is to the presenter and to Navigator.toTradingRecord, and stays null if the intent
     * has no "input_goods_id" extra.
     */
    private String goodsId;

    @Override
    protected Object createPresenter() {
        // newPresenter is protected, so a subclass can supply another presenter. The casts below
        // expect the contract presenter type, and the footer toggle also casts to the concrete
        // ToBeReceivedDetailPresenter.
        return newPresenter();
    }

    protected IToBeReceivedDetailContract.ToBeReceivedDetailPresenter newPresenter() {
        return new ToBeReceivedDetailPresenter(this);
    }


    @Override
    protected void initVariables() {
        goodsId = getIntent().getStringExtra("input_goods_id");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_to_be_received_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initTitleBar();
        switchLayout = (LinearLayout) findViewById(R.id.ll_switch);
        goodsName = (TextView) findViewById(R.id.tv_good_title);
        detailSwitch = (TextView) findViewById(R.id.tv_detail_switch);
        infoStub = (ViewStub) findViewById(R.id.vs_info);

        repayPlanList = (ListViewForScrollView) findViewById(com.renrun.aphone.app.R.id.lv_repay_plan);
        tradingRecordLayout = (LinearLayout) findViewById(R.id.ll_trading_record);
        //详情头部点击事件
        TextView earnDesc = (TextView) findViewFromLayout(com.renrun.aphone.app.R.id.tv_earn_desc);
        // The switch row, the trading record row and the earnings note all route to onClick, which
        // picks the action by view id.
        switchLayout.setOnClickListener(this);
        tradingRecordLayout.setOnClickListener(this);
        earnDesc.setOnClickListener(this);
        // The footer is added inside initRepayPlanList before setAdapter. Older ListView versions
        // accept footers only before an adapter is set.
        initRepayPlanList();
    }

    private void initTitleBar() {
        TextView title = (TextView) findViewById(com.renrun.aphone.app.R.id.tv_TitleName);
        title.setText("回款计划详情");
        ImageView ivBack = (ImageView) findViewById(com.renrun.aphone.app.R.id.iv_Left);
        ivBack.setOnClickListener(this);
    }

    private void showDetailPanel() {
        // inflate replaces the stub with its layout, so every detail field below is null until
        // this runs. setupGoodsInfo writes to those fields and therefore needs the panel to be
        // inflated first.
        detailPanel = infoStub.inflate();
        //购买信息部分
        packetTitleLayout = (LinearLayout) detailPanel.findViewById(R.id.ll_packet_title);
        bidSourceLayout = (LinearLayout) detailPanel.findViewById(R.id.ll_bid_source);
        packetTitle = (TextView) detailPanel.findViewById(R.id.tv_packet_title);
        sourceText = (TextView) detailPanel.findViewById(R.id.tv_source);
        assetId = (TextView) detailPanel.findViewById(R.id.tv_assetId);
        annualizedRate = (TextView) detailPanel.findViewById(R.id.tv_AnnualizedRate);
        duration = (TextView) detailPanel.findViewById(R.id.tv_Duration);
        repayStyle = (TextView) detailPanel.findViewById(R.id.tv_RepayStyle);
        principal = (TextView) detailPanel.findViewById(R.id.tv_Principal);
        redPacketAmount = (TextView) detailPanel.findViewById(R.id.tv_RedPacketAmount);
        earnings = (TextView) detailPanel.findViewById(R.id.tv_Earnings);

        // setCompoundDrawables draws each drawable using its own bounds, so the bounds are set to
        // the minimum size here. Without this the arrows would not be drawn at a visible size.
        upArrow = getResources().getDrawable(R.drawable.ic_common_up_arrow);
        upArrow.setBounds(0, 0, upArrow.getMinimumWidth(), upArrow.getMinimumHeight());
        downArrow = getResources().getDrawable(R.drawable.ic_common_down_arrow);
        downArrow.setBounds(0, 0, downArrow.getMinimumWidth(), downArrow.getMinimumHeight());
        // The panel is visible right after inflation, so the switch shows the collapse text with
        // the up arrow.
        detailSwitch.setText("收起 ");
        detailSwitch.setCompoundDrawables(null, null, upArrow, null);

        // Shrinks the line spacing of the source titles, which are joined with blank lines in
        // setupGoodsInfo.
        sourceText.setLineSpacing(0f, 0.7f);
        detailsNotLoaded = false;
        ((IToBeReceivedDetailContract.ToBeReceivedDetailPresenter) getPresenter()).showGoodsDetail();
    }

    private void toggleDetailPanel() {
        if (detailPanel.getVisibility() == View.VISIBLE) {
            detailPanel.setVisibility(View.GONE);
            detailSwitch.setText("查看标详情 ");
            detailSwitch.setCompoundDrawables(null, null, downArrow, null);

        } else {
            detailPanel.setVisibility(View.VISIBLE);
            detailSwitch.setText("收起 ");
            detailSwitch.setCompoundDrawables(null, null, upArrow, null);
        }
    }

    private void initRepayPlanList() {
        // The footer is inflated without a parent because ListView.addFooterView attaches it
        // itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.component_repaying_plan_footer, null);
        pickUp = (TextView) view.findViewById(com.renrun.aphone.app.R.id.tv_pick_up);
        toBeReceivedAmount = (TextView) view.findViewById(com.renrun.aphone.app.R.id.tv_to_be_received_amount);
        receivedAmount = (TextView) view.findViewById(com.renrun.aphone.app.R.id.tv_received_amount);
        feeManagement = (TextView) view.findViewById(com.renrun.aphone.app.R.id.tv_fee_management);
        pickUp.setOnClickListener(this);
        repayPlanList.addFooterView(view);

        repayingPlanAdapter = new RepaymentPlanAdapter(this);
        repayPlanList.setAdapter(repayingPlanAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case com.renrun.aphone.app.R.id.iv_Left:
                finish();
                break;
            case R.id.ll_switch:
                // The first tap inflates the panel and asks the presenter for its data. Every
                // later tap only flips its visibility.
                if (detailsNotLoaded) {
                    showDetailPanel();
                } else {
                    toggleDetailPanel();
                }
                break;
            case R.id.ll_trading_record:
                Navigator.toTradingRecord(ToBeReceivedDetailActivity.this, goodsId);
                break;
            case com.renrun.aphone.app.R.id.tv_earn_desc:
                // The dialog is built once and reused on later taps.
                if (earnDescDialog == null) {
                    earnDescDialog = new CustomDialog();
                    earnDescDialog.setMessage("1、利息代表该标的每期实际收到的金额；\n\n2、福宝商城标的利息会依据协议内容进行相关扣款。");
                    earnDescDialog.setMessageGravity(Gravity.LEFT);
                    earnDescDialog.setLeftButtonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            earnDescDialog.dismiss();
                        }
                    });
                    earnDescDialog.setLeftButtonText("我知道了");
                }
                // Calling show on a DialogFragment that is already added throws, so a quick second
                // tap must not show it again.
                if (!earnDescDialog.isAdded() && !earnDescDialog.isVisible()) {
                    earnDescDialog.show(ToBeReceivedDetailActivity.this.getViewFragmentManager(), "yesterday");
                }

                break;
            case com.renrun.aphone.app.R.id.tv_pick_up:
                // The adapter's own count does not include the footer. A count of exactly 4 is
                // read as the collapsed state. For example, with 10 items in total the count 4
                // becomes 10 and the link reads "收起". The next tap sees 10, sets 4 and shows "展开"
                // again.
                if (repayingPlanAdapter.getCount() == 4) {
                    repayingPlanAdapter.setItemcount(((ToBeReceivedDetailPresenter) getPresenter()).getItemCount());
                    repayingPlanAdapter.notifyDataSetChanged();
                    pickUp.setText("收起");
                } else {
                    repayingPlanAdapter.setItemcount(4);
                    repayingPlanAdapter.notifyDataSetChanged();
                    pickUp.setText("展开");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // Both requests are sent together. Their results come back through the setup callbacks in
        // whatever order the presenter delivers them.
        showLoadingDialog(null);
        ((IToBeReceivedDetailContract.ToBeReceivedDetailPresenter) getPresenter()).getRepayDetail(goodsId);
        ((IToBeReceivedDetailContract.ToBeReceivedDetailPresenter) getPresenter()).getGoodsInfo(goodsId);
    }

    @Override
    public RepaymentPlanAdapter getRepayingPlanAdapter() {
        // The presenter fills the list through this adapter instead of holding its own reference.
        return repayingPlanAdapter;
    }

    @Override
    public void setupListFooterSwitch(boolean isOver) {
        // isOver decides whether the expand or collapse link is shown at all. When it is hidden,
        // the list stays at whatever count the presenter set.
        if (isOver) {
            pickUp.setVisibility(View.VISIBLE);
        } else {
            pickUp.setVisibility(View.GONE);
        }
    }

    @Override
    public void setupListFooterData(String toBeReceivedCorpus, String receivedCorpus, String feeManagement) {
        // Needs initRepayPlanList to have run, because these views live in the footer it creates.
        toBeReceivedAmount.setText(toBeReceivedCorpus);
        receivedAmount.setText(receivedCorpus);
        this.feeManagement.setText(feeManagement);
    }

    @Override
    public void setupGoodsInfo(String redPacketAmount, String principalSumAmount, String annualizedRate, String duration, String repayPhase, String totalInterest, String originalGoodsSource, List<ReplyPlanGoodsDetailBean.OriginalGoodsInfo> originalGoodsInfo, String goodsType) {
        // An empty or null amount hides the red-packet row. A non-empty amount only sets the text
        // and does not make a hidden row visible again.
        if (TextUtils.isEmpty(redPacketAmount)) {
            packetTitleLayout.setVisibility(View.GONE);
        } else {
            packetTitle.setText(redPacketAmount);
        }
        assetId.setText(principalSumAmount);
        this.annualizedRate.setText(annualizedRate);
        this.duration.setText(duration);
        repayStyle.setText(repayPhase);
        principal.setText(totalInterest);
        earnings.setText(originalGoodsSource);

        // A null or empty list hides the source row. Otherwise each title is followed by two
        // newlines.
        if (originalGoodsInfo != null && originalGoodsInfo.size() > 0) {
            bidSourceLayout.setVisibility(View.VISIBLE);
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < originalGoodsInfo.size(); i++) {
                buffer.append(originalGoodsInfo.get(i).getOriginalGoodsTitle()).append("\n\n");
            }
            // Drops only the last character. For titles "A" and "B" the buffer "A\n\nB\n\n"
            // becomes "A\n\nB\n".
            sourceText.setText(buffer.substring(0,buffer.length()-1));
        } else {
            bidSourceLayout.setVisibility(View.GONE);
        }

        // Uses the same mapping as setupGoodsType, so either callback can set goodsType.
        if ("BIDDING".equals(goodsType)) {
            this.goodsType = 0;
        } else if ("PACKAGE".equals(goodsType)) {
            this.goodsType = 1;
        } else if ("ASSIST".equals(goodsType)) {
            this.goodsType = 2;
        }
    }

    @Override
    public void setupGoodsInfo(ReplyPlanGoodsDetailBean goodsInfo) {

    }

    @Override
    public void setupGoodsName(String name) {
        goodsName.setText(name);
    }

    @Override
    public void setupGoodsType(String type) {
        if ("BIDDING".equals(type)) {
            goodsType = 0;
        } else if ("PACKAGE".equals(type)) {
            goodsType = 1;
        } else if ("ASSIST".equals(type)) {
            goodsType = 2;
        }
    }

    @Override
    public void setupGoodsStatus(String code) {
    }

    @Override
    public void setupContractUrl(String contractUrl) {
    }

}
