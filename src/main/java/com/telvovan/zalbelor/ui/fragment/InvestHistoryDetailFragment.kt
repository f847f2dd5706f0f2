/*
 * Shows one lending-history record: initVariables reads a serialized NewInvestHistoryDetailBean
 * and a split-bid flag from the arguments, then initViews fills the labels, hides rows whose
 * amounts or times are empty, and picks the tags and sections from goodsType, origin, splitBid and
 * lendStatus. initVariables must run before initViews, because mDetailBean is a notNull delegate
 * that throws if read before it is assigned. Every clickable row shares the single listener built
 * by createClickListener, which opens web pages or activities or pushes InvestProjectFragment. The
 * info dialog is created on first use and reused afterwards. onResume posts a string resource on
 * the default EventBus.
 */
package com.telvovan.zalbelor.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View

import com.telvovan.androidlib.utils.CommonUtils
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseFragment
import com.telvovan.zalbelor.model.bean.NewInvestHistoryDetailBean
import com.telvovan.zalbelor.model.dictionary.InvestHistoryStatus
import com.telvovan.zalbelor.ui.ActivityNavigator
import com.telvovan.zalbelor.ui.FragmentNavigator
import com.telvovan.zalbelor.ui.dialog.CustomDialog
import com.telvovan.zalbelor.utils.AgreementUrls
import com.telvovan.zalbelor.utils.BundleKeys
import com.telvovan.zalbelor.utils.ComplianceConfigManager

import kotlin.properties.Delegates

import kotlinx.android.synthetic.main.fragment_invest_history_detail.*

import org.greenrobot.eventbus.EventBus

/**
 * 出借历史：详情
 */
class InvestHistoryDetailFragment : AppBaseFragment<Any>() {

    /**数据*/
    private var mDetailBean: NewInvestHistoryDetailBean by Delegates.notNull()

    /**
     * When true, a PACKAGE record gets no package tag, the bid number and project-detail rows are
     * shown as for BIDDING, and the contract row opens the split-contract URL built with
     * agreementId instead of the batch URL built with orderNo.
     */
    private var splitBid: Boolean = false

    /**
     * Built on the first tip click and kept, so later clicks only swap the message text.
     */
    private var messageDialog: CustomDialog? = null

    override fun getContentViewLayoutID(): Int {
        return R.layout.fragment_invest_history_detail
    }

    override fun createPresenter(): Any? {
        return null
    }

    override fun initVariables() {
        super.initVariables()
        // A missing arguments bundle makes the !! throw, and a missing or differently typed value
        // makes the cast throw, so the caller must always pass the bean under this key.
        mDetailBean = arguments!!.getSerializable(
                "invest_history_detail_bean") as NewInvestHistoryDetailBean
        // If the caller omits the flag it defaults to false, so the record is treated as a normal,
        // unsplit one.
        splitBid = arguments!!.getBoolean("invest_history_detail_split_bid", false)

    }

