/*
 * Runs a bottom-docked, full-screen panel for configuring a renewal purchase of the goods and
 * amount passed in the launching intent. On first display it asks the presenter to load the
 * configuration, and the presenter fills the main panel, the term list, the activity panel and the
 * confirmation panel through the set* callbacks. Tapping the term or activity row plays an overlay
 * (ll_transition) that grows from the row to its sub-panel; closing or confirming shrinks it back
 * after the presenter redraws the main panel. collapsePanel reuses the overlay layout params that
 * expandPanel set, so each collapse follows an expand. The open button swaps to the confirmation
 * panel, whose confirm button hands the operation to the presenter.
 */
package com.telvovan.zalbelor.ui.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.telvovan.androidlib.utils.DisplayUtils
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseActivity
import com.telvovan.zalbelor.contract.IXplanContinueConfigWithAnimContract
import com.telvovan.zalbelor.model.bean.XplanContinueTimeBean
import com.telvovan.zalbelor.model.presenter.XplanContinueConfigPresenter
import com.telvovan.zalbelor.ui.adapter.XplanContinueTimeAdapter
import com.telvovan.zalbelor.ui.views.switchbutton.SwitchButton
import kotlinx.android.synthetic.main.activity_xplan_continue_config_with_anim.*

/**
 * @describe 续购高级配置页面
 */

class XplanContinueConfigWithAnimActivity :  AppBaseActivity<IXplanContinueConfigWithAnimContract.IXplanContinueConfigPresenter>(), IXplanContinueConfigWithAnimContract.IXplanContinueConfigView, XplanContinueTimeAdapter.IItemClickListener {

    companion object {}

    override fun createPresenter(): IXplanContinueConfigWithAnimContract.IXplanContinueConfigPresenter {
        return XplanContinueConfigPresenter(this)
    }

    // Filled once in initVariables from the intent extras and later passed to the presenter in
    // onFirstVisible.
    private var goodsId : String = ""
    private var money : String = ""
    private var dueRemindTime : String = ""

    override fun initVariables() {
        // Each extra is assigned to a non-null property, so the launching intent has to carry all
        // three keys.
        goodsId = intent.getStringExtra("input_goods_id")
        money = intent.getStringExtra("input_money")
        dueRemindTime = intent.getStringExtra("input_due_remind_time")
    }

    override fun getContentViewLayoutID(): Int = R.layout.activity_xplan_continue_config_with_anim

    override fun setupBaseActivityOptions() {
        // Drops the decor padding and sizes the window to match its parent in both directions,
        // with bottom gravity, so the layout can cover the screen and anchor its panels to the
        // bottom edge.
        window.decorView.setPadding(0,0,0,0)
        window.setGravity(Gravity.BOTTOM)
        val lp = window.attributes
        lp.width =  WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = lp
    }

    override fun initViews(saveInstanceState: Bundle?) {
        setupRecycler()
        val btnListeners = createClickListener()
        iv_continue_close.setOnClickListener(btnListeners)
        ll_continue_limit_time.setOnClickListener(btnListeners)
        ll_continue_active.setOnClickListener(btnListeners)
        tv_continue_open.setOnClickListener(btnListeners)
        iv_continue_limit_time_close.setOnClickListener(btnListeners)
        tv_continue_confirm_limit_time.setOnClickListener(btnListeners)
        iv_continue_active_close.setOnClickListener(btnListeners)
        tv_continue_confirm_active.setOnClickListener(btnListeners)
        iv_continue_confirm_close.setOnClickListener(btnListeners)
        tv_continue_confirm.setOnClickListener(btnListeners)
        // Only updates the label shown next to the switch. The presenter learns the switch state
        // only when the activity panel is confirmed (tv_continue_confirm_active).
        sb_continue_open.setOnCheckedChangeListener { view, isChecked ->
            sb_continue_open.isChecked = isChecked
            tv_continue_active_flag.visibility = View.VISIBLE
            tv_continue_active_flag.text = if(isChecked) "已参加" else "未参加"
        }
    }

    lateinit var mAdapter : XplanContinueTimeAdapter

    private fun setupRecycler() {
        // The adapter reports taps back to this activity through onItemClick, which keeps a single
        // selected item.
        mAdapter = XplanContinueTimeAdapter(mContext)
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rc_continue_limit_time.layoutManager = layoutManager
        rc_continue_limit_time.adapter = mAdapter
        mAdapter.itemClickListener = this
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // Shows the loading dialog, then gives the presenter the remind time before it starts the
        // config request for this goods id and amount.
        showLoadingDialog("")
        presenter.setDueRemindTime(dueRemindTime)
        presenter.getXplanContinueConfigInfo(goodsId, money)
    }

