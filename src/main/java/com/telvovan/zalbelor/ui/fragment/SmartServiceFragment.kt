/*
 * Runs a lending screen where the user picks one of three recommended slots or a custom slot, a
 * lend type ("XPLAN" or "PACKAGE"), a service period and an amount, then sees the combined rate,
 * best coupon and expected earnings before opening the authorization screen. Loading starts in
 * loadRecommendData. setTopRecommendInfo then clicks a slot in code, the slot click runs
 * selectRecommend, that clicks a lend-type option, and the option asks the presenter for goods
 * data, which comes back through setLendInfo, setSmartServiceGoodsInfo and setSmartServiceCoupons.
 * Amount changes from the ruler, the text field or the quick-amount buttons all pass through the
 * text field's watcher, which asks for the best coupon; the answer returns through
 * setBestCouponsInfo and setNextBestCouponsTips. The rate fields, stepAmount, remainAmount,
 * goodsType and selectedRecommend are shared by all these callbacks, so each one reads what
 * earlier ones stored, while EventBus registration spans initViews to onDestroyView.
 */
package com.telvovan.zalbelor.ui.fragment

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.InputType
import android.text.Selection
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.telvovan.androidlib.utils.CommonUtils
import com.telvovan.androidlib.utils.DecimalCalculator
import com.telvovan.androidlib.utils.DisplayUtils
import com.telvovan.androidlib.utils.GlideWrapper
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseFragment
import com.telvovan.zalbelor.contract.ISmartServiceContract
import com.telvovan.zalbelor.model.bean.ParentFragmentVisibleBean
import com.telvovan.zalbelor.model.bean.SmartServiceCouponsBean
import com.telvovan.zalbelor.model.bean.SmartServiceGoodsBean
import com.telvovan.zalbelor.model.bean.SmartServiceGuideBean
import com.telvovan.zalbelor.model.bean.SmartServiceRecommendBean
import com.telvovan.zalbelor.model.presenter.SmartServicePresenter
import com.telvovan.zalbelor.preferences.AppPreferences
import com.telvovan.zalbelor.ui.ActivityNavigator
import com.telvovan.zalbelor.ui.FragmentNavigator
import com.telvovan.zalbelor.ui.adapter.CouponRulerAdapter
import com.telvovan.zalbelor.ui.dialog.ForecastEarnDialog
import com.telvovan.zalbelor.ui.dialog.LendTypeDescDialog
import com.telvovan.zalbelor.ui.dialog.SmartServiceTimeDialog
import com.telvovan.zalbelor.ui.views.GuideBackgroundComponent
import com.telvovan.zalbelor.ui.views.guideview.GuideBuilder
import com.telvovan.zalbelor.ui.views.ruler.RulerAdapter
import com.telvovan.zalbelor.utils.ComplianceConfigManager
import com.telvovan.zalbelor.utils.LogUtils
import com.telvovan.zalbelor.utils.SoftKeyBoardListener
import `in`.srain.cube.views.ptr.PtrClassicWdwHeader
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import `in`.srain.cube.views.ptr.PtrUIHandler
import `in`.srain.cube.views.ptr.indicator.PtrIndicator
import kotlinx.android.synthetic.main.fragment_smart_service.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.math.BigDecimal
import kotlin.math.floor

/**
 * View side of the smart-service contract and the ruler's scale listener. The presenter is built
 * with this instance, so its results reach the override methods below, and almost all screen state
 * lives in private fields that those callbacks and the shared click listener both read and write.
 */
class SmartServiceFragment : AppBaseFragment<ISmartServiceContract.ISmartServicePresenter>(), ISmartServiceContract.ISmartServiceView, RulerAdapter.IScaleChangingListener {
    /**
     * Kept so onDestroyView can detach the keyboard callback, which otherwise would still touch
     * views after they are gone.
     */
    private var keyBoardListener: SoftKeyBoardListener? = null//软键盘监听
    /**
     * Becomes true on the first slot click (user or programmatic) and nothing in this class sets
     * it back, so later setTopRecommendInfo calls reselect selectedRecommend instead of the
     * server's default slot.
     */
    private var useSelectedRecommend: Boolean = false//是否沿用已选中的推荐栏位
    /**
     * Set true when the custom-slot click opens the lend-type guide and false when the period
     * guide opens it; showLendTypeGuide's dismissal only moves on to the ruler guide when this is
     * false, so the custom-slot path ends after one guide.
     */
    private var customSelected: Boolean = false//是否是自定义标的选中状态(用了控制显示定制出借的导航)
    /**
     * Set in onResume before super.onResume() and cleared at the end of onUserVisible, so a
     * visibility call that comes from a resume does not reload data a second time.
     */
    private var resumed: Boolean = false//是否走到onResume方法
    /**
     * Set first in onDestroyView; the presenter callbacks that check it return early so a late
     * response does not write to released views.
     */
    private var destroyed: Boolean = false//页面是否已被销毁
    /**
     * Last result of setCouldEvaluation, handed on when the evaluation entry opens the full
     * evaluation screen.
     */
    private var couldEvaluation: Boolean = false //是否可以开始评测
    /**
     * Created in initRuler during initViews; reading it before that throws because it is lateinit.
     */
    lateinit var rulerAdapter: CouponRulerAdapter

    /**
     * Opened as a web page when the introduce icon is clicked.
     */
    private val introduceUrl = "https://zt.lending.example/share/zhiTouIntroduce/"

    /**
     * Passes this view to the presenter so the presenter can call the override methods of this
     * class.
     */
    protected fun newPresenter(): ISmartServiceContract.ISmartServicePresenter = SmartServicePresenter(this)

    override fun getContentViewLayoutID(): Int = R.layout.fragment_smart_service

    override fun createPresenter(): ISmartServiceContract.ISmartServicePresenter = newPresenter()

    /**
     * Asks the presenter for the resources of the new skin level; they are applied when
     * setThemeSkin is called.
     */
    override fun themeSkinChanged(level: Int) {
        super.themeSkinChanged(level)
        presenter.getThemeSkin(level)
    }

    /**
     * One of three flags for setViewVisibility: 0 gives INVISIBLE, visibleState (1) gives VISIBLE,
     * goneState (-1) gives GONE; any other value leaves the view untouched.
     */
    private var invisibleState: Int = 0
    /**
     * True while the amount field holds any text, recomputed on every edit by afterTextChanged.
     */
    private var moneyInputMode: Boolean = false//出借金额是否在输入模式
    /**
     * Set in setSmartServiceGoodsInfo as remainAmount < stepAmount, e.g. 800 remaining with a 1000
     * step gives true. While true the amount field is disabled, the ruler stays at 0 and the
     * authorize button is enabled whatever the typed amount.
     */
    private var amountInsufficient: Boolean = false//剩余额度是否不足一个步进金额
    /**
     * baseRate, addRate, vipRate and extraAddRate are added together wherever the combined rate is
     * shown or passed on; addRate alone comes from the best coupon, the other three from the goods
     * bean.
     */
    private var baseRate: Double = 0.0//基础利率
    private var addRate: Double = 0.0//加息利率
    private var vipRate: Double = 0.0//vip利率
    private var extraAddRate: Double = 0.0//额外提息利率
    /**
     * Period count paired with serviceTimeUnit; setLendInfo stores it and the custom reset puts it
     * back to 0.
     */
    private var serviceTime: Int = 0//服务期限
    /**
     * 0, 1 and 2 are the three recommended slots, 3 is the custom slot; several callbacks behave
     * differently when it is 3.
     */
    private var selectedRecommend: Int = 0//当前选中的推荐栏位
    /**
     * Taken from the selected slot's bean; the quick-amount bar above the keyboard appears only
     * while it is true.
     */
    private var isNoob: Boolean = false//小白标
    /**
     * Chooses the authorize button text in setSmartServiceCoupons: the timed-sale description when
     * true, the default label otherwise.
     */
    private var hasTimerGoods: Boolean = false// 是否有定时抢购的标
    private val visibleState = 1
    private val goneState = -1
    /**
     * Only the first keyboard show after creation leaves the title height out of the quick-amount
     * bar margin; later shows add it.
     */
    private var firstLoad = true

