/*
 * Runs the screen where a user enters an amount and authorizes a lend on one goods item. The
 * presenter is asked for project detail, balance and guide state when the screen first becomes
 * visible; it answers through the view callbacks below, which fill the rate, period, remaining
 * amount, tags, coupon and VIP tips, and store the rates used for earnings. The amount field's
 * TextWatcher is the hub: each edit is clamped to remainAmount, asks for the best coupons and
 * recomputes the expected earning, while the buy button stays gated on input, the protocol
 * checkbox and the countdown flag. A buy tap runs checkInputValid, a bank-deposit account check,
 * an optional coupon warning and then presenter.checkBuyCondition; showBuyRiskDialog either
 * confirms with the user or goes straight to startBuyAction, which opens the payment page. Each
 * dialog is built once on first use and reused, and a matching "shown" flag keeps it from being
 * shown twice.
 */
package com.telvovan.zalbelor.ui.activity

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.Selection
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView

import com.luojilab.router.facade.annotation.Autowired
import com.luojilab.router.facade.annotation.RouteNode
import com.telvovan.androidlib.utils.CommonUtils
import com.telvovan.androidlib.utils.DecimalCalculator
import com.telvovan.androidlib.utils.DisplayUtils
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseActivity
import com.telvovan.zalbelor.base.BaseBankDepositPresenter
import com.telvovan.zalbelor.contract.ISmartServiceLendContract
import com.telvovan.zalbelor.model.bean.RechargePurchaseBean
import com.telvovan.zalbelor.model.bean.SmartServiceCouponsBean
import com.telvovan.zalbelor.model.bean.SmartServiceGoodsBean
import com.telvovan.zalbelor.model.presenter.SmartServiceLendPresenter
import com.telvovan.zalbelor.preferences.AppPreferences
import com.telvovan.zalbelor.ui.ActivityNavigator
import com.telvovan.zalbelor.ui.FragmentNavigator
import com.telvovan.zalbelor.ui.dialog.CustomDialog
import com.telvovan.zalbelor.ui.dialog.ForecastEarnDialog
import com.telvovan.zalbelor.ui.fragment.PopularEvaluationFragment
import com.telvovan.zalbelor.ui.views.CSSTextView
import com.telvovan.zalbelor.utils.AgreementUrls
import com.telvovan.zalbelor.utils.ComplianceConfigManager
import com.telvovan.zalbelor.utils.LogUtils

import kotlinx.android.synthetic.main.activity_smart_service_lend.*

import kotlin.jvm.JvmField

/**
 * Route target that implements the view side of ISmartServiceLendContract; the presenter it talks
 * to comes from createPresenter.
 */
@RouteNode(path = "/smartServiceLend", desc = "智能投标授权出借页")
class SmartServiceLendActivity : AppBaseActivity<ISmartServiceLendContract.ISmartServiceLendPresenter>(), ISmartServiceLendContract.ISmartServiceLendView {

    /* 页面参数 */
    @JvmField
    @Autowired
    var lendRate: Double = 0.0
    /**
     * Term length; it is paired with lendTimeUnit in requestActiveNotice, updateEarnings and the
     * checkout label.
     */
    @JvmField
    @Autowired
    var lendTime: Int = 0
    /**
     * Identifies the goods item for every presenter request; setGoodsBaseInfo may overwrite it
     * with the server value, and null becomes "".
     */
    @JvmField
    @Autowired
    var goodsNo: String = ""
    /**
     * "MONTH" selects "个月" in formatPeriodUnit and the month flag "1" in requestActiveNotice; any
     * other value counts as days.
     */
    @JvmField
    @Autowired
    var lendTimeUnit: String = ""
    /**
     * "BIDDING", "XPLAN" and "PACKAGE" pick the title, the active-notice goods code, the
     * use-all-balance rule and the checkout label.
     */
    @JvmField
    @Autowired
    var lendGoodsType: String = ""
    /**
     * Prefill amount; setRemainAmount parses it as a Double and writes it into the field when the
     * remaining amount is above the minimum.
     */
    @JvmField
    @Autowired
    var lendMoney: String = ""


    /* 页面值 */
    private var minAmountLimit = 0.0
    /**
     * Kept until couponsIsReady draws it on the progress bar, out of 100.
     */
    private var soldPercent: Long = 0
    /**
     * An empty value makes a tap on the active banner do nothing.
     */
    private var activeLinkUrl: String = ""
    /**
     * Set by setupLendGuide; cleared the first time the checkbox is checked, so the protocol
     * listener opens the agree dialog at most once per guide display.
     */
    private var needShowLendGuide = true
    /**
     * While true, the watcher skips getBestCoupons but still updates earnings and the button.
     */
    private var remainBelowMin = false //出借金额是否已经不够投标
    /**
     * While true, updateBuyButtonState never enables the buy button.
     */
    private var isTiming: Boolean = false//是否处于倒计时状态


    /* 页面 dialog*/
    private var serverStopDialog: CustomDialog? = null //服务暂停的公告弹窗
    /**
     * Built on first need by showBuyRiskDialog and reused; the message is replaced on every call.
     */
    private var buyRiskDialog: CustomDialog? = null //风险提示弹窗
    private var useCouponDialog: CustomDialog? = null //使用优惠券的提醒弹窗
    private var agreeDialog: CustomDialog? = null//是否同意默认出借协议的弹窗
    /**
     * Unlike the other dialogs, this one is guarded only by overBestCouponShown, not by isVisible
     * or isAdded.
     */
    private var overBestCouponDialog: CustomDialog? = null //已经超出最优推荐优惠券部分金额的弹窗提示


    /* 最优值计算 */
    private var gifts: ArrayList<RechargePurchaseBean.Gift> = ArrayList()
    /**
     * Set in setBestCouponsInfo: 0 with no best coupon, 11 for an "INTEREST_COUPON" and 12 for any
     * other coupon type.
     */
    private var bestCouponType = 0 //优惠券类型记录
    private var deductionCouponAmount: Double = 0.0//抵扣券金额


    /* 组件值 */
    private var canSwapDebt = false //最优券是否不可债转
    /**
     * Stored by setCouldEvaluation and passed to openAllEvaluation when a logged-in user taps the
     * evaluation entry.
     */
    private var couldEvaluate = false

    /* dialog状态 */
    private var buyRiskShown = false //风险提示是否已经显示过了
    private var agreeDialogShown = false//同意协议弹窗是否已经显示过了
    private var useCouponDialogShown = false//不可债转卡券提示是否已经显示过了
    private var overBestCouponShown = false//已经超出最优推荐优惠券部分金额的弹窗提示是否已经显示过了