    override fun initViews(view: View?, savedInstanceState: Bundle?) {
        val goodsType = mDetailBean.goodsType
        val lendStatus = mDetailBean.lendStatus
        tv_invest_detail_goods_name.text = mDetailBean.title
        val mComplianceConfigManager = ComplianceConfigManager.getInstance(mContext)
        // Only the first matching branch applies. A PACKAGE record with splitBid true falls past
        // the XPLAN and TRANSFER checks and reaches the origin check, so it shows the auto-tender
        // tag only if origin is "103" and otherwise ends with both tags hidden.
        if (goodsType == "PACKAGE" && !splitBid) {

            val tvInvestBidType = tv_invest_bid_type
            tvInvestBidType.text = "单次出借"
            tvInvestBidType.setTextColor(resources.getColor(R.color.color_package))
            tvInvestBidType.setBackgroundResource(R.drawable.bg_package_border)
            tvInvestBidType.visibility = View.VISIBLE
            val tvInvestBidOriginType = tv_invest_bid_origin_type
            // The second tag appears only while the compliance switch is enabled; otherwise it is
            // removed from the layout.
            if (mComplianceConfigManager.isEnabled("package_tag_show")) {
                tvInvestBidOriginType.visibility = View.VISIBLE
                tvInvestBidOriginType.text = "优选"
                tvInvestBidOriginType.setTextColor(resources.getColor(R.color.color_package))
                tvInvestBidOriginType.setBackgroundResource(R.drawable.bg_package_border)
            } else {
                tvInvestBidOriginType.visibility = View.GONE
            }
        } else if (goodsType == "XPLAN") {

            val tvInvestBidType = tv_invest_bid_type
            tvInvestBidType.text = "循环出借"
            tvInvestBidType.setTextColor(resources.getColor(R.color.color_xplan))
            tvInvestBidType.setBackgroundResource(R.drawable.bg_xplan_border)
            tvInvestBidType.visibility = View.VISIBLE
            val tvInvestBidOriginType = tv_invest_bid_origin_type


            if (mComplianceConfigManager.isEnabled("xplan_tag_show")) {
                tvInvestBidOriginType.visibility = View.VISIBLE
                tvInvestBidOriginType.text = "X智投"
                tvInvestBidOriginType.setTextColor(resources.getColor(R.color.color_xplan))
                tvInvestBidOriginType.setBackgroundResource(R.drawable.bg_xplan_border)
            } else {
                tvInvestBidOriginType.visibility = View.GONE
            }
        } else if (goodsType == "TRANSFER") {
            // 承接标
            val tvInvestBidType = tv_invest_bid_type
            tvInvestBidType.text = "承接标"
            tvInvestBidType.setTextColor(resources.getColor(R.color.color_undertake))
            tvInvestBidType.setBackgroundResource(R.drawable.bg_undertake_border)
            tvInvestBidType.visibility = View.VISIBLE
            val tvInvestBidOriginType = tv_invest_bid_origin_type
            tvInvestBidOriginType.visibility = View.GONE
        } else if (mDetailBean.origin == "103") {
            //自动投标标
            val tvInvestBidType = tv_invest_bid_type
            tvInvestBidType.text = "自动投标"
            tvInvestBidType.setTextColor(resources.getColor(R.color.textDefaultBlueColor))
            tvInvestBidType.setBackgroundResource(R.drawable.bg_auto_tender_border)
            tvInvestBidType.visibility = View.VISIBLE
            val tvInvestBidOriginType = tv_invest_bid_origin_type
            tvInvestBidOriginType.visibility = View.GONE
        } else {
            val tvInvestBidOriginType = tv_invest_bid_origin_type
            tvInvestBidOriginType.visibility = View.GONE
            //其他类型或者拆分标
            tv_invest_bid_type.visibility = View.GONE
        }
        // totalRate is printed unformatted with a percent sign appended, unlike the currency
        // amounts below, which go through formatGroupedTwoDecimals.
        tv_invest_detail_goods_rate.text = "${mDetailBean.totalRate}%"//标的利率
        tv_invest_detail_service_time.text = mDetailBean.periodDesc//服务时长
        tv_invest_detail_principle.text = "￥" + CommonUtils.formatGroupedTwoDecimals(mDetailBean.purchaseShare)
        tv_invest_detail_receive_type.text = "回款方式 " + mDetailBean.repaymentStyleDesc//回款方式
        // Each benefit row is hidden when its amount is zero or negative. This deduction text
        // interpolates the raw number, so 2.0 prints as "2.0" rather than a grouped two-decimal
        // amount.
        if (mDetailBean.redPacketEarnings <= 0) {
            tv_invest_detail_deduction_amount.visibility = View.GONE//抵扣利息
        } else {
            tv_invest_detail_deduction_amount.visibility = View.VISIBLE//抵扣利息
            tv_invest_detail_deduction_amount.text = "含${mDetailBean.redPacketEarnings}元抵扣让利"//含2.0元抵扣让利
        }
        if (mDetailBean.couponEarnings <= 0) {
            dtv_invest_detail_active_profits.visibility = View.GONE//活动让利
        } else {
            // Only the label and amount are set here; the row's default visibility is left as the
            // layout defines it.
            dtv_invest_detail_active_profits.setLeftText(mDetailBean.giftName)//活动让利
            dtv_invest_detail_active_profits.setRightText("￥" + CommonUtils.formatGroupedTwoDecimals(mDetailBean.couponEarnings))//活动让利
        }
        if (mDetailBean.userBenefitEarnings <= 0) {
            dtv_invest_detail_vip_profits.visibility = View.GONE//Vip专享让利
        } else {
            dtv_invest_detail_vip_profits.setLeftText(mDetailBean.userBenefitName)//Vip专享让利
            dtv_invest_detail_vip_profits.setRightText("￥" + CommonUtils.formatGroupedTwoDecimals(mDetailBean.userBenefitEarnings))//Vip专享让利
        }
        if (mDetailBean.continuedInvestReward <= 0) {
            dtv_invest_detail_continue.visibility = View.GONE//续购让利
        } else {
            dtv_invest_detail_continue.setRightText("￥" + CommonUtils.formatGroupedTwoDecimals(mDetailBean.continuedInvestReward))//续购让利
        }
        // 有收益且至少一项让利可见时才显示预估收益
        if (mDetailBean.earnings > 0 && !(dtv_invest_detail_vip_profits.visibility == View.GONE
                        && dtv_invest_detail_active_profits.visibility == View.GONE
                        && dtv_invest_detail_continue.visibility == View.GONE)) {
            dtv_invest_detail_interest.setLeftText(mDetailBean.earningsName)//预估收益
            dtv_invest_detail_interest.setRightText("￥" + CommonUtils.formatGroupedTwoDecimals(mDetailBean.earnings))//预估收益
        } else {
            // The divider goes with the interest row. For example, earnings of 12.5 with all three
            // benefit amounts at 0 hides the interest row and the divider, because no benefit row
            // is left visible under them.
            dtv_invest_detail_interest.visibility = View.GONE//预估收益
            view_divider.visibility = View.GONE
        }

        val ivTips = iv_invest_detail_earn_tips
        // Reads the visibilities decided above, so it must stay after them. For XPLAN any of the
        // three benefit rows shows the tip icon; for other goods the continue-purchase row does
        // not count.
        if (goodsType == "XPLAN") {
            if (dtv_invest_detail_vip_profits.visibility != View.GONE
                    || dtv_invest_detail_active_profits.visibility != View.GONE
                    || dtv_invest_detail_continue.visibility != View.GONE) {
                ivTips.visibility = View.VISIBLE
            } else {
                ivTips.visibility = View.GONE
            }
        } else {
            if (dtv_invest_detail_vip_profits.visibility != View.GONE
                    || dtv_invest_detail_active_profits.visibility != View.GONE) {
                ivTips.visibility = View.VISIBLE
            } else {
                ivTips.visibility = View.GONE
            }
        }
        tv_invest_detail_earn.text = "￥" + CommonUtils.formatGroupedTwoDecimals(mDetailBean.totalEarnings)//综合收益

        // An empty or null time hides its whole row instead of leaving a blank value.
        if (!TextUtils.isEmpty(mDetailBean.tradeTime)) {
            tv_invest_detail_trade_time.text = mDetailBean.tradeTime//交易时间
        } else {
            ll_invest_detail_trade_time.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(mDetailBean.valueTime)) {
            tv_invest_detail_start_time.text = mDetailBean.valueTime//起息时间
        } else {
            ll_invest_detail_start_time.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(mDetailBean.dueTime)) {
            tv_invest_detail_end_time.text = mDetailBean.dueTime//到期时间
            // The same dueTime field is labelled as an exit time for XPLAN and as a maturity time
            // for all other goods.
            if (goodsType == "XPLAN") {
                tv_invest_detail_end_time_tips.text = "退出时间"//退出时间
            } else {
                tv_invest_detail_end_time_tips.text = "到期时间"//到期时间
            }
        } else {
            ll_invest_detail_end_time.visibility = View.GONE
        }
        // The bid number is shown only for BIDDING, TRANSFER or split records, and only when
        // assetsNo is non-empty.
        if (mDetailBean.goodsType == "BIDDING" || splitBid || goodsType == "TRANSFER") {
            if (!TextUtils.isEmpty(mDetailBean.assetsNo)) {
                ll_invest_detail_bid_no.visibility = View.VISIBLE
                tv_invest_detail_bid_no.text = mDetailBean.assetsNo
            } else {
                ll_invest_detail_bid_no.visibility = View.GONE
            }
        } else {
            ll_invest_detail_bid_no.visibility = View.GONE
        }
        // The trade-info block is dropped only when all three times are empty and the goods are
        // not BIDDING; a BIDDING record keeps the block even with no times.
        if (mDetailBean.goodsType != "BIDDING" && TextUtils.isEmpty(mDetailBean.tradeTime) && TextUtils.isEmpty(mDetailBean.valueTime) && TextUtils.isEmpty(mDetailBean.dueTime)) {
            ll_invest_detail_trade_info.visibility = View.GONE
        }
        // The project-detail and included-bids rows are mutually exclusive: non-bid goods list
        // their included bids, and bid-level records link to a single project page.
        if (goodsType != "BIDDING" && goodsType != "TRANSFER" && !splitBid) {//不是标的信息
            ll_invest_detail_project_detail.visibility = View.GONE
            ll_invest_detail_include_bid.visibility = View.VISIBLE

        } else {//是标的信息
            ll_invest_detail_project_detail.visibility = View.VISIBLE
            ll_invest_detail_include_bid.visibility = View.GONE
            view_divider1.visibility = View.GONE
        }

        // Runs after the section choices above and can override them. A failed record hides the
        // other-info block, and any status other than success or failure is treated as pending and
        // hides the project, receive and included-bid rows whatever was chosen earlier.
        if (lendStatus == InvestHistoryStatus.GOODS_STATUS_SUCESS.key) {//出借成功
            tv_invest_detail_status.setTextColor(mContext.resources.getColor(R.color.color_48c500))
            tv_invest_detail_status.text = "出借成功"
        } else if (lendStatus == InvestHistoryStatus.GOODS_STATUS_FAILED.key) {//出借失败
            tv_invest_detail_status.setTextColor(mContext.resources.getColor(R.color.textDefaultRedColor))
            tv_invest_detail_status.text = "出借失败"
            ll_invest_detail_other_info.visibility = View.GONE
        } else {
            tv_invest_detail_status.setTextColor(mContext.resources.getColor(R.color.textDefaultBlueColor))
            tv_invest_detail_status.text = "出借申请中"
            ll_invest_detail_project_detail.visibility = View.GONE
            ll_invest_detail_receive_detail.visibility = View.GONE
            ll_invest_detail_include_bid.visibility = View.GONE
        }
        ll_invest_detail_receive_detail.visibility = View.GONE
        val listener = createClickListener()


        // Both tip views get the listener only when the icon is visible, so the tip text cannot
        // open the dialog while the icon is hidden.
        if (ivTips.visibility == View.VISIBLE) {
            tv_invest_detail_earn_tips.setOnClickListener(listener)
            ivTips.setOnClickListener(listener)
        }
        // These rows get the listener even when hidden above; hidden views receive no clicks, so
        // only the visible rows respond.
        ll_invest_detail_project_detail.setOnClickListener(listener)
        ll_invest_detail_receive_detail.setOnClickListener(listener)
        ll_invest_detail_include_bid.setOnClickListener(listener)
        ll_invest_detail_contract.setOnClickListener(listener)

    }


