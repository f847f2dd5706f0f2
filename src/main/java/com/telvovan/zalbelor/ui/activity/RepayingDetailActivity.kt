/*
 * Shows the repayment plan for one bid. initVariables reads the bid and goods identifiers from the
 * intent, and initViews fills the title bar and header labels and attaches an empty
 * RepaymentPlanAdapter to the list. onFirstVisible then shows a loading dialog and asks the
 * presenter for the plan. The presenter reaches back through the view contract: it gets the
 * adapter from getRepayingPlanAdapter and pushes the totals into setupRepayingTotalInfo.
 * initVariables has to run before initViews, because initTitle displays mGoodsName and mGoodsNo.
 */
package com.telvovan.zalbelor.ui.activity

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseActivity
import com.telvovan.zalbelor.contract.IRepayingDetailContract
import com.telvovan.zalbelor.model.presenter.RepayingDetailPresenter
import com.telvovan.zalbelor.ui.adapter.RepaymentPlanAdapter
import com.telvovan.zalbelor.ui.dialog.CustomDialog
import com.telvovan.zalbelor.ui.views.DoubleTextView

import kotlin.properties.Delegates

/**
 * 回款计划 activity 类
 */
class RepayingDetailActivity : AppBaseActivity<IRepayingDetailContract.IRepayingDetailPresenter>(), IRepayingDetailContract.IRepayingDetailView {
    private var mDialog: CustomDialog? = null
    /**
     * Delegates.notNull throws IllegalStateException if this is read before initList assigns it,
     * so getRepayingPlanAdapter must not be called before initViews.
     */
    private var mAdapter: RepaymentPlanAdapter by Delegates.notNull()
    /**
     * These empty defaults are overwritten in initVariables from the intent extras.
     */
    private var mBidId: String = ""
    private var mGoodsType: String = ""
    private var mGoodsNo: String = ""
    private var mGoodsName: String = ""
    private var mBizOrderNo: String = ""

    /**
     * These are the extra keys a caller uses to launch this screen, and initVariables reads all
     * five.
     */
    companion object {
        const val GOODS_NAME: String = "goods_name"
        const val BID_ID: String = "bid_id"
        const val GOODS_NO: String = "goods_no"
        const val GOODS_TYPE: String = "goods_type"
        const val BIZ_ORDER_NO: String = "biz_order_no"
    }

    override fun initVariables() {
        // Every key is expected to be present: getStringExtra yields null for a missing key, and
        // these fields are declared non-null.
        mGoodsName = intent.getStringExtra(GOODS_NAME)
        mBidId = intent.getStringExtra(BID_ID)
        mGoodsNo = intent.getStringExtra(GOODS_NO)
        mGoodsType = intent.getStringExtra(GOODS_TYPE)
        mBizOrderNo = intent.getStringExtra(BIZ_ORDER_NO)
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_repaying_detail
    }

    override fun createPresenter(): IRepayingDetailContract.IRepayingDetailPresenter {
        return RepayingDetailPresenter(this)
    }

    override fun initViews(saveInstanceState: Bundle?) {
        initTitle()
        initList()
        findViewById<TextView>(R.id.tv_earn_desc).setOnClickListener {
            showMsgDialog(resources.getString(R.string.earn_desc))
        }
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // The loading dialog goes up before the request, and the four identifiers are passed to
        // the presenter unchanged.
        showLoadingDialog("")
        presenter.getRepayingPlanList(mBidId, mGoodsType, mGoodsNo, mBizOrderNo)
    }

    private fun initTitle() {
        val titleName: TextView = findViewById(R.id.tv_TitleName)
        titleName.text = "回款计划"
        val left: ImageView = findViewById(R.id.iv_Left)
        left.setOnClickListener {
            finish()
        }

        val tvBidName = findViewById<TextView>(R.id.tv_bid_name)
        tvBidName.text = mGoodsName
        val tvBidId = findViewById<TextView>(R.id.tv_bid_id)
        tvBidId.text = mGoodsNo
    }

    private fun initList() {
        // The adapter starts empty, and the presenter fills it later through
        // getRepayingPlanAdapter.
        mAdapter = RepaymentPlanAdapter(mContext)
        val lv = findViewById<ListView>(R.id.lv_repay_plan)
        lv.adapter = mAdapter
    }

    override fun getRepayingPlanAdapter(): RepaymentPlanAdapter {
        return mAdapter
    }

    /**
     * Each value is shown as received, with no formatting or null substitution; totalEarn and
     * manageFee go to the right-hand text of their DoubleTextViews.
     */
    override fun setupRepayingTotalInfo(totalEarn: String?, manageFee: String?, toBeReceive: String?) {
        val dtvReceivedEarn = findViewById<DoubleTextView>(R.id.dtv_received_earn)
        dtvReceivedEarn.setRightText(totalEarn)

        val dtvManageFee = findViewById<DoubleTextView>(R.id.dtv_manage_fee)
        dtvManageFee.setRightText(manageFee)

        val tvToBeReceivedEarn = findViewById<TextView>(R.id.tv_to_be_received_earn)
        tvToBeReceivedEarn.text = toBeReceive
    }

    /**
     * The dialog is built and configured only on the first call. Later calls reuse it, replacing
     * only the message before showing it again, and its single button dismisses it.
     */
    private fun showMsgDialog(msg: String) {
        if (mDialog == null) {
            mDialog = CustomDialog()
            mDialog?.setMessageGravity(Gravity.LEFT)
            mDialog?.setLeftButtonText("我知道了")
            mDialog?.setLeftButtonListener(View.OnClickListener {
                mDialog?.dismiss()
            })
        }
        mDialog?.setMessage(msg)
        // The class's simple name is used as the fragment tag.
        mDialog?.show(supportFragmentManager, CustomDialog::class.java.simpleName)
    }
}