    /* 获得的数据 */
    private var isNoob = false //是否是新手
    /**
     * Step used only by the XPLAN branch of use-all-balance, which rounds both balance and
     * remainAmount down to a multiple of it.
     */
    private var investFactor = 1000.0
    /**
     * Server goods type from setGoodsBaseInfo, separate from the route's lendGoodsType; "XPLAN"
     * here makes checkBuyConditionAction check the account a second time.
     */
    private var goodsType = ""//记录投标商品类型
    private var baseRate = 0.0//记录固定年化
    /**
     * Rate of the best interest coupon; setBestCouponsInfo resets it to 0.0 for any other coupon
     * or for none.
     */
    private var addRate = 0.0//记录加息券加息
    private var vipRate = 0.0//记录投资vIP等级加息
    private var nextVipRate = 0.0//记录下一个vip等级加息
    private var extraRate = 0.0//记录额外加息
    private var repaymentCode = ""//还款方式

    /**
     * The profit fields are written only by updateEarnings, one per rate, and read by the forecast
     * dialog; nextVipProfit is computed but left out of the shown earning.
     */
    private var baseProfit = 0.0
    private var addProfit = 0.0
    private var vipProfit = 0.0
    private var nextVipProfit = 0.0
    /**
     * 0.06 times (baseProfit + extraProfit), scaled; it is subtracted from the shown earning.
     */
    private var interestFee = 0.0
    private var extraProfit = 0.0

    /* 组件或数据状态值 */
    private var hasInput = false//当前是否有投标金额的输入
    /**
     * Mirrors the checkbox through the protocol listener and is first read in onFirstVisible.
     */
    private var protocolAgreed = false//当前是否勾选了协议

    /* 页面传递的数据 */
    private var remainAmount = 0.0
    /**
     * Shown as usable balance and used by use-all-balance, checkBuyConditionAction and the payment
     * page.
     */
    private var balance = 0.0

    /**
     * Hands back the presenter built by createLendPresenter.
     */
    override fun createPresenter(): ISmartServiceLendContract.ISmartServiceLendPresenter {
        return createLendPresenter()
    }


