/*
 * Shows a list of coupons loaded through a presenter for logged-in users, plus a radio group that
 * chooses whether deduction or interest coupons are matched first. The presenter calls back into
 * the screen through showChest, getChestListAdapter, setUseCouponsOperationVisible and
 * setDefaultUseDeduction. The last of these sets useDeduction, which both the switch handlers and
 * coupon clicks read. Changing the switch opens a confirm dialog: confirming asks the presenter to
 * save the choice, and declining restores the other radio button. initViews must run before
 * onFirstVisible, because initRecyclerView creates the lateinit mAdapter that onFirstVisible uses.
 */
package com.telvovan.zalbelor.ui.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.View

import com.luojilab.router.facade.annotation.RouteNode
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseActivity
import com.telvovan.zalbelor.contract.IChestContract
import com.telvovan.zalbelor.model.bean.HomeAdOrChestBean
import com.telvovan.zalbelor.model.presenter.ChestPresenter
import com.telvovan.zalbelor.preferences.AppPreferences
import com.telvovan.zalbelor.ui.ActivityNavigator
import com.telvovan.zalbelor.ui.adapter.ChestAdapter
import com.telvovan.zalbelor.ui.dialog.CustomDialog
import com.telvovan.zalbelor.ui.views.GuideBackgroundComponent
import com.telvovan.zalbelor.ui.views.guideview.GuideBuilder
import kotlinx.android.synthetic.main.activity_chest.*

/**
 * 百宝箱
 */
@RouteNode(path = "/treasureBox", desc = "百宝箱")
class ChestActivity : AppBaseActivity<Any>(), IChestContract.IChestView, ChestAdapter.ICouponItemClickListener {

    // Each dialog is created on first use and then reused.
    private var confirmDialog: CustomDialog? = null
    private var couponTipsDialog: CustomDialog? = null

    // These flags stop a second show() while the same dialog is still up; only the dialog button
    // handlers reset them.
    private var confirmDialogShown = false
    private var couponTipsDialogShown = false

    val activityUrl = "https://activity.example/cube/activity/prd/201901301FenZhongDaiNiWanZhuanZhiNengTouBiao349/Page1.html?container=1"

    // True means deduction coupons are matched first, false means interest ones; it stays true
    // until setDefaultUseDeduction reports the stored value.
    private var useDeduction = true

    override fun initVariables() {

    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_chest
    }

    override fun createPresenter(): Any {
        return newChestPresenter()
    }

    protected fun newChestPresenter(): IChestContract.IChestPresenter {
        return ChestPresenter(this)
    }

    override fun initViews(saveInstanceState: Bundle?) {
        iv_Left.setOnClickListener { finish() }
        tv_Right.setOnClickListener {
            ActivityNavigator.openWebPage(this@ChestActivity, activityUrl)
        }
        initRecyclerView()

        initDeductionSwitches()
    }

    /**
     * 初始化优先使用开关的选择事件
     */
    private fun initDeductionSwitches() {
        // Only a tap that changes the current choice opens the dialog; tapping the button that is
        // already active does nothing.
        rb_use_deduction.setOnClickListener {
            if (!useDeduction) {
                showConfirmDialog("如开启开关，出借过程中会自动优先匹配抵扣让利券，此时无法使用任何活动让利券，请根据偏好谨慎选择。", "确认开启", "不开启", true)
            }
        }
        rb_use_interest.setOnClickListener {
            if (useDeduction) {
                showConfirmDialog("如开启开关，出借过程中会自动优先匹配加息让利，此时无法使用任何抵扣让利券，请根据偏好谨慎选择。", "确认开启", "不开启", false)
            }
        }
    }

    // deductionClicked records which button opened the dialog. The listeners are set again on
    // every call so they capture the current value, while the dialog object is kept. Example: with
    // useDeduction false, a tap on deduction passes true; confirming saves true, and declining
    // re-checks the interest button.
    private fun showConfirmDialog(message: String, leftButtonText: String, rightButtonText: String, deductionClicked: Boolean) {
        if (confirmDialog == null) {
            confirmDialog = CustomDialog()
            confirmDialog?.setMessageGravity(Gravity.CENTER)
        }
        confirmDialog?.setLeftButtonListener {
            confirmDialogShown = false
            (presenter as IChestContract.IChestPresenter).saveDefaultUseType(deductionClicked)
            confirmDialog?.dismiss()
        }
        confirmDialog?.setRightButtonListener {
            confirmDialogShown = false
            // The tapped button is already checked at this point, so the group is cleared before
            // the previous choice is checked again.
            rg_use_coupons.clearCheck()
            if (deductionClicked) {
                rb_use_interest.isChecked = true
            } else {
                rb_use_deduction.isChecked = true
            }
            confirmDialog?.dismiss()
        }
        confirmDialog?.setLeftButtonText(leftButtonText)
        confirmDialog?.setRightButtonText(rightButtonText)
        confirmDialog?.setMessage(message)
        // Adding a dialog fragment that is already added fails, so a second show is skipped.
        if (!confirmDialogShown) {
            confirmDialogShown = true
            confirmDialog?.show(supportFragmentManager, "confirmDialog")
        }
    }

