/*
 * Lets the user take over a transfer listing: they enter a principal, see its price and expected
 * interest, accept the agreements and go on to payment. The goods id is read from the intent. When
 * the screen first shows, the presenter is asked for the listing detail, the balance, any notice
 * and the lending-guide state. Its callbacks fill the labels and store the listing numbers in
 * fields. The amount watcher, the fill-all button and the purchase flow all read those fields, so
 * prices stay zero or unshown until the transfer amount and price have been saved. Purchase goes
 * through input validation, then the presenter's buy check, then the optional risk dialog, then
 * the pay screen.
 */
package com.telvovan.zalbelor.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.view.Gravity
import android.view.View
import android.widget.CompoundButton

import com.telvovan.androidlib.utils.CommonUtils
import com.telvovan.androidlib.utils.DecimalCalculator
import com.telvovan.androidlib.utils.DisplayUtils
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseActivity
import com.telvovan.zalbelor.contract.ITransferInBuyContract
import com.telvovan.zalbelor.model.presenter.TransferInBuyPresenterImpl
import com.telvovan.zalbelor.preferences.AppPreferences
import com.telvovan.zalbelor.ui.ActivityNavigator
import com.telvovan.zalbelor.ui.dialog.CustomDialog
import com.telvovan.zalbelor.ui.views.CSSTextView
import com.telvovan.zalbelor.utils.AgreementUrls
import com.telvovan.zalbelor.utils.LogUtils

import java.math.BigDecimal
import java.util.regex.Pattern

import kotlinx.android.synthetic.main.activity_new_transfer_in_buy.*

class NewTransferInBuyActivity : AppBaseActivity<ITransferInBuyContract.TransferInBuyPresenter>(), ITransferInBuyContract.ITransferInBuyView {
    // The numeric fields are filled by the presenter callbacks and all start at zero. While
    // transferAmount is zero, the watcher skips pricing, which keeps it from dividing by zero
    // before the detail arrives.
    private var remainAmount: Double = 0.toDouble()
    private var minInvestAmount: Double = 0.toDouble()
    private var totalEarn: Double = 0.toDouble()
    private var transferPrice: Double = 0.toDouble()
    private var minRemainAmount: Double = 0.toDouble()
    private var transferAmount: Double = 0.toDouble()
    private var balance: Double = 0.toDouble()
    private var buyRiskDialog: CustomDialog? = null
    private var riskDialogShown = false
    private var agreeDialog: CustomDialog? = null
    private var agreeDialogShown = false
    private var goodsId = ""
    // Matches runs of digits. setupProjectDuration uses it to pull the month and day counts out of
    // the duration text.
    private val digitPattern = Pattern.compile("\\d+")
    private var activeUrl = ""
    private var lendGuideNeeded = true

    override fun createPresenter(): ITransferInBuyContract.TransferInBuyPresenter {
        return TransferInBuyPresenterImpl(this)
    }

    override fun initVariables() {
        // This id is passed to every presenter request, to the agreement page and to the pay
        // screen, so it must be set before the first request in onFirstVisible.
        goodsId = intent.getStringExtra("input_goods_id")
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_new_transfer_in_buy
    }

    override fun initViews(saveInstanceState: Bundle?) {
        tv_title.text = "出借"
        DisplayUtils.setEditTextSize(et_undertake_principal, 28f)
        et_undertake_principal.addTextChangedListener(createAmountWatcher())
        setupProtocolText()
        // Clearing the checkbox leaves the purchase button to be enabled only by the check
        // listener or by enableTransferButton.
        cb_agree_protocol.isChecked = false
        cb_agree_protocol.setOnCheckedChangeListener(createAgreeCheckListener())
        setupInviter()
        val clickListener = createClickListener()
        iv_left.setOnClickListener(clickListener)
        tv_undertake_all.setOnClickListener(clickListener)
        tv_expect_interest.setOnClickListener(clickListener)
        tv_author_lend.setOnClickListener(clickListener)
        iv_close_active.setOnClickListener(clickListener)
        ll_active.setOnClickListener(clickListener)
    }

