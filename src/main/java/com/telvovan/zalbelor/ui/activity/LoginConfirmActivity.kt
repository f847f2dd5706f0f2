/*
 * Shows the login confirmation step by placing LoginFlowConfirmFrag into the activity's fragment
 * container, with no presenter of its own. A flag in the companion object is set in initViews and
 * cleared in onDestroy, so isVisible reports true between those two calls. The flag is shared by
 * every instance of the class.
 */
package com.telvovan.zalbelor.ui.activity

import android.os.Bundle
import com.luojilab.router.facade.annotation.RouteNode
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseActivity
import com.telvovan.zalbelor.ui.FragmentNavigator
import com.telvovan.zalbelor.ui.fragment.LoginFlowConfirmFrag

@RouteNode(path = "/login", desc = "登录页面")
class LoginConfirmActivity : AppBaseActivity<Any>() {
    override fun initVariables() {

    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_login_confirm
    }

    override fun createPresenter(): Any? {
        return null
    }

    override fun initViews(bundle: Bundle?) {
        // Set before the fragment is attached, so isVisible already reads true while the fragment
        // sets itself up.
        confirmVisible = true
        FragmentNavigator.replaceFragment(supportFragmentManager, LoginFlowConfirmFrag::class.java, R.id.fl_FragmentContainer, null)
    }

    override fun initTranslucentStatus() {
        super.initTranslucentStatus()
        systemBarTintManager.setStatusBarDarkMode(false, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        confirmVisible = false
    }

    companion object {
        /**
         * Only this class writes the flag; other code reads it through isVisible.
         */
        private var confirmVisible = false
        val isVisible: Boolean
            get() = confirmVisible
    }
}
