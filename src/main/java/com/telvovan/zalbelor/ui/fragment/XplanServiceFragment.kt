/*
 * Drives a screen for joining a fixed-term service plan, where the user picks one of four
 * durations and enters an amount either by typing or by dragging a ruler. Each load, tab tap or
 * pull-to-refresh asks the presenter for goods and raise time. The goods come back through
 * onSetupData, which relabels the four tabs and passes the item matching selectedDuration to
 * applyGoodsInfo. applyGoodsInfo stores the rates, the remaining amount and the minimum in fields,
 * and the text watcher, the ruler listener and the confirm button all read those fields. Because
 * of that order, amount checks only become meaningful after goods have been applied.
 */
package com.telvovan.zalbelor.ui.fragment

import android.os.Bundle
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.telvovan.androidlib.utils.DisplayUtils
import com.telvovan.androidlib.utils.GlideWrapper
import com.telvovan.androidlib.utils.ToolUtils
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseFragment
import com.telvovan.zalbelor.contract.XplanServiceContract
import com.telvovan.zalbelor.model.bean.XplanGoodsBean
import com.telvovan.zalbelor.model.dictionary.StaticConfigKey
import com.telvovan.zalbelor.model.presenter.XplanServicePresenter
import com.telvovan.zalbelor.preferences.SpfUtils
import com.telvovan.zalbelor.ui.ActivityNavigator
import com.telvovan.zalbelor.ui.dialog.CustomDialog
import com.telvovan.zalbelor.ui.views.RulerViewTwo
import com.telvovan.zalbelor.utils.SoftKeyBoardListener
import com.telvovan.zalbelor.utils.StaticConfigManager

import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import `in`.srain.cube.views.ptr.PtrUIHandler
import `in`.srain.cube.views.ptr.indicator.PtrIndicator

import kotlinx.android.synthetic.main.fragment_new_xplan_service.*

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Acts as the view side of the contract: the presenter pushes results into the onSetup,
 * setupXplanRaiseTime and setThemeSkin callbacks, and the fragment calls back into the presenter
 * for data and earnings math.
 */
class XplanServiceFragment : AppBaseFragment<XplanServiceContract.XplanServicePresenter>(), XplanServiceContract.XplanServiceView {

    /**
     * Holds the base rate and the extra rate of the applied goods, passed to computeExpectEran
     * whenever a valid typed amount is recomputed.
     */
    private var baseRate = 0.0
    private var additionRate = 0.0
    /**
     * Caps the amount: typed or ruler values above it are cut down to the largest minimum multiple
     * that fits, and zero or less marks the service as ended.
     */
    private var remainAmount = 0.0
    private var hasInputMoney = false//是否存在有效的金额输入框
    /**
     * Set by applyGoodsInfo when the remainder is at or below the minimum; while true, the field
     * holds the whole remainder and the multiple-of-minimum rule is waived.
     */
    private var isRemainBelowMin = false//剩余可加起点是否小于起投点
    /**
     * Raised only in onFirstUserVisible and cleared once a goods item matches the server's default
     * month, so later reloads keep the user's tab choice.
     */
    private var pendingDefaultMonth = false//初始化默认期限，只用于初始化
    /**
     * Becomes true on the first tab highlight; setThemeSkin only recolors a selected tab after
     * that.
     */
    private var hasSelectedMonth = false//是否选择有期限
    /**
     * While true, the confirm button is enabled and its click skips the login and amount checks.
     */
    private var isTimerGoodsShown: Boolean = false//定时抢购

    /**
     * Created lazily by showTipDialog and reused afterwards; outside code can read it but not
     * replace it.
     */
    var dialog: CustomDialog? = null
        private set
    private var keyBoardListener: SoftKeyBoardListener? = null

