/*
 * Shows the screen for turning on transfer recharge, and fills its views from presenter callbacks.
 * Bank display values come from the intent, and each resume asks the presenter for the receiving
 * account details and the current status. Copy buttons put the shown account fields on the
 * clipboard, and the enable button sends an open request behind a loading dialog. The status
 * string then picks one of two panels: "1" shows the card panel, "2" shows a disabled "审核中"
 * button, and anything else shows an enabled button. The other contract callbacks have empty
 * bodies.
 */
package com.telvovan.zalbelor.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.telvovan.androidlib.utils.GlideWrapper
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseActivity
import com.telvovan.zalbelor.contract.ITransferRechargeDredgeContract
import com.telvovan.zalbelor.model.bean.BankCardInfoBean
import com.telvovan.zalbelor.model.bean.TransferRechargeFQBean
import com.telvovan.zalbelor.model.presenter.TransferRechargePresenter
import com.telvovan.zalbelor.utils.AgreementUrls

/**
 * 开通转账充值
 */
@Deprecated("UI改变，该activity废弃")
class TransferRechargeDredgeActivity : AppBaseActivity<Any>(), ITransferRechargeDredgeContract.TransferRechargeView {

    /**
     * Intent extra keys that callers use to pass the bank logo path, bank name and card tail shown
     * once the feature is open.
     */
    companion object {
        const val BANK_LOGO = "bank_logo"
        const val BANK_NAME = "bank_name"
        const val BANK_TAIL = "bank_tail"
    }

    /**
     * Filled from the extras and used only by the status "1" branch of
     * setupTransferRechargeStatus.
     */
    private var bankLogo: String = ""
    private var bankName: String = ""
    private var bankTail: String = ""

    /**
     * The base class stores this as an untyped presenter, and the click handler and onResume cast
     * it to TransferRechargePresenter, so it must stay that type.
     */
    override fun createPresenter(): Any {
        return createTransferRechargePresenter()
    }

    override fun initVariables() {
        bankLogo = intent.getStringExtra(BANK_LOGO)
        bankName = intent.getStringExtra(BANK_NAME)
        bankTail = intent.getStringExtra(BANK_TAIL)
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_transfer_recharge_dredge
    }

    /**
     * Builds the presenter with this activity as its view, so its results come back through the
     * setup methods below.
     */
    protected fun createTransferRechargePresenter(): ITransferRechargeDredgeContract.TransferRechargePresenter {
        return TransferRechargePresenter(this)
    }

    override fun initViews(saveInstanceState: Bundle?) {
        (findViewById(R.id.tv_TitleName) as TextView).text = "转账充值"

        // One listener serves all five clickable views and dispatches on the clicked view's id.
        val onClickListener = View.OnClickListener { v ->
            when (v.id) {
                R.id.iv_Left -> finish()
                // Each copy button copies whatever its text view shows at that moment, so before
                // setupGatheringAccountInfo runs it copies the layout's initial text.
                R.id.tv_shroff_account_copy -> copyText((findViewById(R.id.tv_shroff_account_num) as TextView).text.toString())
                R.id.tv_shroff_account_bank_name_copy -> copyText((findViewById(R.id.tv_shroff_account_bank_name) as TextView).text.toString())
                R.id.tv_shroff_account_name_copy -> copyText((findViewById(R.id.tv_shroff_account_name) as TextView).text.toString())
                R.id.tv_dredge -> {
                    // The loading dialog is shown before the open request is sent to the
                    // presenter.
                    showLoadingDialog("")
                    (presenter as ITransferRechargeDredgeContract.TransferRechargePresenter).openTransferRechargeDredge()
                }
            }
        }

        findViewById<View>(R.id.iv_Left).setOnClickListener(onClickListener)
        findViewById<View>(R.id.tv_shroff_account_copy).setOnClickListener(onClickListener)
        findViewById<View>(R.id.tv_shroff_account_bank_name_copy).setOnClickListener(onClickListener)
        findViewById<View>(R.id.tv_shroff_account_name_copy).setOnClickListener(onClickListener)
        findViewById<View>(R.id.tv_dredge).setOnClickListener(onClickListener)
    }

    /**
     * Runs on every return to the foreground, so both the account info and the status are fetched
     * again, for example after the user comes back from elsewhere.
     */
    override fun onResume() {
        super.onResume()
        showLoadingDialog("")
        (presenter as ITransferRechargeDredgeContract.TransferRechargePresenter).getGatheringAccountInfo()
        (presenter as ITransferRechargeDredgeContract.TransferRechargePresenter).checkTransferRechargeStatus()
    }

    /**
     * Replaces the clipboard's primary clip with a plain-text clip that has an empty label, then
     * confirms with a toast.
     */
    private fun copyText(text: String) {
        val cm = (context.getSystemService(Context.CLIPBOARD_SERVICE)) as ClipboardManager
        cm.primaryClip = ClipData.newPlainText("", text)
        showToast("已复制到剪切板")
    }

    /**收款机构信息(银行卡信息)*/
    override fun setupGatheringAccountInfo(accountNum: String?, accountName: String?, bankName: String?) {
        (findViewById(R.id.tv_shroff_account_num) as TextView).text = accountNum
        (findViewById(R.id.tv_shroff_account_name) as TextView).text = accountName
        (findViewById(R.id.tv_shroff_account_bank_name) as TextView).text = bankName
    }

    /**转账充值开通状态*/
    override fun setupTransferRechargeStatus(status: String?) {
        // A null status or any value other than "1" or "2" falls to the else branch and shows the
        // enable panel.
        when (status) {
            "1" -> {
                // Status "1" hides the enable panel and shows the card panel, filled from the bank
                // values read in initVariables.
                findViewById<View>(R.id.ll_dredge).visibility = View.GONE
                findViewById<View>(R.id.ll_dredged).visibility = View.VISIBLE
                (findViewById(R.id.tv_BankName) as TextView).text = bankName
                (findViewById(R.id.tv_tail_no) as TextView).text = bankTail
                // The logo path from the intent is turned into a full image URL before Glide loads
                // it into the logo view.
                GlideWrapper.loadImage(mContext, AgreementUrls.getImageUrl(mContext, bankLogo), findViewById(R.id.iv_BankLogo) as ImageView, 0)
            }
            "2" -> {
                // Status "2" keeps the enable panel visible but relabels and disables its button
                // so no second request can be sent.
                findViewById<View>(R.id.ll_dredge).visibility = View.VISIBLE
                findViewById<View>(R.id.ll_dredged).visibility = View.GONE
                (findViewById(R.id.tv_dredge) as TextView).text = "审核中"
                (findViewById(R.id.tv_dredge) as TextView).isEnabled = false
            }
            else -> {
                // The else branch re-enables the button that status "2" disabled, but it leaves
                // the button text as it is.
                findViewById<View>(R.id.ll_dredge).visibility = View.VISIBLE
                findViewById<View>(R.id.ll_dredged).visibility = View.GONE
                findViewById<View>(R.id.tv_dredge).isEnabled = true
            }
        }
    }

    /**
     * This method and the ones below only fulfil the view contract; their empty bodies mean those
     * presenter results change nothing on this screen.
     */
    override fun setupTransferRechargeFQ(data: MutableList<TransferRechargeFQBean>?) {

    }

    override fun hideTransferRechargeFQ() {

    }

    override fun setTransferRechargeActive(msg: String?, url: String?, tabImgUrl: String?) {

    }

    override fun setTransferRechargeNotify(msg: String?) {

    }

    override fun setBankCardInfo(bean: BankCardInfoBean?) {

    }

    override fun showCustomerDialog() {

    }

}