    /**
     * Registers with EventBus before anything else, builds the pull-to-refresh, ruler, tags,
     * amount field, chest, keyboard listener and embedded evaluation fragment, then points every
     * clickable view at one shared listener. The EventBus registration is undone in onDestroyView,
     * so each created view registers once.
     */
    override fun initViews(view: View?, savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        initPullToRefresh()
        initRuler()
        initLendTagVisibility()
        initMoneyInput()
        initChestIcon()
        initSoftKeyboardListener()
        initEvaluationFragment()
        // One listener instance serves all the views below and tells them apart by view id.
        val listener = createClickListener()
        rl_recommend_first.setOnClickListener(listener)
        rl_recommend_second.setOnClickListener(listener)
        rl_recommend_third.setOnClickListener(listener)
        rl_recommend_custom.setOnClickListener(listener)
        tv_active_tag.setOnClickListener(listener)
        tv_vip_tag.setOnClickListener(listener)
        tv_service_time.setOnClickListener(listener)
        iv_select_service_time.setOnClickListener(listener)
        tv_lend_type_tips.setOnClickListener(listener)
        rl_cycle_lend.setOnClickListener(listener)
        rl_single_lend.setOnClickListener(listener)
        tv_match_deital.setOnClickListener(listener)
        tv_newer_recommend_first.setOnClickListener(listener)
        tv_newer_recommend_senond.setOnClickListener(listener)
        tv_newer_recommend_third.setOnClickListener(listener)
        iv_smart_introduce.setOnClickListener(listener)
        tv_author.setOnClickListener(listener)//已做登录拦截
        tv_expect_earn_tips.setOnClickListener(listener)
        // Applies the skin for the level active at creation; later changes come through
        // themeSkinChanged.
        presenter.getThemeSkin(mUsingThemeSkinLevel)
    }