    override fun setXplanContinueOpen(title: String?, continueMonth: String?, continueRate: String?, isActiveCheck: Boolean, hasActiveInfo: Boolean, activeName: String?, activeRate: String?, activeRule: String?) {
        // Fills the collapsed main panel. The term line reads "<months>个月，开启让利+<rate>", and the
        // activity line depends on hasActiveInfo and isActiveCheck.
        tv_continue_money.text = "$title"+"元"
        val text = StringBuilder()
        text.append(continueMonth)
        text.append("个月，开启让利")
        // startIndex marks where the "+rate" suffix begins and is passed with the final length to
        // buildColorSpan along with the red color. For example, with months "12" the prefix
        // "12个月，开启让利" is 9 characters long, so startIndex is 9, and appending "+0.5%" makes the
        // end 14.
        val startIndex = text.length
        text.append("+$continueRate")
        val spanColor = context.resources.getColor(R.color.textDefaultRedColor)
        tv_continue_limit_time.text = DisplayUtils.buildColorSpan(mContext, text.toString(), spanColor, 0, startIndex, text.length)
        if(hasActiveInfo){
            if(isActiveCheck){
                val textActive = StringBuilder()
                textActive.append("参加，")
                textActive.append(activeName)
                // The span range starts after "参加，<name>". When activeRate is empty no suffix is
                // added, so the start index equals the length and the range is empty.
                val startIndexActive = textActive.length
                if (!TextUtils.isEmpty(activeRate)) {
                    textActive.append("+")
                    textActive.append(activeRate)
                }
                tv_continue_active.text = DisplayUtils.buildColorSpan(mContext, textActive.toString(), spanColor, 0, startIndexActive, textActive.length)
            }else{
                tv_continue_active.text = "未参加"
            }
            if(!TextUtils.isEmpty(activeRule)){
                tv_continue_active_desc.text = activeRule
                tv_continue_active_desc.visibility = View.VISIBLE
            }else{
                tv_continue_active_desc.visibility = View.INVISIBLE
            }
            ll_continue_active.isEnabled = true
        }else{
            // Without activity info the row is disabled, so its click can no longer open the
            // activity sub-panel.
            tv_continue_active.text = "暂无活动"
            ll_continue_active.isEnabled = false
        }
    }

    override fun setXplanContinueTime(continueTimeData: List<XplanContinueTimeBean>?) {
        // Expects a non-null, non-empty list. The first entry's start time labels the service
        // start, and the whole list replaces the adapter's items.
        tv_continue_serve_start.text =  continueTimeData!![0].interestedStartTimeStr + " 服务开始"
        mAdapter.replaceItems(continueTimeData)
    }

    override fun setXplanContinueActive(activeTitle: String?, activeSubTitle: String?, activeRule: String?, isActiveCheck: Boolean) {
        tv_continue_active_name.text = activeTitle
        tv_continue_active_operation_tips.text = activeSubTitle
        if(isActiveCheck){
            sb_continue_open.isChecked = true
            // An already joined activity can be locked by the presenter, which disables the
            // switch. An unjoined one always leaves the switch enabled.
            sb_continue_open.isEnabled = !presenter.getXplanContinueActiveLocked()
            tv_continue_active_flag.visibility = View.VISIBLE
            tv_continue_active_flag.text = "已参加"
        }else{
            sb_continue_open.isChecked = false
            sb_continue_open.isEnabled = true
            tv_continue_active_flag.visibility = View.VISIBLE
            tv_continue_active_flag.text = "未参加"
        }
        // activeRule must be non-null here; each of its lines becomes one row in
        // ll_continue_active_desc.
        populateDesc(ll_continue_active_desc, activeRule!!)
    }

    override fun setXplanContinueConfirm(continuePeriod: String?, continueMonth: String?, allRate: String?, isActiveCheck: Boolean, activeRate: String?, serviceTime: String?, operationTips: String?) {
        tv_continue_confirm_money.text = "$continuePeriod"+"元"
        tv_continue_confirm_time.text = "$continueMonth"+"个月"
        tv_continue_confirm_open_profits.text = allRate
        // The activity profit row is removed from the layout (GONE), not just hidden, when the
        // activity is not joined.
        if(isActiveCheck){
            ll_continue_confirm_active_profits.visibility = View.VISIBLE
            tv_continue_confirm_active_profits.text = activeRate
        }else{
            ll_continue_confirm_active_profits.visibility = View.GONE
        }
        tv_continue_confirm_start_serve.text = serviceTime
        tv_continue_confirm_tips.visibility = View.VISIBLE
        tv_continue_confirm_tips.text = operationTips
    }