    /**
     * Reads the same keys as the autowired fields straight from the intent, with 0.0 and 0 as
     * numeric defaults, so these values replace whatever was injected.
     */
    override fun initVariables() {
        lendRate = intent.getDoubleExtra("lendRate", 0.0)
        lendTime = intent.getIntExtra("lendTime", 0)
        lendTimeUnit = intent.getStringExtra("lendTimeUnit")
        lendGoodsType = intent.getStringExtra("lendGoodsType")
        lendMoney = intent.getStringExtra("lendMoney")
        goodsNo = intent.getStringExtra("goodsNo")
    }


    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_smart_service_lend
    }

    protected fun createLendPresenter(): ISmartServiceLendContract.ISmartServiceLendPresenter {
        return SmartServiceLendPresenter(this)
    }

    /**
     * Sets up views only; data arrives later through onFirstVisible and the presenter callbacks,
     * so the header first shows the route's lendRate until setBestCouponsInfo recomputes it.
     */
    override fun initViews(saveInstanceState: Bundle?) {
        initTitle()
        setRate(lendRate)
        // The evaluation block is shown and its fragment installed only when this compliance
        // switch is on; otherwise the container is GONE and no fragment is created.
        if (ComplianceConfigManager.getInstance(this).isEnabled("smart_lend_evaluation_visible")) {
            frag_lend_evaluation.visibility = View.VISIBLE
            initEvaluationFragment()
        } else {
            frag_lend_evaluation.visibility = View.GONE
        }
        DisplayUtils.setHintSize(et_BuyAmount, 28f)

        DisplayUtils.setupEditText(et_BuyAmount)

        // The watcher is attached before any text is set, so later setText calls in
        // setRemainAmount and use-all-balance run the full clamp, coupon and earnings path.
        val textWatcher = createAmountWatcher()
        et_BuyAmount.addTextChangedListener(textWatcher)

        val onCheckedChangeListener = createProtocolListener()
        // The box is cleared before the listener is attached, so this reset never triggers the
        // agree dialog.
        cb_AgreeProtocol.isChecked = false
        cb_AgreeProtocol.setOnCheckedChangeListener(onCheckedChangeListener)

        updateInviterView()

        // One listener serves all these views and dispatches on view id.
        val onClickListener = createClickListener()
        tv_bought_record.setOnClickListener(onClickListener)
        ll_active.setOnClickListener(onClickListener)
        iv_CloseActive.setOnClickListener(onClickListener)
        tv_use_all_balance.setOnClickListener(onClickListener)
        tv_forecast_earn.setOnClickListener(onClickListener)
        btn_BuyRightnow.setOnClickListener(onClickListener)
        tv_vip_tag.setOnClickListener(onClickListener)
        tv_active_tag.setOnClickListener(onClickListener)
        ll_vip_tips.setOnClickListener(onClickListener)

    }

    private fun initTitle() {
        // "BIDDING" gets the "授权出借" title; every other type gets the smart-bidding title.
        if ("BIDDING" == lendGoodsType) {
            tv_TitleName.text = "授权出借"
        } else {
            tv_TitleName.text = "授权智能投标"
        }
        iv_Left.setOnClickListener { finish() }
    }

    /**
     * Installs PopularEvaluationFragment into frag_lend_evaluation with fixed bundle options and
     * wires its two click callbacks back to this screen.
     */
    private fun initEvaluationFragment() {
        val bundle = Bundle()
        bundle.putInt("input_evaluation_type", 1)
        bundle.putInt("input_evaluation_interactive", 0)
        bundle.putBoolean("input_hide_goto_evaluation", false)
        bundle.putInt("input_evaluation_content_model", 0)
        bundle.putInt("input_evaluation_style", 5)
        val fragment = FragmentNavigator.replaceFragment(supportFragmentManager, PopularEvaluationFragment::class.java, R.id.frag_lend_evaluation, bundle) as PopularEvaluationFragment
        fragment.setEvaluationClickListener(object : PopularEvaluationFragment.IEvaluationClickListener {
            override fun onEvaluationClick() {
                val appPreferences = AppPreferences.getInstance(this@SmartServiceLendActivity)
                // A logged-out user is sent to login confirmation instead; a logged-in user opens
                // the full evaluation list with couldEvaluate.
                if (!appPreferences.isLoggedIn) {
                    ActivityNavigator.openLoginConfirm(this@SmartServiceLendActivity, 0)
                } else {
                    ActivityNavigator.openAllEvaluation(this@SmartServiceLendActivity, 1, true, couldEvaluate)
                }
            }

        })

        fragment.setAllEvaluationClickListener(object : PopularEvaluationFragment.IAllEvaluationClickListener {
            override fun onAllEvaluationClick() {
                // The "all evaluations" link always passes false in the last argument, whatever
                // couldEvaluate holds.
                ActivityNavigator.openAllEvaluation(this@SmartServiceLendActivity, 1, true, false)
            }

        })

    }

    override fun setCouldEvaluation(couldEvaluation: Boolean) {
        couldEvaluate = couldEvaluation
    }

    /**
     * With a stored inviter, the inviter text sits left and the risk tips right; with none, the
     * inviter view is GONE and the risk tips are centered.
     */
    private fun updateInviterView() {
        var inviter = AppPreferences.getInstance(this).userInviter
        if (!TextUtils.isEmpty(inviter)) {
            tv_inviter.visibility = View.VISIBLE
            tv_inviter.text = "邀请人：" + inviter
            tv_inviter.gravity = Gravity.LEFT
            tv_risk_tips.gravity = Gravity.RIGHT
        } else {
            tv_inviter.visibility = View.GONE
            tv_risk_tips.gravity = Gravity.CENTER
        }
    }


    /**
     * Runs once: shows a loading dialog, sets the shared static counter on
     * ProjectDetailBaseActivity to 1, copies the checkbox state, then starts the detail, balance
     * and lend-guide requests.
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        showLongLoadingDialog("")
        ProjectDetailBaseActivity.counter = 1
        protocolAgreed = cb_AgreeProtocol.isChecked
        presenter.getProjectDetail(goodsNo)
        presenter.getBalance()
        presenter.checkLendGuide()
    }

    /**
     * Rechecks evaluation status on every resume so couldEvaluate matches what the user did on
     * other screens.
     */
    override fun onResume() {
        super.onResume()
        presenter.checkEvaluationStatus(1)
    }

    override fun setInvestFactor(investFactor: Double) {
        this.investFactor = investFactor
    }

    /**
     * The active-notice request waits for this call because its goods code depends on isNoob.
     */
    override fun setIsNoob(isNoob: Boolean) {
        this.isNoob = isNoob
        requestActiveNotice()
    }

    /**
     * Example: a non-noob "XPLAN" item of 3 "MONTH" sends ("2", "3", "1"); a noob user always
     * sends "1" as goods code; any other case sends "4".
     */
    private fun requestActiveNotice() {
        //是否是月标 0:否 1:是
        val bidPeriodUnit = if ("MONTH" == lendTimeUnit) "1" else "0"


        // Local value that shadows the goodsType field; it only feeds checkActiveNotice.
        var goodsType = "4"
        if (isNoob) {
            //新手标
            goodsType = "1"
        } else if ("XPLAN" == lendGoodsType) {
            goodsType = "2"
        }
        presenter.checkActiveNotice(goodsType, lendTime.toString(), bidPeriodUnit)
    }

    private fun createClickListener(): View.OnClickListener {
        return View.OnClickListener {
            when (it.id) {
                // Only a valid amount reaches the account check; nothing happens here when the
                // account is invalid.
                R.id.btn_BuyRightnow -> if (checkInputValid()) {
                    presenter.isRegBankDeposit(object : BaseBankDepositPresenter.OnBankDepositResponseListener {
                        override fun onAccountValid() {
                            if (canSwapDebt) {
                                //如果当前是不可债转卡券，显示提示弹窗,点击继续执行投标
                                showUseCouponWarning()
                            } else {
                                checkBuyConditionAction()
                            }
                        }

                        override fun onAccountInvalid(accountStatusStr: String, bankCardStatusStr: String) {

                        }
                    })
                }
                // Hides the banner for this screen instance only; nothing is stored.
                R.id.iv_CloseActive -> {
                    ll_active.visibility = View.GONE
                }
                R.id.ll_active -> {
                    if (!TextUtils.isEmpty(activeLinkUrl)) {
                        ActivityNavigator.openWebPage(this, activeLinkUrl)
                    }
                }
                R.id.tv_bought_record -> {
                    ActivityNavigator.openWebPage(this, AgreementUrls.getBoughtRecordUrl(this, goodsNo!!))
                }
                R.id.tv_forecast_earn -> {
                    // Snapshot of the current values; the forecast shows base plus extra as one
                    // summed rate, with VIP and coupon rates apart.
                    val buyAmount = buyAmount
                    val baseProfit = baseProfit
                    val addProfit = addProfit
                    val extraProfit = extraProfit
                    val vipProfit = vipProfit
                    val interestFee = interestFee
                    val sumRate = DecimalCalculator.add(baseRate, extraRate)
                    val dialog = ForecastEarnDialog.newInstance(
                            buyAmount,
                            baseProfit,
                            addProfit,
                            extraProfit,
                            vipProfit,
                            interestFee,
                            0.0,
                            CommonUtils.formatUpToTwoDecimals(sumRate.toDouble()),
                            CommonUtils.formatUpToTwoDecimals(vipRate),
                            CommonUtils.formatUpToTwoDecimals(addRate)
                    )
                    if (dialog.isAdded && dialog.isVisible) {
                        return@OnClickListener
                    }
                    dialog.show(supportFragmentManager, "forecastEarnDialog")
                }
                // Example for "XPLAN": balance 2500, remainAmount 10000, investFactor 1000 gives
                // min(2000, 10000) = 2000; other types use min(floor(balance), remainAmount), so
                // balance 2500.7 with remainAmount 1800 gives 1800. The setText then runs the
                // watcher.
                R.id.tv_use_all_balance -> {
                    if ("XPLAN" == lendGoodsType) {
                        et_BuyAmount.setText(CommonUtils.formatTrimmedDecimal(Math.min(
                                Math.floor(balance / investFactor) * investFactor,
                                Math.floor(remainAmount / investFactor) * investFactor
                        )))
                    } else {
                        et_BuyAmount.setText(CommonUtils.formatTrimmedDecimal(Math.min(Math.floor(balance), remainAmount)))
                    }
                    // Moves the cursor to the end of the new text.
                    val text = et_BuyAmount.text
                    if (!TextUtils.isEmpty(text)) {
                        Selection.setSelection(text, text.length)
                    }
                }
                R.id.tv_vip_tag -> {
                    // The tag holds the URL set by setTagView or setGoodsTags; no tag means no
                    // navigation.
                    val tag = tv_vip_tag.tag
                    if (tag != null) {
                        ActivityNavigator.openWebPage(this, tag.toString())
                    }
                }
                R.id.tv_active_tag -> {
                    val tag = tv_active_tag.tag
                    if (tag != null) {
                        ActivityNavigator.openWebPage(this, tag.toString())
                    }
                }
                R.id.ll_vip_tips -> {
                    val tag = ll_vip_tips.tag
                    if (tag != null) {
                        ActivityNavigator.openWebPage(this, tag.toString())
                    }
                }
            }
        }
    }


    private fun createAmountWatcher(): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            /**
             * Only in integer mode, set by enableBuyAmountInputInteger: everything from the first
             * "." on is deleted, so "12.5" becomes "12"; a "." at index 0 is left alone.
             */
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (et_BuyAmount.inputType == InputType.TYPE_CLASS_NUMBER) {
                    val editable = et_BuyAmount.editableText
                    val charSequence = s.toString()
                    val isIndex = charSequence.indexOf(".")
                    if (isIndex > 0) {
                        editable.delete(isIndex, s!!.length)
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // hasInput tracks raw text, so text such as "." counts as input while buyAmount
                // reads it as 0.0.
                hasInput = !TextUtils.isEmpty(s.toString())
                if (hasInput) {
                    val buyAmount = buyAmount
                    // An amount above the remaining joinable sum is replaced with
                    // floor(remainAmount), for example 1234.56 becomes "1234" through the trimmed
                    // formatter. The replace fires this watcher again, so coupons and earnings are
                    // computed on that second pass.
                    if (buyAmount > 0 && buyAmount > remainAmount) {
                        //如果投标金额超过剩余加入金额
                        val subtracted = Math.floor(remainAmount)
                        val formattedTrimGroupedValue = CommonUtils.formatTrimmedDecimal(subtracted)
                        // After this replace the field holds a plain number such as "1234",
                        // which buyAmount parses on that second pass.
                        s!!.replace(0, s.length, formattedTrimGroupedValue)
                    } else {
                        // When the remaining amount is already below the minimum, coupons are not
                        // looked up, but earnings and the button still follow the input.
                        if (!remainBelowMin) {
                            presenter.getBestCoupons(buyAmount)
                        }
                        updateEarnings(buyAmount)
                        updateBuyButtonState()
                    }
                } else {
                    // When the field is cleared, coupons are looked up with 0.0 only if the
                    // presenter holds any, so the coupon tips follow the empty amount.
                    if (presenter.hasCoupons()) {
                        presenter.getBestCoupons(0.0)
                    }
                    updateEarnings(0.0)
                    // Disabled directly, without updateBuyButtonState, since no amount can be
                    // bought.
                    btn_BuyRightnow.isEnabled = false

                }
            }
        }
    }

    private fun createProtocolListener(): CompoundButton.OnCheckedChangeListener {
        // Also fires on performClick from the "我已同意并签署" span and when setupLendGuide changes
        // isChecked.
        return CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            protocolAgreed = isChecked
            updateBuyButtonState()
            // First check while the guide is shown: the guide is hidden and the agree dialog
            // opens; later checks only update the button.
            if (needShowLendGuide && isChecked) {
                needShowLendGuide = false
                ll_lend_guide.visibility = View.GONE
                showAgreeDialog()
            }
        }
    }

    /**
     * Parses the field on every read; empty or non-numeric text such as "1,000" yields 0.0 after
     * logging.
     */
    private val buyAmount: Double
        get() {
            try {
                return et_BuyAmount.text.toString().toDouble()
            } catch (e: NumberFormatException) {
                LogUtils.logDebug("NumberFormatException")
                return 0.0
            }

        }

    private fun updateBuyButtonState() {
        // All three conditions must hold: no countdown, protocol checked and some text in the
        // field.
        if (!isTiming && protocolAgreed && hasInput) {
            btn_BuyRightnow.isEnabled = true
        } else {
            btn_BuyRightnow.isEnabled = false
        }
    }


    /**
     * Each rate gets its own profit from the presenter over the same term and repayment code.
     * Example: base 100, add 10, vip 5, extra 20 gives interestFee = (100 + 20) × 0.06 = 7.2 and a
     * shown earning of 135 − 7.2 = 127.8.
     */
    private fun updateEarnings(buyAmount: Double) {
        baseProfit = presenter.computeExpectEarn(buyAmount, baseRate, 0.0, lendTime, lendTimeUnit, repaymentCode, lendGoodsType)
        addProfit = presenter.computeExpectEarn(buyAmount, addRate, 0.0, lendTime, lendTimeUnit, repaymentCode, lendGoodsType)
        extraProfit = presenter.computeExpectEarn(buyAmount, extraRate, 0.0, lendTime, lendTimeUnit, repaymentCode, lendGoodsType)
        vipProfit = presenter.computeExpectEarn(buyAmount, vipRate, 0.0, lendTime, lendTimeUnit, repaymentCode, lendGoodsType)
        nextVipProfit = presenter.computeExpectEarn(buyAmount, nextVipRate, 0.0, lendTime, lendTimeUnit, repaymentCode, lendGoodsType)
        val add = DecimalCalculator.add(baseProfit, extraProfit)
        interestFee = DecimalCalculator.multiplyScaled(add.toDouble(), 0.06, 2, 1).toDouble()
        var earning: Double = DecimalCalculator.add(DecimalCalculator.add(DecimalCalculator.add(baseProfit, addProfit).toDouble(), vipProfit).toDouble(), extraProfit).toDouble()
        earning = DecimalCalculator.subtract(earning, interestFee).toDouble()
        tv_earn.text = CommonUtils.formatTrimmedDecimal(earning)
    }

    /**
     * The button text always comes from msg; a countdown forces the button off, and once it ends
     * the normal rules decide.
     */
    override fun setupBuyBtnStatus(msg: String?, isTiming: Boolean) {
        btn_BuyRightnow.text = msg
        this.isTiming = isTiming
        if (isTiming) {
            btn_BuyRightnow.isEnabled = false
        } else {
            updateBuyButtonState()
        }
    }

    override fun setGoodsBaseInfo(goodsNo: String?, goodsType: String?) {
        this.goodsNo = goodsNo ?: ""
        this.goodsType = goodsType ?: ""
    }


    /**
     * The styled range runs from length − 1 to length, which is the trailing "%".
     */
    override fun setRate(rate: Double) {
        val rateStr = CommonUtils.formatUpToTwoDecimals(rate) + "%"
        tv_lend_rate.text = DisplayUtils.styleText(mContext, rateStr, 0, 18, rateStr.length - 1, rateStr.length)
    }


    /**
     * Stored only; updateEarnings and setBestCouponsInfo read these rates later.
     */
    override fun setGoodsRateInfo(baseRate: Double, vipRate: Double, extraRate: Double, nextVipRate: Double) {
        this.baseRate = baseRate
        this.vipRate = vipRate
        this.extraRate = extraRate
        this.nextVipRate = nextVipRate
    }


    /**
     * Example: 3 with "MONTH" builds "3个月" with start = 1, so the styled range covers the unit
     * only.
     */
    override fun setPeriod(lendTime: Int, lendTimeUnit: String?) {
        val sb = StringBuilder()
        sb.append(lendTime)
        val start = sb.length
        sb.append(formatPeriodUnit(lendTimeUnit ?: ""))
        tv_lend_time.text = DisplayUtils.styleText(mContext, sb.toString(), 0, 13, start, sb.length)
    }


    override fun setLendType(goodsType: String?, repaymentStyleStr: String?, repaymentStyleCode: String?) {
        // "XPLAN" shows the repayment style as lend type and a fixed no-early-exit note; "PACKAGE"
        // shows single lending; other types leave the lend type empty.
        if ("XPLAN" == goodsType) {
            tv_lend_type.text = repaymentStyleStr
            tv_receive_tpe.text = "不支持提前退出"
        } else if ("PACKAGE" == goodsType) {
            tv_lend_type.text = "单次出借"
            tv_receive_tpe.text = repaymentStyleStr
        } else {
            tv_lend_type.text = ""
            tv_receive_tpe.text = repaymentStyleStr
        }
        // A null code is stored as "0" and goes to every computeExpectEarn call.
        this.repaymentCode = repaymentStyleCode ?: "0"
    }

    /**
     * No tags hide both tag views; one tag shows tv_active_tag; two tags show tv_active_tag then
     * tv_vip_tag; three or more hide both. In every non-empty case ll_vip_tips takes the URL of
     * the last tag, for example index 2 when there are 3 tags.
     */
    override fun setGoodsTags(tags: MutableList<SmartServiceGoodsBean.GoodsTag>?) {
        if (tags == null || tags.isEmpty()) {
            tv_active_tag.visibility = View.GONE
            tv_vip_tag.visibility = View.GONE
        } else {
            if (tags.size == 1) {
                //只有一个标签时,只显示tv_active_tag
                tv_active_tag.visibility = View.VISIBLE
                tv_vip_tag.visibility = View.GONE
                setTagView(tv_active_tag, tags[0])
            } else if (tags.size == 2) {
                //既有加入等级标签又有加入活动标签
                tv_active_tag.visibility = View.VISIBLE
                tv_vip_tag.visibility = View.VISIBLE
                setTagView(tv_active_tag, tags[0])
                setTagView(tv_vip_tag, tags[1])
            } else {
                tv_active_tag.visibility = View.GONE
                tv_vip_tag.visibility = View.GONE
            }
            var index = tags.size - 1
            ll_vip_tips.tag = tags[index].url
        }
    }

    /**
     * Text and tag URL are set first, so the click target exists even when the colour fails to
     * parse.
     */
    private fun setTagView(view: TextView, tag: SmartServiceGoodsBean.GoodsTag) {
        view.text = tag.name
        view.tag = tag.url
        // Adds a missing "#" by writing back into the bean, so "F85E59" becomes "#F85E59" before
        // parsing.
        if (!tag.color.contains("#")) {
            tag.color = "#" + tag.color
        }
        try {
            view.setTextColor(Color.parseColor(tag.color))
            // mutate() keeps the stroke change from reaching other views that share the same
            // background drawable; the background has to be a GradientDrawable.
            val background = view.background.mutate() as GradientDrawable
            background.setStroke(1, Color.parseColor(tag.color))
            view.background = background
        } catch (e: IllegalArgumentException) {
            //颜色值无法解析时使用默认颜色
            LogUtils.logDebug("Unknown color")
            // Any colour Color.parseColor rejects falls back to R.color.color_F85E59 for both text
            // and stroke.
            view.setTextColor(resources.getColor(R.color.color_F85E59))
            val background = view.background.mutate() as GradientDrawable
            background.setStroke(1, resources.getColor(R.color.color_F85E59))
            view.background = background
        }
    }


    override fun setSoldPercent(soldPercent: Long) {
        this.soldPercent = soldPercent
    }


    /**
     * The below-minimum test uses minAmountLimit as it stands when this runs; with its 0.0 default
     * only a remaining amount of 0 or less counts as below.
     */
    override fun setRemainAmount(remainAmount: Double) {
        //recordRemainAmount
        this.remainAmount = remainAmount
        val sb = StringBuilder()
        sb.append("剩余可加入金额")
        val start = sb.length
        sb.append(CommonUtils.formatGroupedTwoDecimals(remainAmount))
        val end = sb.length
        sb.append("元")
        tv_remain.text = DisplayUtils.styleText(mContext, sb.toString(), resources.getColor(R.color.textDefaultBlackColor), 0, start, end)

        // An amount equal to the minimum also counts as below; the field then gets the remaining
        // amount as Double.toString, such as "500.0", and use-all-balance is greyed out and
        // disabled.
        if (remainAmount <= minAmountLimit) {
            //剩余可加入金额不够投标
            remainBelowMin = true
            tv_use_all_balance.setTextColor(resources.getColor(R.color.textDefaultGrayColor3))
            tv_use_all_balance.isEnabled = false
            et_BuyAmount.inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL
            et_BuyAmount.setText(remainAmount.toString())
        } else {
            remainBelowMin = false
            tv_use_all_balance.setTextColor(resources.getColor(R.color.textDefaultBlueColor))
            tv_use_all_balance.isEnabled = true
            et_BuyAmount.isEnabled = true
            // Writes the route's lendMoney; the watcher then clamps it to floor(remainAmount) if
            // it is larger.
            et_BuyAmount.setText(CommonUtils.formatTrimmedDecimal(lendMoney!!.toDouble()))
            var text = et_BuyAmount!!.text
            if (!TextUtils.isEmpty(text)) {
                Selection.setSelection(text, text.length)
            }
        }
    }

    override fun setBalance(balance: Double) {
        this.balance = balance
        tv_usable_balance.text = CommonUtils.formatTrimmedDecimal(this.balance)
    }

    override fun setProtocol(contractNo: String?, protocol: String?, goodsType: String?) {
        // Sets the full protocol text, then registers click spans on its phrases; the agreement
        // phrases depend on the goodsType argument.
        tv_BuyProtocol.setText(protocol)
        cb_AgreeProtocol.text = ""
        tv_BuyProtocol.setHighlightColor(resources.getColor(android.R.color.transparent))
        tv_BuyProtocol.addClickSpan("我已同意并签署", resources.getColor(R.color.textDefaultGrayColor1), object : CSSTextView.OnClickSpan {
            override fun onClick(text: String) {
                // Tapping the "我已同意并签署" phrase toggles the checkbox through performClick, so the
                // protocol listener runs as for a direct tap.
                cb_AgreeProtocol.performClick()
            }
        })
        // "XPLAN" gets the service agreement and the product description, "PACKAGE" only the
        // service agreement, and other types the loan agreement; the last two spans are added for
        // every type.
        if ("XPLAN" == goodsType) {
            tv_BuyProtocol.addClickSpan("《智能投标服务协议书》", resources.getColor(R.color.textDefaultBlueColor), object : CSSTextView.OnClickSpan {
                override fun onClick(text: String) {
                    ActivityNavigator.openWebPage(this@SmartServiceLendActivity, AgreementUrls.getAgreementUrl(mContext, contractNo))
                }
            })
            tv_BuyProtocol.addClickSpan("《智能投标产品说明书》", resources.getColor(R.color.textDefaultBlueColor), object : CSSTextView.OnClickSpan {
                override fun onClick(text: String) {
                    val url = "https://mobile.lendingsite.example/api/v2/h5/agreements/xplan-introduction"
                    ActivityNavigator.openWebPage(this@SmartServiceLendActivity, url)
                }
            })
        } else if ("PACKAGE" == goodsType) {
            tv_BuyProtocol.addClickSpan("《智能投标服务协议书》", resources.getColor(R.color.textDefaultBlueColor), object : CSSTextView.OnClickSpan {
                override fun onClick(text: String) {
                    ActivityNavigator.openWebPage(this@SmartServiceLendActivity, AgreementUrls.getAgreementUrl(mContext, contractNo))
                }
            })
        } else {
            tv_BuyProtocol.addClickSpan("《借款协议》", resources.getColor(R.color.textDefaultBlueColor), object : CSSTextView.OnClickSpan {
                override fun onClick(text: String) {
                    ActivityNavigator.openWebPage(this@SmartServiceLendActivity, AgreementUrls.getAgreementUrl(mContext, contractNo))
                }
            })
        }
        tv_BuyProtocol.addClickSpan("《出借风险提示及禁止性行为说明书》", resources.getColor(R.color.textDefaultBlueColor), object : CSSTextView.OnClickSpan {
            override fun onClick(text: String) {
                ActivityNavigator.openWebPage(this@SmartServiceLendActivity, "https://mobile.lendingsite.example/api/v2/h5/agreements/risk-hints")
            }
        })
        tv_BuyProtocol.addClickSpan("《CA证书授权书》", resources.getColor(R.color.textDefaultBlueColor), object : CSSTextView.OnClickSpan {
            override fun onClick(text: String) {
                ActivityNavigator.openWebPage(this@SmartServiceLendActivity, "https://mobile.lendingsite.example/api/v2/h5/agreements/caAuthorization")
            }
        })
    }


    /**
     * The hint reads as the minimum followed by "元起".
     */
    override fun setMinAmountLimit(minAmountLimit: Double) {
        this.minAmountLimit = minAmountLimit
        et_BuyAmount.hint = CommonUtils.formatTrimmedDecimal(minAmountLimit) + "元起"
    }


    override fun setMaxLimit(maxLimit: Double, noobAmount: String) {
        // A positive noob quota takes priority over maxLimit; when neither is positive the line is
        // hidden. If noobAmount is not a number the view stays as it was.
        try {
            val tempNoob = noobAmount.toDouble()
            if (tempNoob > 0) {
                tv_newer_remain.visibility = View.VISIBLE
                //剩余新手额度
                val sb = StringBuilder()
                sb.append("剩余新手额度")
                val start = sb.length
                sb.append(CommonUtils.formatGroupedTwoDecimals(tempNoob))
                val end = sb.length
                sb.append("元")
                tv_newer_remain.text = DisplayUtils.styleText(mContext, sb.toString(), resources.getColor(R.color.textDefaultBlackColor), 0, start, end)
            } else if (maxLimit > 0) {
                tv_newer_remain.visibility = View.VISIBLE
                //每位用户限投
                val sb = StringBuilder()
                sb.append("每位用户限投")
                val start = sb.length
                sb.append(CommonUtils.formatGroupedTwoDecimals(maxLimit))
                val end = sb.length
                sb.append("元")
                tv_newer_remain.text = DisplayUtils.styleText(mContext, sb.toString(), resources.getColor(R.color.textDefaultBlackColor), 0, start, end)
            } else {
                tv_newer_remain.visibility = View.GONE
            }
        } catch (e: NumberFormatException) {
            LogUtils.logDebug("NumberFormatException")
        }


    }

    /**
     * Once coupons are ready, the current amount is run again through the coupon lookup and
     * earnings, and the sold progress is drawn.
     */
    override fun couponsIsReady() {
        presenter.getBestCoupons(buyAmount)
        updateEarnings(buyAmount)
        //设置售出进度
        nbp_progress.setPrecent(100, soldPercent)
    }

    override fun setBestCouponsInfo(bean: SmartServiceCouponsBean?) {
        // Cleared first, so gifts holds only the new best coupon, or nothing.
        gifts.clear()
        //最优券的id
        if (bean!!.giftId != null) {
            //如果最优优惠券不为空
            var gift = RechargePurchaseBean.Gift()
            gift.giftId = bean.giftId
            gift.giftType = bean.couponType.toString()
            gifts.add(gift)
            // 判断最优优惠券类型
            if ("INTEREST_COUPON" == bean.couponType) {
                addRate = bean.conformityAmount
                bestCouponType = 11
            } else {
                //抵扣券:
                addRate = 0.0
                bestCouponType = 12
                deductionCouponAmount = bean.conformityAmount
            }
            canSwapDebt = "N" == bean.canDebtSwap

            // The next-best lookup skips the current best coupon's id; with no best coupon an
            // empty id is sent.
            presenter.getNextBestCoupons(buyAmount, bean.giftId)
        } else {
            addRate = 0.0
            deductionCouponAmount = 0.0
            bestCouponType = 0
            presenter.getNextBestCoupons(buyAmount, "")
            canSwapDebt = false
        }
        // The header rate is base + vip + extra + addRate; for example 8 + 0.5 + 1 + 1.5 shows 11,
        // replacing the route's lendRate set in initViews.
        val sumRate = DecimalCalculator.add(baseRate, vipRate)
        val add1 = DecimalCalculator.add(sumRate.toDouble(), extraRate)
        val add = DecimalCalculator.add(add1.toDouble(), addRate)

        setRate(add.toDouble())

    }

    override fun setBuyAmountLimitTips(tips: String?) {

        // INVISIBLE, not GONE, keeps the space of the tip line when there is no message.
        if (!TextUtils.isEmpty(tips)) {
            tv_input_error_tips.text = tips
            tv_input_error_tips.visibility = View.VISIBLE
        } else {
            tv_input_error_tips.visibility = View.INVISIBLE
        }
    }


    override fun setCouponProfitTips(curCouponsProfit: String?, nextCouponProfit: String?) {
        if (TextUtils.isEmpty(curCouponsProfit)) {
            tv_selected_coupons.visibility = View.GONE
        } else {
            tv_selected_coupons.text = curCouponsProfit
            tv_selected_coupons.visibility = View.VISIBLE
        }

        if (TextUtils.isEmpty(nextCouponProfit)) {
            tv_next_coupons.visibility = View.GONE
        } else {
            tv_next_coupons.text = nextCouponProfit
            tv_next_coupons.visibility = View.VISIBLE
        }

        // The coupon group hides only when both of its lines are empty.
        if (tv_selected_coupons.visibility == View.GONE && tv_next_coupons.visibility == View.GONE) {
            ll_coupons_tip.visibility = View.GONE
        } else {
            ll_coupons_tip.visibility = View.VISIBLE
        }

        // ll_tips depends on both groups, so each tips setter re-evaluates it with the other
        // group's current visibility.
        if (ll_vip_tips.visibility == View.GONE && ll_coupons_tip.visibility == View.GONE) {
            ll_tips.visibility = View.GONE
        } else {
            ll_tips.visibility = View.VISIBLE
        }

    }

    override fun setVipProfitTips(curVipProfit: String?, nextVipProfit: String?) {
        if (TextUtils.isEmpty(curVipProfit)) {
            tv_cur_vip.visibility = View.GONE
        } else {
            tv_cur_vip.visibility = View.VISIBLE
            tv_cur_vip.text = curVipProfit
        }

        if (TextUtils.isEmpty(nextVipProfit)) {
            tv_next_vip.visibility = View.GONE
        } else {
            tv_next_vip.visibility = View.VISIBLE
            tv_next_vip.text = nextVipProfit
        }

        // The VIP group hides only when both VIP lines are empty; it is also the click target for
        // the last tag's URL.
        if (tv_next_vip.visibility == View.GONE && tv_cur_vip.visibility == View.GONE) {
            ll_vip_tips.visibility = View.GONE
        } else {
            ll_vip_tips.visibility = View.VISIBLE
        }

        if (ll_vip_tips.visibility == View.GONE && ll_coupons_tip.visibility == View.GONE) {
            ll_tips.visibility = View.GONE
        } else {
            ll_tips.visibility = View.VISIBLE
        }
    }

    /**
     * Switches the field to integer input, which turns on the "." stripping in onTextChanged.
     */
    override fun enableBuyAmountInputInteger() {
        et_BuyAmount.inputType = InputType.TYPE_CLASS_NUMBER
    }

    override fun showServerStopDialog(desc: String?) {
        // The dialog and its button are set up once; only the message changes between calls.
        if (null == serverStopDialog) {
            serverStopDialog = CustomDialog()
            serverStopDialog?.setMessageGravity(Gravity.CENTER)
            serverStopDialog?.setLeftButtonListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    serverStopDialog?.dismiss()
                }
            })
            serverStopDialog?.setLeftButtonText("我知道了")
        }
        serverStopDialog?.setMessage(desc)
        serverStopDialog?.show(supportFragmentManager, "serverStopDialog")
    }

    override fun showActiveNotice(msg: String?, linkUrl: String?) {
        ll_active.visibility = View.VISIBLE
        tv_ActiveContent.text = msg
        activeLinkUrl = linkUrl ?: ""

        // Messages over 18 characters scroll as a marquee that repeats forever (-1), which needs
        // the view selected; shorter ones are cut at the end.
        if (msg!!.length > 18) {
            tv_ActiveContent.ellipsize = TextUtils.TruncateAt.MARQUEE
            tv_ActiveContent.marqueeRepeatLimit = -1
            tv_ActiveContent.isSelected = true
        } else {
            tv_ActiveContent.ellipsize = TextUtils.TruncateAt.END
            tv_ActiveContent.isSelected = false
        }
    }

    /**
     * needShowLendGuide is stored before the box is set, and any change of isChecked here runs the
     * protocol listener.
     */
    override fun setupLendGuide(isSign: Boolean, isNeedShowLendGuide: Boolean) {
        this.needShowLendGuide = isNeedShowLendGuide
        cb_AgreeProtocol.isChecked = isSign
        if (isNeedShowLendGuide) {
            ll_lend_guide.visibility = View.VISIBLE
        }
    }

    /**
     * An empty message skips the dialog and goes straight to startBuyAction; otherwise "确定"
     * continues the purchase and "取消" only closes it.
     */
    override fun showBuyRiskDialog(msg: String?) {
        if (!TextUtils.isEmpty(msg)) {
            if (buyRiskDialog == null) {
                buyRiskDialog = CustomDialog()
                buyRiskDialog?.setRightButtonText("取消")
                buyRiskDialog?.setRightButtonListener(View.OnClickListener {
                    buyRiskDialog?.dismiss()
                    buyRiskShown = false
                })
                buyRiskDialog?.setLeftButtonText("确定")
                buyRiskDialog?.setLeftButtonListener(View.OnClickListener {
                    buyRiskDialog?.dismiss()
                    buyRiskShown = false
                    startBuyAction()
                })
            }
            buyRiskDialog?.setMessage(msg)
            // buyRiskShown stops a second show while the first is open; both buttons reset it.
            if (!buyRiskShown) {
                if (!buyRiskDialog!!.isVisible && !buyRiskDialog!!.isAdded) {
                    buyRiskShown = true
                    buyRiskDialog?.show(supportFragmentManager, "buyRiskDialog")
                }
            }
        } else {
            startBuyAction()
        }
    }

    /**
     * "同意" signs the default protocol and "不同意" unsigns it through the presenter; neither button
     * changes the checkbox.
     */
    private fun showAgreeDialog() {
        if (null == agreeDialog) {
            agreeDialog = CustomDialog()
            agreeDialog?.setMessage(getString(R.string.agreeSelectProtocol))
            agreeDialog?.setLeftButtonText("同意")
            agreeDialog?.setLeftButtonListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    //签署默认协议
                    presenter.signDefaultAgreeLendProtocol()
                    agreeDialog?.dismiss()
                    agreeDialogShown = false
                }
            })
            agreeDialog?.setRightButtonText("不同意")
            agreeDialog?.setRightButtonListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    presenter.unSignDefaultAgreeLendProtocol()
                    agreeDialog?.dismiss()
                    agreeDialogShown = false
                }
            })
        }
        if (!agreeDialogShown) {
            if (!agreeDialog!!.isVisible && !agreeDialog!!.isAdded) {
                agreeDialogShown = true
                agreeDialog?.show(supportFragmentManager, "agreeDialog")
            }
        }
    }

    /**
     * Opens the payment page with the best-coupon state; the current amount is passed in two
     * argument slots.
     */
    private fun startBuyAction() {
        val amount = buyAmount
        ActivityNavigator.openXplanProjectPay(
                mContext,
                bestCouponType,
                goodsNo,
                gifts,
                amount,
                balance,
                deductionCouponAmount,
                amount,
                goodsType
        )
    }

    private fun checkBuyConditionAction() {
        val buyAmount = this.buyAmount
        // needRecharge is buyAmount − min(buyAmount, balance), with the 0.0 subtractions changing
        // nothing. Example: amount 5000, balance 3200 gives 1800; balance 8000 gives 0.
        val subtracted = DecimalCalculator.subtract(buyAmount, 0.0)
        val canUseDeductionBalance = DecimalCalculator.min(subtracted.toDouble(), balance)
        var needRecharge = DecimalCalculator.subtract(buyAmount, canUseDeductionBalance.toDouble()).subtractInPlace(0.0).toDouble()
        // Clamped at zero so a large balance never yields a negative recharge.
        needRecharge = if (needRecharge < 0) 0.0 else needRecharge
        showLoadingDialog(null)
        val sb = StringBuilder()
        // The label is built from the route's lendGoodsType plus the term, for example "散标 30天",
        // while the branch below checks the server goodsType.
        if ("XPLAN" == lendGoodsType) {
            sb.append("智能投标-循环出借 ")
        } else if ("PACKAGE" == lendGoodsType) {
            sb.append("智能投标-单次出借 ")
        } else {
            sb.append("散标 ")
        }
        sb.append(lendTime)
        sb.append(formatPeriodUnit(lendTimeUnit))
        // For "XPLAN" the account is checked once more before checkBuyCondition; nothing happens
        // if it is invalid. Other types call it at once.
        if ("XPLAN" == goodsType) {
            (presenter as SmartServiceLendPresenter).isRegBankDeposit(object : BaseBankDepositPresenter.OnBankDepositResponseListener {
                override fun onAccountValid() {
                    presenter.checkBuyCondition(
                            this@SmartServiceLendActivity.goodsType, bestCouponType,
                            this@SmartServiceLendActivity.goodsNo,
                            buyAmount,
                            gifts,
                            deductionCouponAmount,
                            balance,
                            needRecharge,
                            this@SmartServiceLendActivity.lendTime.toString(),
                            sb.toString(),
                            tv_lend_rate.text.toString()
                    )
                }

                override fun onAccountInvalid(accountStatusStr: String?, bankCardStatusStr: String?) {

                }
            })

        } else {
            presenter.checkBuyCondition(
                    this@SmartServiceLendActivity.goodsType, bestCouponType,
                    this@SmartServiceLendActivity.goodsNo,
                    buyAmount,
                    gifts,
                    deductionCouponAmount,
                    balance,
                    needRecharge,
                    this@SmartServiceLendActivity.lendTime.toString(),
                    sb.toString(),
                    tv_lend_rate.text.toString()
            )
        }

    }

    /**
     * Returns "个月" only for "MONTH" and "天" for every other unit, including an empty one.
     */
    private fun formatPeriodUnit(lendTimeUnit: String): String {
        return if ("MONTH" == lendTimeUnit) "个月" else "天"
    }

    /**
     * "继续使用" closes the warning and runs checkBuyConditionAction; "取消" only closes it.
     */
    private fun showUseCouponWarning() {
        if (useCouponDialog == null) {
            useCouponDialog = CustomDialog()
            useCouponDialog?.setMessage("您正在使用不可债转卡券,使用后该商品不可发起债权转让。")
            useCouponDialog?.setMessageGravity(Gravity.LEFT)
            useCouponDialog?.setLeftButtonListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    useCouponDialog?.dismiss()

                    useCouponDialogShown = false
                    checkBuyConditionAction()
                }
            })
            useCouponDialog?.setLeftButtonText("继续使用")
            useCouponDialog?.setRightButtonListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    useCouponDialog?.dismiss()
                    useCouponDialogShown = false
                }
            })
            useCouponDialog?.setRightButtonText("取消")
        }
        if (!useCouponDialogShown) {
            if (!useCouponDialog!!.isVisible && !useCouponDialog!!.isAdded) {
                useCouponDialogShown = true
                useCouponDialog?.show(supportFragmentManager, useCouponDialog?.javaClass?.simpleName)
            }
        }

    }

    /**
     * Checks in order: empty text, a zero amount (which also covers text that does not parse),
     * then the presenter's over-limit flag for the best coupon.
     */
    private fun checkInputValid(): Boolean {
        if (TextUtils.isEmpty(et_BuyAmount.text.toString())) {
            showToast("请输入投标金额")
            return false
        }
        if (buyAmount == 0.0) {
            showToast("投标金额不能等于0")
            return false
        }
        //判断当前是否超出使用限制
        if (presenter.isOverBestCouponLimit && presenter.bestCoupons != null) {
            //当前是超出使用限制，显示弹窗
            if ("INTEREST_COUPON" == presenter.bestCoupons.couponType) {
                //最优券是加息券
                val format = String.format(getString(R.string.str_over_best_interest_coupons),
                        "${presenter.bestCoupons.conformityAmount}%",
                        "${presenter.bestCoupons.conformityAmount}%",
                        presenter.bestCoupons.maxAmount
                )
                showOverBestCouponDialog(format)
            } else {
                //最优券是抵扣券
                val format = String.format(getString(R.string.str_over_best_deduction_coupons),
                        presenter.bestCoupons.conformityAmount,
                        presenter.bestCoupons.conformityAmount,
                        presenter.bestCoupons.maxAmount
                )
                showOverBestCouponDialog(format)
            }
            return false
        }
        return true
    }

    /**
     * The message is replaced on each call; overBestCouponShown is reset only by the "我知道了"
     * button.
     */
    private fun showOverBestCouponDialog(format: String) {
        if (overBestCouponDialog == null) {

            overBestCouponDialog = CustomDialog()
            overBestCouponDialog?.setMessageGravity(Gravity.LEFT)
            overBestCouponDialog?.setLeftButtonText("我知道了")
            overBestCouponDialog?.setLeftButtonListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    overBestCouponShown = false
                    overBestCouponDialog?.dismiss()
                }

            })

        }
        overBestCouponDialog?.setMessage(format)
        if (!overBestCouponShown) {
            overBestCouponShown = true
            overBestCouponDialog?.show(supportFragmentManager, "overBestCoupoon")
        }

    }
}