    /**
     * 初始化下拉刷新
     */
    private fun initPullToRefresh() {
        // The height is set on the header first and then applied, so the new value takes effect on
        // the refresh view.
        val header: PtrClassicWdwHeader = ptr_PullToRefresh.header
        header.setRefreshViewHeight(DisplayUtils.dpToPx(activity, 78f))
        ptr_PullToRefresh.header.applyRefreshViewHeight()
        // Keeps the refresh state for at least 800 ms even when data comes back sooner, so the
        // mascot animation is not cut off at once.
        ptr_PullToRefresh.setLoadingMinTime(800)
        ptr_PullToRefresh.addPtrUIHandler(object : PtrUIHandler {
            override fun onUIReset(frame: PtrFrameLayout) {}

            // The mascot appears when a pull starts, turns animated when refreshing begins and
            // goes back to the static image and GONE on completion.
            override fun onUIRefreshPrepare(frame: PtrFrameLayout) {
                iv_PullRefreashAnim.visibility = View.VISIBLE
            }

            override fun onUIRefreshBegin(frame: PtrFrameLayout) {
                Glide.with(activity).load(R.drawable.img_pull_down_refresh_mascot).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv_PullRefreashAnim)
            }

            override fun onUIRefreshComplete(frame: PtrFrameLayout) {
                iv_PullRefreashAnim.setImageResource(R.drawable.img_pull_down_refresh_static)
                iv_PullRefreashAnim.visibility = View.GONE
            }

            override fun onUIPositionChange(frame: PtrFrameLayout, isUnderTouch: Boolean, status: Byte, ptrIndicator: PtrIndicator) {
                // Clamps the pull fraction to 0.5..1 for the mascot size: 0.3 gives 0.5, 0.8 stays
                // 0.8, 1.4 gives 1.0.
                var scale = ptrIndicator.currentPercent
                if (scale < 0.5) {
                    scale = 0.5f
                } else if (scale > 1) {
                    scale = 1f
                }
                iv_PullRefreashAnim.scaleX = scale
                iv_PullRefreashAnim.scaleY = scale

            }
        })
        ptr_PullToRefresh.setPtrHandler(object : PtrHandler {
            // Checks sv_content rather than the content view passed in, so a pull only starts a
            // refresh when the scroll view is already at its top.
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean =
                    PtrDefaultHandler.checkContentCanBePulledDown(frame, sv_content, header)

            // Pull-to-refresh reloads the same two requests as the visibility paths; the refresh
            // is ended by hideLoadingDialog.
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                loadRecommendData()
            }
        })
    }

    /**
     * Amount increment used for ruler scale, input alignment and the authorize rule. It starts at
     * 1000 and is overwritten by applyRulerFactor, by the factor in setSmartServiceGoodsInfo and
     * by the 500/1000 choice in the custom reset.
     */
    private var stepAmount = 1000f//步进金额

    /**
     * 初始化刻度尺
     */
    private fun initRuler() {
        // The adapter reports settled positions to onScaleChanged of this fragment.
        rulerAdapter = CouponRulerAdapter(activity)
        ruler.setAdapter(rulerAdapter)
        rulerAdapter.setScaleChangingListener(this)
    }

    /**
     * 重置尺子, 设置尺子的倍率，并刷新 Adapter
     */
    private fun applyRulerFactor(factor: Float) {
        // Sets the ruler factor, makes the same value the step and tolerance, reloads the adapter
        // and moves the indicator to one step. Callers that need another position must call
        // setCurScale after this, as the custom reset and setSmartServiceCoupons do.
        ruler.setFactor(factor)
        stepAmount = factor
        rulerAdapter.setTolerance(stepAmount)
        rulerAdapter.notifyData()
        ruler.setCurScale(stepAmount)
    }

    /**
     * 初始化标签的显示
     */
    private fun initLendTagVisibility() {
        // Each lend-type tag depends on its own compliance flag; when the flag is off the tag is
        // INVISIBLE, so it still takes its layout space.
        if (ComplianceConfigManager.getInstance(activity).isEnabled("xplan_tag_show")) {
            setViewVisibility(tv_cycle_lend_tag, visibleState)
        } else {
            setViewVisibility(tv_cycle_lend_tag, invisibleState)
        }
        if (ComplianceConfigManager.getInstance(activity).isEnabled("package_tag_show")) {
            setViewVisibility(tv_single_lend_tag, visibleState)
        } else {
            setViewVisibility(tv_single_lend_tag, invisibleState)
        }
    }

    /**
     * 初始化宝箱
     */
    private fun initChestIcon() {
        // The chest needs both the compliance flag and a logged-in user. This runs again on resume
        // and on visibility reloads, so a login or logout made elsewhere shows or hides it, and
        // each run sets the click listener again.
        if (ComplianceConfigManager.getInstance(activity).isEnabled("smart_service_chest")
                && AppPreferences.getInstance(mContext).isLoggedIn) {
            setViewVisibility(iv_chest, visibleState)
            iv_chest.setOnClickListener {
                ActivityNavigator.openChest(activity)
            }
        } else {
            setViewVisibility(iv_chest, goneState)
        }
    }

    /**
     * 监听软键盘弹起/落下
     */
    private fun initSoftKeyboardListener() {
        keyBoardListener = SoftKeyBoardListener.attachTo(activity, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
                // Only for beginner goods: the quick-amount bar is pinned to the bottom of the
                // frame with a 45 dp height, sitting just above the keyboard.
                if (isNoob) {
                    val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(activity, 45f))
                    if (firstLoad) {
                        firstLoad = false
                        // Both margins need the parent to be a ProjectsFragment. With a keyboard
                        // of 800 px and a bottom bar of 150 px the first show gives 800 - 150 - 4
                        // = 646; with a 100 px title a later show gives 800 - 150 + 100 - 4 = 746.
                        params.bottomMargin = height - (parentFragment as ProjectsFragment).getBottomBarHeight() - 4
                    } else {
                        params.bottomMargin = height - (parentFragment as ProjectsFragment).getBottomBarHeight() + (parentFragment as ProjectsFragment).getTitleHeight() - 4
                    }
                    params.gravity = Gravity.BOTTOM
                    ll_newer_recommend.layoutParams = params
                    ll_newer_recommend.visibility = View.VISIBLE
                }
            }

            override fun keyBoardHide(height: Int) {
                // When the keyboard closes, the ruler is moved to the typed amount aligned to the
                // step, and the quick-amount bar is hidden whatever isNoob is.
                syncRulerWithInput()
                ll_newer_recommend.visibility = View.GONE
            }
        })
    }

    /**
     * 初始化评测fragment
     */
    private fun initEvaluationFragment() {
        // The child fragment manager can only be used while this fragment is attached, so nothing
        // is built before that.
        if (!isAdded) {
            return
        }
        val bundle = Bundle().apply {
            putInt("input_evaluation_type", 1)
            putInt("input_evaluation_interactive", 0)
            putBoolean("input_hide_goto_evaluation", false)
            putInt("input_evaluation_content_model", 1)
            putInt("input_evaluation_style", 5)
        }
        //使用getChildFragmentManager
        val evaluationFragment = FragmentNavigator.replaceFragment(childFragmentManager, PopularEvaluationFragment::class.java, R.id.frag_container, bundle) as PopularEvaluationFragment
        evaluationFragment.setEvaluationClickListener(object : PopularEvaluationFragment.IEvaluationClickListener {
            // Logged-out users are sent to login confirmation; otherwise the full evaluation
            // screen opens with the couldEvaluation value from the last checkEvaluationStatus
            // result.
            override fun onEvaluationClick() {
                val prefs = AppPreferences.getInstance(activity)
                if (!prefs.isLoggedIn) {
                    ActivityNavigator.openLoginConfirm(activity, 0)
                    return
                }
                ActivityNavigator.openAllEvaluation(activity, 1, true, couldEvaluation)
            }
        })
        evaluationFragment.setAllEvaluationClickListener(object : PopularEvaluationFragment.IAllEvaluationClickListener {
            // This entry skips the login check and always passes false where the other entry
            // passes couldEvaluation.
            override fun onAllEvaluationClick() {
                ActivityNavigator.openAllEvaluation(activity, 1, true, false)
            }
        })
    }

    /**
     * 初始化金额输入框
     */
    private fun initMoneyInput() {
        // A tap only brings back the cursor while the field is enabled; it stays disabled when the
        // remaining amount is below one step or the custom slot is reset.
        etServiceMoney.setOnClickListener { if (etServiceMoney.isEnabled) etServiceMoney.isCursorVisible = true }
        etServiceMoney.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //如果输入类型是数字类型,就不能输入小数点
                if (etServiceMoney.inputType == InputType.TYPE_CLASS_NUMBER) {
                    // Cuts from the first dot to the end, so "1200.5" becomes "1200". A dot at
                    // index 0 is left alone because posDot must be above 0, and the edit fires
                    // this watcher again.
                    val editable = etServiceMoney.editableText
                    val tempStr = s.toString()
                    val posDot = tempStr.indexOf(".")
                    if (posDot > 0) {
                        editable.delete(posDot, s?.length ?: 0)
                    }
                }
            }

            // Each edit ends here: a positive amount updates the authorize button, coupon request,
            // expected earnings and displayRate, while empty or non-positive text resets them to
            // zero. Calling setText from code (ruler, quick amounts, setSmartServiceCoupons) also
            // lands here at once.
            override fun afterTextChanged(s: Editable) {
                moneyInputMode = !TextUtils.isEmpty(s.toString())
                if (moneyInputMode) {
                    val tmpMoney = readInputAmount()
                    if (tmpMoney > 0) {
                        if (tmpMoney > remainAmount && !amountInsufficient) {
                            // Int / Float is float division, so this only drops the fraction of
                            // remainAmount; the result is a step multiple once
                            // setSmartServiceCoupons has floored remainAmount. With 12000
                            // remaining, typing 15000 replaces the text with the formatted 12000,
                            // and that replace re-enters this watcher and takes the else branch
                            // because 12000 is not above the remainder.
                            val money = (remainAmount.toInt() / stepAmount * stepAmount).toDouble()
                            s.replace(0, s.length, CommonUtils.formatTrimmedDecimal(money))
                            displayRate = CommonUtils.formatTwoDecimals(money)
                        } else {
                            // && binds tighter than ||: enabled when the amount is a step
                            // multiple, or the type is not "XPLAN" and the amount is above one
                            // step, or the remainder is below one step. With a 1000 step, 2500 is
                            // disabled for "XPLAN" and enabled for "PACKAGE", and 3000 is enabled
                            // for both.
                            tv_author.isEnabled = (tmpMoney % stepAmount == 0.0 || goodsType != "XPLAN"
                                    && tmpMoney > stepAmount) || amountInsufficient
                            // The coupon result comes back through setBestCouponsInfo, which also
                            // updates addRate; the earnings computed on the next line use the
                            // addRate held before that answer arrives.
                            presenter.getBestCoupon(tmpMoney)
                            setExpectEarn(presenter.computeExpectEran(baseRate, extraAddRate, vipRate, addRate, serviceTime, serviceTimeUnit, tmpMoney, repaymentStyleCode, goodsType))
                            // displayRate keeps the amount with two decimals; the authorize click
                            // passes it to the lend screen.
                            displayRate = CommonUtils.formatTwoDecimals(tmpMoney)
                        }
                    } else {
                        tv_author.isEnabled = false
                        setExpectEarn(0.0)
                        presenter.getBestCoupon(0.0)
                        displayRate = "0.00"
                    }
                } else {
                    tv_author.isEnabled = false
                    setExpectEarn(0.0)
                    presenter.getBestCoupon(0.0)
                    displayRate = "0.00"
                }
            }
        })
    }

    /**
     * 设置授权金额对应的最优加息券，以及综合出借利率
     */
    override fun setBestCouponsInfo(bean: SmartServiceCouponsBean?) {
        // Skipped while the custom slot is selected without a concrete goods item (the custom
        // reset empties goodsNo), so the rate text from setSmartServiceCustomGoodsInfo stays. When
        // it runs, a coupon with a giftId sets bestCouponId, and only an "INTEREST_COUPON" adds
        // its conformityAmount to addRate; any other type or no coupon gives 0. Either way the
        // next-best coupon is asked for with the current amount and id.
        if (selectedRecommend != 3 || !TextUtils.isEmpty(goodsNo)) {
            if (bean?.giftId != null) {
                bestCouponId = bean.giftId
                addRate = if ("INTEREST_COUPON" == bean.couponType) {
                    (bean.conformityAmount).toDouble()
                } else {
                    0.0
                }
                presenter.getNextBestCoupon(readInputAmount(), bestCouponId)
            } else {
                bestCouponId = ""
                addRate = 0.0
                presenter.getNextBestCoupon(readInputAmount(), bestCouponId)
            }
            // Adds the four rates with DecimalCalculator to keep decimal precision, e.g. 8.5 + 0.5
            // + 0.2 + 0.3 = 9.5; the authorize click repeats the same sum.
            val totalRate = DecimalCalculator.add(DecimalCalculator.add(DecimalCalculator.add(baseRate, addRate).toDouble(), vipRate).toDouble(), extraAddRate).toDouble()
            val rateText = CommonUtils.formatUpToTwoDecimals(totalRate)
            val lendRate = rateText + "%"
            // The span covers every character except the trailing "%".
            tv_lend_rate.text = DisplayUtils.buildSpannableText(activity, lendRate, 0, 35, 0, lendRate.length - 1)
            tv_lend_rate.setTextColor(resources.getColor(R.color.textDefaultRedColor))
            // The same rate text is copied into the selected slot, overwriting the base rate set
            // by bindRecommendItem; setDefaultTopRecommend restores it when another slot is
            // clicked.
            when (selectedRecommend) {
                0 -> tv_recommend_first_rate.text = rateText
                1 -> tv_recommend_second_rate.text = rateText
                2 -> tv_recommend_third_rate.text = rateText
                3 -> {
                    tv_recommend_custom_rate.setTextColor(resources.getColor(R.color.textDefaultBlackColor))
                    tv_recommend_custom_rate.text = "综合出借利率" + lendRate
                }
            }
        }
    }

    /**
     * The tips text is rendered as HTML, and the label above the rate switches between the
     * maximum-rate and plain combined-rate wording according to isMax.
     */
    override fun setNextBestCouponsTips(isMax: Boolean, tips: String?) {
        tv_benefit_tips.text = Html.fromHtml(tips)
        if (isMax) {
            tv_lend_rate_tips.text = "最高综合出借利率"
        } else {
            tv_lend_rate_tips.text = "综合出借利率"
        }
    }

    /**
     * Shows the raw Double text, so 12.5 displays as "12.5" with no fixed decimals.
     */
    private fun setExpectEarn(money: Double) {
        tv_expect_earn.text = money.toString()
    }

    private fun readInputAmount(): Double = try {
        etServiceMoney.text.toString().toDouble()
    } catch (e: NumberFormatException) {
        0.0
    }

    /**
     * 设置主题皮肤
     */
    override fun setThemeSkin(recommendBgRes: Int, selectedRes: Int, inputBgRes: Int, indicateRes: Int,
                              authorBtnBgRes: Int, btnTextColorRes: Int, textColorRes: Int) {
        iv_cycle_selected.setImageResource(selectedRes)
        iv_single_selected.setImageResource(selectedRes)
        ll_input.setBackgroundResource(inputBgRes)
        ruler.setIndicateDrawable(resources.getDrawable(indicateRes))
        tv_expect_earn.setTextColor(resources.getColor(textColorRes))
        tv_author.setBackgroundResource(authorBtnBgRes)
        tv_author.setTextColor(resources.getColor(btnTextColorRes))
        rl_recommend_first.setBackgroundResource(recommendBgRes)
        rl_recommend_second.setBackgroundResource(recommendBgRes)
        rl_recommend_third.setBackgroundResource(recommendBgRes)
        rl_recommend_custom.setBackgroundResource(recommendBgRes)
    }

    /**
     * When the base class really hid a loading dialog, the pull-to-refresh is ended too, so one
     * call finishes both; the base result is returned unchanged.
     */
    override fun hideLoadingDialog(): Boolean {
        if (super.hideLoadingDialog()) {
            ptr_PullToRefresh.refreshComplete()
            return true
        }
        return false
    }

    /**
     * 初始化数据
     */
    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        if (userVisibleHint) {
            showLongLoadingDialog("")
            loadRecommendData()
        }
        presenter.checkEvaluationStatus(1)
    }

    /**
     * Reloads and refreshes the chest only when both the parent and this fragment are visible and
     * the call does not come from a resume; resumed is cleared afterwards, and the
     * parentFragment!! needs a parent to exist.
     */
    override fun onUserVisible() {
        super.onUserVisible()
        if (parentFragment!!.userVisibleHint && userVisibleHint && !resumed) {
            showLongLoadingDialog("")
            loadRecommendData()
            initChestIcon()
        }
        presenter.checkEvaluationStatus(1)
        resumed = false
    }

    /**
     * 父 Fragment 可见时刷新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserVisibleEvent(parentFragmentVisibleBean: ParentFragmentVisibleBean) {
        if (parentFragmentVisibleBean.userVisible && userVisibleHint) {
            showLongLoadingDialog("")
            loadRecommendData()
            initChestIcon()
        }
    }

    /**
     * Asks for the top recommended slots and the rates of the other durations; the slot data
     * returns through setTopRecommendInfo or setDefaultTopRecommend.
     */
    private fun loadRecommendData() {
        presenter.getTopRecommend()
        presenter.getOtherDurationRate()
    }

    /**
     * The flag is set before super.onResume(), because the base class may call onUserVisible from
     * inside it, and that call must already see the flag. The chest follows the login state, which
     * a closed login screen may have changed.
     */
    override fun onResume() {
        resumed = true
        super.onResume()
        initChestIcon()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * destroyed is set first so callbacks arriving during teardown return early; the keyboard
     * callback is detached, both loading dialogs closed (which also ends any refresh) and EventBus
     * unregistered before the base class releases the views.
     */
    override fun onDestroyView() {
        destroyed = true
        keyBoardListener?.setOnSoftKeyBoardChangeListener(null)
        hideLoadingDialog()
        hideLongLoadingDialog()
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * 设置顶部推荐标栏位数据
     */
    override fun setTopRecommendInfo(data: List<SmartServiceRecommendBean.TopAdVO>, defaultSelected: Int) {
        // A slot the user has already chosen wins over the server default. Only positions 0 to 2
        // of data are bound, and any selection outside 0 to 2, such as a default of 5, clicks the
        // custom slot.
        val selectPosition = if (useSelectedRecommend) selectedRecommend else defaultSelected
        data.forEachIndexed { position, response ->
            when (position) {
                0 -> bindRecommendItem(tv_recommend_first_rate, tv_recommend_first_rate_unit, tv_recommend_first_time_limit,
                        tv_recommend_first_time_unit, iv_recommend_first_hot_tag, response.rate, response.period,
                        response.periodUnit, response.iconUrl)
                1 -> bindRecommendItem(tv_recommend_second_rate, tv_recommend_second_rate_unit, tv_recommend_second_time_limit,
                        tv_recommend_second_time_unit, iv_recommend_second_hot_tag, response.rate, response.period,
                        response.periodUnit, response.iconUrl)
                2 -> bindRecommendItem(tv_recommend_third_rate, tv_recommend_third_rate_unit, tv_recommend_third_time_limit,
                        tv_recommend_third_time_unit, iv_recommend_third_hot_tag, response.rate, response.period,
                        response.periodUnit, response.iconUrl)
            }
        }
        when (selectPosition) {
            // callOnClick calls the listener directly, ignoring clickable and enabled state, so it
            // still works after selectRecommend has made the slots unclickable.
            0 -> rl_recommend_first.callOnClick()
            1 -> rl_recommend_second.callOnClick()
            2 -> rl_recommend_third.callOnClick()
            else -> rl_recommend_custom.callOnClick()
        }
    }

    /**
     * 设置无数据时顶部推荐标栏位默认数据
     */
    override fun setDefaultTopRecommend(bean: SmartServiceRecommendBean.TopAdVO?, index: Int) {
        // Missing bean fields fall back to rate "0.0", period 0, unit "" (shown as months by
        // formatTimeUnit) and no hot tag. Each slot click calls this with the previous
        // selectedRecommend, which puts back the previous slot's base rate that setBestCouponsInfo
        // had replaced with the combined rate.
        when (index) {
            0 -> bindRecommendItem(tv_recommend_first_rate, tv_recommend_first_rate_unit, tv_recommend_first_time_limit,
                    tv_recommend_first_time_unit, iv_recommend_first_hot_tag, bean?.rate ?: "0.0",
                    bean?.period ?: 0, bean?.periodUnit ?: "", bean?.iconUrl ?: "")
            1 -> bindRecommendItem(tv_recommend_second_rate, tv_recommend_second_rate_unit, tv_recommend_second_time_limit,
                    tv_recommend_second_time_unit, iv_recommend_second_hot_tag, bean?.rate ?: "0.0",
                    bean?.period ?: 0, bean?.periodUnit ?: "", bean?.iconUrl ?: "")
            2 -> bindRecommendItem(tv_recommend_third_rate, tv_recommend_third_rate_unit, tv_recommend_third_time_limit,
                    tv_recommend_third_time_unit, iv_recommend_third_hot_tag, bean?.rate ?: "0.0",
                    bean?.period ?: 0, bean?.periodUnit ?: "", bean?.iconUrl ?: "")
            3 -> {
                // The custom slot shows a grey prompt instead of a rate.
                tv_recommend_custom_rate.setTextColor(resources.getColor(R.color.textDefaultGrayColor3))
                tv_recommend_custom_rate.text = "可以选择您偏好的投标参数"
            }
        }
    }

    /**
     * An empty hot-tag URL makes the tag INVISIBLE, keeping its space; otherwise the image is
     * loaded, with ic_bid_hot_tag passed as the fallback drawable.
     */
    private fun bindRecommendItem(rateView: TextView, rateUnitView: TextView, periodView: TextView,
                                  periodUnitView: TextView, hotTagView: ImageView, rate: String,
                                  periods: Int, periodsUnit: String, hotTagURL: String) {
        rateView.text = rate
        rateUnitView.text = "%"
        periodView.text = periods.toString()
        periodUnitView.text = formatTimeUnit(periodsUnit)
        if (!TextUtils.isEmpty(hotTagURL)) {
            setViewVisibility(hotTagView, visibleState)
            GlideWrapper.loadImage(activity, hotTagURL, hotTagView, R.drawable.ic_bid_hot_tag)
        } else {
            setViewVisibility(hotTagView, invisibleState)
        }
    }

    /**
     * 选中某个推荐栏位，更新栏位对应的标的选择
     */
    private fun selectRecommend(position: Int) {
        // Locks all slot clicks first; a bean for the position with isNoob true, or any
        // recommended slot, hides the lend-type options and clicks the option for lendType 0
        // (cycle) or 1 (single), while other lendType values click nothing. A custom bean that is
        // not beginner goods leaves isNoob and the options as they were. With no bean the options
        // are shown and customGoodsType picks the option.
        selectedRecommend = position
        setTopRecommendClickable(false)
        val bean = presenter.getTopAdVoInfo(position)
        if (bean != null) {
            if (bean.isNoob || selectedRecommend != 3) {
                isNoob = bean.isNoob
                setViewVisibility(ll_lend_type_options, goneState)
                if (bean.lendType == 0) {
                    rl_cycle_lend.callOnClick()
                } else if (bean.lendType == 1) {
                    rl_single_lend.callOnClick()
                }
            }
        } else {
            setViewVisibility(ll_lend_type_options, visibleState)
            if ("PACKAGE" == customGoodsType) {
                rl_single_lend.callOnClick()
            } else {//包括空值
                rl_cycle_lend.callOnClick()
            }
        }
    }

    private var serviceTimeUnit: String = ""//智投出借周期单位 天，月
    private var goodsType: String = ""//当前出借类型 XPLAN循环出借，PACKAGE单次出借

    /**
     * 设置出借方式和服务期限，并加载在售列表
     */
    override fun setLendInfo(serviceTime: Int, serviceTimeUnit: String, goodsType: String, isNoob: Int) {
        if (goodsType != this.goodsType) {
            if ("XPLAN" == goodsType) {
                setLendType(true)
            } else {
                setLendType(false)
            }
        }
        this.goodsType = goodsType
        this.serviceTime = serviceTime
        this.serviceTimeUnit = serviceTimeUnit
        showLongLoadingDialog("")
        if ("XPLAN" == this.goodsType) {
            presenter.getOnSellList("XPLAN", serviceTime, serviceTimeUnit, isNoob)
        } else {
            presenter.getOnSellList("PACKAGE", serviceTime, serviceTimeUnit, isNoob)
        }

        if (selectedRecommend == 3) {
            presenter.setCustomTopGoodsInfo("XPLAN", serviceTime, serviceTimeUnit)
            presenter.setCustomTopGoodsInfo("PACKAGE", serviceTime, serviceTimeUnit)
        }
    }

    /**
     * Lend type remembered for the custom slot; selectRecommend reads it when the slot has no
     * bean, where "PACKAGE" picks single lending and any other value, empty included, picks cycle
     * lending.
     */
    private var customGoodsType: String = ""

    /**
     * 设置智投所属项目自定义数据
     */
    override fun setSmartServiceCustomGoodsInfo(maxRate: String, minRate: String, goodsType: String?) {
        customGoodsType = goodsType ?: ""
        hasTimerGoods = false
        isNoob = false
        baseRate = 0.0
        addRate = 0.0
        vipRate = 0.0
        extraAddRate = 0.0
        goodsNo = ""
        // Both bounds "0" show the no-service texts and hide the rate label. Otherwise min "8.5"
        // and max "10" display as "8.5%-10%", while equal bounds show only "8.5%".
        if ("0" == maxRate && "0" == minRate) {//智投综合利率用文字提示
            tv_recommend_custom_rate.setTextColor(resources.getColor(R.color.textDefaultBlackColor))
            tv_recommend_custom_rate.text = "目前暂无在售服务"
            tv_lend_rate.text = ""
            tv_lend_rate.append(DisplayUtils.buildSpannableText(activity, "暂无在售", 0, 35,
                    0, "暂无在售".length))
            tv_lend_rate.setTextColor(resources.getColor(R.color.textDefaultGrayColor5))
            setViewVisibility(tv_lend_rate_tips, goneState)
        } else {
            tv_recommend_custom_rate.setTextColor(resources.getColor(R.color.textDefaultBlackColor))
            tv_recommend_custom_rate.text = "最高综合出借利率$maxRate%"
            tv_lend_rate.text = ""
            tv_lend_rate.append(DisplayUtils.buildSpannableText(activity, minRate, 0, 35,
                    0, minRate.length))
            tv_lend_rate.append("%")
            if (minRate != maxRate) {
                tv_lend_rate.append(DisplayUtils.buildSpannableText(activity, "-$maxRate", 0,
                        35, 0, maxRate.length + 1))
                tv_lend_rate.append("%")
            }

            tv_lend_rate.setTextColor(resources.getColor(R.color.textDefaultRedColor))
            setViewVisibility(tv_lend_rate_tips.apply { text = "综合出借利率" }, visibleState)
        }
        setViewVisibility(tv_vip_tag, goneState)//隐藏标签
        setViewVisibility(tv_active_tag, goneState)//隐藏标签
        setViewVisibility(iv_sold_out_tag, goneState)//隐藏售罄标示
        setViewVisibility(iv_cycle_sold_out, invisibleState)//隐藏循环出借售罄对号
        setViewVisibility(iv_single_sold_out, invisibleState)//隐藏单次出借售罄对号

        tv_service_time.text = "请选择出借期限"
        tv_service_time.setTextColor(resources.getColor(R.color.textDefaultGrayColor3))
        setViewVisibility(iv_hot_icon, goneState)//隐藏加息券图标
        setViewVisibility(ll_lend_type_options, visibleState)
        remainAmount = 0.0
        dtv_remain_money.setRightText("0.00")
        dtv_raise_time.setRightText("")
        // Reads this.goodsType, the current lend type, not the goodsType parameter: "PACKAGE"
        // gives a 500 step, anything else 1000.
        stepAmount = if ("PACKAGE" == this.goodsType) {
            500f
        } else {
            1000f
        }
        applyRulerFactor(stepAmount)
        // applyRulerFactor moved the indicator to one step; clearing tags and then setting the
        // scale to remainAmount, now 0, puts it back at zero.
        rulerAdapter.clearTags()
        ruler.setCurScale(remainAmount.toFloat())
        etServiceMoney.isEnabled = false
        // setText("0.0") runs the amount watcher at once, which disables authorize, zeroes the
        // earnings and asks for the coupon of 0.
        etServiceMoney.setText(remainAmount.toString())
        setNextBestCouponsTips(false, "")
        // The period is cleared after the watcher has run, so any earnings computed above still
        // used the old period.
        serviceTime = 0
        serviceTimeUnit = ""
    }

    /**
     * Starts at 10000 until a goods bean replaces it; setSmartServiceCoupons floors it to a step
     * multiple and the custom reset sets it to 0. The amount watcher, ruler clamp and quick-amount
     * alignment all bound the amount by it.
     */
    private var remainAmount: Double = 10000.0//剩余可投额度
    private var displayRate: String = "0.0"//格式化后的出借金额，授权时传给下一页面
    private var repaymentStyleCode: String = ""//还款方式
    private var bestCouponId: String = ""//当前最优加息券
    /**
     * An empty value marks the custom slot with no concrete goods item, which setBestCouponsInfo
     * checks.
     */
    private var goodsNo: String = ""//当前标的编号
    private var timerGoodsDesc: String = ""//定时抢购描述

    /**
     * Needs a non-null bean (the !! throws otherwise). addRate is reset to 0 until the next coupon
     * answer, and while the custom slot is selected the current goodsType is remembered for later
     * custom clicks. Only stepAmount and remainAmount are stored here; the ruler is rebuilt with
     * them in setSmartServiceCoupons.
     */
    override fun setSmartServiceGoodsInfo(bean: SmartServiceGoodsBean?, factor: Float) {
        goodsNo = bean!!.goodsNo
        baseRate = bean.baseRate.toDouble()
        vipRate = bean.vipAddRate.toDouble()
        extraAddRate = bean.additionRate.toDouble()
        addRate = 0.0
        repaymentStyleCode = bean.repaymentStyleCode
        if (selectedRecommend == 3) {
            customGoodsType = goodsType
        }
        //绑定商品标签
        if (bean.icon != null && bean.icon.isNotEmpty()) {
            // The caller shows tags only for a non-empty list, so showGoodsTags never gets an
            // empty one from here.
            showGoodsTags(bean.icon)
        } else {
            setViewVisibility(tv_active_tag, goneState)
            setViewVisibility(tv_vip_tag, goneState)
        }
        //判断是否售罄
        if ("OPENED" == bean.status) {
            // Any status other than "OPENED" counts as sold out; the sold-out mark then goes on
            // the single option for "PACKAGE" and on the cycle option for any other type.
            setViewVisibility(iv_sold_out_tag, goneState)
            setViewVisibility(iv_cycle_sold_out, invisibleState)
            setViewVisibility(iv_single_sold_out, invisibleState)
        } else {
            setViewVisibility(iv_sold_out_tag, visibleState)
            if ("PACKAGE" == goodsType) {
                setViewVisibility(iv_cycle_sold_out, invisibleState)
                setViewVisibility(iv_single_sold_out, visibleState)
            } else {
                setViewVisibility(iv_cycle_sold_out, visibleState)
                setViewVisibility(iv_single_sold_out, invisibleState)
            }
        }
        //出借期限
        tv_service_time.text = "${bean.duration}${formatTimeUnit(bean.durationTimeUnit)}"
        tv_service_time.setTextColor(resources.getColor(R.color.textDefaultBlackColor))
        dtv_remain_money.setRightText(CommonUtils.formatGroupedTwoDecimals(bean.remainAmount))
        dtv_raise_time.setRightText(bean.raiseTime)

        this.stepAmount = factor
        this.remainAmount = bean.remainAmount

        // Example: 800 remaining with a 1000 factor gives true, which disables the amount field in
        // setSmartServiceCoupons.
        amountInsufficient = this.remainAmount < this.stepAmount
        //加息
        if (!TextUtils.isEmpty(bean.addRateUrl)) {
            setViewVisibility(iv_hot_icon, visibleState)
            GlideWrapper.loadImage(activity, bean.addRateUrl, iv_hot_icon, R.drawable.rate_add)
        } else {
            setViewVisibility(iv_hot_icon, goneState)
        }

        // A positive countdown marks timed goods: the description is stored for the authorize
        // button text, and the tips line shows the fixed prefix followed by the description, with
        // the red span starting right after the prefix.
        if (bean.timerGoodsCountdown > 0L) {
            hasTimerGoods = true
            timerGoodsDesc = bean.showTimerGoodsDesc
            tv_timing_tips.visibility = View.VISIBLE
            view_divider_timing.visibility = View.INVISIBLE
            val builder = StringBuilder()
            builder.append("定时抢购 ")
            val start = builder.length
            builder.append(bean.showTimerGoodsDesc)
            tv_timing_tips.text = DisplayUtils.buildSpannableText(activity, builder.toString(),
                    resources.getColor(R.color.textDefaultRedColor), 0, start, builder.length)
        } else {
            hasTimerGoods = false
            tv_timing_tips.visibility = View.GONE
            view_divider_timing.visibility = View.VISIBLE
        }
    }

    /**
     * 显示商品标签
     */
    private fun showGoodsTags(tagList: List<SmartServiceGoodsBean.GoodsTag>) {
        // Exactly one tag fills the first view and two fill both; three or more hide both views
        // rather than showing a subset.
        if (tagList.size == 1) {
            setViewVisibility(tv_active_tag, visibleState)
            setViewVisibility(tv_vip_tag, goneState)
            bindGoodsTag(tv_active_tag, tagList[0])
        } else if (tagList.size == 2) {
            setViewVisibility(tv_active_tag, visibleState)
            setViewVisibility(tv_vip_tag, visibleState)
            bindGoodsTag(tv_active_tag, tagList[0])
            bindGoodsTag(tv_vip_tag, tagList[1])
        } else {
            setViewVisibility(tv_active_tag, goneState)
            setViewVisibility(tv_vip_tag, goneState)
        }
    }

    /**
     * 绑定商品标签
     */
    private fun bindGoodsTag(textView: TextView, tagData: SmartServiceGoodsBean.GoodsTag) {
        // The URL stored as the view's tag is what the tag click handlers open.
        textView.text = tagData.name
        textView.tag = tagData.url
        // Adds a missing "#" to the bean's own color field, so "F85E59" becomes "#F85E59" and
        // stays so for later reads.
        if (!tagData.color.contains("#")) {
            tagData.color = "#${tagData.color}"
        }
        // parseColor throws IllegalArgumentException on an unparseable color, which falls back to
        // color_F85E59. mutate() gives this view its own drawable state so the stroke change does
        // not reach other views sharing the background, and the cast needs the background to be a
        // GradientDrawable.
        try {
            textView.setTextColor(Color.parseColor(tagData.color))
            val drawable = textView.background.mutate() as GradientDrawable
            drawable.setStroke(1, Color.parseColor(tagData.color))
            textView.background = drawable
        } catch (e: IllegalArgumentException) {
            LogUtils.logDebug("Unknown color")
            textView.setTextColor(resources.getColor(R.color.color_F85E59))
            val drawable = textView.background.mutate() as GradientDrawable
            drawable.setStroke(1, resources.getColor(R.color.color_F85E59))
            textView.background = drawable
        }

    }

    /**
     * 设置最高综合出借利率
     */
    override fun setSmartServiceGoodsTotalRate(rate: String?) {
        // Returns after teardown; a null rate would be shown as the text "null%".
        if (destroyed) {
            return
        }
        val rateText = "$rate%"
        tv_lend_rate.setTextColor(resources.getColor(R.color.textDefaultRedColor))
        tv_lend_rate.text = DisplayUtils.buildSpannableText(activity, rateText, 0, 35, 0, rateText.length - 1)
        tv_lend_rate_tips.text = "最高综合出借利率"
    }

    /**
     * 设置刻度尺上的加息券，并初始化出借金额
     * @param data                  加息券的金额 map
     * @param maxCouponsLimieAmount 匹配加息券最大的可投金额
     */
    override fun setSmartServiceCoupons(data: Map<Double, SmartServiceCouponsBean>?, maxCouponsLimieAmount: Double) {
        // Rebuilds the ruler with the step stored by setSmartServiceGoodsInfo; a null map clears
        // the coupon tags and resets the tips to the maximum label with no text.
        if (destroyed) {
            return
        }
        applyRulerFactor(stepAmount)
        if (data != null) {
            rulerAdapter.replaceTags(data)
        } else {
            setNextBestCouponsTips(true, "")
            rulerAdapter.clearTags()
        }
        if (hasTimerGoods) {
            tv_author.text = "$timerGoodsDesc 开抢"
        } else {
            tv_author.text = "授权智能投标"
        }
        // Below one step the field shows the raw remainder first: 800 with a 1000 step sets
        // "800.0", whose watcher enables authorize. 800 / 1000 then floors to 0, so remainAmount
        // becomes 0, the ruler moves to 0 and the button shows the end-of-raising text.
        if (amountInsufficient) {
            this.etServiceMoney.isEnabled = false
            this.etServiceMoney.setText(remainAmount.toString())

            val tmpRemainAmount = this.remainAmount / stepAmount
            if (tmpRemainAmount != 0.0) {
                this.remainAmount = floor(tmpRemainAmount) * stepAmount
            }
            if (this.remainAmount == 0.0) {
                ruler.setCurScale(0.0f)
                tv_author.text = "募集结束"
            }
        } else {
            this.etServiceMoney.isEnabled = true

            // 12345 remaining with a 1000 step floors to 12000. The default amount is then the
            // coupon limit floored to a step when it is above one step and within the remainder,
            // e.g. 5600 becomes 5000; otherwise it is one step. The setText runs the watcher,
            // which fetches the coupon for that amount.
            val tmpRemainAmount = this.remainAmount / stepAmount
            if (tmpRemainAmount != 0.0) {
                this.remainAmount = floor(tmpRemainAmount) * stepAmount
            }
            if (maxCouponsLimieAmount != 0.0 && maxCouponsLimieAmount > stepAmount && maxCouponsLimieAmount <= this.remainAmount) {
                val temAmount = maxCouponsLimieAmount / stepAmount
                if (temAmount == 0.0) {
                    ruler.setCurScale(maxCouponsLimieAmount.toFloat())
                    this.etServiceMoney.setText(maxCouponsLimieAmount.toString())
                } else {
                    val newQamount = (floor(temAmount) * stepAmount).toFloat()
                    ruler.setCurScale(newQamount)
                    this.etServiceMoney.setText(newQamount.toString())
                }
            } else {
                ruler.setCurScale(stepAmount)
                this.etServiceMoney.setText(stepAmount.toString())
            }
        }
    }

    /**
     * 尺子滑动从而改变金额输入框的值
     */
    override fun onScaleChanged(value: Float) {
        // With nothing left, or less than one step, the ruler is held at 0 and the field is not
        // touched.
        if (remainAmount == 0.0 || amountInsufficient) {
            ruler.setCurScale(0f)
            return
        }
        var changedScale = value
        // Clamps to one step at the low end and to remainAmount at the high end.
        if (changedScale < stepAmount) {
            ruler.setCurScale(stepAmount)
            changedScale = stepAmount
        } else if (value > remainAmount) {
            ruler.setCurScale(remainAmount.toFloat())
            changedScale = remainAmount.toFloat()
        }
        // Writes one decimal rounded down, so 2999.96 becomes "2999.9" and 3000 becomes "3000.0";
        // the setText runs the amount watcher, and the cursor is then moved to the end of the
        // text.
        etServiceMoney.setText(BigDecimal(changedScale.toDouble()).setScale(1, BigDecimal.ROUND_DOWN).toPlainString())
        val text = etServiceMoney.text
        if (!TextUtils.isEmpty(text)) {
            Selection.setSelection(text, text.length)
        }
    }

    /**
     * 尺子滑动时
     */
    override fun onScaleChanging(value: Float) {

    }

    /**
     * 按步进金额对齐输入的金额，并同步到刻度尺
     */
    fun syncRulerWithInput() {
        // Aligns down to the step: 3456 with a 1000 step gives 3.456, floored to 3, so 3000. 0 or
        // 500 aligns to 0 and is raised to one step unless the remainder is below a step, where it
        // stays below. Only the ruler moves here; the text is left as typed.
        val inputMoney = readInputAmount()
        val tmpInputMoney = inputMoney / stepAmount
        var scale = (if (tmpInputMoney != 0.0) floor(tmpInputMoney) * stepAmount else inputMoney).toInt() / stepAmount * stepAmount
        if (scale < stepAmount && !amountInsufficient) {
            scale = stepAmount
        }
        ruler.setCurScale(scale)
    }

    /**
     * 格式化为天or月
     */
    private fun formatTimeUnit(timeUnit: String?): String =
            if ("DAY" == timeUnit) "天" else "个月"

    /**
     * 是否可以评测
     */
    override fun setCouldEvaluation(couldEvaluation: Boolean) {
        this.couldEvaluation = couldEvaluation
    }

    /**
     * 统一注册 OnClickListener
     */
    private fun createClickListener(): View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.rl_recommend_first -> {//点击第一个推荐项
                    // Each recommended-slot click records the user's choice, moves focus to
                    // ll_period so it leaves the amount field, and disables the chosen slot. It
                    // hides the divider next to it and the period picker, restores the previous
                    // slot's base text and selects the new position.
                    useSelectedRecommend = true
                    ll_period.isFocusable = true
                    ll_period.isFocusableInTouchMode = true
                    ll_period.requestFocus()
                    setViewEnabled(rl_recommend_first, false)
                    setViewEnabled(rl_recommend_second, true)
                    setViewEnabled(rl_recommend_third, true)
                    setViewEnabled(rl_recommend_custom, true)
                    setViewVisibility(view_divider1, invisibleState)
                    setViewVisibility(view_divider2, visibleState)
                    setViewVisibility(view_divider3, visibleState)
                    setViewVisibility(iv_select_service_time, goneState)
                    setViewEnabled(tv_service_time, false)
                    setDefaultTopRecommend(presenter.getTopAdVoInfo(selectedRecommend), selectedRecommend)
                    selectRecommend(0)
                }
                R.id.rl_recommend_second -> {//点击第二个推荐项
                    // Same steps as the first slot, for position 1.
                    useSelectedRecommend = true
                    ll_period.isFocusable = true
                    ll_period.isFocusableInTouchMode = true
                    ll_period.requestFocus()
                    setViewEnabled(rl_recommend_first, true)
                    setViewEnabled(rl_recommend_second, false)
                    setViewEnabled(rl_recommend_third, true)
                    setViewEnabled(rl_recommend_custom, true)
                    setViewVisibility(view_divider1, invisibleState)
                    setViewVisibility(view_divider2, invisibleState)
                    setViewVisibility(view_divider3, visibleState)
                    setViewVisibility(iv_select_service_time, goneState)
                    setViewEnabled(tv_service_time, false)
                    setDefaultTopRecommend(presenter.getTopAdVoInfo(selectedRecommend), selectedRecommend)
                    selectRecommend(1)
                }
                R.id.rl_recommend_third -> {//点击第三个推荐项
                    // Same steps as the first slot, for position 2.
                    useSelectedRecommend = true
                    ll_period.isFocusable = true
                    ll_period.isFocusableInTouchMode = true
                    ll_period.requestFocus()
                    setViewEnabled(rl_recommend_first, true)
                    setViewEnabled(rl_recommend_second, true)
                    setViewEnabled(rl_recommend_third, false)
                    setViewEnabled(rl_recommend_custom, true)
                    setViewVisibility(view_divider1, visibleState)
                    setViewVisibility(view_divider2, invisibleState)
                    setViewVisibility(view_divider3, invisibleState)
                    setViewVisibility(iv_select_service_time, goneState)
                    setViewEnabled(tv_service_time, false)
                    setDefaultTopRecommend(presenter.getTopAdVoInfo(selectedRecommend), selectedRecommend)
                    selectRecommend(2)
                }
                R.id.rl_recommend_custom -> {//点击自定义项
                    val sp = AppPreferences.getInstance(activity)
                    // The first-use guide for the lend type is shown while customSelected is true,
                    // so its dismissal does not go on to the ruler guide.
                    if (sp.checkFirstUseSmartServiceLendType()) {
                        customSelected = true
                        showLendTypeGuide()
                    }
                    useSelectedRecommend = true
                    ll_period.isFocusable = true
                    ll_period.isFocusableInTouchMode = true
                    ll_period.requestFocus()
                    setViewEnabled(rl_recommend_first, true)
                    setViewEnabled(rl_recommend_second, true)
                    setViewEnabled(rl_recommend_third, true)
                    setViewEnabled(rl_recommend_custom, false)
                    setViewVisibility(view_divider1, visibleState)
                    setViewVisibility(view_divider2, visibleState)
                    setViewVisibility(view_divider3, invisibleState)
                    // Only the custom slot makes the period picker visible and clickable.
                    setViewVisibility(iv_select_service_time, visibleState)
                    setViewEnabled(tv_service_time, true)
                    setDefaultTopRecommend(presenter.getTopAdVoInfo(selectedRecommend), selectedRecommend)
                    selectRecommend(3)
                }
                R.id.iv_select_service_time,
                R.id.tv_service_time -> {
                    // The dialog gets the current period, unit and lend type and a reference to
                    // this fragment to report back to; it is shown with the fragment manager, not
                    // the child manager.
                    val sp = AppPreferences.getInstance(activity)
                    if (!sp.isLoggedIn) {
                        ActivityNavigator.openLoginConfirm(activity, 0)
                        return
                    }
                    val dialog = SmartServiceTimeDialog()
                    dialog.setServiceView(this@SmartServiceFragment)
                    val args = Bundle()
                    args.putInt("service_time", serviceTime)
                    args.putString("service_time_unit", serviceTimeUnit)
                    args.putString("service_goods_type", goodsType)
                    dialog.arguments = args
                    dialog.show(fragmentManager, dialog.javaClass.simpleName)
                }
                R.id.iv_smart_introduce -> ActivityNavigator.openWebPage(activity, introduceUrl)
                R.id.rl_cycle_lend -> {
                    // setLendType updates goodsType before the request, so the presenter receives
                    // the newly chosen type.
                    setLendType(true)
                    presenter.getRecommendGoodsInfo(selectedRecommend, goodsType)
                }
                R.id.rl_single_lend -> {
                    setLendType(false)
                    presenter.getRecommendGoodsInfo(selectedRecommend, goodsType)
                }
                R.id.tv_active_tag -> {
                    // The tag is null until bindGoodsTag has bound this view, and then nothing
                    // opens.
                    val tagUrl = tv_active_tag.tag
                    if (tagUrl != null) {
                        ActivityNavigator.openWebPage(activity, tagUrl.toString())
                    }
                }
                R.id.tv_vip_tag -> {
                    val tagUrl = tv_vip_tag.tag
                    if (tagUrl != null) {
                        ActivityNavigator.openWebPage(activity, tagUrl.toString())
                    }
                }
                R.id.tv_author -> {//授权
                    val sp = AppPreferences.getInstance(activity)
                    if (!sp.isLoggedIn) {
                        ActivityNavigator.openLoginConfirm(activity, 0)
                        return
                    }
                    // isServiceTimeChosen shows its own hint and toast when no period is chosen.
                    if (!isServiceTimeChosen()) {
                        return
                    }
                    // The same four-rate sum as in setBestCouponsInfo; displayRate carries the
                    // formatted amount and goodsNo the current item.
                    val totalRate = DecimalCalculator.add(DecimalCalculator.add(DecimalCalculator.add(baseRate, addRate).toDouble(), vipRate).toDouble(), extraAddRate).toDouble()
                    ActivityNavigator.openSmartServiceLend(activity,
                            totalRate,
                            serviceTime, serviceTimeUnit, goodsType, displayRate, goodsNo)
                }
                R.id.tv_expect_earn_tips -> {//预期收益提示框，包括加息和不加息
                    // Each part of the earnings is computed separately with the current amount and
                    // period. The deduction is (base + extra) × 0.06 rounded down to two decimals,
                    // so 100.00 + 10.00 gives 6.60, and with an added 5.00 and a vip 2.00 the
                    // total after deduction is 117.00 - 6.60 = 110.40.
                    val lendAmount = readInputAmount()
                    val exceptEarn = presenter.computeExpectEarn(lendAmount, baseRate, 0.0, serviceTime, serviceTimeUnit, repaymentStyleCode, goodsType)
                    val addEarn = presenter.computeExpectEarn(lendAmount, addRate, 0.0, serviceTime, serviceTimeUnit, repaymentStyleCode, goodsType)
                    val extraAddEarn = presenter.computeExpectEarn(lendAmount, extraAddRate, 0.0, serviceTime, serviceTimeUnit, repaymentStyleCode, goodsType)
                    val vipEarn = presenter.computeExpectEarn(lendAmount, vipRate, 0.0, serviceTime, serviceTimeUnit, repaymentStyleCode, goodsType)
                    // (基础收益 + 额外提息收益) × 6%，保留两位小数向下取
                    val consumeAmount = DecimalCalculator.multiplyScaled(DecimalCalculator.add(exceptEarn, extraAddEarn).toDouble(), 0.06, 2, BigDecimal.ROUND_DOWN).toDouble()
                    val unaddEarn = DecimalCalculator.subtract(DecimalCalculator.add(DecimalCalculator.add(DecimalCalculator.add(exceptEarn, addEarn).toDouble(), vipEarn).toDouble(), extraAddEarn).toDouble(), consumeAmount).toDouble()
                    val reissueAmount = 0.0
                    // The dialog shows base plus extra as one rate, and vip and coupon rates
                    // separately.
                    val baseAndExtraRate = DecimalCalculator.add(baseRate, extraAddRate)
                    val dialog = ForecastEarnDialog.newInstance(lendAmount, exceptEarn, addEarn, extraAddEarn, vipEarn, consumeAmount, reissueAmount,
                            CommonUtils.formatUpToTwoDecimals(baseAndExtraRate.toDouble()), CommonUtils.formatUpToTwoDecimals(vipRate), CommonUtils.formatUpToTwoDecimals(addRate))
                    if (dialog.isAdded && dialog.isVisible) {
                        return
                    }
                    dialog.show(childFragmentManager, "forecastEarnDialog")
                }
                R.id.tv_lend_type_tips -> LendTypeDescDialog().showAllowingStateLoss(childFragmentManager, "lendTypeDesc")
                R.id.tv_match_deital -> {
                    // Cycle lending opens the matching list with no period filter; any other type
                    // needs a chosen period first.
                    if ("XPLAN" == goodsType) {
                        ActivityNavigator.openSmartServiceMatchingProject(activity, goodsType, 0, "", "")
                    } else {
                        if (!isServiceTimeChosen()) {
                            showToast("请先选择出借时间和出借方式")
                            return
                        }
                        //服务期限单位
                        var st: String? = null
                        // "DAY" maps to "0"; any other unit, months included, maps to "1".
                        st = if ("DAY" == serviceTimeUnit) {
                            "0"
                        } else {
                            "1"
                        }
                        ActivityNavigator.openSmartServiceMatchingProject(activity, goodsType, serviceTime, st, repaymentStyleCode)
                    }

                }
                R.id.tv_newer_recommend_first -> {
                    // Copying the button text runs the amount watcher, and the ruler is then
                    // aligned to the step.
                    etServiceMoney.setText(tv_newer_recommend_first.text)
                    syncRulerWithInput()
                }
                R.id.tv_newer_recommend_senond -> {
                    etServiceMoney.setText(tv_newer_recommend_senond.text)
                    syncRulerWithInput()
                }
                R.id.tv_newer_recommend_third -> {
                    etServiceMoney.setText(tv_newer_recommend_third.text)
                    syncRulerWithInput()
                }
            }
        }
    }

    /**
     * 检查是否选择了服务周期
     */
    private fun isServiceTimeChosen(): Boolean {
        // The "请选择" prompt written by the custom reset is how a missing period is detected; any
        // other period text counts as chosen.
        if (tv_service_time.text.contains("请选择")) {
            tv_service_time.setTextColor(resources.getColor(R.color.textDefaultRedColor))
            showToast("请选择服务期限")
            return false
        }
        return true
    }

    /**
     * 设置出借方式
     */
    private fun setLendType(isCycleLend: Boolean) {
        // The chosen option is disabled so it cannot be clicked again while the other stays
        // clickable; goodsType is the only place the two type strings are set from a user choice.
        setViewEnabled(rl_cycle_lend, !isCycleLend)
        setViewEnabled(rl_single_lend, isCycleLend)
        if (isCycleLend) {
            setViewVisibility(iv_cycle_selected, visibleState)
            setViewVisibility(iv_single_selected, invisibleState)
            goodsType = "XPLAN"
            tv_lend_type.text = "循环出借"
        } else {
            setViewVisibility(iv_cycle_selected, invisibleState)
            setViewVisibility(iv_single_selected, visibleState)
            goodsType = "PACKAGE"
            tv_lend_type.text = "单次出借"
        }
    }

    /**
     * 设置某个 View 能否点击
     */
    private fun setViewEnabled(view: View, enabled: Boolean) {
        view.isEnabled = enabled
    }

    /**
     * 设置某个 View 的可见模式
     */
    private fun setViewVisibility(view: View, stateFlag: Int) {
        // Flags other than the three known values leave the visibility unchanged.
        if (stateFlag == visibleState) {
            view.visibility = View.VISIBLE
        } else if (stateFlag == goneState) {
            view.visibility = View.GONE
        } else if (stateFlag == invisibleState) {
            view.visibility = View.INVISIBLE
        }
    }

    /**
     * 设置出借计划点击状态
     */
    override fun setTopRecommendClickable(enable: Boolean) {
        // isClickable only blocks touches; callOnClick in setTopRecommendInfo and selectRecommend
        // still runs the listener.
        if (!destroyed) {
            rl_recommend_first.isClickable = enable
            rl_recommend_second.isClickable = enable
            rl_recommend_third.isClickable = enable
            rl_recommend_custom.isClickable = enable
        }
    }

    /***********************************************新手引导************************************************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(bean: SmartServiceGuideBean) {
        // Reloads the slot data and, when requested, starts the guide chain 500 ms later so the
        // layout can settle first.
        loadRecommendData()
        if (bean.showGuide) {
            ll_period.postDelayed({ showPeriodGuide() }, 500)
        }
    }

    /**
     * The guides run in a chain: period, then the lend-type guide if its options are visible and
     * first-use holds, then scroll to the bottom and the ruler guide after 200 ms, then match
     * detail, then scroll back to the top. None closes by itself or on an outside touch.
     */
    private fun showPeriodGuide() {
        val builder = GuideBuilder()
        builder.setTargetView(ll_period)
                .setAlpha(0)
                .setHighTargetCorner(20)
                .setHighTargetPaddingLeft(0)
                .setHighTargetPaddingTop(20)
                .setHighTargetPaddingRight(0)
                .setAutoDismiss(false)
                .setTouchOutsideDismiss(false)
        builder.setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
            override fun onShown() {}

            override fun onDismiss() {
                // customSelected is cleared so the lend-type guide's dismissal goes on with the
                // chain; the return stops the scroll and ruler guide from also starting here.
                if (ll_lend_type_options.visibility == View.VISIBLE) {
                    val sp = AppPreferences.getInstance(activity)
                    if (sp.checkFirstUseSmartServiceLendType()) {
                        customSelected = false
                        showLendTypeGuide()
                        return
                    }
                }
                sv_content.fullScroll(ScrollView.FOCUS_DOWN)
                etServiceMoney.postDelayed({ showRulerGuide() }, 200)

            }
        })
        builder.addComponent(GuideBackgroundComponent(R.layout.component_first_see, R.drawable.bg_guide_smart_service_period, 0, -30))
        val mGuideView = builder.createGuide()
        mGuideView.setShouldCheckLocInWindow(false)
        mGuideView.show(activity)
    }

    /**
     * Targets the lend-type options; it continues the chain only when opened from the period guide
     * (customSelected false), not from the custom-slot click.
     */
    private fun showLendTypeGuide() {
        val builder = GuideBuilder()
        builder.setTargetView(ll_lend_type_options)
                .setAlpha(0)
                .setHighTargetCorner(0)
                .setHighTargetPaddingLeft(0)
                .setHighTargetPaddingTop(0)
                .setHighTargetPaddingRight(0)
                .setAutoDismiss(false)
                .setTouchOutsideDismiss(false)
        builder.setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {

            override fun onShown() {}

            override fun onDismiss() {
                if (!customSelected) {
                    sv_content.fullScroll(ScrollView.FOCUS_DOWN)
                    etServiceMoney.postDelayed({ showRulerGuide() }, 200)
                }
            }
        })
        builder.addComponent(GuideBackgroundComponent(R.layout.component_first_see, R.drawable.bg_guide_smart_service_lend_type, 0, -40))
        val mGuideView = builder.createGuide()
        mGuideView.setShouldCheckLocInWindow(false)
        mGuideView.show(activity)
    }

    /**
     * Shown after the view has scrolled to the bottom; dismissing it opens the match-detail guide.
     */
    private fun showRulerGuide() {
        val builder = GuideBuilder()
        builder.setTargetView(ruler)
                .setAlpha(0)
                .setHighTargetCorner(20)
                .setHighTargetPaddingLeft(0)
                .setHighTargetPaddingTop(20)
                .setHighTargetPaddingRight(0)
                .setAutoDismiss(false)
                .setTouchOutsideDismiss(false)
        builder.setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
            override fun onShown() {}

            override fun onDismiss() {
                showMatchDetailGuide()
            }
        })
        builder.addComponent(GuideBackgroundComponent(R.layout.component_first_see, R.drawable.bg_guide_smart_service_ruler, 0, -120))
        val mGuideView = builder.createGuide()
        mGuideView.setShouldCheckLocInWindow(false)
        mGuideView.show(activity)
    }

    /**
     * Last guide of the chain; its dismissal scrolls the content back to the top.
     */
    private fun showMatchDetailGuide() {
        val builder = GuideBuilder()
        builder.setTargetView(tv_match_deital)
                .setAlpha(0)
                .setHighTargetCorner(0)
                .setHighTargetPaddingLeft(0)
                .setHighTargetPaddingTop(0)
                .setHighTargetPaddingRight(0)
                .setAutoDismiss(false)
                .setTouchOutsideDismiss(false)
        builder.setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
            override fun onShown() {}

            override fun onDismiss() {
                sv_content.fullScroll(ScrollView.FOCUS_UP)
            }
        })
        builder.addComponent(GuideBackgroundComponent(R.layout.component_first_see, R.drawable.bg_guide_smart_service_include_bid, 0, 0))
        val mGuideView = builder.createGuide()
        mGuideView.setShouldCheckLocInWindow(false)
        mGuideView.show(activity)
    }

    companion object

}
