/*
 * Shows the detail page for one holding, identified by goodsNo. Each onResume fires four presenter
 * requests, and the presenter answers through the view callbacks here. setXplanReceiveInfo is the
 * main one: it fills the summary rows, rebuilds the four-node progress strip from
 * holdingStatusAppend, and picks which continue-purchase panel is visible. It also caches values
 * that the shared click listener and the dialogs read later. Closing continuation goes through
 * showCloseContinueDialog, then presenter.operationXplanContinue, then requestSuccess or
 * requestFailed. requestSuccess posts XplanSwitchSuccessEvent and reloads the holding.
 */
package com.telvovan.zalbelor.ui.activity

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.luojilab.router.facade.annotation.Autowired
import com.luojilab.router.facade.annotation.RouteNode
import com.telvovan.androidlib.utils.ToolUtils
import com.telvovan.androidlib.utils.DisplayUtils
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseActivity
import com.telvovan.zalbelor.contract.XplanAccountHoldingListDetailContract
import com.telvovan.zalbelor.model.bean.XplanContinueRateBean
import com.telvovan.zalbelor.model.bean.XplanHoldingBean
import com.telvovan.zalbelor.model.bean.XplanSwitchSuccessEvent
import com.telvovan.zalbelor.model.presenter.XplanHoldingListDetailPresenter
import com.telvovan.zalbelor.ui.ActivityNavigator
import com.telvovan.zalbelor.ui.adapter.RepaymentTradeAdapter
import com.telvovan.zalbelor.ui.dialog.CustomDialog
import com.telvovan.zalbelor.ui.views.DoubleTextView
import com.telvovan.zalbelor.ui.views.ListViewForScrollView

import kotlin.properties.Delegates

import kotlin.jvm.JvmField

import org.greenrobot.eventbus.EventBus

