/*
 * Shows the transfer-recharge screen. Whenever the fragment becomes visible, it asks the presenter
 * for the bound bank card, the activation status and the promotion banner, and the presenter
 * reports back through the view callbacks. Those callbacks fill in the labels. Most of them also
 * store state such as activationStatus, activeUrl, bankCode and the bank app link, which the click
 * handler reads later. activationStatus decides whether the receiving account details appear
 * masked or in full, and whether the copy and transfer buttons act or only show a tip. So the
 * status callback must run before the account info callback.
 */
package com.telvovan.zalbelor.ui.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.telvovan.androidlib.utils.GlideWrapper
import com.telvovan.androidlib.utils.CommonUtils
import com.telvovan.androidlib.utils.DisplayUtils
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseFragment
import com.telvovan.zalbelor.contract.ITransferRechargeDredgeContract
import com.telvovan.zalbelor.model.bean.BankCardInfoBean
import com.telvovan.zalbelor.model.bean.TransferRechargeFQBean
import com.telvovan.zalbelor.model.presenter.TransferRechargePresenter
import com.telvovan.zalbelor.ui.ActivityNavigator
import com.telvovan.zalbelor.ui.activity.RechargeFlowActivity
import com.telvovan.zalbelor.ui.dialog.CustomDialog
import com.telvovan.zalbelor.utils.AgreementUrls
import com.telvovan.zalbelor.utils.RouterManager
import kotlinx.android.synthetic.main.fragment_transfer_recharge.*

class NewTransferRechargeFragment : AppBaseFragment<Any>(), ITransferRechargeDredgeContract.TransferRechargeView {

    // 0 until the first status arrives, then 1, 2 or 3. Every check treats 0 like 3, because it
    // only tests for 1 and 2.
    private var activationStatus: Int = 0
    // Created on first use and reused for every tip after that.
    private var tipDialog: CustomDialog? = null
    // Stays empty when the banner has no link, so tapping the banner then does nothing.
    private var activeUrl: String = ""

    //in app 银行APP下载链接
    private var onlineBankAppLink: String = ""
    //银行代码
    private var bankCode: String = ""

    // The base class is typed with Any, so each presenter call below casts back to
    // TransferRechargePresenter; that cast only holds because the presenter is built here.
    override fun createPresenter(): Any {
        return createTransferRechargePresenter()
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.fragment_transfer_recharge
    }

    protected fun createTransferRechargePresenter(): ITransferRechargeDredgeContract.TransferRechargePresenter {
        return TransferRechargePresenter(this)
    }

    override fun initViews(root: View?, savedInstanceState: Bundle?) {
        highlightHelpText()

        // One listener serves every clickable view and branches on the view id.
        val clickListener = createClickListener()
        view!!.findViewById<TextView>(R.id.tv_account_name_copy).setOnClickListener(clickListener)
        view!!.findViewById<TextView>(R.id.tv_account_copy).setOnClickListener(clickListener)
        view!!.findViewById<TextView>(R.id.tv_account_bank_copy).setOnClickListener(clickListener)
        view!!.findViewById<TextView>(R.id.tv_open_transfer_recharge).setOnClickListener(clickListener)
        view!!.findViewById<TextView>(R.id.tv_smaple).setOnClickListener(clickListener)
        view!!.findViewById<TextView>(R.id.tv_help).setOnClickListener(clickListener)
        view!!.findViewById<TextView>(R.id.tv_transfer).setOnClickListener(clickListener)
        view!!.findViewById<LinearLayout>(R.id.ll_active).setOnClickListener(clickListener)
        //活动信息
        (presenter as ITransferRechargeDredgeContract.TransferRechargePresenter).getTransferRechargeActive()

    }

    private fun highlightHelpText() {
        //高亮帮助文字的最后四个字
        val str = tv_help.text.toString()
        // For example, a 6-character help text highlights the range 2 to 6, which is its last four
        // characters.
        tv_help.text = DisplayUtils.highlightText(mContext, str, mContext.resources.getColor(R.color.textDefaultBlueColor), 0, str.length - 4, str.length )
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        loadData()
    }

    override fun onUserVisible() {
        super.onUserVisible()
        loadData()
    }

    // Runs again on each later visibility, so the status, card and banner are refreshed whenever
    // the user comes back to this page.
    private fun loadData(){
        showLoadingDialog("")
        (presenter as ITransferRechargeDredgeContract.TransferRechargePresenter).getBankCardInfo()
        (presenter as ITransferRechargeDredgeContract.TransferRechargePresenter).checkTransferRechargeStatus()
        (presenter as ITransferRechargeDredgeContract.TransferRechargePresenter).getTransferRechargeActive()
    }