    private fun createClickListener(): View.OnClickListener {
        return View.OnClickListener {
            when (it.id) {
                // Both goods types show the same text through the shared dialog.
                R.id.iv_invest_detail_earn_tips, R.id.tv_invest_detail_earn_tips -> //综合收益提示
                    if (mDetailBean.goodsType == "XPLAN") {
                        showMessageDialog("1.预估总收入包含利息、活动让利、会员让利、续购让利；\n2.实际收入以待收列表显示为准。")
                    } else {
                        showMessageDialog("1.预估总收入包含利息、活动让利、会员让利、续购让利；\n2.实际收入以待收列表显示为准。")
                    }
                R.id.ll_invest_detail_project_detail ->//标的详情
                    if (mDetailBean.goodsType == "BIDDING") {
                        // assetsNo gets a "BID" prefix when it lacks one: "123" becomes "BID123",
                        // "BID123" stays as it is, and an empty value is passed through unchanged.
                        var bidNo = mDetailBean.assetsNo
                        if (!TextUtils.isEmpty(bidNo) && !bidNo.startsWith("BID")) {
                            bidNo = "BID$bidNo"
                        }
                        ActivityNavigator.openWebPage(mContext, AgreementUrls.getGoodsDetailUrl(bidNo))
                    } else {
                        ActivityNavigator.openWebPage(activity, AgreementUrls.getGoodsDetailUrl(mDetailBean.goodsNo))//标的详情页面
                    }
                // XPLAN goods open their invested list by goodsNo. Other goods push
                // InvestProjectFragment into fl_content with the same bean and add it to the back
                // stack, so Back returns here; fragmentManager!! throws if the fragment is
                // detached.
                R.id.ll_invest_detail_include_bid -> if (mDetailBean.goodsType == "XPLAN") {
                    ActivityNavigator.openXplanInvestedList(activity, mDetailBean.goodsNo)//已纳入债权
                } else { //纳入的项目数量
                    val bundle = Bundle()
                    bundle.putSerializable(BundleKeys.INVEST_HISTORY_DETAIL_BEAN, mDetailBean)//详情bean
                    FragmentNavigator.replaceFragmentWithBackStack(fragmentManager!!, InvestProjectFragment::class.java, R.id.fl_content, bundle)
                }
                R.id.ll_invest_detail_receive_detail ->//待收明细
                    if (mDetailBean.goodsType == "XPLAN") {
                        ActivityNavigator.openNewXplanAccountHoldingListDetail(activity, mDetailBean.goodsNo)
                    } else {
                        ActivityNavigator.openNewToBeReceivedDetail(activity, mDetailBean.assetsNo, "", mDetailBean.goodsNo, mDetailBean.goodsType)
                    }
                R.id.ll_invest_detail_contract ->//批量合同
                    if (splitBid) {
                        ActivityNavigator.openWebPage(activity, AgreementUrls.getSplitContractUrl(activity, mDetailBean.goodsNo, mDetailBean.agreementId))//分批合同
                    } else {
                        ActivityNavigator.openWebPage(activity, AgreementUrls.getBatchContractUrl(activity, mDetailBean.goodsNo, mDetailBean.orderNo))//批量合同
                    }
            }
        }
    }

    /**
     * 显示提示弹窗
     *
     * @param message 消息
     */
    private fun showMessageDialog(message: String) {
        // The dialog is set up once, with left-aligned text and a single button that dismisses it.
        if (messageDialog == null) {
            messageDialog = CustomDialog()
            messageDialog?.setMessageGravity(Gravity.LEFT)
            messageDialog?.setLeftButtonText("我知道了")
            messageDialog?.setLeftButtonListener(View.OnClickListener { messageDialog?.dismiss() })
        }
        messageDialog?.setMessage(message)
        // Shown on childFragmentManager under the tag "MsgDialog", using the same instance each
        // time.
        messageDialog?.show(childFragmentManager, "MsgDialog")
    }

    override fun onResume() {
        super.onResume()
        // Posted on every resume, including the return from InvestProjectFragment, so any
        // subscriber to String events receives it each time this screen comes back to the front.
        EventBus.getDefault().post(resources.getString(R.string.str_invest_history_info))
    }


    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object
}
