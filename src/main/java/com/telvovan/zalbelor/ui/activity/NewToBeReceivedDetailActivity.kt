/*
 * Shows the repayment detail of one holding, identified by four keys, and lets the user open
 * related records, contracts, tips and evaluations. The router and initVariables fill the keys.
 * initViews picks the bid or package section and wires one shared click listener. onFirstVisible
 * asks the presenter for the detail, and the presenter answers through the setup* callbacks.
 * setupGoodsStatus sets received, which setupGoodsInfo reads, so the status must arrive first for
 * the labels to match. setupRepayingListType must run after initViews because it reuses
 * mClickListener, and it creates only one of the two plan adapters.
 */
package com.telvovan.zalbelor.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import com.luojilab.router.facade.annotation.Autowired
import com.luojilab.router.facade.annotation.RouteNode
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseActivity
import com.telvovan.zalbelor.contract.IToBeReceivedDetailContract
import com.telvovan.zalbelor.model.bean.ReplyPlanGoodsDetailBean
import com.telvovan.zalbelor.model.presenter.ToBeReceivedDetailPresenter
import com.telvovan.zalbelor.ui.ActivityNavigator
import com.telvovan.zalbelor.ui.adapter.RepaymentTradeAdapter
import com.telvovan.zalbelor.ui.adapter.RepaymentPlanAdapter
import com.telvovan.zalbelor.ui.adapter.RepaymentPlanAdapter2
import com.telvovan.zalbelor.ui.dialog.CustomDialog
import com.telvovan.zalbelor.utils.AgreementUrls
import kotlinx.android.synthetic.main.activity_payment_collcetion.*
import kotlinx.android.synthetic.main.component_repaying_plan_footer.*
import kotlin.jvm.JvmField
import kotlin.properties.Delegates

@RouteNode(path = "/tobeReceivedDetail", desc = "非x计划回款详情")
class NewToBeReceivedDetailActivity : AppBaseActivity<IToBeReceivedDetailContract.ToBeReceivedDetailPresenter>(), IToBeReceivedDetailContract.IToBeReceivedDetailView {


    /**
     * The collapse toggle casts presenter to the concrete ToBeReceivedDetailPresenter to read
     * itemCount, so it relies on this type being returned.
     */
    override fun createPresenter(): IToBeReceivedDetailContract.ToBeReceivedDetailPresenter {
        return ToBeReceivedDetailPresenter(this)
    }

    override fun initVariables() {
        // Reads the extras a second time after the router injection; an absent extra leaves its
        // field empty.
        assetsNo = this.intent.getStringExtra("assetsNo") ?: ""
        bizOrderNo = this.intent.getStringExtra("bizOrderNo") ?: ""
        goodsNo = this.intent.getStringExtra("goodsNo") ?: ""
        goodsType = this.intent.getStringExtra("goodsType") ?: ""
    }

    /**
     * These four keys go with every presenter request; setupGoodsInfo later replaces goodsNo and
     * goodsType with the server's values, or with empty strings for a null bean.
     */
    @Autowired
    @JvmField
    var assetsNo: String = ""
    @Autowired
    @JvmField
    var bizOrderNo: String = ""
    @Autowired
    @JvmField
    var goodsNo: String = ""
    @Autowired
    @JvmField
    var goodsType: String = ""
    /**
     * Becomes true once setupGoodsStatus sees any status other than "出借中"; setupGoodsInfo then
     * switches to the received labels and shows the evaluate entry.
     */
    private var received: Boolean = false