@RouteNode(path = "/xplanToBeReceiveDetail", desc = "x计划回款详情页")
class NewXplanAccountHoldingListDetailActivity :
    AppBaseActivity<XplanAccountHoldingListDetailContract.XplanAccountHoldingListDetailPresenter>(),
    XplanAccountHoldingListDetailContract.XplanAccountHoldingListDetailView {

    /**
     * These are the two values currentContinueState takes after a refresh. Its initial -1 matches
     * neither, so the first refresh can never post XplanSwitchSuccessEvent.
     */
    private val openState = 1
    private val closedState = 0

    /**
     * Both dialogs are created on first use and then reused. tipsDialog gets a new message each
     * time it is shown, while expireDialog keeps the text it was built with.
     */
    var tipsDialog: CustomDialog? = null
    var expireDialog: CustomDialog? = null

    /**
     * This is the key for every presenter call and navigation on this page. It is filled both by
     * the router injector and again from the intent in initVariables.
     */
    @JvmField
    @Autowired
    var goodsNo: String = ""

    /**
     * This is set by setupEvaluationStatus. The evaluate row uses it to choose between opening the
     * user's existing evaluation and opening a new evaluation form.
     */
    private var hasEvaluation = false

    /**
     * The notNull delegate throws IllegalStateException if this is read before initVariables
     * assigns it. addProgressNode depends on it.
     */
    var mInflater: LayoutInflater by Delegates.notNull()
    override fun initVariables() {
        // This reads the same "goodsNo" extra that the router injector reads.
        goodsNo = intent.getStringExtra("goodsNo")
        mInflater = LayoutInflater.from(this)
    }

    /**
     * This is reset to false on every setXplanReceiveInfo and set to true only for status "4". It
     * selects the queue-exit tip text and hides both continue panels.
     */
    private var inQueueExit = false
    /**
     * This is only recomputed inside the status "2" branch. It picks the compensation tip text and
     * labels the last node "实际退出日" instead of "退出日".
     */
    private var exitCompensated = false

    /**
     * These fields are cached from the last XplanHoldingBean. continuedTotalRate shows as "--" in
     * the close dialog until data arrives, and dueRemindTime, goodsName, orderNo and
     * continuedCapitalStr feed dialogs and navigation.
     */
    private var holdingStatus = "0"
    private var continuedTotalRate: String = "--"
    var dueRemindTime: String = ""
    var goodsName = ""
    var orderNo = ""
    var continuedCapitalStr = ""
    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_xplan_payment_collection
    }

    override fun createPresenter(): XplanAccountHoldingListDetailContract.XplanAccountHoldingListDetailPresenter? =
        XplanHoldingListDetailPresenter(this)

    /**
     * This gates tv_open_continue and tv_config_continue. It becomes true when the switch can be
     * updated and continuation is off, and false when it cannot be updated and continuation is
     * off. Other cases leave it unchanged.
     */
    var continueOpen = true
    /**
     * One listener serves every clickable view, and it dispatches on view id. setupBidList runs
     * first so that mAdapter exists; getRepayingBidListAdapter throws if called before this
     * method.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        setupBidList()
        val listener = createClickListener()
        findViewById<ImageView>(R.id.iv_Left).setOnClickListener(listener)
        findViewById<ImageView>(R.id.iv_status_question).setOnClickListener(listener)
        findViewById<LinearLayout>(R.id.ll_project_detail).setOnClickListener(listener)
        findViewById<LinearLayout>(R.id.ll_transaction_record).setOnClickListener(listener)
        findViewById<LinearLayout>(R.id.ll_contract).setOnClickListener(listener)
        findViewById<TextView>(R.id.tv_expect_rate).setOnClickListener(listener)
        findViewById<TextView>(R.id.tv_open_continue).setOnClickListener(listener)
        findViewById<TextView>(R.id.tv_close_continue).setOnClickListener(listener)
        findViewById<TextView>(R.id.tv_config_continue).setOnClickListener(listener)
        findViewById<LinearLayout>(R.id.ll_continue_record).setOnClickListener(listener)
        findViewById<TextView>(R.id.tv_expect_earn_tips).setOnClickListener(listener)
        findViewById<TextView>(R.id.tv_bid_list_detail).setOnClickListener(listener)
        findViewById<LinearLayout>(R.id.ll_evaluate).setOnClickListener(listener)
        findViewById<LinearLayout>(R.id.ll_expect_expire_compensate).setOnClickListener(listener)
    }

    private var mAdapter: RepaymentTradeAdapter by Delegates.notNull()
    private fun setupBidList() {
        mAdapter = RepaymentTradeAdapter(mContext)
        val bidList =
            findViewById<ListViewForScrollView>(R.id.lv_bid_list)
        bidList.adapter = mAdapter
    }

    /**
     * This runs on every return to the foreground, for example after the continue-config or
     * evaluation page closes, so the page always reflects server state. The loading dialog covers
     * all four requests.
     */
    override fun onResume() {
        super.onResume()
        showLongLoadingDialog("")
        presenter.checkPop(goodsNo)
        presenter.getXplanReceiveInfo(goodsNo)
        presenter.getContractInfo(goodsNo)
        presenter.checkMyEvaluationStatus(goodsNo)
    }

    /**
     * State fields are cached first so that callbacks fired later see this bean. Each visibility
     * decision below overwrites the previous refresh, because this method runs again after every
     * onResume and every successful switch.
     */
    override fun setXplanReceiveInfo(bean: XplanHoldingBean) {
        holdingStatus = bean.holdingStatus
        continuedTotalRate = bean.continuedTotalRateStr
        dueRemindTime = bean.dueRemindTime
        goodsName = bean.goodsName
        orderNo = bean.orderNo
        continuedCapitalStr =
            ToolUtils.formatMoney(bean.continuedCapital)

        findViewById<TextView>(R.id.tv_bid_name).text = bean.goodsName
        findViewById<TextView>(R.id.tv_repayment_mode).text = bean.repaymentStyleStr
        findViewById<TextView>(R.id.tv_bid_status).text = bean.subStatusStr
        findViewById<TextView>(R.id.tv_rate).text = bean.totalRateIntervalDesc
        findViewById<TextView>(R.id.tv_time_limit).text = bean.durationStr
        findViewById<TextView>(R.id.tv_lend).text =
            ToolUtils.formatMoney(bean.holdingShare)
        //vip 福利收益
        if (!TextUtils.isEmpty(bean.userBenefitEarnings) && "0.00" != bean.userBenefitEarnings && "0" != bean.userBenefitEarnings) {
            // A benefit row appears only when its string is non-empty and not exactly "0.00" or
            // "0". For example, "12.30" shows the row and "0.00" hides it.
            findViewById<TextView>(R.id.tv_vip_profits).text =
                bean.userBenefitEarnings
            findViewById<LinearLayout>(R.id.ll_vip_profits).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_vip_profits).visibility = View.GONE
        }

        //活动福利收益
        if (!TextUtils.isEmpty(bean.giftsMoney) && "0.00" != bean.giftsMoney && "0" != bean.giftsMoney) {
            findViewById<TextView>(R.id.tv_active_profits).text = bean.giftsMoney
            findViewById<LinearLayout>(R.id.ll_active_profits).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_active_profits).visibility = View.GONE
        }

        //续购奖励
        if (!TextUtils.isEmpty(bean.continuedInvestReward) && "0.00" != bean.continuedInvestReward && "0" != bean.continuedInvestReward) {
            findViewById<TextView>(R.id.tv_continued_reward).text =
                bean.continuedInvestReward
            findViewById<LinearLayout>(R.id.ll_continued_reward).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_continued_reward).visibility = View.GONE
        }

        //平台收益
        if (findViewById<LinearLayout>(R.id.ll_vip_profits).visibility == View.GONE && findViewById<LinearLayout>(
                R.id.ll_active_profits
            ).visibility == View.GONE && findViewById<LinearLayout>(
                R.id.ll_continued_reward
            ).visibility == View.GONE
        ) {
            // The interest row and divider are hidden only when all three benefit rows were just
            // hidden. This check must therefore stay after the three blocks above.
            findViewById<LinearLayout>(R.id.ll_interest).visibility = View.GONE
            findViewById<View>(R.id.view_divider).visibility = View.GONE
        } else {
            findViewById<TextView>(
                R.id.tv_interest
            ).text = ToolUtils.formatTrimmedDecimal(bean.earnings)
            findViewById<LinearLayout>(R.id.ll_interest).visibility = View.VISIBLE
            findViewById<View>(R.id.view_divider).visibility = View.VISIBLE
        }


        // holdingDays is shown with "天" appended. For example, 30 becomes "30天".
        findViewById<TextView>(
            R.id.tv_holding_time
        ).text = bean.holdingDays.toString() + "天"
        if (!TextUtils.isEmpty(bean.previousTitle)) {
            findViewById<TextView>(R.id.tv_pre_xplan).visibility = View.VISIBLE
            findViewById<TextView>(
                R.id.tv_pre_xplan
            ).text = "上一期智能投标" + bean.previousTitle
        } else {
            findViewById<TextView>(R.id.tv_pre_xplan).visibility = View.GONE
        }


        findViewById<TextView>(R.id.tv_expect_earn).text = bean.totalEarnings
        //排队超时补偿
        if (!TextUtils.isEmpty(bean.exitCompensation) && bean.exitCompensation.toDouble() != 0.0) {
            // Any non-empty value that parses to a non-zero double shows the compensation row. For
            // example, "0.00" parses to 0.0 and hides it.
            findViewById<LinearLayout>(R.id.ll_expect_expire_compensate).visibility = View.VISIBLE
            findViewById<TextView>(
                R.id.tv_expect_expire_compensate_amount
            ).text = bean.exitCompensation

        } else {
            findViewById<LinearLayout>(R.id.ll_expect_expire_compensate).visibility = View.GONE
        }
        // The evaluate entry is hidden by default and made visible again only in the status "2"
        // branch.
        findViewById<LinearLayout>(R.id.ll_evaluate).visibility = View.GONE
        val status = bean.holdingStatusAppend
        // Both containers are emptied before nodes are added. Without this, each refresh would
        // append another set of four nodes.
        findViewById<LinearLayout>(R.id.ll_ProgressStatus).removeAllViews()
        findViewById<LinearLayout>(R.id.ll_ProgressBar).removeAllViews()
        inQueueExit = false
        // The last argument of addProgressNode sets each node's style: 1 means passed, 2 means
        // current, 0 means not reached and 3 means failed. For status "0", the apply-date node is
        // current and the other three are not reached.
        if ("0" == status) {
            addProgressNode(0, "申请日期", bean.applyDate, 2)
            addProgressNode(1, "起息日", bean.valueTime, 0)
            addProgressNode(2, "到期日", bean.dueDate, 0)
            addProgressNode(3, "预期退出日", bean.settleTime, 0)
        }

        else if ("1" == status) {
            // For status "1", the apply date is passed and the value date is current. The header
            // uses the in-progress colours and the continue panel becomes visible.
            addProgressNode(0, "申请日期", bean.applyDate, 1)
            addProgressNode(1, "起息日", bean.valueTime, 2)
            addProgressNode(2, "到期日", bean.dueDate, 0)
            addProgressNode(3, "预期退出日", bean.settleTime, 0)
            setTopBackground(true)
            findViewById<FrameLayout>(R.id.ll_continue).visibility = View.VISIBLE
            findViewById<View>(R.id.view_line).visibility = View.VISIBLE
        } else if ("3" == status) {
            addProgressNode(0, "申请日期", bean.applyDate, 1)
            addProgressNode(1, "起息日", bean.valueTime, 1)
            addProgressNode(2, "到期日", bean.dueDate, 2)
            addProgressNode(3, "预期退出日", bean.settleTime, 0)
            setTopBackground(true)
            findViewById<FrameLayout>(R.id.ll_continue).visibility = View.VISIBLE
            findViewById<View>(R.id.view_line).visibility = View.VISIBLE
            //已退出
        } else if ("2" == status) {
            // exitCompensated is cleared first and set only when exitCompensation is non-zero.
            // That also renames the status and compensation labels.
            exitCompensated = false
            if (!TextUtils.isEmpty(bean.exitCompensation) && bean.exitCompensation.toDouble() != 0.0) {
                exitCompensated = true
                findViewById<TextView>(R.id.tv_bid_status).text = "已结束退出"
                findViewById<TextView>(R.id.tv_expect_expire_compensate).text = "超时补偿"
            }
            addProgressNode(0, "申请日期", bean.applyDate, 1)
            addProgressNode(1, "起息日", bean.valueTime, 1)
            addProgressNode(2, "到期日", bean.dueDate, 1)
            if (exitCompensated) {
                addProgressNode(3, "实际退出日", bean.settleTime, 2)
            } else {
                addProgressNode(3, "退出日", bean.settleTime, 2)
            }
            setTopBackground(false)

            // The presenter may answer this with showEvaluationActivity, which opens the
            // evaluation form automatically.
            presenter.checkEvaluationPop()
            findViewById<LinearLayout>(R.id.ll_evaluate).visibility = View.VISIBLE
            if (bean.openContinue) {
                findViewById<FrameLayout>(R.id.ll_continue).visibility = View.VISIBLE
                findViewById<View>(R.id.view_line).visibility = View.VISIBLE
            } else {
                findViewById<FrameLayout>(R.id.ll_continue).visibility = View.GONE
                findViewById<View>(R.id.view_line).visibility = View.GONE
            }
            //排队退出
        } else if ("4" == status) {
            // This is the queue-exit status. The flag set here later hides both continue panels
            // and shows the queue progress bar at the end of this method.
            inQueueExit = true
            setTopBackground(true)
            findViewById<TextView>(R.id.tv_bid_status).text = "排队中"
            findViewById<TextView>(R.id.tv_expect_expire_compensate).text = "预期超时补偿"
            addProgressNode(0, "申请日期", bean.applyDate, 1)
            addProgressNode(1, "起息日", bean.valueTime, 1)
            addProgressNode(2, "到期日", bean.dueDate, 1)
            addProgressNode(3, "退出转让日", bean.expireExitDate, 2)
        } else {
            // Any other status draws only two nodes. The second sits at position 3 with the failed
            // style, so the strip shows the apply date and "申请失败".
            addProgressNode(0, "申请日期", bean.applyDate, 1)
            addProgressNode(3, "申请失败", bean.settleTime, 3)
        }

        //续购
        if (bean.isCanUpdateContinueSwitch) {
            //已开启
            if (bean.isOpenContinue) {
                //到期提醒前可操作
                if (bean.isCanUpdateContinueConfigSwitch) {
                    // In this branch the switch can be updated and continuation is open.
                    // isCanUpdateContinueConfigSwitch then chooses between the close and config
                    // buttons and the plain "continued" label.
                    findViewById<LinearLayout>(R.id.ll_open_continue).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_opened_continue).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_close_continue).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_config_continue).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_continued).visibility = View.GONE

                    //不可操作
                } else {
                    findViewById<LinearLayout>(R.id.ll_open_continue).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_opened_continue).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_close_continue).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_config_continue).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_continued).visibility = View.VISIBLE
                }

                // This fills the capital, term, activity and start-date rows of the
                // open-continuation panel.
                updateContinueInfo(bean)

                // currentContinueState still holds the previous refresh's value here. If the
                // previous refresh was closed (0) and this one is open, XplanSwitchSuccessEvent is
                // posted. On the first refresh it is -1, so nothing is posted.
                if (currentContinueState == closedState) {
                    EventBus.getDefault().post(XplanSwitchSuccessEvent())
                }
                //未开启
            } else {
                // Continuation is off but can be switched, so the open button stays usable and the
                // panel shows the promotional rate text.
                continueOpen = true
                findViewById<LinearLayout>(R.id.ll_open_continue).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_opened_continue).visibility = View.GONE

                val maxContinuedRate =
                    ToolUtils.formatMoney(bean.maxContinuedRate)
                setProfitsText(maxContinuedRate)

                // This mirrors the check above: if the previous refresh was open (1) and this one
                // is closed, the event is posted.
                if (currentContinueState == openState) {
                    EventBus.getDefault().post(XplanSwitchSuccessEvent())
                }

            }
        } else {
            if (!bean.isOpenContinue) {
                // Continuation is off and cannot be switched. The open panel is still shown, but
                // its buttons lead to showCannotOperateDialog.
                continueOpen = false
                findViewById<LinearLayout>(R.id.ll_open_continue).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_opened_continue).visibility = View.GONE

                val maxContinuedRate =
                    ToolUtils.formatMoney(bean.maxContinuedRate)
                setProfitsText(maxContinuedRate)
            } else {
                findViewById<LinearLayout>(R.id.ll_open_continue).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_opened_continue).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_close_continue).visibility = View.GONE
                findViewById<TextView>(R.id.tv_config_continue).visibility = View.GONE
                findViewById<TextView>(R.id.tv_continued).visibility = View.VISIBLE

                updateContinueInfo(bean)

            }
        }

        // This must stay after both comparisons above, which need the previous refresh's value.
        currentContinueState = if (bean.isOpenContinue) openState else closedState

        if (inQueueExit) {
            // This runs last so that queue-exit overrides whichever continue panel was chosen
            // above. The label shows exitProcess as given, while the bar gets its integer part.
            // For example, "45.6" gives the label "45.6%" and progress 45.
            findViewById<LinearLayout>(R.id.ll_open_continue).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_opened_continue).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_queue_exit_progress).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_current_deal).text = bean.processingDateDesc
            findViewById<TextView>(
                R.id.tv_queue_exit_progress
            ).text = bean.exitProcess + "%"
            findViewById<ProgressBar>(R.id.pb_queue_exit).progress =
                bean.exitProcess.toDouble().toInt()
        }
    }

    private fun updateContinueInfo(xplanReceiveInfo: XplanHoldingBean) {

        // The capital row uses the formatted continuedCapital with "元" appended.
        findViewById<DoubleTextView>(R.id.dtv_money).setRightText(
            ToolUtils.formatMoney(xplanReceiveInfo.continuedCapital) + "元"
        )

        // Only "+rate%" is coloured red: the span runs from just after "个月 " to the end of the
        // text. For example, if the month formats as "3", the text "3个月 " has length 4, so
        // startIndex is 4.
        val sb = StringBuilder()
        sb.append(ToolUtils.formatTrimmedDecimal(xplanReceiveInfo.continuedMonth) + "个月 ")
        val startIndex = sb.length
        sb.append("+")
        sb.append(ToolUtils.formatMoney(xplanReceiveInfo.openContinueAddRate))
        sb.append("%")
        val endIndex = sb.length
        val color = resources.getColor(R.color.textDefaultRedColor)
        findViewById<DoubleTextView>(R.id.dtv_time_limit).setRightText(
            DisplayUtils.applyColorSpan(
                this,
                sb.toString(),
                color,
                0,
                startIndex,
                endIndex
            )
        )


        // When the holding takes part in the continue activity, "+rate" after "参加 " is coloured
        // the same way, with startIndex 3. Otherwise the row reads "未参加".
        if (xplanReceiveInfo.isAttendContinuedActive) {
            val sb = StringBuilder()
            sb.append("参加 ")
            val startIndex = sb.length
            sb.append("+")
            sb.append(xplanReceiveInfo.continueActiveRateStr)
            val endIndex = sb.length
            findViewById<DoubleTextView>(R.id.dtv_active).setRightText(
                DisplayUtils.applyColorSpan(
                    this,
                    sb.toString(),
                    color,
                    0,
                    startIndex,
                    endIndex
                )
            )
        } else {
            findViewById<DoubleTextView>(R.id.dtv_active).setRightText(
                "未参加"
            )
        }


        findViewById<DoubleTextView>(R.id.dtv_expect_start_date).setRightText(
            xplanReceiveInfo.continuedInterestedStartTimeStr
        )
    }

    /**
     * The span runs from the end of the fixed prefix to the start of the "额外续购让利" suffix. It
     * therefore colours exactly the formatted rate plus "%".
     */
    private fun setProfitsText(maxContinuedRate: String) {
        val profits =
            "现在开启续购，在续购当天智能投标-循环出借工具利率基础上享受" + maxContinuedRate + "%" + "额外续购让利"
        val color = resources.getColor(R.color.textDefaultRedColor)
        val text = DisplayUtils.applyColorSpan(
            this,
            profits,
            color,
            0,
            "现在开启续购，在续购当天智能投标-循环出借工具利率基础上享受".length,
            profits.length - "额外续购让利".length
        )
        findViewById<TextView>(R.id.tv_profits).text = text
    }

    /**
     * The header uses the xplan colour and drawable while the holding is active. The grey pair is
     * used only for the exited status "2".
     */
    private fun setTopBackground(isInProgress: Boolean) {
        if (isInProgress) {
            findViewById<LinearLayout>(R.id.rl_title).setBackgroundColor(resources.getColor(R.color.color_xplan))
            findViewById<LinearLayout>(R.id.ll_top_bg).background =
                resources.getDrawable(R.drawable.payment_collection_bg_xplan)
        } else {
            findViewById<LinearLayout>(R.id.rl_title).setBackgroundColor(resources.getColor(R.color.color_9BA0AE))
            findViewById<LinearLayout>(R.id.ll_top_bg).background =
                resources.getDrawable(R.drawable.payment_collection_bg_grey)
        }
    }

    /**
     * 添加进度节点（第一个节点靠左显示，中间节点居中显示，最后一个节点靠右显示）
     *
     * @param position 节点所在位置（从左到右，依次递增，0,1,2,3）
     * @param name     节点名称(如：申请日期)
     * @param time     节点时间
     * @param status   节点状态（0,1,2,3）
     */
    private fun addProgressNode(position: Int, name: String, time: String, status: Int) {
        // A width of 0 with weight 1 splits the row evenly among the nodes, so four nodes take a
        // quarter each and the failure case takes half each. The same params object is later given
        // to both the icon view and the label view, so the two rows line up column by column.
        val params = LinearLayout.LayoutParams(
            0, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.weight = 1f

        // The views are inflated with a null parent, so they receive their layout params from the
        // assignment at the end of this method.
        val progressNode = mInflater.inflate(R.layout.component_progress_bar_node_small, null)
        val progressDescView = mInflater.inflate(R.layout.component_progress_node_desc_small, null)
        val progressDescLayout = progressDescView as LinearLayout
        val iv_ProgressNode = progressNode.findViewById<View>(R.id.iv_ProgressNode) as ImageView
        val iv_ProgressPath = progressNode.findViewById<View>(R.id.iv_ProgressPath) as ImageView
        val tv_StatusName = progressDescLayout.findViewById<View>(R.id.tv_StatusName) as TextView
        val tv_StatusTime = progressDescLayout.findViewById<View>(R.id.tv_StatusTime) as TextView

        // Position sets the alignment: 0 aligns the icon and text left, 1 and 2 centre them, and 3
        // aligns them right. Any other position keeps the layout's default gravity.
        when (position) {
            0 -> {
                val iconParams = iv_ProgressNode.layoutParams as FrameLayout.LayoutParams
                iconParams.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                iv_ProgressNode.layoutParams = iconParams

                params.weight = 1f
                progressDescLayout.gravity = Gravity.LEFT
            }

            1, 2 -> {
                val iconParams = iv_ProgressNode.layoutParams as FrameLayout.LayoutParams
                iconParams.gravity = Gravity.CENTER
                iv_ProgressNode.layoutParams = iconParams

                params.weight = 1f
                progressDescLayout.gravity = Gravity.CENTER_HORIZONTAL
            }
            3 -> {
                val iconParams = iv_ProgressNode.layoutParams as FrameLayout.LayoutParams
                iconParams.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                iv_ProgressNode.layoutParams = iconParams

                params.weight = 1f
                progressDescLayout.gravity = Gravity.RIGHT
            }
        }

        // Status 1 changes only the node image, and status 2 changes only the label styling. Both
        // keep whatever images the inflated layout defines for the parts they do not set.
        when (status) {
            0 -> {
                iv_ProgressNode.setImageResource(R.drawable.img_progress_node_unpass_small)
                iv_ProgressPath.setImageResource(R.drawable.img_progress_path_unpass_small)

                tv_StatusName.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
            1 -> {
                iv_ProgressNode.setImageResource(R.drawable.img_progress_node_passed_small)

                tv_StatusName.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
            2 -> {
                tv_StatusName.setTextColor(
                    resources.getColor(R.color.textDefaultBlueColor)
                )
                tv_StatusName.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
            3 -> {
                iv_ProgressNode.setImageResource(R.drawable.img_progress_node_failed_small)
                iv_ProgressPath.setImageResource(R.drawable.img_progress_path_failed_small)

                tv_StatusName.setTextColor(
                    resources.getColor(R.color.textDefaultRedColor)
                )
                tv_StatusName.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
        }

        tv_StatusName.text = name
        tv_StatusTime.text = if (TextUtils.isEmpty(time)) " " else time

        progressNode.layoutParams = params
        progressDescLayout.layoutParams = params

        // The icon and the label go into separate rows that must receive nodes in the same order.
        // Callers pass positions left to right.
        findViewById<LinearLayout>(R.id.ll_ProgressBar).addView(progressNode)
        findViewById<LinearLayout>(R.id.ll_ProgressStatus).addView(progressDescLayout)
    }

    /**
     * Some branches depend on state cached by setXplanReceiveInfo: inQueueExit, exitCompensated,
     * continueOpen, hasEvaluation, contractUrl and orderNo. Before the first refresh they still
     * hold their defaults.
     */
    private fun createClickListener() = object : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.iv_Left -> finish()

                R.id.iv_status_question -> {
                    // The question-mark tip explains queue exit only while the holding is in
                    // status "4".
                    if (inQueueExit) {
                        showTipsDialog(getString(R.string.str_queue_exit_tips))
                    } else {
                        showTipsDialog(getString(R.string.xplanExitTips))
                    }
                }
                R.id.ll_project_detail -> ActivityNavigator.openXplanInvestedList(
                    this@NewXplanAccountHoldingListDetailActivity,
                    goodsNo
                )

                R.id.ll_transaction_record -> ActivityNavigator.openTradingRecord(
                    mContext, goodsNo, orderNo, ""
                )

                R.id.ll_contract -> {
                    // A contract URL from setupContractUrl opens as a web page. An empty one falls
                    // back to the contract list screen for goodsNo.
                    if (!TextUtils.isEmpty(contractUrl)) {
                        ActivityNavigator.openWebPage(mContext, contractUrl)
                    } else {
                        ActivityNavigator.openContractList(
                            mContext,
                            goodsNo,
                            "",
                            goodsName,
                            goodsNo,
                            ""
                        )
                    }
                }

                R.id.ll_continue_record -> ActivityNavigator.openXplanContinueRecord(
                    mContext,
                    goodsNo
                )

                R.id.ll_evaluate -> {
                    // hasEvaluation comes from checkMyEvaluationStatus, which onResume requests.
                    if (hasEvaluation) {
                        ActivityNavigator.openMyEvaluation(mContext, 5, goodsNo)
                    } else {
                        ActivityNavigator.openEvaluation(mContext, 5, goodsNo)
                    }
                }

                R.id.ll_expect_expire_compensate ->
                    if (exitCompensated) {
                        showTipsDialog(getString(R.string.str_queue_exit_compensate_tips))
                    } else {
                        showTipsDialog(getString(R.string.str_except_queue_exit_compensate_tip))
                    }

                R.id.tv_expect_earn_tips -> showTipsDialog(getString(R.string.expect_earning_tips))
                R.id.tv_active_profits_tips -> showTipsDialog(getString(R.string.active_profits_tips))
                R.id.tv_platform_profits_tips -> showTipsDialog(getString(R.string.platform_profits_tips))
                R.id.tv_expect_rate -> showTipsDialog(getString(R.string.combined_lending_rates))
                // Both buttons open the config page while continueOpen is true, passing the cached
                // capital and remind time. Otherwise they show the cannot-operate dialog.
                R.id.tv_config_continue, R.id.tv_open_continue ->
                    if (continueOpen) {
                        ActivityNavigator.openXplanContinueConfig(
                            mContext,
                            goodsNo,
                            continuedCapitalStr,
                            dueRemindTime
                        )
                    } else {
                        showCannotOperateDialog()
                    }
                R.id.tv_continueRedPacket ->
                    showTipsDialog(getString(R.string.continueRedPacket))

                R.id.tv_close_continue ->
                    showCloseContinueDialog()
                R.id.tv_bid_list_detail -> {
                    // The label is switched to the new state before the list visibility is
                    // flipped. For example, a visible list is hidden and the label reads "多次出借明细"
                    // again.
                    val isShow = findViewById<ListViewForScrollView>(
                        R.id.lv_bid_list
                    ).visibility == View.VISIBLE
                    updateBidListToggle(!isShow)
                    if (isShow) {
                        findViewById<ListViewForScrollView>(
                            R.id.lv_bid_list
                        ).visibility = View.GONE
                    } else {
                        findViewById<ListViewForScrollView>(
                            R.id.lv_bid_list
                        ).visibility = View.VISIBLE
                    }
                }

            }
        }
    }


    private fun showTipsDialog(message: String) {
        // The dialog and its button are set up only once. Later calls just replace the message,
        // and the isAdded check keeps the same fragment from being shown twice.
        if (tipsDialog == null) {
            tipsDialog = CustomDialog()
            tipsDialog?.setMessageGravity(Gravity.LEFT)
            tipsDialog?.setRightButtonListener(View.OnClickListener {
                tipsDialog?.dismiss()
            })
            tipsDialog?.setRightButtonText("我知道了")
        }
        tipsDialog?.setMessage(message)
        if (!tipsDialog!!.isAdded) {
            tipsDialog?.show(supportFragmentManager, "tipsDialog")
        }
    }

    private fun showCloseContinueDialog() {
        val dialog = CustomDialog()
        dialog.setTitle("关闭到期续购")
        // The message is HTML, with the cached continuedTotalRate in coloured font. It shows "--"
        // if no holding data has arrived yet.
        val msg =
            "关闭后将无法享受<font color=\"#fc5830\">" + continuedTotalRate + "</font>续购服务，服务到期后的本金和收入将到达您的账户，不再自动购买下一期的智投工具服务，" + dueRemindTime + "后无法开启/关闭。"

        dialog.setHtmlMessage(msg)
        dialog.setMessageGravity(Gravity.START)
        dialog.setLeftButtonText("关闭")
        // Confirming shows a loading dialog and asks the presenter to switch continuation off. The
        // outcome arrives through requestSuccess or requestFailed.
        dialog.setLeftButtonListener(View.OnClickListener {
            showLoadingDialog(null)
            presenter.operationXplanContinue(goodsNo, false)

            dialog.dismiss()
        })
        dialog.setRightButtonText("取消")
        dialog.setRightButtonListener(View.OnClickListener {
            dialog.dismiss()
        })
        dialog.show(supportFragmentManager, "close")
    }

    /**
     * This is shown by requestFailed with the presenter's message. A new dialog is built for each
     * failure.
     */
    private fun showFailDialog(msg: String) {
        val dialog = CustomDialog()
        dialog.setTitle("无法开通或关闭到期续购")
        dialog.setMessage(msg)
        dialog.setLeftButtonText("知道了")
        dialog.setLeftButtonListener(View.OnClickListener {
            dialog.dismiss()
        })
        dialog.show(supportFragmentManager, "fail")
    }

    override fun setupEvaluationStatus(hasEvaluation: Boolean) {
        this.hasEvaluation = hasEvaluation
    }

    /**
     * The presenter is told the evaluation pop has been handled before the form opens.
     */
    override fun showEvaluationActivity() {
        presenter.updateEvaluationPopStatus()

        ActivityNavigator.openEvaluation(this, 5, goodsNo)
    }


    /**
     * isOpen is not read. After the event is posted, the reload goes through setXplanReceiveInfo,
     * which compares against currentContinueState and posts again if the switch state changed.
     */
    override fun requestSuccess(isOpen: Boolean) {
        EventBus.getDefault().post(XplanSwitchSuccessEvent())
        showLoadingDialog("")
        presenter.getXplanReceiveInfo(goodsNo)
    }

    override fun requestFailed(msg: String) {
        showFailDialog(msg)
    }

    override fun showExpireDialog() {
        if (expireDialog == null) {
            // The message embeds goodsName and the hotline number read at first creation. If
            // goodsName has not been set yet, the text keeps the empty value.
            expireDialog = CustomDialog()
            val dialogContent = String.format(
                getString(R.string.xplan_expire_pop_msg),
                goodsName,
                presenter.getHotLineNumber()
            )
            expireDialog?.setMessage(dialogContent)
            expireDialog?.setMessageGravity(Gravity.CENTER_HORIZONTAL)

            expireDialog?.setLeftButtonText("我知道了")
            expireDialog?.setLeftButtonListener(View.OnClickListener {
                // updatePop is called before dismissal, so the server side records the prompt as
                // handled for this goodsNo.
                presenter.updatePop(goodsNo)
                if (expireDialog!!.isVisible) {
                    expireDialog?.dismiss()
                }
            })
        }
        // Showing is skipped while the dialog is already visible or added. This stops repeated
        // presenter callbacks from stacking copies.
        if (!expireDialog!!.isVisible && !expireDialog!!.isAdded) {
            expireDialog?.show(supportFragmentManager, "pop")
        }
    }

    var contractUrl = ""
    override fun setupContractUrl(url: String?) {
        // A null URL is stored as empty, which routes the contract row to the contract list.
        contractUrl = url ?: ""
    }


    private fun showCannotOperateDialog() {
        // A new dialog is built each time. It explains when the continue switch may be changed.
        val dialog = CustomDialog()
        dialog.setMessage("请在服务加入成功后至退出日前两天内操作")
        dialog.setLeftButtonText("知道了")
        dialog.setLeftButtonListener(View.OnClickListener {
            dialog.dismiss()
        })
        dialog.show(supportFragmentManager, "fail")
    }

    /**
     * The presenter may deliver the continue rate here, but nothing is done with it on this page.
     */
    override fun setXplanContinueRate(result: XplanContinueRateBean?) {}

    // 上次刷新时的续购开关状态，用于开关变化后发送通知
    private var currentContinueState = -1

    override fun getRepayingBidListAdapter(): RepaymentTradeAdapter {
        // mAdapter is assigned in setupBidList during initViews, so the presenter can fill it
        // after that point.
        return mAdapter
    }

    override fun setupRepayingBidListVisible(isShow: Boolean) {
        // When the toggle is shown, its label and arrow are synced with the list's current
        // visibility rather than forced to one state.
        if (isShow) {
            findViewById<TextView>(
                R.id.tv_bid_list_detail
            ).visibility = View.VISIBLE
            val isShow =
                findViewById<ListViewForScrollView>(
                    R.id.lv_bid_list
                ).visibility == View.VISIBLE
            updateBidListToggle(isShow)
        } else {
            findViewById<TextView>(
                R.id.tv_bid_list_detail
            ).visibility = View.GONE
        }
    }

    private fun updateBidListToggle(isShow: Boolean) {
        // The label reads "收起" with an up arrow while the list is visible, and "多次出借明细" with a
        // down arrow while it is hidden.
        if (isShow) {
            findViewById<TextView>(R.id.tv_bid_list_detail).text = "收起"
            findViewById<TextView>(R.id.tv_bid_list_detail)
                .setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    resources.getDrawable(R.drawable.icon_arrow_up),
                    null
                )
        } else {
            findViewById<TextView>(R.id.tv_bid_list_detail).text = "多次出借明细"
            findViewById<TextView>(R.id.tv_bid_list_detail)
                .setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    resources.getDrawable(R.drawable.icon_arrow_down),
                    null
                )
        }
    }
}