    /**
     * These four duration strings start with fixed defaults, but onSetupData overwrites them by
     * list position with the server's durations, so tab identity follows list order, not these
     * numbers.
     */
    private var threeMonthDuration = "3"//第一个选项，三个月标识
    private var sixMonthDuration = "6"//第二个选项，六个月标识
    private var twelveMonthDuration = "12"//第三个选项，十二个月标识
    private var twentyFourMonthDuration = "24"//第四个选项，24个月标识
    private var selectedDuration = threeMonthDuration//选中的定期服务期限
    /**
     * Also the lowest value the field and ruler accept outside the below-minimum case, and the
     * step size for the ruler's scale limit.
     */
    private var minLimitAmount = 1000.0//加入金额必须为minLimitAmounet 的整数倍

    /**
     * Replaced by setThemeSkin, so tabs highlighted after a theme change use the themed background
     * and text color.
     */
    @DrawableRes
    private var selectedBtnDrawableRes = R.drawable.selector_common_gradual_round_button//选中的期限按钮的背景drawble的资源ID
    @ColorRes
    private var selectedTextColorRes = R.color.textDefaultBlackColor//选中的期限字体颜色

    private class ObservableStringProperty(initialValue: String) : ObservableProperty<String>(
        initialValue
    ) {
        override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
        }
    }

    private val borrowAmountDelegate: ObservableStringProperty = ObservableStringProperty("0.00")
    private var mBorrowAmount by borrowAmountDelegate

    override fun getContentViewLayoutID(): Int {
        return R.layout.fragment_new_xplan_service
    }

    /**
     * Wires clicks, pull-to-refresh, the ruler and the amount field, then asks the presenter for
     * the current skin level; goods themselves load on first visibility, not here.
     */
    override fun initViews(view: View?, savedInstanceState: Bundle?) {
        bindPeriodClicks()
        initPullRefresh()
        initRulerView()
        initMoneyInput()


        tv_author.setOnClickListener {
            // When a timed sale is shown, the click goes straight through; otherwise login is
            // checked first, so amount validation and its toasts only run for a logged-in user.
            if (isTimerGoodsShown || (checkLoggedIn() && isInputValid())) {
                ActivityNavigator.openXplanProjectBuy(mContext, selectedDuration, etServiceMoney.text.toString())
            }
        }

        iv_xplan_top_instroduce.setOnClickListener {
            ActivityNavigator.openWebPage(activity, h5Url)
        }

        tv_match_deital.setOnClickListener {
            ActivityNavigator.openXplanMatchingProject(mContext)
        }

        // 监听软件盘状态变化
        keyBoardListener = SoftKeyBoardListener.attachTo(mContext, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(location: Int) {

            }

            // Closing the keyboard snaps the ruler to whatever was typed, so the ruler never stays
            // out of step with the field after editing.
            override fun keyBoardHide(location: Int) {
                updateRulerFromInput()
            }
        })
        tv_exit_condition_tips.setOnClickListener {
            showTipDialog(resources.getString(R.string.xplanExitTips))
        }

        presenter.getThemeSkin(mUsingThemeSkinLevel)
    }

    /**
     * The message, alignment and button are set only when the dialog is first built, so a later
     * call with a different msg shows the first message again.
     */
    private fun showTipDialog(msg: String) {
        if (dialog == null) {
            dialog = CustomDialog()
            dialog?.setMessage(msg)
            dialog?.setMessageGravity(Gravity.LEFT)
            dialog?.setLeftButtonListener(View.OnClickListener {
                dialog?.dismiss()
            })
            dialog?.setLeftButtonText("我知道了")
        }
        dialog?.show(childFragmentManager, dialog?.javaClass?.simpleName)
    }

    override fun onDestroyView() {
        // Clears the keyboard callback so it cannot reach this fragment's views after they are
        // destroyed.
        keyBoardListener?.setOnSoftKeyBoardChangeListener(null)
        super.onDestroyView()
    }

    override fun hideLoadingDialog(): Boolean {
        var result = false
        // The pull-to-refresh header is closed only when the base class reports it actually hid a
        // loading dialog.
        if (super.hideLoadingDialog()) {
            ptr_PullToRefresh.refreshComplete()
            result = true
        }

        return result
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        showLoadingDialog("")
        // Set before the request so the default-month match in onSetupData can apply on this first
        // load.
        pendingDefaultMonth = true
        presenter.getXplanServiceGoods()
        presenter.getXplanRaiseTime()
    }

    override fun onUserVisible() {
        super.onUserVisible()
        showLoadingDialog("")
        presenter.getXplanServiceGoods()
        presenter.getXplanRaiseTime()
    }

    override fun themeSkinChanged(level: Int) {
        super.themeSkinChanged(level)
        presenter.getThemeSkin(level)
    }

    /**
     * 期限选择
     */
    private fun bindPeriodClicks() {
        // One listener serves all four tabs: it maps the tapped container to its duration string,
        // highlights it and refetches, so the goods for the new duration come back through
        // onSetupData.
        val periodClickListener = View.OnClickListener { view ->
            when (view.id) {
                R.id.ll_three -> selectedDuration = threeMonthDuration
                R.id.ll_six -> selectedDuration = sixMonthDuration
                R.id.ll_twelve -> selectedDuration = twelveMonthDuration
                R.id.ll_twentyFour -> selectedDuration = twentyFourMonthDuration
            }
            showLoadingDialog(null)
            // selectedDuration must already hold the new value, because setTabSelected writes
            // tv_month from the field, not from the argument.
            updateDurationSelection(selectedDuration)
            presenter.getXplanServiceGoods()
            presenter.getXplanRaiseTime()
        }

        ll_three.setOnClickListener(periodClickListener)
        ll_six.setOnClickListener(periodClickListener)
        ll_twelve.setOnClickListener(periodClickListener)
        ll_twentyFour.setOnClickListener(periodClickListener)
    }

    /**
     * Clears all four tabs and then highlights the one whose current duration string matches; if
     * none matches, every tab stays unselected.
     */
    private fun updateDurationSelection(selectedDuration: String) {
        setTabSelected(tv_three, false)
        setTabSelected(tv_six, false)
        setTabSelected(tv_twelve, false)
        setTabSelected(tv_twentyFour, false)
        when (selectedDuration) {
            threeMonthDuration -> setTabSelected(tv_three, true)
            sixMonthDuration -> setTabSelected(tv_six, true)
            twelveMonthDuration -> setTabSelected(tv_twelve, true)
            twentyFourMonthDuration -> setTabSelected(tv_twentyFour, true)
        }
        hasSelectedMonth = true
    }

    private fun setTabSelected(textView: TextView, isSelected: Boolean) {
        if (isSelected) {
            textView.setBackgroundResource(selectedBtnDrawableRes)
            textView.setTextColor(resources.getColor(selectedTextColorRes))
        } else {
            textView.setBackgroundResource(R.drawable.selector_common_round_black_border_btn)
            textView.setTextColor(resources.getColor(R.color.textDefaultBlackColor))
        }
        // Runs on every call, so each selection pass rewrites the month label four times with the
        // same field value.
        tv_month.text = selectedDuration
    }

    private fun initPullRefresh() {
        ptr_PullToRefresh.header.setRefreshViewHeight(DisplayUtils.dip2px(activity, 78.0f)) // 设置HeaderView的高度
        ptr_PullToRefresh.header.applyRefreshViewHeight()
        ptr_PullToRefresh.setLoadingMinTime(800)
        ptr_PullToRefresh.addPtrUIHandler(object : PtrUIHandler {
            override fun onUIReset(frame: PtrFrameLayout) {}

            override fun onUIRefreshPrepare(frame: PtrFrameLayout) {
                iv_PullRefreashAnim.visibility = View.VISIBLE
            }

            override fun onUIRefreshBegin(frame: PtrFrameLayout) {
                // Loads the animated mascot into the header image while refreshing;
                // onUIRefreshComplete swaps back to the static image and hides it.
                Glide.with(mContext).load(R.drawable.img_pull_down_refresh_mascot).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv_PullRefreashAnim)
            }

            override fun onUIRefreshComplete(frame: PtrFrameLayout) {
                iv_PullRefreashAnim.setImageResource(R.drawable.img_pull_down_refresh_static)
                iv_PullRefreashAnim.visibility = View.GONE
            }

            override fun onUIPositionChange(frame: PtrFrameLayout, isUnderTouch: Boolean, status: Byte, ptrIndicator: PtrIndicator) {
                // 控制缩放比例
                var scale = ptrIndicator.currentPercent//返回缩放的比例0~1
                // Clamps the pull progress to between 0.5 and 1, so a 0.3 pull shows the mascot at
                // half size and an overpull of 1.4 stays at full size.
                if (scale < 0.5) {
                    scale = 0.5f
                } else if (scale > 1) {
                    scale = 1.0f
                }
                iv_PullRefreashAnim.scaleX = scale
                iv_PullRefreashAnim.scaleY = scale
            }
        })

        ptr_PullToRefresh.setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                // Tests the scroll view sv_content, not the passed content view, so a pull only
                // starts refreshing when that scroll view is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, sv_content, header)
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                presenter.getXplanServiceGoods()
                presenter.getXplanRaiseTime()
            }
        })

    }

    /**
     * Parses the field as a float, with any unparsable text treated as 0, and scrolls the ruler to
     * the result; the field itself is not changed here.
     */
    fun updateRulerFromInput() {
        var oldValue = 0f
        try {
            oldValue = etServiceMoney.text.toString().toFloat()
        } catch (e: Exception) {
        }

        // The decimal part of the entry is dropped by toInt, and any value below the minimum is
        // raised to it: with a minimum of 1000, "1234.7" moves the ruler to 1234, while "500",
        // empty or unparsable text moves it to 1000.
        var newValue = (oldValue.toInt() / minLimitAmount * minLimitAmount).toFloat()
        newValue = if (newValue < minLimitAmount) minLimitAmount.toFloat() else newValue
        if (rulerView != null) {
            rulerView.computeScrollTo(newValue)
        }
    }

    /**
     * 投标金额输入
     */
    private fun initMoneyInput() {
        // The cursor is hidden after goods are applied, and is shown again here on a tap, but only
        // while the field is enabled.
        etServiceMoney.setOnClickListener {
            if (etServiceMoney.isEnabled) {
                etServiceMoney.isCursorVisible = true
            }
        }
        etServiceMoney.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Only in whole-number mode (remainder above the minimum) everything from the
                // first dot onward is removed, so "1200.5" becomes "1200"; a dot at position 0 is
                // left alone.
                if (etServiceMoney.inputType == EditorInfo.TYPE_CLASS_NUMBER) {
                    val editable = etServiceMoney.editableText
                    val pointIndex = s.toString().indexOf(".")
                    if (pointIndex > 0) {
                        editable.delete(pointIndex, s?.length ?: 0)
                    }
                }
            }

            // Runs after every edit, including edits made in code by applyGoodsInfo and the ruler
            // listener, and recomputes expected earnings, the field error and the button state
            // from the shared fields.
            override fun afterTextChanged(s: Editable) {
                hasInputMoney = !TextUtils.isEmpty(s.toString())
                if (hasInputMoney) {
                    val amount = getInputAmount()
                    if (amount > 0) {
                        if (amount > remainAmount && !isRemainBelowMin) {
                            // An over-limit entry is replaced by the largest multiple of the
                            // minimum that does not exceed the remaining amount. For example, with
                            // a remaining amount of 5300.5 and a minimum of 1000, typing 9000
                            // changes the field to 5000.
                            val newMoney = ((remainAmount / minLimitAmount).toInt() * minLimitAmount).toDouble()
                            s.replace(0, s.length, ToolUtils.formatTrimmedDecimal(newMoney))
                            setBorrowAmount(ToolUtils.formatMoneyNoSeparatorWiteZero(newMoney))
                        } else {
                            // Earnings are computed from the stored rates and the current duration
                            // string as months; duration strings must therefore hold plain
                            // integers.
                            showExpectEarn(presenter.computeExpectEran(
                                    baseRate, additionRate, selectedDuration.toInt(), amount))
                            // With a minimum of 1000, an entry of 3000 clears the error and
                            // enables the button, while 3500 shows the step error and leaves the
                            // button enabled only for a timed sale.
                            if (amount % minLimitAmount == 0.0 || isRemainBelowMin) {
                                tl_msg.error = null
                                tv_author.isEnabled = true
                            } else {
                                tl_msg.error = "递增金额需为${minLimitAmount}元整数倍"
                                tv_author.isEnabled = isTimerGoodsShown
                            }
                            setBorrowAmount(ToolUtils.formatMoneyNoSeparatorWiteZero(amount))
                        }
                    } else {
                        // Reached for zero or unparsable entries, which getInputAmount turns into
                        // 0.0.
                        tv_author.isEnabled = isTimerGoodsShown
                        setBorrowAmount("0.00")
                        showExpectEarn(0.0)
                    }
                } else {
                    tv_author.isEnabled = isTimerGoodsShown
                    tl_msg.error = null
                    showExpectEarn(0.0)
                    setBorrowAmount("0.00")
                }
            }
        })
    }

    /**
     * 设置尺子边界大小，最大和最小的刻度
     */

    private fun setRulerScaleLimit(scaleGap: Int) {
        // The ruler range is fixed at 0 to 200000 whatever the goods allow; only the scale limit
        // changes, via the argument.
        rulerView.setMaxScale(200000)
        rulerView.setMinScale(0)
        rulerView.setScaleLimit(scaleGap)
    }

    /**
     * 刻度尺
     */
    private fun initRulerView() {
        rulerView.setShowScaleResult(false)//结果栏隐藏，用购买按钮展示数字
        rulerView.setRulerHeight(DisplayUtils.dip2px(mContext, 38f))//刻度尺的高度
        setRulerScaleLimit(10000)//刻度尺边界，刻度尺最大是200000，最小是0
        rulerView.setScaleGap(DisplayUtils.dip2px(mContext, 5f))//刻度尺刻度间距
        rulerView.setRulerToResultgap(0)//结果栏和刻度尺间隔
        rulerView.setLargeScaleStroke(3)//刻度尺大刻度笔画
        rulerView.setLargeScaleColor(ContextCompat.getColor(mContext, R.color.bgBlue_2096fe))//刻度尺大刻度颜色
        rulerView.setMidScaleColor(ContextCompat.getColor(mContext, R.color.color_c8d0d9))//刻度尺中刻度颜色
        rulerView.setScaleNumColor(ContextCompat.getColor(mContext, R.color.color_bfc7d7))//刻度尺刻度线下方数字颜色

        // Only the final ruler position after a drag is acted on; each setText below fires the
        // text watcher, which then recomputes earnings and button state.
        rulerView.setOnChooseResulterListener(object : RulerViewTwo.OnChooseResulterListener {
            override fun onEndResult(result: String?) {
                // With nothing left to join, any positive ruler pick snaps back to 0 and a toast
                // tells the user.
                if (remainAmount <= 0 && (result?.toFloat() ?: 0f) > 0) {
                    rulerView.computeScrollTo(0f)
                    showToast("剩余可加入金额为0")
                } else if (result != null && result.equals(etServiceMoney.text)) {
                } else if (isRemainBelowMin) {
                    // In below-minimum mode the field is locked to the remainder, so the ruler is
                    // pulled back to the field's value instead of changing it.
                    updateRulerFromInput()
                } else {
                    // A ruler value above the remaining amount is replaced by the largest multiple
                    // of the minimum within the remainder, and the ruler is then realigned to the field.
                    if ((result?.toDouble() ?: 0.0) > remainAmount) {//刻度尺达到最大值
                        val newMoney = ((remainAmount / minLimitAmount).toInt() * minLimitAmount).toDouble()
                        etServiceMoney.setText(ToolUtils.formatTrimmedDecimal(newMoney))
                        // Moves the cursor to the end of the new text after each programmatic set.
                        etServiceMoney.setSelection(etServiceMoney.text.toString().length)
                        updateRulerFromInput()
                    } else if ((result?.toDouble() ?: 0.0) < minLimitAmount) {//刻度尺达到最小值
                        // A pick below the minimum becomes exactly the minimum, for example 400 on
                        // a 1000 minimum becomes 1000.
                        etServiceMoney.setText(ToolUtils.formatTrimmedDecimal(minLimitAmount))
                        etServiceMoney.setSelection(etServiceMoney.text.toString().length)
                        updateRulerFromInput()
                    } else {
                        etServiceMoney.setText(result)
                        etServiceMoney.setSelection(etServiceMoney.text.toString().length)
                    }
                }
            }

            override fun onScrollResult(result: String?) {
            }
        })
    }


    /**
     * Opens the login prompt as a side effect when the saved state says the user is logged out,
     * and returns that state.
     */
    private fun checkLoggedIn(): Boolean {
        val loggedIn = SpfUtils.getInstance(mContext).isLoggedIn()
        if (!loggedIn) {
            ActivityNavigator.openLoginConfirm(mContext, 0)
        }
        return loggedIn
    }

    /**
     * Checks the field text only; multiples and the remainder cap are enforced by the text watcher
     * and the button's enabled state, not here.
     */
    private fun isInputValid(): Boolean {
        return if (TextUtils.isEmpty(etServiceMoney.text.toString())) {
            showToast("请输入投标金额")
            false
        } else if (getInputAmount() == 0.0) {
            showToast("投标金额不能等于0")
            false
        } else {
            true
        }
    }

    /**
     * Returns 0.0 for empty or non-numeric text, which callers treat the same as a typed zero.
     */
    private fun getInputAmount(): Double {
        return try {
            etServiceMoney.text.toString().toDouble()
        } catch (e: NumberFormatException) {
            0.0
        }
    }


    override fun createPresenter(): XplanServiceContract.XplanServicePresenter {
        return XplanServicePresenter(this)
    }


    private fun showExpectEarn(expectEarn: Double) {
        tv_eran_expect.text = ToolUtils.formatGroupedOneDecimalDown(expectEarn)
    }


    /**
     * Shows the raise-time row with the given text only when isOpen is true, and hides the whole
     * row otherwise.
     */
    override fun setupXplanRaiseTime(isOpen: Boolean, info: String) {
        if (isOpen) {
            ll_ProjectRaiseTime.visibility = View.VISIBLE
            tv_raise_time.text = info
        } else {
            ll_ProjectRaiseTime.visibility = View.GONE
        }
    }

    /**
     * Resets the shared fields to an ended state: zero rates, zero remainder, the first tab's
     * duration and a zeroed minimum, then disables the button and labels it as ended.
     */
    override fun onSetupDateFail() {
        baseRate = 0.0
        additionRate = 0.0
        selectedDuration = threeMonthDuration
        remainAmount = 0.0
        minLimitAmount = 0.0
        setRulerScaleLimit(10000)
        val strUsertName = StringBuffer(ToolUtils.formatGroupedOneDecimalDown(baseRate).toString() + "%")
        val usertNameStringBuilder = DisplayUtils.getSpannableText(mContext, strUsertName.toString(), 0, 18, strUsertName.length - 1, strUsertName.length)
        tv_rate.text = usertNameStringBuilder
        tv_rate_add.visibility = View.GONE
        showExpectEarn(0.0)
        tv_author.isEnabled = false
        rulerView.computeScrollTo(0f)
        tv_author.text = "服务结束"
    }


    /**
     * Fills up to four tabs by list position; items past the fourth still take part in the default
     * and selected-duration matching below. If no item matches selectedDuration, applyGoodsInfo is
     * not called and the previous rates and limits stay in effect.
     */
    override fun onSetupData(goods: List<XplanGoodsBean>, dafaultMonth: Int) {
        var index = 0
        for (xplanGoods in goods) {
            when (index) {
                0 -> {
                    threeMonthDuration = xplanGoods.duration.toString()
                    tv_three.text = "${threeMonthDuration}个月"
                    loadAddRateIcon(iv_three_add_rate, xplanGoods.addRateLabel, xplanGoods.addRateUrl)
                }
                1 -> {
                    sixMonthDuration = xplanGoods.duration.toString()
                    tv_six.text = "${sixMonthDuration}个月"
                    loadAddRateIcon(iv_six_add_rate, xplanGoods.addRateLabel, xplanGoods.addRateUrl)
                }
                2 -> {
                    twelveMonthDuration = xplanGoods.duration.toString()
                    tv_twelve.text = "${twelveMonthDuration}个月"
                    loadAddRateIcon(iv_twelve_add_rate, xplanGoods.addRateLabel, xplanGoods.addRateUrl)
                }
                3 -> {
                    twentyFourMonthDuration = xplanGoods.duration.toString()
                    tv_twentyFour.text = "${twentyFourMonthDuration}个月"
                    loadAddRateIcon(iv_twentyFour_add_rate, xplanGoods.addRateLabel, xplanGoods.addRateUrl)
                }
            }

            // This item's tab field was assigned just above, so updateDurationSelection can match
            // it in the same pass; the check runs before the selected-duration test so the default
            // item is applied right away.
            if (xplanGoods.duration == dafaultMonth && pendingDefaultMonth) {
                pendingDefaultMonth = false
                selectedDuration = dafaultMonth.toString()
                updateDurationSelection(selectedDuration)
            }

            if (xplanGoods.duration.toString() == selectedDuration) {
                if (xplanGoods.needShowTimerGoods) {
                    isTimerGoodsShown = true
                    tv_timing_tips.visibility = View.VISIBLE
                    val text = StringBuilder()
                    text.append("定时抢购 ")
                    // The length of the prefix marks where the sale description begins when the
                    // spannable text is built.
                    val prefixLength = text.length
                    text.append(xplanGoods.showTimerGoodsDesc)
                    val strGoodsNameStringBuilder = DisplayUtils.getSpannableText(activity, text.toString(), resources.getColor(R.color.textDefaultRedColor), 0, prefixLength, text.length)
                    tv_timing_tips.text = strGoodsNameStringBuilder
                } else {
                    isTimerGoodsShown = false
                    tv_timing_tips.visibility = View.GONE
                }

                applyGoodsInfo(xplanGoods)
            }
            index++
        }
    }

    /**
     * 设置服务期限内容
     */
    private fun applyGoodsInfo(xplanGoods: XplanGoodsBean) {
        // Every amount rule in the text watcher and ruler listener reads these four fields, so
        // they are stored before the field text is set below.
        baseRate = xplanGoods.baseRate
        additionRate = xplanGoods.additionRate//加息部分
        remainAmount = xplanGoods.remainAmount
        minLimitAmount = xplanGoods.minLimitAmount

        // The ruler scale limit is ten times the minimum, for example 10000 for a 1000 minimum.
        setRulerScaleLimit((minLimitAmount * 10).toInt())

        val strUsertName = StringBuffer(ToolUtils.formatGroupedOneDecimalDown(xplanGoods.annualizedRate).toString() + "%")
        val usertNameStringBuilder = DisplayUtils.getSpannableText(mContext, strUsertName.toString(), 0, 18, strUsertName.length - 1, strUsertName.length)
        tv_rate.text = usertNameStringBuilder
        //上面的text是年化收益率
        if (TextUtils.isEmpty(xplanGoods.markRuleValue)) {
            tv_rate_add.visibility = View.GONE
        } else {
            tv_rate_add.text = xplanGoods.markRuleValue
            tv_rate_add.visibility = View.VISIBLE
        }

        //剩余可加入（元）
        tv_rest_money.text = ToolUtils.formatGroupedTwoDecimals(xplanGoods.remainAmount)
        //起投点
        tv_start_mark_money.text = ToolUtils.formatGroupedTwoDecimals(xplanGoods.minLimitAmount)

        // A timed sale enables the button and shows the start time; an empty remainder disables it
        // as ended; otherwise only the label is set and the text watcher decides whether the
        // button is enabled.
        if (xplanGoods.needShowTimerGoods) {
            rulerView.computeScrollTo(0.0f)
            tv_author.isEnabled = true
            tv_author.text = "${xplanGoods.showTimerGoodsDesc}开抢"
        } else if (remainAmount <= 0) {
            tv_author.isEnabled = false
            rulerView.computeScrollTo(0.0f)
            tv_author.text = "服务结束"
        } else {
            tv_author.text = "授权服务"
        }

        // The flag and input type are set before setText so the text watcher sees the new mode: a
        // remainder of 800 with a 1000 minimum fills and locks the field at 800 in decimal mode,
        // while a remainder of 5000 prefills an editable whole-number field with 1000.
        if (remainAmount <= minLimitAmount) {
            isRemainBelowMin = true
            etServiceMoney.inputType = EditorInfo.TYPE_NUMBER_FLAG_DECIMAL
            etServiceMoney.setText(ToolUtils.formatTrimmedDecimal(remainAmount))
            etServiceMoney.isEnabled = false
        } else {
            isRemainBelowMin = false
            etServiceMoney.inputType = EditorInfo.TYPE_CLASS_NUMBER
            etServiceMoney.isEnabled = true
            etServiceMoney.setText(ToolUtils.formatTrimmedDecimal(minLimitAmount))
            etServiceMoney.isCursorVisible = false
            updateRulerFromInput()
        }

        val exitCondition = "到期债转成功后退出"
        tv_exit_condition.text = exitCondition

        // The first label is shown whenever labels exist; the second only when there are exactly
        // two.
        if (xplanGoods.activityLabel != null && xplanGoods.activityLabel.size > 0) {
            ll_active_label.visibility = View.VISIBLE
            if (xplanGoods.activityLabel.size == 2) {
                tv_active_label2.text = xplanGoods.activityLabel[1]
                tv_active_label2.visibility = View.VISIBLE
            } else {
                tv_active_label2.visibility = View.GONE
            }
            tv_active_label1.text = xplanGoods.activityLabel[0]
        } else {
            ll_active_label.visibility = View.GONE
        }
    }

    /**
     * The icon appears only when the flag string is "1" and a URL is given; otherwise it is made
     * INVISIBLE, so it keeps its layout space.
     */
    private fun loadAddRateIcon(imageView: ImageView, isShowIcon: String, addRateUrl: String) {
        if ("1" == isShowIcon && !TextUtils.isEmpty(addRateUrl)) {
            imageView.visibility = View.VISIBLE
            GlideWrapper.loadImage(mContext, addRateUrl, imageView, R.drawable.rate_add)
        } else {
            imageView.visibility = View.INVISIBLE
        }
    }

    /**
     * Stores the themed selected-tab background and text color for later setTabSelected calls,
     * restyles the fixed views at once, and recolors only the currently selected tab.
     */
    override fun setThemeSkin(topInstroduceImgRes: Int, btnDrawableRes: Int, textColerRes: Int, rulerBgRes: Int, rulerScalseColorRes: Int) {
        iv_xplan_top_instroduce.setImageResource(topInstroduceImgRes)
        selectedBtnDrawableRes = btnDrawableRes
        selectedTextColorRes = textColerRes
        ll_ruler.setBackgroundResource(rulerBgRes)
        rulerView.setLargeScaleColor(ContextCompat.getColor(mContext, rulerScalseColorRes))
        tv_author.setBackgroundResource(btnDrawableRes)
        tv_author.setTextColor(resources.getColor(textColerRes))
        tv_eran_expect.setTextColor(resources.getColor(rulerScalseColorRes))
        if (hasSelectedMonth) {
            when (selectedDuration) {
                threeMonthDuration -> {
                    tv_three.setBackgroundResource(btnDrawableRes)
                    tv_three.setTextColor(resources.getColor(textColerRes))
                }
                sixMonthDuration -> {
                    tv_six.setBackgroundResource(btnDrawableRes)
                    tv_six.setTextColor(resources.getColor(textColerRes))
                }
                twelveMonthDuration -> {
                    tv_twelve.setBackgroundResource(btnDrawableRes)
                    tv_twelve.setTextColor(resources.getColor(textColerRes))
                }
                twentyFourMonthDuration -> {
                    tv_twentyFour.setBackgroundResource(btnDrawableRes)
                    tv_twentyFour.setTextColor(resources.getColor(textColerRes))
                }
            }
        }
    }

    private fun setBorrowAmount(s: String) {
        mBorrowAmount = s
    }

    /**
     * Read from static config on the first tap of the intro image and kept for the rest of the
     * fragment's life.
     */
    private val h5Url: String by lazy {
        StaticConfigManager.getInstance(activity).getString(StaticConfigKey.XPLAN_INTRODUCTION_URL)
    }

}