    private fun setupProtocolText() {
        tv_transfer_protocol.text = "我已同意并签署《债权转让协议》《出借风险提示及禁止性行为说明书》《CA证书授权书》"
        // The checkbox text is cleared because the whole agreement sentence lives in
        // tv_transfer_protocol, where each part can carry its own span.
        cb_agree_protocol.setText("")
        // A transparent highlight stops a tapped span from flashing a coloured background.
        tv_transfer_protocol.highlightColor = resources.getColor(android.R.color.transparent)
        tv_transfer_protocol.addClickableSpan("我已同意并签署", resources.getColor(R.color.textDefaultGrayColor1), object : CSSTextView.OnClickSpan {
            override fun onClick(text: String) {
                // performClick toggles the box through the normal path, so the check listener runs
                // just as it would for a tap on the box itself.
                cb_agree_protocol.performClick()
            }
        })
        tv_transfer_protocol.addClickableSpan("《债权转让协议》", resources.getColor(R.color.textDefaultBlueColor), object : CSSTextView.OnClickSpan {
            override fun onClick(text: String) {
                ActivityNavigator.openWebPage(mContext, AgreementUrls.getTransferProtocolUrl(mContext, goodsId))
            }
        })
        tv_transfer_protocol.addClickableSpan("《出借风险提示及禁止性行为说明书》", resources.getColor(R.color.textDefaultBlueColor), object : CSSTextView.OnClickSpan {
            override fun onClick(text: String) {
                ActivityNavigator.openWebPage(this@NewTransferInBuyActivity, "https://mobile.lending.example/api/v2/h5/agreements/risk-hints")
            }
        })
        tv_transfer_protocol.addClickableSpan("《CA证书授权书》", resources.getColor(R.color.textDefaultBlueColor), object : CSSTextView.OnClickSpan {
            override fun onClick(text: String) {
                ActivityNavigator.openWebPage(this@NewTransferInBuyActivity, "https://mobile.lending.example/api/v2/h5/agreements/caAuthorization")
            }
        })
    }

    private fun setupInviter() {
        val inviter = AppPreferences.getInstance(this).userInviter
        // With an inviter, the risk tips sit right-aligned beside the left-aligned inviter text.
        // Without one, the inviter view is removed and the tips are centred alone.
        if (!TextUtils.isEmpty(inviter)) {
            tv_inviter.visibility = View.VISIBLE
            tv_inviter.text = "邀请人：$inviter"
            tv_inviter.gravity = Gravity.LEFT
            tv_risk_tips.gravity = Gravity.RIGHT
        } else {
            tv_inviter.visibility = View.GONE
            tv_risk_tips.gravity = Gravity.CENTER
        }
    }

