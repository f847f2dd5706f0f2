/*
 * Shows a static guide page for transfer recharge with no presenter. The back arrow closes it, and
 * the "go use" button opens the recharge flow with argument 1 and then finishes this page.
 */
package com.telvovan.zalbelor.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseActivity
import com.telvovan.zalbelor.ui.ActivityNavigator

class TransferRechargeGuideActivity : AppBaseActivity<Any>() {

    override fun initVariables() {

    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_transfer_recharge_guide
    }

    /**
     * Returns no presenter because the page loads no data.
     */
    override fun createPresenter(): Any? = null

    override fun initViews(saveInstanceState: Bundle?) {
        (findViewById(R.id.tv_TitleName) as TextView).text = "转账充值"

        findViewById<View>(R.id.iv_Left).setOnClickListener(View.OnClickListener {
            finish()
        })

        findViewById<View>(R.id.tv_goto_use).setOnClickListener(View.OnClickListener {
            ActivityNavigator.openRechargeFlow(this@TransferRechargeGuideActivity, 1)
            // Finishing after navigating means back from the recharge flow skips this guide.
            finish()
        })
    }

}
