/*
 * Shows the screen where the user transfers out part or all of a held principal: they enter a
 * principal and an asking price, and the screen submits the transfer through the presenter. The
 * presenter loads the detail and pushes it back through the setup callbacks, which fill the labels
 * and store the limits in fields. Both edit texts update their field on every keystroke and call
 * updateConfirmState. That method checks the principal against the stored limits, scales the price
 * range to the entered principal, and decides the hint text and whether the confirm button is
 * enabled. On confirm, the presenter's no-password flag chooses between a confirmation dialog and
 * a direct password-based submit.
 */
package com.telvovan.zalbelor.ui.fragment

import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver

import com.telvovan.androidlib.utils.CommonUtils
import com.telvovan.androidlib.utils.DecimalCalculator
import com.telvovan.androidlib.utils.DisplayUtils
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseFragment
import com.telvovan.zalbelor.contract.ITransferOutDetailContract
import com.telvovan.zalbelor.model.dictionary.BankDepositCallbackCode
import com.telvovan.zalbelor.model.dictionary.StaticConfigKey
import com.telvovan.zalbelor.model.presenter.TransferOutDetailPresenterImpl
import com.telvovan.zalbelor.ui.ActivityNavigator
import com.telvovan.zalbelor.ui.dialog.ConfirmTransferOutWithoutPsdDlg
import com.telvovan.zalbelor.ui.dialog.CustomDialog
import com.telvovan.zalbelor.utils.AgreementUrls
import com.telvovan.zalbelor.utils.StaticConfigManager

import kotlinx.android.synthetic.main.fragmnet_new_transfer_out_detail.*

import java.math.BigDecimal

class NewTransferOutDetailFragment : AppBaseFragment<ITransferOutDetailContract.TransferOutDetailPresenter>(), ITransferOutDetailContract.ITransferOutDetailView {

  /**
   * Full principal still due. It is the basis for "transfer all", the upper bound on the
   * principal, the remainder check and the price scaling.
   */
  private var mDueInAmount: Double = 0.toDouble()
  private var mRemainingEarn: Double = 0.toDouble()

  /**
   * Set in setupMinTransferHint. These are the smallest principal per transfer and the smallest
   * principal that may stay behind.
   */
  private var mMinTransfer: Double = 0.toDouble()
  private var mMinLeftMoney: Double = 0.toDouble()
  /**
   * Price bounds for the whole due-in amount, as set by setupOutPrice. showValidPriceRange scales
   * them down to the entered principal.
   */
  private var mMaxTransferPrice: Double = 0.toDouble()
  private var mMinTransferPrice: Double = 0.toDouble()

  /**
   * Price range for the currently entered principal. It is rewritten by each showValidPriceRange
   * call and read by the price checks that follow.
   */
  private var mMaxValidPrice: Double = 0.toDouble()
  private var mMinValidPrice: Double = 0.toDouble()

  /**
   * Used only to work out the percentage shown in the no-password confirmation dialog.
   */
  private var mLossInterest: Double = 0.toDouble()
  private var mNextPeriod: Int = 0

  private var mGoodsId: String = ""
  private var mBizOrderNo: String = ""

  /**
   * Copied from the two edit texts by their watchers. Empty or non-numeric input becomes 0.0.
   */
  private var mTransferPrincipal: Double = 0.toDouble()
  private var mTransferPrice: Double = 0.toDouble()
  /**
   * Reset to 0 on every validation pass and only set when the principal passes all checks.
   */
  private var mTransferFee: Double = 0.toDouble()

  public override fun createPresenter(): ITransferOutDetailContract.TransferOutDetailPresenter {
    return TransferOutDetailPresenterImpl(this)
  }

  protected override fun getContentViewLayoutID() =
      R.layout.fragmnet_new_transfer_out_detail

  override fun initVariables() {
    super.initVariables()
    // Both argument keys must be present, because the fragment throws if the arguments bundle is
    // missing.
    mGoodsId = arguments!!.getString("input_goods_id")
    mBizOrderNo = arguments!!.getString("input_biz_order_no")
  }