    override fun setupGatheringAccountInfo(accountNum: String?, accountName: String?, bankName: String?) {
        // The presenter asks for the account info only after it has handed the status over, so
        // activationStatus here is the status just received.
        if (activationStatus != 1) {
            // Keeps the first two and last two characters around a fixed run of asterisks; for
            // example, a 10-character account number shows as its first 2 characters, eight
            // asterisks and its last 2 characters.
            tv_account_name.text = accountName?.substring(0, 2) + "********" + accountName?.substring(accountName.length - 2)
            tv_account.text = accountNum?.substring(0, 2) + "********" + accountNum?.substring(accountNum.length - 2)
            tv_account_bank.text = bankName?.substring(0, 2) + "********" + bankName?.substring(bankName.length - 2)
        } else {
            // Full details are shown only once activation has succeeded, which is also the only
            // state in which the copy buttons copy.
            tv_account_name.text = accountName
            tv_account.text = accountNum
            tv_account_bank.text = bankName
        }
    }

    override fun setupTransferRechargeStatus(status: String?) {
        // Any value other than "1" or "2", including null, falls into the not-activated branch and
        // shows the open button.
        when (status) {
            "1" -> {
                activationStatus = 1
                iv_completed.visibility = View.VISIBLE
                tv_flow_operation_tips.text = "您已开通成功"
                tv_open_transfer_recharge.visibility = View.GONE
            }
            "2" -> {
                activationStatus = 2
                iv_completed.visibility = View.GONE
                tv_flow_operation_tips.text = "审核中，请耐心等待"
                tv_open_transfer_recharge.visibility = View.GONE
            }
            else -> {
                activationStatus = 3
                iv_completed.visibility = View.GONE
                tv_flow_operation_tips.text = "未开通，点击右侧按钮，查看收款账户信息"
                tv_open_transfer_recharge.visibility = View.VISIBLE
            }
        }
    }

    override fun setupTransferRechargeFQ(data: List<TransferRechargeFQBean>?) {
    }

    override fun hideTransferRechargeFQ() {
    }


    // An empty or null message hides the banner, but activeUrl keeps its previous value.
    override fun setTransferRechargeActive(msg: String?, url: String?, tabImgUrl: String?) {
        if (!TextUtils.isEmpty(msg)) {
            activeUrl = url ?: ""
            ll_active.visibility = View.VISIBLE
            tv_active_content.text = msg
            // Text over 18 characters scrolls as a marquee without end (repeat limit -1); a
            // TextView only runs its marquee while it is selected, hence isSelected. Shorter text
            // is cut with an ellipsis instead.
            if ((msg?.length ?: 0) > 18) {
                tv_active_content.ellipsize = TextUtils.TruncateAt.MARQUEE
                tv_active_content.marqueeRepeatLimit = -1
                tv_active_content.isSelected = true
            } else {
                tv_active_content.ellipsize = TextUtils.TruncateAt.END
                tv_active_content.isSelected = false
            }
        } else {
            ll_active.visibility = View.GONE
        }
        // This cast assumes the fragment is always hosted by RechargeFlowActivity; the tab image
        // is passed to that activity's presenter.
        if (!TextUtils.isEmpty(tabImgUrl)) {
            (activity as RechargeFlowActivity).rechargePresenter.refreshActiveTag(tabImgUrl ?: "")
        }
    }

    override fun setTransferRechargeNotify(msg: String?) {
        if (!TextUtils.isEmpty(msg)) {
            tv_notify.text = msg
        }
    }

    override fun setBankCardInfo(bean: BankCardInfoBean?) {
        // Both values are kept for clicks that come later: bankCode fills the sample page URL and
        // the app link goes to the market launcher.
        onlineBankAppLink = bean?.onlineBankAppDownloadLink ?: ""
        bankCode = bean?.bankCode ?: ""
        GlideWrapper.loadImage(mContext, AgreementUrls.getBankLogo(mContext, bean?.bankCode), iv_bank_logo, 0)
        val bankName = bean?.bankName
        tv_bank_name.text = bankName
        val bankCardNo = bean?.bankCardNo
        // Takes the last four card digits; the same label text is reused in the two highlighted
        // sentences below.
        val endNumStr = "尾号 ${bankCardNo?.substring(bankCardNo.length - 4)}"
        tv_bank_end_num.text = endNumStr
        tv_bind_tag.visibility = View.VISIBLE
        val sb1 = StringBuilder()
        sb1.append("请务必使用")
        // The start and end offsets bracket the card label inside the sentence. The prefix is 5
        // characters, so start1 is 5, and a label of "尾号 1234" (7 characters) gives end1 = 12.
        val start1 = sb1.length
        sb1.append(endNumStr)
        val end1 = sb1.length
        sb1.append("的绑定银行储蓄卡转账，使用其他银行卡将无法到账，资金将于3个工作日内原路返回。")
        tv_transfer_warn.text = DisplayUtils.highlightText(mContext, sb1.toString(), mContext.resources.getColor(R.color.textDefaultRedColor), 0, start1, end1)

        var sb2 = StringBuilder("当前绑定银行为")
        // The prefix is 7 characters long, so the bank name is highlighted from offset 7 to the
        // end of the text.
        val start2 = sb2.length
        sb2.append(bankName)
        val end2 = sb2.length
        tv_flow_operation_tips_two.text = DisplayUtils.highlightText(mContext, sb2.toString(), mContext.resources.getColor(R.color.textDefaultRedColor), 0, start2, end2)

        // The builder is reused for a third sentence; its 10-character prefix puts the card label
        // at offsets 10 to 17 when the label is 7 characters long.
        sb2 = StringBuilder("请使用当前绑定银行卡")
        val start3 = sb2.length
        sb2.append(endNumStr)
        val end3 = sb2.length
        sb2.append("登录")
        tv_flow_operation_tips_three.text = DisplayUtils.highlightText(mContext, sb2.toString(), mContext.resources.getColor(R.color.textDefaultRedColor), 0, start3, end3)
    }