    private fun createClickListener(): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(v: View) {
                when (v.id) {
                    R.id.tv_author_lend -> {
                        // An empty field or a zero amount stops here with a toast, before any
                        // loading dialog or request.
                        if (validateInput()) {
                            val editable = et_undertake_principal.text
                            val buyAmount = parseAmount(editable.toString())
                            showLoadingDialog(null)
                            // The listing's price for the typed principal is sent along with the
                            // raw principal and the current balance.
                            presenter.checkBuyCondition("TRANSFER", goodsId, buyAmount, balance, calcInterestFor(buyAmount))
                        }
                    }
                    // Fill in everything that is left, or only as much as the balance can pay for
                    R.id.tv_undertake_all -> if (calcInterestFor(remainAmount) <= balance || balance == 0.0) {
                        et_undertake_principal.setText(CommonUtils.formatTrimmedDecimal(remainAmount))
                    } else {
                        et_undertake_principal.setText(CommonUtils.formatTrimmedDecimal(calcPrincipalFor(balance)))
                    }
                    R.id.iv_close_active -> ll_active.visibility = View.GONE
                    R.id.ll_active -> if (!TextUtils.isEmpty(activeUrl)) {
                        ActivityNavigator.openWebPage(this@NewTransferInBuyActivity, activeUrl)
                    }
                    R.id.iv_left -> finish()
                }
            }
        }
    }


    override fun onFirstVisible() {
        super.onFirstVisible()
        ProjectDetailBaseActivity.counter = 2
        showLoadingDialog(null)
        presenter.getTransferInDetail(goodsId)
        presenter.getBalance()
        presenter.checkActiveNotice("5", "0", "0")
        presenter.checkLendGudie()
    }

    override fun setupProjectTitle(title: String?) {
        if (!TextUtils.isEmpty(title)) {
            tv_project_name.text = "[转]$title"
        }
    }

    override fun setupInterestRate(rate: Double, extra: Double) {
        val rateStr = rate.toString() + "%"
        tv_project_rate.text = DisplayUtils.styleText(this, rateStr, 0, 18, rateStr.length - 1, rateStr.length)
    }

    override fun setupProjectDuration(duration: String?) {
        var month = ""
        var day = ""
        val containsMonth = duration?.contains("月") ?: false
        val containsDay = duration?.contains("天") ?: false
        // If the text names months, the first number is the months and a second number, when days
        // are also named, is the days. Otherwise the first number is taken as days. For example, 3
        // months 15 days gives month "3" and day "15".
        val matcher = digitPattern.matcher(duration)
        if (containsMonth && matcher.find()) {
            month = matcher.group()
            if (containsDay && matcher.find()) {
                day = matcher.group()
            }
        } else if (matcher.find()) {
            day = matcher.group()
        }
        if (!TextUtils.isEmpty(month)) {
            val monthText = month + "个月"
            val spannable = SpannableString(monthText)
            // The smaller size covers the two unit characters after the month digits, so the
            // number keeps the larger default size.
            spannable.setSpan(AbsoluteSizeSpan(DisplayUtils.spToPx(this, 13f)), month.length, month.length + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            // append adds to whatever the view already holds rather than replacing it.
            tv_project_duration.append(spannable)
        }
        if (!TextUtils.isEmpty(day)) {
            val dayText = day + "天"
            val spannable = SpannableString(dayText)
            spannable.setSpan(AbsoluteSizeSpan(DisplayUtils.spToPx(this, 13f)), dayText.length - 1, dayText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            tv_project_duration.append(spannable)
        }
    }

    override fun setupRemainAmount(amount: Double) {
        remainAmount = amount
        val text = "剩余可承接金额" + CommonUtils.formatGroupedTwoDecimals(amount) + "元"
        tv_remain_amount.text = DisplayUtils.styleText(this, text, resources.getColor(R.color.textDefaultBlackColor), 0, 7, text.length - 1)
        // The comparison uses whatever minInvestAmount holds at that moment, so it reflects the
        // real minimum only if setupMinInvestAmountHint ran first. When it applies, the whole
        // remainder is put in the field and the field is locked, since a smaller entry would go
        // below the minimum.
        if (amount <= minInvestAmount) {
            et_undertake_principal.setText(CommonUtils.formatTrimmedDecimal(amount))
            et_undertake_principal.isEnabled = false
        } else {
            et_undertake_principal.isEnabled = true
            tv_undertake_all.visibility = View.VISIBLE
        }
    }

    override fun setupRepayment(repayment: String?) {
        tv_repayment_mode.text = repayment
    }

    override fun setupMaxBuyLimit(amount: Double) {
        // A limit of zero or less hides the limit label.
        if (amount > 0) {
            tv_max_limit_amount.visibility = View.VISIBLE
            val text = "限购" + CommonUtils.formatGroupedTwoDecimals(amount)
            tv_max_limit_amount.text = DisplayUtils.styleText(this, text, resources.getColor(R.color.textDefaultBlackColor), 0, 2, text.length)
        } else {
            tv_max_limit_amount.visibility = View.GONE
        }
    }

    override fun setupMinInvestAmountHint(amount: Double) {
        minInvestAmount = amount
        et_undertake_principal.hint = CommonUtils.formatGroupedAmount(amount) + "元起"
    }

    override fun saveTotalEarn(totalEarn: Double) {
        this.totalEarn = totalEarn
    }

    override fun saveTransferPrice(money: Double) {
        this.transferPrice = money
    }

    override fun saveminRedidualAmount(amount: Double) {
        this.minRemainAmount = amount
    }

    override fun saveTransferAmount(amount: Double) {
        this.transferAmount = amount
    }

    override fun setupBalance(balance: Double) {
        // The stored balance caps the fill-all amount and is passed to the buy check and the pay
        // screen.
        this.balance = balance
        tv_balance.text = CommonUtils.formatGroupedTwoDecimals(balance)
    }

    override fun enableTransferButton() {
        tv_author_lend.isEnabled = true
    }

    override fun showActiveNotice(msg: String?, linkUrl: String?) {
        ll_active.visibility = View.VISIBLE
        tv_active_content.text = msg
        activeUrl = linkUrl ?: ""
        // Texts longer than 18 characters scroll as a marquee without end, which the -1 repeat
        // limit requests. The view must be selected for a marquee to run. Shorter texts are just
        // cut with an ellipsis.
        if (msg!!.length > 18) {
            tv_active_content.ellipsize = TextUtils.TruncateAt.MARQUEE
            tv_active_content.marqueeRepeatLimit = -1
            tv_active_content.isSelected = true
        } else {
            tv_active_content.ellipsize = TextUtils.TruncateAt.END
            tv_active_content.isSelected = false
        }
    }

    override fun setupLendGuide(isSign: Boolean, isNeedShowLendGuide: Boolean) {
        // The flag is assigned before isChecked, so if this call changes the box, the check
        // listener it fires already sees the new flag.
        lendGuideNeeded = isNeedShowLendGuide
        cb_agree_protocol.isChecked = isSign
        if (isNeedShowLendGuide) {
            ll_lend_guide.visibility = View.VISIBLE
        }
    }

    override fun showBuyRiskDialog(msg: String?) {
        if (!TextUtils.isEmpty(msg)) {
            // The dialog is built once and reused. Later calls only change its message.
            if (buyRiskDialog == null) {
                buyRiskDialog = CustomDialog()
                buyRiskDialog?.setRightButtonText("取消")
                // The right button, which reads cancel, only closes the dialog. The left button
                // closes it and goes on to the pay screen.
                buyRiskDialog?.setRightButtonListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        buyRiskDialog?.dismiss()
                        riskDialogShown = false
                    }
                })
                buyRiskDialog?.setLeftButtonText("确定")
                buyRiskDialog?.setLeftButtonListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        buyRiskDialog?.dismiss()
                        riskDialogShown = false
                        openTransferConfirm()
                    }
                })
            }
            buyRiskDialog?.setMessage(msg)
            // The flag and the isAdded and isVisible checks keep the same fragment from being
            // shown twice, which a DialogFragment does not allow.
            if (!riskDialogShown && !buyRiskDialog!!.isVisible() && !buyRiskDialog!!.isAdded()) {
                riskDialogShown = true
                buyRiskDialog?.show(supportFragmentManager, buyRiskDialog!!.javaClass.getSimpleName())
            }
        } else {
            // An empty message means there is no risk to confirm, so the flow goes straight to
            // payment.
            openTransferConfirm()
        }
    }

    private fun openTransferConfirm() {
        // The field is read again here, so the pay screen gets the amount shown at the moment of
        // confirming.
        val buyAmount = parseAmount(et_undertake_principal.text.toString())
        ActivityNavigator.openXplanProjectPay(mContext, 0,
                goodsId, emptyList(), buyAmount, balance, 0.0,
                calcInterestFor(buyAmount), "TRANSFER")
    }

    // principal * transferPrice / transferAmount, rounded down to two decimals
    private fun calcInterestFor(principal: Double): Double {
        // Example: principal 500, transferPrice 10100 and transferAmount 10000 give 500 × 10100 /
        // 10000 = 505.00. This value is shown as the final pay amount and sent onward as the
        // payable figure.
        return DecimalCalculator.multiply(principal, transferPrice).divideInPlaceScaled(transferAmount, 2, BigDecimal.ROUND_DOWN).toDouble()
    }

    // Inverse of calcInterestFor: value * transferAmount / transferPrice, rounded down to two decimals
    private fun calcPrincipalFor(interest: Double): Double {
        // Example: 303.33 × 10000 / 10100 = 300.3267, which rounds down to 300.32. Rounding down
        // keeps the price of the result within the amount passed in.
        return DecimalCalculator.multiply(interest, transferAmount).divideInPlaceScaled(transferPrice, 2, BigDecimal.ROUND_DOWN).toDouble()
    }

    private fun parseAmount(amount: String?): Double {
        var amountDouble = 0.0
        if (!TextUtils.isEmpty(amount)) {
            // An empty or unparsable text, such as ".", yields 0.0. validateInput then rejects it
            // as a zero amount.
            try {
                amountDouble = amount!!.toDouble()
            } catch (e: NumberFormatException) {
                LogUtils.logDebug("NumberFormatException")
            }

        }
        return amountDouble
    }

    private fun showAgreeDialog() {
        if (agreeDialog == null) {
            agreeDialog = CustomDialog()
            agreeDialog?.setMessage(getString(R.string.agreeSelectProtocol))
            agreeDialog?.setLeftButtonText("同意")
            agreeDialog?.setLeftButtonListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The presenter is told whether the user agreed, and the dialog closes either
                    // way.
                    presenter.signDefaultAgreeProtocol()
                    agreeDialogShown = false
                    agreeDialog?.dismiss()
                }
            })
            agreeDialog?.setRightButtonText("不同意")
            agreeDialog?.setRightButtonListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    presenter.unSingDefaultAgreeProtocol()
                    agreeDialogShown = false
                    agreeDialog?.dismiss()
                }
            })
        }
        if (!agreeDialogShown) {
            agreeDialog?.show(supportFragmentManager, "agreeDialog")
        }
    }

    private fun validateInput(): Boolean {
        val editable = et_undertake_principal.text
        return when {
            TextUtils.isEmpty(editable.toString()) -> {
                showToast("请输入承接本金")
                false
            }
            // This also catches text that parseAmount cannot read, since such text parses to zero.
            parseAmount(et_undertake_principal.text.toString()) == 0.0 -> {
                showToast("承接本金不得等于0元")
                false
            }
            else -> true
        }
    }

    private fun createAmountWatcher(): TextWatcher {
        return object : TextWatcher {

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val interest: Double
                val amount = parseAmount(s.toString())
                if (amount > remainAmount) {
                    // Cap the input at the remaining amount
                    s!!.replace(0, s.length, CommonUtils.formatTrimmedDecimal(remainAmount))
                } else if (transferAmount != 0.0) {
                    // Expected interest is the entered share of totalEarn, rounded down to two
                    // decimals. For example, 500 × 300 / 10000 = 15.00, which is then shown to one
                    // decimal.
                    interest = DecimalCalculator.multiply(amount, totalEarn).divideInPlaceScaled(transferAmount, 2, BigDecimal.ROUND_DOWN).toDouble()
                    val finalPayAmount = calcInterestFor(amount)
                    showFinalPay(finalPayAmount)
                    showExpectInterest(interest)
                }
            }
        }
    }

    private fun createAgreeCheckListener(): CompoundButton.OnCheckedChangeListener {
        return CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            tv_author_lend.isEnabled = isChecked
            // The agreement dialog appears only on the first check while the guide is pending.
            // Clearing the flag means later checks only toggle the button.
            if (lendGuideNeeded && isChecked) {
                lendGuideNeeded = false
                ll_lend_guide.visibility = View.GONE
                showAgreeDialog()
            }
        }
    }

    private fun showFinalPay(finalPay: Double) {
        tv_final_pay.text = CommonUtils.formatGroupedTwoDecimals(finalPay)
    }

    private fun showExpectInterest(interest: Double) {
        // The interest is shown rounded down to one decimal, while the pay amount keeps two
        // decimals.
        tv_expect_interest.text = CommonUtils.formatGroupedOneDecimalDown(interest)
    }

    companion object

}
