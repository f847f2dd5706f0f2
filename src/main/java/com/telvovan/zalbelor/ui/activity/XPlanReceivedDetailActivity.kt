/*
 * Shows the details of one repayment-plan holding, read from an XplanHoldingBean passed in the
 * launching intent. initVariables must store the bean before initViews runs, because bindGoodsInfo
 * and the click listener both read the lateinit mGoodsBean, which throws if read unset.
 * bindGoodsInfo copies bean fields into text views, adding the 元 suffix to amounts. One shared
 * listener handles back, the exit-creditor list, the contract web page and the transaction
 * history.
 */
package com.telvovan.zalbelor.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.telvovan.androidlib.utils.CommonUtils
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseActivity
import com.telvovan.zalbelor.model.bean.XplanHoldingBean
import com.telvovan.zalbelor.ui.ActivityNavigator
import com.telvovan.zalbelor.utils.AgreementUrls

import java.util.Objects

class XPlanReceivedDetailActivity : AppBaseActivity<Objects>() {

    /**
     * Set only in initVariables; later reads depend on that assignment having happened first.
     */
    lateinit var mGoodsBean: XplanHoldingBean

    /**
     * This screen has no presenter; it only displays data it already received.
     */
    override fun createPresenter(): Objects? {
        return null
    }

    override fun initVariables() {
        // The cast throws if the extra is missing or holds another type, so callers must put a
        // XplanHoldingBean under EXTRA_GOODS_KEY.
        mGoodsBean = intent.getSerializableExtra(EXTRA_GOODS_KEY) as XplanHoldingBean
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_xplan_received_detail
    }

    override fun initViews(saveInstanceState: Bundle?) {
        val titleName: TextView = findViewById(R.id.tv_TitleName) as TextView
        titleName.text = "回款计划详情页"

        bindGoodsInfo()

        // One listener instance serves all four clickable views and tells them apart by view id.
        val listener = createClickListener()
        (findViewById(R.id.iv_Left) as ImageView).setOnClickListener(listener)
        (findViewById(R.id.ll_exit_creditor) as LinearLayout).setOnClickListener(listener)
        (findViewById(R.id.ll_contract) as LinearLayout).setOnClickListener(listener)
        (findViewById(R.id.ll_transaction_record) as LinearLayout).setOnClickListener(listener)
    }

    private fun bindGoodsInfo() {
        val tvProjectName = findViewById(R.id.tv_project_name) as TextView
        tvProjectName.text = mGoodsBean.goodsName

        val tvProjectStatus = findViewById(R.id.tv_project_status) as TextView
        tvProjectStatus.text = mGoodsBean.subStatusStr

        val tvRate = findViewById(R.id.tv_rate) as TextView
        // The rate is shown as given with a percent sign, e.g. 8.5 becomes "8.5%".
        tvRate.text = "${mGoodsBean.annualizedRate}%"

        val tvMonth = findViewById(R.id.tv_month) as TextView
        tvMonth.text = mGoodsBean.durationStr

        val tvInvest = findViewById(R.id.tv_interest) as TextView
        tvInvest.text = CommonUtils.formatGroupedTwoDecimals(mGoodsBean.earnings)

        val tvPrincipal = findViewById(R.id.tv_principal) as TextView
        // Amounts go through formatGroupedTwoDecimals before the 元 suffix is appended.
        tvPrincipal.text = "${CommonUtils.formatGroupedTwoDecimals(mGoodsBean.holdingShare)}元"

        val tvSumInterest = findViewById(R.id.tv_sum_interest) as TextView
        tvSumInterest.text = "${mGoodsBean.earningsWithOutAddStr}元"

        val tvPlatformProfits = findViewById(R.id.tv_expect_platform_profits) as TextView
        tvPlatformProfits.text = "${mGoodsBean.addEarningsStr}元"

        val tvBounty = findViewById(R.id.tv_bounty) as TextView
        // continuedInvestReward is converted to Double first because the formatter is called with
        // a Double here.
        tvBounty.text = "${CommonUtils.formatGroupedTwoDecimals(mGoodsBean.continuedInvestReward.toDouble())}元"

        val tvRaiseRedPacket = findViewById(R.id.tv_raise_red_packet) as TextView
        tvRaiseRedPacket.text = "${CommonUtils.formatGroupedTwoDecimals(mGoodsBean.giftsMoney.toDouble())}元"

        val tvExitWay = findViewById(R.id.tv_exit_way) as TextView
        // Only the exact string "0" shows exit at maturity; any other value, including null, shows
        // exit by creditor transfer.
        tvExitWay.text = if (mGoodsBean.exitedType.equals("0")) "到期退出" else "债权退出"

        val tvExitCreditor = findViewById(R.id.tv_exit_creditor) as TextView
        tvExitCreditor.text = "${CommonUtils.formatGroupedTwoDecimals(mGoodsBean.recoveredShare.toDouble())}元"

        val tvExitPrincipal = findViewById(R.id.tv_exit_principal) as TextView
        tvExitPrincipal.text = "${CommonUtils.formatGroupedTwoDecimals(mGoodsBean.recoveredPrincipal.toDouble())}元"

        val tvExitSumInterest = findViewById(R.id.tv_exit_sum_interest) as TextView
        // The exit section repeats the bean values already shown for interest, platform profit,
        // bounty and red packet above.
        tvExitSumInterest.text = "${mGoodsBean.earningsWithOutAddStr}元"

        val tvExitPlatformProfits = findViewById(R.id.tv_exit_platform_profits) as TextView
        tvExitPlatformProfits.text = "${mGoodsBean.addEarningsStr}元"

        val tvExitBounty = findViewById(R.id.tv_exit_bounty) as TextView
        tvExitBounty.text = "${CommonUtils.formatGroupedTwoDecimals(mGoodsBean.continuedInvestReward.toDouble())}元"

        val tvExitRaiseRedPacket = findViewById(R.id.tv_exit_raise_red_packet) as TextView
        tvExitRaiseRedPacket.text = "${CommonUtils.formatGroupedTwoDecimals(mGoodsBean.giftsMoney.toDouble())}元"
    }

    private fun createClickListener(): View.OnClickListener {
        return object : View.OnClickListener {
            @Instrumented
            override fun onClick(v: View) {
                // Reports the click to the GrowingIO analytics agent before the id is dispatched.
                VdsAgent.onClick(this, v)
                when (v.id) {
                    R.id.iv_Left -> finish()
                    // The exit-creditor list is opened for this holding's goodsId.
                    R.id.ll_exit_creditor -> ActivityNavigator.openExitCreditorList(mContext, mGoodsBean.goodsId)
                    R.id.ll_contract ->
                        ActivityNavigator.openWebPage(mContext,
                                AgreementUrls.getContractUrl(this@XPlanReceivedDetailActivity,
                                        mGoodsBean.goodsId, mGoodsBean.orderNo))
                    // Opens the investment history with the fixed argument 1.
                    R.id.ll_transaction_record -> ActivityNavigator.openInvestHistory(mContext, 1)
                }
            }
        }
    }

    companion object {
        @JvmField
        var EXTRA_GOODS_KEY = "xplan_goods"
    }

}