    /**
     * Refreshed on every resume through setupEvaluationStatus, so coming back from the evaluation
     * screen decides whether the evaluate entry opens the existing evaluation or a new one.
     */
    private var hasEvaluation: Boolean = false
    /**
     * Only one of these two is assigned, by setupRepayingListType according to isSingleBid;
     * reading the other throws IllegalStateException through Delegates.notNull.
     */
    var mAdapter: RepaymentPlanAdapter by Delegates.notNull()
    var mRepayingListAdapter: RepaymentPlanAdapter2 by Delegates.notNull()
    var mBidListAdapter: RepaymentTradeAdapter by Delegates.notNull()
    var tipsDialog: CustomDialog? = null
        private set
    /**
     * The pick-up toggle flips this flag, but it chooses expand or collapse by comparing the
     * adapter count with collapsedCount, not by this flag.
     */
    var expanded: Boolean = false
    /**
     * Stays empty unless setupContractUrl supplies a value; an empty value makes the contract
     * entry open the contract list instead of a page.
     */
    var contractUrl: String = ""
        private set
    /**
     * Taken from the bean in setupGoodsInfo and passed to the package invest list and the contract
     * list.
     */
    var bidTitle: String = ""
        private set
    /**
     * Also attached to tv_pick_up in setupRepayingListType, which therefore must not run before
     * initViews assigns it.
     */
    var mClickListener: View.OnClickListener by Delegates.notNull()

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_payment_collcetion
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // Decided from the goodsType in the intent: only BIDDING shows the project-detail entry,
        // and every other type shows the included-project entry.
        if ("BIDDING".equals(goodsType)) {
            ll_project_detail.visibility = View.VISIBLE
            ll_include_project.visibility = View.GONE
        } else {
            ll_project_detail.visibility = View.GONE
            ll_include_project.visibility = View.VISIBLE
        }
        // The bid-list adapter is created here, while the plan adapters wait for
        // setupRepayingListType because the list layout depends on the server's answer.
        initBidListAdapter()
        mClickListener = createClickListener()
        // tv_pick_up is left out here because it lives in the footer that setupRepayingListType
        // inflates later.
        iv_Left.setOnClickListener(mClickListener)
        tv_expect_earn_tips.setOnClickListener(mClickListener)
        tv_earn_desc.setOnClickListener(mClickListener)
        ll_project_detail.setOnClickListener(mClickListener)
        ll_transaction_record.setOnClickListener(mClickListener)
        ll_transfer_record.setOnClickListener(mClickListener)
        ll_contract.setOnClickListener(mClickListener)
        tv_expect_rate.setOnClickListener(mClickListener)
        ll_include_project.setOnClickListener(mClickListener)
        tv_bid_list_detail.setOnClickListener(mClickListener)
        ll_evaluate.setOnClickListener(mClickListener)
    }

    private fun initBidListAdapter() {
        mBidListAdapter = RepaymentTradeAdapter(mContext)
        lv_bid_list.setAdapter(mBidListAdapter)
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // The loading dialog shows before the detail request, which sends all four keys.
        showLongLoadingDialog("")
        (presenter as IToBeReceivedDetailContract.ToBeReceivedDetailPresenter).getRepayDetail(goodsNo, assetsNo, bizOrderNo, goodsType)
    }

    override fun onResume() {
        super.onResume()
        // Evaluations are keyed by bizOrderNo for bid and transfer holdings and by goodsNo for all
        // others.
        if ("BIDDING".equals(goodsType) || "TRANSFER".equals(goodsType)) {
            (presenter as IToBeReceivedDetailContract.ToBeReceivedDetailPresenter).checkMyEvaluationStatus(bizOrderNo)
        } else {
            (presenter as IToBeReceivedDetailContract.ToBeReceivedDetailPresenter).checkMyEvaluationStatus(goodsNo)
        }
    }

    private fun createClickListener(): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(v: View) {
                // One listener serves all the views and dispatches on the clicked view's id.
                when (v.id) {

                    R.id.iv_Left -> finish()
                    R.id.tv_pick_up -> {
                        expanded = !expanded
                        // Example with itemCount 10: a count of 4 expands to 10 rows and shows
                        // "收起", and any other count goes back to 4 rows with "展开".
                        if (mAdapter.count == collapsedCount) {
                            mAdapter.setItemcount((presenter as ToBeReceivedDetailPresenter).itemCount)
                            mAdapter.notifyDataSetChanged()
                            tv_pick_up.text = "收起"
                        } else {
                            mAdapter.setItemcount(collapsedCount)
                            mAdapter.notifyDataSetChanged()
                            tv_pick_up.text = "展开"
                        }
                    }
                    R.id.tv_expect_earn_tips -> showTips(getString(R.string.expect_earning_tips))
                    R.id.tv_earn_desc -> showTips(resources.getString(R.string.earn_desc))
                    // Transfer holdings explain the original bid rate; every other type explains
                    // the combined lending rate.
                    R.id.tv_expect_rate -> if ("TRANSFER".equals(goodsType)) {
                        showTips(getString(R.string.untake_bid_rates))
                    } else {
                        showTips(getString(R.string.combined_lending_rates))
                    }
                    R.id.ll_project_detail -> {
                        // Prefixes "BID" (unless already there) for the page's URL only; assetsNo
                        // stays as given for the record screens.
                        var bidNo = assetsNo
                        // Example: "12345" becomes "BID12345", while "BID12345" and an empty
                        // assetsNo pass through unchanged.
                        if (!TextUtils.isEmpty(assetsNo) && !assetsNo.startsWith("BID")) {
                            bidNo = "BID$assetsNo"
                        }
                        ActivityNavigator.openWebPage(mContext, AgreementUrls.getBidDetailUrl(bidNo))
                    }
                    // The two record screens take the same keys in a different order, goodsNo
                    // first here and bizOrderNo first for transfers.
                    R.id.ll_transaction_record -> ActivityNavigator.openTradingRecord(this@NewToBeReceivedDetailActivity, goodsNo, bizOrderNo, assetsNo)
                    R.id.ll_transfer_record -> ActivityNavigator.openTransferRecord(this@NewToBeReceivedDetailActivity, bizOrderNo, goodsNo, assetsNo)
                    R.id.ll_include_project -> ActivityNavigator.openPackageInvestList(this@NewToBeReceivedDetailActivity, bidTitle, goodsNo)
                    R.id.tv_bid_list_detail -> {
                        // The new state is the inverse of the list's current visibility, and the
                        // label and arrow are updated to match before the list is shown or hidden.
                        var bidListVisible = lv_bid_list.visibility == View.VISIBLE
                        bidListVisible = !bidListVisible
                        updateBidListToggle(bidListVisible)
                        if (bidListVisible) {
                            lv_bid_list.visibility = View.VISIBLE
                        } else {
                            lv_bid_list.visibility = View.GONE
                        }
                    }
                    R.id.ll_contract -> {
                        if (!TextUtils.isEmpty(contractUrl)) {
                            ActivityNavigator.openWebPage(this@NewToBeReceivedDetailActivity, contractUrl)
                        } else {
                            // Without a single contract URL from getContractInfo, this opens the
                            // holding's contract list.
                            ActivityNavigator.openContractList(this@NewToBeReceivedDetailActivity, goodsNo, goodsType, bidTitle, bizOrderNo, assetsNo)
                        }
                    }
                    R.id.ll_evaluate -> {
                        // The key follows the same rule as onResume; hasEvaluation, refreshed on
                        // resume, decides between viewing the existing evaluation and writing a
                        // new one.
                        var id = goodsNo
                        if ("BIDDING".equals(goodsType) || "TRANSFER".equals(goodsType)) {
                            id = bizOrderNo
                        }
                        if (hasEvaluation)
                            ActivityNavigator.openMyEvaluation(mContext, 5, id)
                        else
                            ActivityNavigator.openEvaluation(this@NewToBeReceivedDetailActivity, 5, id)
                    }
                }
            }
        }
    }

    /**
     * The dialog is created lazily on the first tip and reused afterwards; each call sets the new
     * message and skips show while the dialog is still attached.
     */
    private fun showTips(message: String) {
        if (tipsDialog == null) {
            tipsDialog = CustomDialog()
            tipsDialog?.setMessageGravity(Gravity.LEFT)
            tipsDialog?.setRightButtonListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (tipsDialog != null) {
                        tipsDialog?.dismiss()
                    }
                }
            })

            tipsDialog?.setRightButtonText("我知道了")
        }
        tipsDialog?.setMessage(message)
        if (!tipsDialog!!.isAdded) {
            tipsDialog?.show(supportFragmentManager, "tipsDialog")
        }
    }

    /**
     * This getter and the next one throw through Delegates.notNull if the presenter asks for the
     * adapter that setupRepayingListType did not create.
     */
    override fun getRepayingPlanAdapter(): RepaymentPlanAdapter? {
        return mAdapter
    }

    override fun getRepayingPlanListAdapter(): RepaymentPlanAdapter2 {
        return mRepayingListAdapter
    }

    override fun getRepayingBidListAdapter(): RepaymentTradeAdapter {
        return mBidListAdapter
    }

    /**
     * tv_pick_up sits in the single-bid footer, so this switch only takes effect after that footer
     * is inflated.
     */
    override fun setupListFooterSwitch(isShowSwitch: Boolean) {
        if (isShowSwitch) {
            tv_pick_up.visibility = View.VISIBLE
        } else {
            tv_pick_up.visibility = View.GONE
        }
    }

    /**
     * The names cross over: recoverAmounts fills the to-be-received amount and recoveredAmounts
     * fills the received amount.
     */
    override fun setupListFooterData(recoverAmounts: String?, recoveredAmounts: String?, managementFee: String?) {
        tv_received_amount.text = recoveredAmounts
        tv_fee_management.text = managementFee
        tv_to_be_received_amount.text = recoverAmounts
    }

    /**
     * Overwrites goodsNo and goodsType with the server's values, so the requests and type checks
     * further down use them instead of the intent's values.
     */
    override fun setupGoodsInfo(bean: ReplyPlanGoodsDetailBean?) {
        goodsNo = bean?.goodsNo ?: ""
        goodsType = bean?.goodsType ?: ""
        bidTitle = bean?.title ?: ""
        if ("TRANSFER".equals(goodsType)) {
            tv_expect_rate.text = "原标利率"
        } else
            tv_expect_rate.text = "综合出借利率"
        tv_bid_name.text = bidTitle
        tv_repayment_mode.text = bean?.repaymentStyleDesc
        tv_rate.text = bean?.totalRateIntervalDesc
        tv_time_limit.text = bean?.periodDesc
        tv_lend.text = bean?.holdingShare

        // The check compares strings, so only an empty value, "0.00" or "0" hides the row; a value
        // such as "0.0" would still show it.
        if (!TextUtils.isEmpty(bean?.earningsInfo?.benefitsInterest) && !"0.00".equals(bean?.earningsInfo?.benefitsInterest) && !"0".equals(bean?.earningsInfo?.benefitsInterest)) {
            tv_expect_vip_profits.text = bean?.earningsInfo?.benefitsInterest
            ll_vip_profits.visibility = View.VISIBLE
        } else {
            ll_vip_profits.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(bean?.earningsInfo?.couponInterest) && !"0.00".equals(bean?.earningsInfo?.couponInterest) && !"0".equals(bean?.earningsInfo?.couponInterest)) {
            tv_expect_active_profits.text = bean?.earningsInfo?.couponInterest
            ll_active_profits.visibility = View.VISIBLE
        } else {
            ll_active_profits.visibility = View.GONE
        }

        // The interest row and divider appear only when at least one bonus row is shown, with
        // interest falling back to "0.00" when missing.
        if (ll_vip_profits.visibility == View.GONE && ll_active_profits.visibility == View.GONE) {
            ll_interest.visibility = View.GONE
            view_divider.visibility = View.GONE
        } else {
            tv_interest.text = if (bean?.earningsInfo?.interest == null) "0.00" else bean.earningsInfo.interest
            ll_interest.visibility = View.VISIBLE
            view_divider.visibility = View.VISIBLE
        }
        tv_expect_earn.text = if (bean?.totalEarnings == null) "0.00" else bean.totalEarnings

        if ("PACKAGE".equals(goodsType)) {
            tv_bid_type.visibility = View.VISIBLE
        } else {
            tv_bid_type.visibility = View.GONE
        }
        if ("XPLAN".equals(goodsType) || "PACKAGE".equals(goodsType)) {
            tv_service_time_limit.text = "服务期限"
        } else {
            tv_service_time_limit.text = "项目期限"
        }
        // received comes from setupGoodsStatus; only received holdings get the evaluation pop
        // check and the evaluate entry, and the contract and transfer-record requests that follow
        // use the keys just taken from the bean.
        if (received) {
            tv_interest_tips.text = "已收利息"
            tv_active_profits_tips.text = "已收活动让利"
            tv_platform_vip_tip.text = "已收会员让利"
            tv_expect_earn_tips.text = "已收收入"
            (presenter as IToBeReceivedDetailContract.ToBeReceivedDetailPresenter).checkEvaluationPop()
            ll_evaluate.visibility = View.VISIBLE
        } else {
            tv_interest_tips.text = "预期利息"
            tv_active_profits_tips.text = "活动让利"
            tv_platform_vip_tip.text = "会员让利"
            tv_expect_earn_tips.text = "预期收入"
            ll_evaluate.visibility = View.GONE
        }
        (presenter as IToBeReceivedDetailContract.ToBeReceivedDetailPresenter).getContractInfo(goodsNo, bizOrderNo, assetsNo)
        (presenter as IToBeReceivedDetailContract.ToBeReceivedDetailPresenter).getTransferRecordInfo(goodsNo, bizOrderNo, assetsNo)

    }


    override fun setupRepayPlanSubTitle(name: String?) {
        tv_sub_title.text = name
    }

    override fun setupEvaluationStatus(hasEvaluation: Boolean) {
        this.hasEvaluation = hasEvaluation
    }

    /**
     * Records the pop status with the presenter first, then always opens a new evaluation whatever
     * hasEvaluation holds.
     */
    override fun showEvaluationActivity() {
        (presenter as IToBeReceivedDetailContract.ToBeReceivedDetailPresenter).updateEvaluationPopStatus()
        var id = goodsNo
        // Bid and transfer evaluations are keyed by the order number, as in the evaluate button
        // and onResume.
        if ("BIDDING".equals(goodsType) || "TRANSFER".equals(goodsType)) {
            id = bizOrderNo

        }
        ActivityNavigator.openEvaluation(this, 5, id)
    }

    /**
     * "出借中" marks the holding as not yet received and colours it package or blue; any other
     * status, null included, marks it received and grey.
     */
    override fun setupGoodsStatus(status: String?) {
        tv_bid_status.text = status
        if ("出借中" == status) {
            received = false
            // goodsType here is still the intent's value if this runs before setupGoodsInfo.
            if ("PACKAGE".equals(goodsType)) {
                rl_title.setBackgroundColor(resources.getColor(R.color.color_package))
                ll_top_bg.background = resources.getDrawable(R.drawable.payment_collection_bg_package)
            } else {
                rl_title.setBackgroundColor(resources.getColor(R.color.textDefaultBlueColor))
                ll_top_bg.background = resources.getDrawable(R.drawable.payment_collection_bg_blue)
            }
        } else {
            received = true
            rl_title.setBackgroundColor(resources.getColor(R.color.color_9BA0AE))
            ll_top_bg.background = resources.getDrawable(R.drawable.payment_collection_bg_grey)
        }
    }


    override fun setupRepayingListType(isSingleBid: Boolean) {
        if (isSingleBid) {
            ll_repaying_top.visibility = View.VISIBLE
            ll_repaying_list_top.visibility = View.GONE
            // The footer is added before the adapter is set, an order ListView requires on older
            // platform versions; this footer also carries the pick-up switch and the totals.
            val footerView = LayoutInflater.from(mContext).inflate(R.layout.component_repaying_plan_footer, null)
            lv_repay_plan.addFooterView(footerView)
            mAdapter = RepaymentPlanAdapter(mContext)
            lv_repay_plan.adapter = mAdapter

            tv_pick_up.setOnClickListener(mClickListener)
        } else {
            ll_repaying_top.visibility = View.GONE
            ll_repaying_list_top.visibility = View.VISIBLE
            mRepayingListAdapter = RepaymentPlanAdapter2(mContext)
            lv_repay_plan.adapter = mRepayingListAdapter
            // In the multi-bid list each row opens its own repaying detail with that row's
            // assetsNo and title, alongside this holding's keys.
            lv_repay_plan.onItemClickListener = object : AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                    val listDatas = mRepayingListAdapter.getItem(position)
                    ActivityNavigator.openRepayingDetail(mContext, listDatas.assetsNo, goodsType, listDatas.title, goodsNo, bizOrderNo)
                }
            }
        }
    }

    /**
     * Showing the toggle resets it to the collapsed label without changing the visibility of
     * lv_bid_list.
     */
    override fun setupRepayingBidListVisible(visible: Boolean) {
        if (visible) {
            tv_bid_list_detail.visibility = View.VISIBLE
            updateBidListToggle(false)
        } else {
            tv_bid_list_detail.visibility = View.GONE
        }
    }

    private fun updateBidListToggle(isShow: Boolean) {

        // An up arrow with "收起" means the list is open; a down arrow with the details label means
        // it is closed.
        if (isShow) {
            tv_bid_list_detail.text = "收起"
            tv_bid_list_detail.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.icon_arrow_up), null)
        } else {
            tv_bid_list_detail.text = "多次出借明细"
            tv_bid_list_detail.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.icon_arrow_down), null)
        }
    }

    override fun setupContractUrl(url: String?) {
        // A null URL is stored as empty, which makes the contract entry fall back to the contract
        // list.
        contractUrl = url ?: ""
    }

    override fun setupTransferRecordVisible(visible: Boolean) {
        if (!visible) {
            ll_transfer_record.visibility = View.GONE
        } else {
            ll_transfer_record.visibility = View.VISIBLE
        }
    }

    companion object {
        // Number of repayment plan rows shown while the list is collapsed
        @JvmField
        var collapsedCount = 4
    }

}