    override fun getAdapter(): XplanContinueTimeAdapter = mAdapter

    override fun onItemClick(position: Int) {
        // Keeps exactly one selected item: every item is cleared first, then the tapped position
        // is marked and the whole list is redrawn. position must be a valid index into the
        // adapter's items.
        for(item in mAdapter.items){
            item.isSelected = false
        }
        val selectedItem = mAdapter.items[position]
        selectedItem.isSelected = true
        mAdapter.notifyDataSetChanged()
    }

    override fun closeXplanContinueConfigPanel() {
        finish()
        // Called right after finish() so the given slide animations replace the default exit
        // transition.
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom)
    }

    override fun setupMaskBtnVisible(isVisible: Boolean) {
        // The mask also comes and goes with each panel animation in expandPanel and collapsePanel.
        btn_mask.visibility = if(isVisible) View.VISIBLE else View.GONE
    }

    private fun createClickListener(): View.OnClickListener {
        // A single listener serves every button, chosen by view id. Expanding rows animate toward
        // their sub-panel. Close and confirm buttons tell the presenter to redraw the main panel
        // and then collapse; only the confirm buttons pass the selection on first.
        return View.OnClickListener {
            when(it.id){
            // 期限-动画
                R.id.ll_continue_limit_time -> {
                    expandPanel("续购期限", ll_continue_limit_time, ll_continue_limit_time_panel)
                    presenter.showXplanContinueConfigTimes()
                }
            // 期限关闭-动画
                R.id.iv_continue_limit_time_close -> {
                    presenter.showXplanContinueConfigOpen()
                    collapsePanel("续购期限", ll_continue_limit_time_panel, ll_continue_limit_time)
                }
            // 期限确认-关闭动画
                R.id.tv_continue_confirm_limit_time -> {
                    // 选择传递,缓存数据
                    presenter.setXplanContinueTime()
                    presenter.showXplanContinueConfigOpen()
                    collapsePanel("续购期限", ll_continue_limit_time_panel, ll_continue_limit_time)
                }
            // 活动-动画
                R.id.ll_continue_active -> {
                    presenter.showXplanContinueConfigActive()
                    expandPanel("续购活动", ll_continue_active, ll_continue_active_panel)
                }
            // 活动关闭-动画
                R.id.iv_continue_active_close -> {
                    // 重置状态,不进行数据传递
                    presenter.showXplanContinueConfigOpen()
                    collapsePanel("续购活动", ll_continue_active_panel, ll_continue_active)
                }
            // 活动确认-关闭动画
                R.id.tv_continue_confirm_active -> {
                    // 选择传递,缓存数据
                    presenter.setXplanContinueActiveProfits(sb_continue_open.isChecked)
                    presenter.showXplanContinueConfigOpen()
                    collapsePanel("续购活动", ll_continue_active_panel, ll_continue_active)
                }
            // 打开-切换试图
                R.id.tv_continue_open -> {
                    // Switches to the confirmation panel without animation, after the presenter
                    // has filled it.
                    presenter.showXplanContinueConfigConfirm()
                    ll_continue_confirm_panel.visibility = View.VISIBLE
                    ll_continue_panel.visibility = View.GONE
                }
            // 确认页-关闭
                R.id.iv_continue_confirm_close, R.id.iv_continue_close -> {
                    closeXplanContinueConfigPanel()
                }
            // 确认页-开启
                R.id.tv_continue_confirm -> {
                    presenter.operationXplanContinue(true)
                }
            }
        }
    }

    private fun populateDesc(panel: LinearLayout, desc: String) {
        // One row is inflated per line of desc, and the panel's old rows are cleared first. For
        // example, "a\nb" produces two rows, and an empty string produces one empty row.
        val descs = desc.split("\n")
        if(descs.isNotEmpty()){
            panel.removeAllViews()
            val inflater = LayoutInflater.from(mContext)
            for(it in descs){
                val node = inflater.inflate(R.layout.component_dlg_new_version_upgrade_content, null)
                val content = node.findViewById(R.id.tv_ItemContent) as TextView
                content.setTextColor(mContext.resources.getColor(R.color.textDefaultGrayColor3))
                content.text = it
                panel.addView(node)
            }
        }
    }

    private fun expandPanel(testText: String, button: LinearLayout, panel: LinearLayout) {
        tv_transition.text = testText
        // 获取按钮，掩盖信息
        val startLocation = IntArray(2)
        button.getLocationOnScreen(startLocation)
        // The overlay starts at the button's on-screen position and with its layout size, covering
        // the button before it moves.
        val origHeight = button.layoutParams.height
        val origWidth = button.layoutParams.width
        val lParams = FrameLayout.LayoutParams(0,0)
        lParams.leftMargin = startLocation[0]
        lParams.topMargin = startLocation[1]
        lParams.height = origHeight
        lParams.width = origWidth
        ll_transition.layoutParams = lParams
        ll_transition.visibility = View.VISIBLE


        // 获取过渡信息，动画
        val endLoation = IntArray(2)
        panel.getLocationOnScreen(endLoation)
        // Vertical distance from the button to the sub-panel. It is negative when the panel sits
        // above the button, e.g. panel top 400 and button top 1200 give -800.
        val deltaTop = endLoation[1] - startLocation[1]
        val statusBarHeight = panel.measuredHeight
        // The overlay's final height is the sub-panel height less the open button height and 15dp.
        // For example, 900px − (120px + 45px at density 3) = 735px.
        val titleHeight = tv_continue_open.layoutParams.height + DisplayUtils.dip2px(mContext, 15f)
        val realHeight = statusBarHeight - titleHeight
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = 400
        val updateListener = createUpdateListener(ll_transition, realHeight, deltaTop, lParams)
        animator.addUpdateListener(updateListener)
        animator.addListener(object: AnimatorListenerAdapter(){
            // The mask is shown and the source button disabled for the 400ms run, so taps during
            // the animation don't trigger the handlers again.
            override fun onAnimationStart(animation: Animator?) {
                super.onAnimationStart(animation)
                btn_mask.visibility = View.VISIBLE
                button.isEnabled = false
            }

            // At the end the overlay and the main panel are hidden and the real sub-panel replaces
            // them.
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                ll_transition.visibility = View.GONE
                ll_continue_panel.visibility = View.GONE
                panel.visibility = View.VISIBLE
                btn_mask.visibility = View.GONE
                button.isEnabled = true
            }
        })
        animator.start()
    }

    private fun collapsePanel(testText: String, panel: LinearLayout, button: LinearLayout) {
        tv_transition.text = testText

        // 获取过渡信息，动画
        val lParams = ll_transition.layoutParams as FrameLayout.LayoutParams
        // 获取按钮，掩盖信息
        val endLoation = IntArray(2)
        button.getLocationOnScreen(endLoation)
        val deltaTop = endLoation[1] - lParams.topMargin
        val animator = ValueAnimator.ofFloat(1f, 0f)
        // Here the height scales the main panel's measured height minus the open button height,
        // with no 15dp offset. The animated value runs from 1 to 0, so the height shrinks to zero.
        val statusBarHeight = ll_continue_panel.measuredHeight
        val titleHeight = tv_continue_open.layoutParams.height
        val realHeight = statusBarHeight - titleHeight
        animator.duration = 400
        val updateListener = createUpdateListener(ll_transition, realHeight, deltaTop, lParams)
        animator.addUpdateListener(updateListener)
        animator.addListener(object: AnimatorListenerAdapter(){
            override fun onAnimationStart(animation: Animator?) {
                super.onAnimationStart(animation)
                ll_transition.visibility = View.VISIBLE
                panel.visibility = View.GONE
                ll_continue_panel.visibility = View.VISIBLE
                btn_mask.visibility = View.VISIBLE

            }

            // Only the mask is hidden. The overlay stays visible, but its height has reached zero
            // on the last frame.
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                btn_mask.visibility = View.GONE
            }
        })
        animator.start()
    }

    private fun createUpdateListener(target: View, origHeight: Int, deltaTop: Int, lParams: FrameLayout.LayoutParams): ValueAnimator.AnimatorUpdateListener {
        return  object: ValueAnimator.AnimatorUpdateListener {
            /**
             * The direction is fixed when the listener is created: a positive deltaTop makes
             * margin progress 1 − value, otherwise it is the animated value itself. The start
             * margin is captured at creation, before any frame changes lParams.
             */
            val collapsing = deltaTop > 0
            val startTopMargin = lParams.topMargin
            override fun onAnimationUpdate(animation: ValueAnimator?) {
                val fraction = animation!!.getAnimatedValue()
                // Height follows the animated value directly, growing from 0 during expand and
                // shrinking to 0 during collapse.
                lParams.height = (origHeight * fraction as Float).toInt()
                var fract : Float
                if(collapsing){
                    fract = (1- fraction)
                }else{
                    fract = fraction
                }
                // With start 1200, deltaTop -800 and value 0.5 (not collapsing), the top margin is
                // -400 + 1200 = 800. Reassigning layoutParams each frame makes the overlay lay out
                // again at the new size and position.
                lParams.topMargin = (deltaTop * fract).toInt() + startTopMargin
                target.layoutParams = lParams
            }
        }
    }

}