    private fun initRecyclerView() {
        mAdapter = ChestAdapter(this)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rl_chest.layoutManager = layoutManager
        mAdapter.setItemClickListener(this)
        rl_chest.adapter = mAdapter
        // The list stays hidden until the presenter calls showChest.
        rl_chest.visibility = View.GONE
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        val appPreferences = AppPreferences.getInstance(this)
        // Logged-out users get an empty list and no presenter requests; the guide is scheduled in
        // either case.
        if (appPreferences.isLoggedIn) {//如果已经登陆
            showLoadingDialog("")
            (presenter as IChestContract.IChestPresenter).getChest()
            (presenter as IChestContract.IChestPresenter).checkDefaultUseType()
        } else {//如果没有登陆
            mAdapter.setData(arrayListOf())
        }
        scheduleGuide()
    }


    lateinit var mAdapter: ChestAdapter
    override fun showChest() {
        rl_chest.visibility = View.VISIBLE
    }

    override fun getChestListAdapter(): ChestAdapter {
        return mAdapter
    }

    override fun setUseCouponsOperationVisible(visible: Boolean) {
        rg_use_coupons.visibility = if (visible) View.VISIBLE else View.GONE
    }

    // Setting isChecked does not fire the click listeners, so restoring the saved value opens no
    // confirm dialog.
    override fun setDefaultUseDeduction(defaultUseType: Boolean) {
        useDeduction = defaultUseType
        if (useDeduction) {
            rb_use_deduction.isChecked = true
        } else {
            rb_use_interest.isChecked = true
        }
    }

    // A coupon whose type conflicts with the current preference only shows a tip, for example a
    // deduction coupon while useDeduction is false. Matching coupons and any other type open the
    // project-matching page.
    override fun onCouponItemClick(couponId: String, couponType: String) {
        if (HomeAdOrChestBean.AdvCouponVO.COUPON_TYPE_DEDUCTION.equals(couponType) && !useDeduction) {
            showCouponTips("您当前已关闭优先使用抵扣让利，您可以调整本页面底部开关后使用本福利。")
        } else if (HomeAdOrChestBean.AdvCouponVO.COUPON_TYPE_INTEREST.equals(couponType) && useDeduction) {
            showCouponTips("您当前已开启优先使用抵扣让利，您可以调整本页面底部开关后使用本福利。")
        } else {
            ActivityNavigator.openCouponMatchProject(this, couponId)
        }
    }

    // The listener and button text never change, so they are set only when the dialog is created;
    // only the message is updated on each call.
    private fun showCouponTips(message: String) {
        if (couponTipsDialog == null) {
            couponTipsDialog = CustomDialog()
            couponTipsDialog?.setMessageGravity(Gravity.CENTER)
            couponTipsDialog?.setRightButtonListener {
                couponTipsDialogShown = false
                couponTipsDialog?.dismiss()
            }
            couponTipsDialog?.setRightButtonText("我知道了")
        }
        couponTipsDialog?.setMessage(message)
        if (!couponTipsDialogShown) {
            couponTipsDialogShown = true
            couponTipsDialog?.show(supportFragmentManager, "couponTipsDialog")
        }
    }

    /**
     * 安排引导事件
     */
    private fun scheduleGuide() {
        //百宝箱使用说明的新手引导
        val appPreferences = AppPreferences.getInstance(mContext)
        // showGuide runs on the UI thread 500 ms later, posted through tv_Right.
        if (appPreferences.checkChestUseStrategyGuide()) {
            tv_Right.postDelayed(object : Runnable {
                override fun run() {
                    showGuide()
                }
            },500)
        }
    }

    /**
     * 展示引导事件
     */
    private fun showGuide() {
        val builder = GuideBuilder()
        // Highlights the top-right button with corner and padding values of 10 and a background
        // image offset by -60; touches outside are not passed through.
        builder.setTargetViewId(com.renrun.aphone.app.R.id.tv_Right)
            .setAlpha(0)
            .setHighTargetCorner(10)
            .setHighTargetPadding(10)
            .setHighTargetGraphStyle(0)
            .setEnterAnimationId(0)
            .setOverlayTarget(false)
            .setOutsideTouchable(false)
            .addComponent(
                GuideBackgroundComponent(
                    R.layout.component_first_see,
                    R.drawable.bg_guide_use_strategy,
                    -60,
                    0
                )
            )
        val guideView = builder.createGuide()
        // Lets the user dismiss the guide.
        guideView.setCancelable(true)
        guideView.show(mContext)
    }
}
