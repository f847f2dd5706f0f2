/*
 * Shows the result of opening transfer recharge, reusing the layout and result data of
 * CommonBankDepositResultAct. It hides the amount, countdown and hint views, picks a success,
 * failure or processing image from mResult, and shows mResultHint in default black. The back arrow
 * and the confirm button both return to the recharge flow instead of simply closing.
 */
package com.telvovan.zalbelor.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.model.dictionary.BankDepositCallbackCode
import com.telvovan.zalbelor.ui.ActivityNavigator

class OpenTransferRechargeResultAct : CommonBankDepositResultAct<Any>() {

    override fun initViews(bundle: Bundle?) {
        // The base class runs first. mResult and mResultHint, read below, come from the base
        // class.
        super.initViews(bundle)
        (findViewById(R.id.tv_TitleName) as TextView).text = "开通结果"
        findViewById<View>(R.id.iv_Left).setOnClickListener(object : View.OnClickListener {
            @Instrumented
            override fun onClick(v: View) {
                VdsAgent.onClick(this, v)
                navigateBackToTransfer()
            }
        })
        // The amount and hint stay INVISIBLE so they keep their space in the layout, while the
        // countdown is GONE and takes none.
        findViewById<View>(R.id.tv_Amount).visibility = View.INVISIBLE
        VdsAgent.onSetViewVisibility(findViewById(R.id.tv_Amount), View.INVISIBLE)
        findViewById<View>(R.id.tv_Second).visibility = View.GONE
        VdsAgent.onSetViewVisibility(findViewById(R.id.tv_Second), View.GONE)
        findViewById<View>(R.id.tv_OptionHint).visibility = View.INVISIBLE
        VdsAgent.onSetViewVisibility(findViewById(R.id.tv_OptionHint), View.INVISIBLE)
        // With an empty code no image is set, so the image view keeps whatever the layout gives
        // it.
        if (!TextUtils.isEmpty(mResult.code)) {
            // Any result other than SUCCESS or FAILED, for example a pending one, gets the
            // processing image.
            when (mResult) {
                BankDepositCallbackCode.SUCCESS -> (findViewById(R.id.iv_OptionImage) as ImageView).setImageResource(R.drawable.ic_transfer_recharge_success)
                BankDepositCallbackCode.FAILED -> (findViewById(R.id.iv_OptionImage) as ImageView).setImageResource(R.drawable.ic_transfer_recharge_fail)
                else -> (findViewById(R.id.iv_OptionImage) as ImageView).setImageResource(R.drawable.ic_transfer_recharge_processing)
            }
        }
        (findViewById(R.id.tv_OptionResult) as TextView).text = mResultHint
        (findViewById(R.id.tv_OptionResult) as TextView).setTextColor(resources.getColor(R.color.textDefaultBlackColor))
        (findViewById(R.id.btn_Confirm) as Button).text = "返回转账充值页"
        findViewById<View>(R.id.btn_Confirm).setOnClickListener(object : View.OnClickListener {
            @Instrumented
            override fun onClick(v: View) {
                VdsAgent.onClick(this, v)
                navigateBackToTransfer()
            }
        })
    }

    /**
     * Both exits go here, so the back arrow and the confirm button lead to the same place.
     */
    private fun navigateBackToTransfer() {
        ActivityNavigator.openRechargeFlow(this, 1)
    }
}