    override fun showCustomerDialog() {
        // This is the only tip that passes true, so dismissing it also opens customer service.
        showTipDialog("温馨提示", "您的转账充值开通申请已提交，请联系客服进行操作", "联系客服", true)
    }

    private fun createClickListener(): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(v: View) {
                when (v.id) {
                //复制主体
                    R.id.tv_account_name_copy -> {
                        copyToClipboard(tv_account_name.text.toString())
                    }
                //复制账户
                    R.id.tv_account_copy -> {
                        copyToClipboard(tv_account.text.toString())
                    }
                //复制开户行
                    R.id.tv_account_bank_copy -> {
                        copyToClipboard(tv_account_bank.text.toString())
                    }
                    R.id.tv_open_transfer_recharge -> {
                        // The loading dialog is shown before the request; the outcome comes back
                        // through the view callbacks.
                        showLoadingDialog("")
                        (presenter as ITransferRechargeDredgeContract.TransferRechargePresenter).openTransferRechargeDredge()
                    }
                    R.id.tv_smaple -> {
                        // The resource string is a format pattern, and the bound bank's code is
                        // put into it, so it is empty until setBankCardInfo has run.
                        val url = String.format(getString(R.string.str_transfer_recharge_sample_url_release), bankCode)
                        ActivityNavigator.openWebPage(mContext, url)
                    }
                    R.id.tv_help -> {
                        RouterManager.openUri(mContext, "telvovan://customer", false)
                    }
                    R.id.tv_transfer -> {
                        // Only an activated user is sent to the bank app download. The review
                        // state and the not-activated state each get their own tip.
                        if (activationStatus == 1) {
                            CommonUtils.launchMarketOrNotify(mContext, onlineBankAppLink, "请前往您手机上的应用市场下载存管绑定银行卡的手机银行APP")
                        } else if (activationStatus == 2) {
                            showTipDialog("温馨提示", "审核中请耐心等待", "我知道了", false)
                        } else {
                            showTipDialog("温馨提示", "请点击上方流程中的\"立即开通\"按钮，查看收款账号信息", "我知道了", false)
                        }
                    }
                    R.id.ll_active -> {
                        if (!TextUtils.isEmpty(activeUrl)) {
                            ActivityNavigator.openWebPage(mContext, activeUrl)
                        }
                    }
                }
            }
        }
    }

    private fun copyToClipboard(src: String) {
        // Copies only once activation has succeeded. Otherwise the text would be the masked form,
        // so a tip is shown and nothing is copied.
        if (activationStatus == 1) {
            val clipboardManager = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The clip label is empty; only the text matters for pasting.
            clipboardManager.primaryClip = ClipData.newPlainText("", src)
            showTipDialog("复制成功", "请前往存管绑定银行卡的手机银行进行转账充值", "我知道了", false)
        } else if (activationStatus == 2) {
            showTipDialog("温馨提示", "审核中，请耐心等待", "我知道了", false)
        } else {
            showTipDialog("温馨提示", "请点击下方流程中的\"立即开通\"按钮，查看收款账号信息", "我知道了", false)
        }
    }

    private fun showTipDialog(title: String?, message: String?, buttonText: String?, callCustomer: Boolean) {
        if (tipDialog == null) {
            tipDialog = CustomDialog()
            tipDialog!!.setMessageGravity(Gravity.CENTER)
        }
        // The listener is set again on every call, so the callCustomer flag of the latest call
        // decides what the button does on this reused dialog.
        tipDialog!!.setLeftButtonListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                tipDialog?.dismiss()
                if (callCustomer) {
                    RouterManager.cordovaOpenUri(mContext, "native://customer")
                }
            }
        })
        tipDialog!!.setLeftButtonText(buttonText)
        tipDialog!!.setTitle(title)
        tipDialog!!.setMessage(message)
        // Every tip shares this tag, because only this one reused dialog instance is ever shown.
        tipDialog!!.show(childFragmentManager, "copyTipsDialog")
    }
}