  override fun initViews(view: View?, savedInstanceState: Bundle?) {
    val clickListener = View.OnClickListener { v ->
      when (v.id) {
        // Fills the principal field with the whole due-in amount. The principal watcher then
        // re-runs validation.
        R.id.tv_transfer_all -> et_transfer_principal
            .setText(CommonUtils.formatTrimmedDecimal(mDueInAmount))
        R.id.btn_transfer_confirm -> {
          val enableNoPwdPay =
              (getPresenter() as ITransferOutDetailContract.TransferOutDetailPresenter).enableBankDepositNoPayPsd()
          if (enableNoPwdPay) {
            // The share of the principal being transferred, rounded up to 2 places. For example,
            // 2500 of 10000 gives 0.25, and with mLossInterest 80 the next step gives 20.00.
            var transferPricePercent =
                DecimalCalculator.divideScaled(
                    java.lang.Double.valueOf(et_transfer_principal.text.toString()),
                    mDueInAmount,
                    2,
                    BigDecimal.ROUND_UP)
                    .toDouble()
            transferPricePercent = DecimalCalculator.multiplyScaled(
                mLossInterest,
                transferPricePercent,
                2,
                BigDecimal.ROUND_UP)
                .toDouble()
            // The dialog's button submits with the field values current at click time, not values
            // captured when the dialog was built.
            val noPwdDlg = ConfirmTransferOutWithoutPsdDlg.newInstance(
                mTransferPrincipal, mTransferPrice, mNextPeriod, transferPricePercent,
                View.OnClickListener { v ->
                  showLoadingDialog(null)
                  (getPresenter() as ITransferOutDetailContract.TransferOutDetailPresenter)
                      .transferOutWithoutPsd(
                          mGoodsId, mBizOrderNo, mTransferPrincipal, mTransferPrice)
                })
            noPwdDlg.show(
                childFragmentManager, ConfirmTransferOutWithoutPsdDlg::class.java.simpleName)
          } else {
            // Without the no-password option, the transfer is submitted directly with the stored
            // goods id, order number, principal and price.
            showLoadingDialog("")
            //债权转让提交
            (getPresenter() as ITransferOutDetailContract.TransferOutDetailPresenter).transferOut(
                mGoodsId, mBizOrderNo, mTransferPrincipal, mTransferPrice)
          }
        }
        R.id.iv_transfer_price_tips -> showPriceDescDialog()
        R.id.tv_transfer_protocol -> ActivityNavigator.openWebPage(
            mContext, AgreementUrls.getUrl(mContext, "TRANSFER"))
      }
    }

    tv_transfer_all.setOnClickListener(clickListener)
    iv_transfer_price_tips.setOnClickListener(clickListener)
    btn_transfer_confirm.setOnClickListener(clickListener)
    tv_transfer_protocol.setOnClickListener(clickListener)

    // Unchecking disables the button at once. Checking re-runs the full validation, because the
    // box alone must not enable an invalid form.
    cb_agree_protocol.setOnCheckedChangeListener { buttonView, isChecked ->
      if (isChecked) {
        updateConfirmState()
      } else {
        btn_transfer_confirm.isEnabled = false
      }
    }
    DisplayUtils.setEditTextSize(et_transfer_principal, 28f)
    DisplayUtils.setEditTextSize(et_transfer_price, 28f)

    DisplayUtils.setupEditText(et_transfer_principal)
    DisplayUtils.setupEditText(et_transfer_price)

    et_transfer_principal.addTextChangedListener(createPrincipalWatcher())
    et_transfer_price.addTextChangedListener(createPriceWatcher())
    // 显示键盘时 button跟随键盘移动
    val li = ll_container
    // Moves the container up when the keyboard covers the confirm button. For example, a screen
    // height of 2000 and a visible bottom of 1200 give a keyboard height of 800. With the button
    // bottom at 1500, the gap below it is 500, so the offset is 300 and the container scrolls to
    // 420.
    li.viewTreeObserver
        .addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
              override fun onGlobalLayout() {
                val r = Rect()
                activity!!.window.decorView.getWindowVisibleDisplayFrame(r)
                val screenHeight = activity!!.window.decorView.height
                val keyShiftHeight = screenHeight - r.bottom
                val buttonOffsetHeight = screenHeight - btn_transfer_confirm
                    .bottom
                val offsetHeight = keyShiftHeight - buttonOffsetHeight
                // A zero or negative offset means the keyboard is hidden or does not reach the
                // button, so the scroll resets to the top.
                if (offsetHeight > 0) {
                  //键盘显示，button随着键盘移动
                  ll_container
                      .scrollTo(0, offsetHeight + 120)
                } else {
                  // 键盘隐藏
                  ll_container.scrollTo(0, 0)
                }
              }
            })
  }

  //加载债权转让详情
  override fun onFirstUserVisible() {
    super.onFirstUserVisible()
    // Requests the transfer detail and the deposit status. Their results come back through the
    // setup callbacks and enableView.
    showLoadingDialog("")
    (getPresenter() as ITransferOutDetailContract.TransferOutDetailPresenter).getTransferOutDetail(mGoodsId, mBizOrderNo)
    (getPresenter() as ITransferOutDetailContract.TransferOutDetailPresenter).getBankDepositStatus()
  }

  //设置标题
  override fun setupTransferTitle(title: String?) {
    tv_transfer_out_project_name.text = title
  }

  override fun setupDueinAmount(dueinPrincipal: Double) {
    mDueInAmount = dueinPrincipal
    tv_to_be_received_principal.text = CommonUtils.formatGroupedAmount(dueinPrincipal)
  }

  override fun setupRemainingEarn(dueinEarn: String?) {
    // A null value parses as 0, while a non-numeric string would throw NumberFormatException here.
    mRemainingEarn = java.lang.Double.parseDouble(dueinEarn ?: "0")
    tv_to_be_received_total.text = dueinEarn
  }

  override fun setupAnnualizedRate(annualizedRate: String?) {
    tv_total_rate.text = annualizedRate
  }

  override fun setupRemainingTime(remainingTime: String?) {
    tv_remain_time_limit.text = remainingTime
  }

  override fun setupDueTime(dueTime: String?) {
    tv_project_due_day.text = dueTime
  }

  override fun setupNextRepayTime(nextRepayTime: String?) {
    tv_next_receivable_day.text = nextRepayTime
  }

  /**
   * The second argument is stored as the minimum remaining principal used by updateConfirmState.
   * The hint drops decimals through toInt, so 100.5 shows as 100.
   */
  override fun setupMinTransferHint(minTransfer: Double, maxLeftMoney: Double) {
    mMinTransfer = minTransfer
    mMinLeftMoney = maxLeftMoney
    et_transfer_principal.hint = "单笔转让" + minTransfer.toInt() + "元起"
  }

  override fun enableView() {
    et_transfer_principal.isEnabled = true
    et_transfer_price.isEnabled = true
    tv_transfer_all.visibility = View.VISIBLE
    iv_transfer_price_tips.visibility = View.VISIBLE
  }

  /**
   * The result page shows the period stored by setupLossInterestInfo followed by the day unit, and
   * the rate text already on screen.
   */
  override fun onTransferOutSuccess(msg: String?) {
    ActivityNavigator.openTransferOutCallbackResult(
        activity,
        BankDepositCallbackCode.SUCCESS.code,
        msg,
        "" + mNextPeriod + "天",
        tv_total_rate.text.toString())
  }

  /**
   * The left button only closes the dialog so the user can retry. The right button opens the reset
   * pay-password flow and then closes the dialog.
   */
  override fun showFreezeHintDialog(msg: String?) {
    val dialog = CustomDialog()
    dialog.setMessage(msg)
    dialog.setLeftButtonListener(DismissClickListener(dialog))
    dialog.setLeftButtonText("重新输入")
    dialog.setRightButtonListener { v ->
      ActivityNavigator.openResetPayPsdFlow(mContext, true)
      dialog.dismiss()
    }
    dialog.setRightButtonText("忘记密码")
    dialog.setMessageGravity(Gravity.LEFT)

    dialog.show(childFragmentManager, dialog::class.java.simpleName)

  }

  /**
   * These bounds cover the whole due-in amount and take effect only at the next
   * showValidPriceRange call.
   */
  override fun setupOutPrice(minOutPrice: Double, maxOutPrice: Double) {
    mMaxTransferPrice = maxOutPrice
    mMinTransferPrice = minOutPrice
  }

  override fun setupLossInterestInfo(nextPeriod: Int, lossInterest: Double) {
    mNextPeriod = nextPeriod
    mLossInterest = lossInterest
  }

  private fun createPrincipalWatcher(): TextWatcher {
    return object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

      /**
       * Each keystroke stores the parsed value and re-validates the whole form, so the hint and
       * button always match both fields.
       */
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        mTransferPrincipal = toDoubleSafe(s.toString())
        updateConfirmState()
      }

      override fun afterTextChanged(s: Editable?) {

      }
    }
  }

  private fun createPriceWatcher(): TextWatcher {
    return object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        mTransferPrice = toDoubleSafe(s.toString())
        updateConfirmState()
      }

      override fun afterTextChanged(s: Editable?) {

      }
    }
  }

  /**
   * Checks the principal rules first, in order, and stops at the first failure. Only a valid
   * principal gets a fee and a scaled price range, and only then is the price checked. The hint
   * ends up showing the last message written.
   */
  private fun updateConfirmState() {
    mTransferFee = 0.0
    // 剩余出让金额
    val remainderAmount =
        DecimalCalculator.subtract(mDueInAmount, mTransferPrincipal).toDouble()

    var principalValid = true
    when {
      mTransferPrincipal == 0.0 -> {
        tv_transfer_hint.visibility = View.INVISIBLE
        principalValid = false
      }
      // 出让本金过小
      mTransferPrincipal < mMinTransfer -> {
        showErrorHint("单笔转让" + mMinTransfer + "元起")
        principalValid = false
      }
      // 出让本金过大
      mTransferPrincipal > mDueInAmount -> {
        showErrorHint("可转让本金不足")
        principalValid = false
      }
      // 剩余本金小于最低值
      remainderAmount != 0.0 && remainderAmount < mMinLeftMoney -> {
        showErrorHint("债权转让剩余本金不得小于" + mMinLeftMoney + "元")
        principalValid = false
      }
    }

    if (principalValid) {
      // 计算手续费
      mTransferFee = DecimalCalculator.multiplyScaled(
          mTransferPrincipal,
          (getPresenter() as ITransferOutDetailContract.TransferOutDetailPresenter).transferFeeRate,
          2, BigDecimal.ROUND_HALF_UP).toDouble()
      // This writes the range hint, which the price checks below may then replace with an error or
      // the net-income hint.
      showValidPriceRange(mTransferPrincipal)
    }

    val confirmButtonEnable: Boolean
    if (!principalValid) {
      confirmButtonEnable = false
    } else {
      //转让出价无效
      if (mTransferPrice == 0.0 || mTransferPrincipal == 0.0) {
        showValidPriceRange(mTransferPrincipal)
        confirmButtonEnable = false
        //转让出价过小
      } else if (mTransferPrice < mMinValidPrice) {
        showErrorHint("已超出限制，有效价格区间为" + mMinValidPrice + "~" + mMaxValidPrice)
        confirmButtonEnable = false
        //转让出价过大
      } else if (mTransferPrice > mMaxValidPrice) {
        showErrorHint("已超出限制，有效价格区间为" + mMinValidPrice + "~" + mMaxValidPrice)
        confirmButtonEnable = false
      } else {// 转让出价有效
        // Net income is the asking price minus the fee. For example, a price of 5100 with a fee of
        // 10 gives 5090.
        showNetIncomeHint(mTransferPrice - mTransferFee, mTransferFee)
        confirmButtonEnable = true
      }
    }
    // The button needs both a valid form and the agreement box checked.
    btn_transfer_confirm.isEnabled = confirmButtonEnable && cb_agree_protocol.isChecked
  }

  // 错误信息提示，并显示为红色
  private fun showErrorHint(errorMsg: String) {
    tv_transfer_hint.setTextColor(resources.getColor(R.color.textDefaultRedColor))
    tv_transfer_hint.text = errorMsg
    tv_transfer_hint.visibility = View.VISIBLE
  }

  /**
   * Scales the whole-amount bounds by principal ÷ due-in, rounded down to 2 places. For example, a
   * principal of 5000, a due-in of 10000 and a maximum price of 10500 give 5250.00.
   */
  private fun showValidPriceRange(transferPrincipal: Double) {
    mMaxValidPrice = DecimalCalculator
        .multiply(transferPrincipal, mMaxTransferPrice)
        .divideInPlaceScaled(mDueInAmount, 2, BigDecimal.ROUND_DOWN)
        .toDouble()

    mMinValidPrice = DecimalCalculator
        .multiply(transferPrincipal, mMinTransferPrice)
        .divideInPlaceScaled(mDueInAmount, 2, BigDecimal.ROUND_DOWN)
        .toDouble()

    tv_transfer_hint.setTextColor(
        resources.getColor(R.color.textDefaultRedColor))
    tv_transfer_hint.text = ("出让价格在" + mMinValidPrice
        + "~" + mMaxValidPrice + "之间任意设置")
    tv_transfer_hint.visibility = View.VISIBLE
  }

  /**
   * Only the two numbers get the blue span. The index pairs mark where each formatted number
   * starts and ends within its own builder, so the surrounding text keeps the gray color set
   * below.
   */
  private fun showNetIncomeHint(netIncome: Double, transferFee: Double) {
    val blueColor = resources.getColor(R.color.textDefaultBlueColor)
    var startIndex: Int
    var endIndex: Int
    val netIncomeStrBuilder = StringBuilder("实际到账 ")
    startIndex = netIncomeStrBuilder.length
    netIncomeStrBuilder.append(CommonUtils.formatGroupedTwoDecimals(netIncome))
    endIndex = netIncomeStrBuilder.length
    val netIncomeSpannableString = DisplayUtils.applyColorSpan(
        mContext, netIncomeStrBuilder.toString(), blueColor, 0, startIndex, endIndex)

    val feeStrBuilder = StringBuilder(" 元 (手续费收取 ")
    startIndex = feeStrBuilder.length
    feeStrBuilder.append(CommonUtils.formatGroupedTwoDecimals(transferFee))
    endIndex = feeStrBuilder.length
    feeStrBuilder.append(" 元)")
    netIncomeSpannableString
        .append(DisplayUtils.applyColorSpan(
        mContext, feeStrBuilder.toString(), blueColor, 0, startIndex, endIndex))

    tv_transfer_hint.setTextColor(resources.getColor(R.color.textDefaultGrayColor1))
    tv_transfer_hint.text = netIncomeSpannableString
    tv_transfer_hint.visibility = View.VISIBLE
  }

  /**
   * Empty and unparsable input both yield 0.0, which updateConfirmState treats as nothing entered.
   */
  private fun toDoubleSafe(str: String?): Double {
    var amount = 0.0
    if (!TextUtils.isEmpty(str)) {
      try {
        amount = java.lang.Double.parseDouble(str)
      } catch (e: NumberFormatException) {
        // 非数字输入按0处理
      }

    }
    return amount
  }

  /**
   * The explanation text comes from the static config under the transfer-price key, and the dialog
   * has a single button that closes it.
   */
  private fun showPriceDescDialog() {
    val priceDesc = StaticConfigManager.getInstance(activity)
        .getString(StaticConfigKey.TRANSFER_PRICE_DESC)
    val dialog = CustomDialog()
    dialog.setMessage(priceDesc)
    dialog
        .setRightButtonListener(CloseDialogClickListener(dialog))
    dialog.setRightButtonText("我知道了")
    dialog.setMessageGravity(Gravity.LEFT)

    dialog.show(childFragmentManager, dialog::class.java.simpleName)

  }

  private class DismissClickListener(private val dialog: CustomDialog) : View.OnClickListener {

    override fun onClick(v: View) {
      dialog.dismiss()
    }
  }

  private class CloseDialogClickListener(private val dialog: CustomDialog) : View.OnClickListener {

    override fun onClick(v: View) {
      dialog.dismiss()
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  companion object
}
