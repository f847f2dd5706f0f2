/*
 * Drives the login-confirmation screen. It embeds an evaluation child fragment and offers three
 * actions: close, borrow, and lend. Borrow opens a reusable dialog that sends the user to an app
 * market for a package named in AppPreferences. Lend, throttled to one click per second, either
 * starts the SDK's one-key login with an extra "other login" button, or opens the normal login
 * flow when the config switch is off. Login ends in loginSuccess in one of two ways: after the
 * presenter converts an SDK token, or when a LoginConfirmSuccessBean arrives on EventBus. The bus
 * registration made in initViews is undone in onDestroyView.
 */
package com.telvovan.zalbelor.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.jakewharton.rxbinding.view.RxView
import com.telvovan.androidlib.utils.CommonUtils
import com.telvovan.androidlib.utils.DisplayUtils
import com.telvovan.login.UIConfig
import com.telvovan.login.WDLoginSDK
import com.telvovan.login.listener.ILoginCallback
import com.telvovan.login.listener.IViewClickListener
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseFragment
import com.telvovan.zalbelor.contract.ILoginConfirmFlowContract
import com.telvovan.zalbelor.model.bean.LoginConfirmSuccessBean
import com.telvovan.zalbelor.model.presenter.LoginConfirmFlowPresenter
import com.telvovan.zalbelor.preferences.AppPreferences
import com.telvovan.zalbelor.ui.ActivityNavigator
import com.telvovan.zalbelor.ui.FragmentNavigator
import com.telvovan.zalbelor.ui.dialog.CustomDialog
import com.telvovan.zalbelor.utils.ComplianceConfigManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

/**
 * 登录确认流程页面
 */
class LoginFlowConfirmFrag : AppBaseFragment<Any>(), ILoginConfirmFlowContract.ILoginConfirmFlowView {

    /**
     * The SDK calls this with its own activity when the custom button is tapped. As a private
     * object it holds no reference to the fragment.
     */
    private object LoginClickListener : IViewClickListener {
        override fun onClick(activity: Activity?) {
            ActivityNavigator.openLoginOrRegFlow(activity, 0)
        }
    }

    /**
     * The dialog is created once and reused, and dialogShown keeps it from being shown twice.
     */
    private var dialog: CustomDialog? = null

    private var dialogShown = false

    override fun createPresenter(): Any? = newPresenter()

    override fun getContentViewLayoutID(): Int {
        return R.layout.fragment_login_flow_confirm
    }

    protected fun newPresenter(): ILoginConfirmFlowContract.ILoginConfirmFlowPresenter {
        return LoginConfirmFlowPresenter(this)
    }

    override fun initViews(view: View?, savedInstanceState: Bundle?) {
        // Registering again without unregistering makes EventBus throw, so this call is paired
        // with the unregister in onDestroyView.
        EventBus.getDefault().register(this)

        showEvaluationFragment()

        this.requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            mContext.finish()
        }

        this.requireView().findViewById<TextView>(R.id.tv_borrow).setOnClickListener {
            showBorrowConfirmDialog()
        }
        // throttleFirst passes only the first click in each one-second window, so a double tap
        // cannot start login twice.
        RxView.clicks(this.requireView().findViewById(R.id.tv_lend)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            // 如果配置中心置有“开启一键登录”开关，则采用一键登录方式，否则，使用传统登录页
            if (ComplianceConfigManager.getInstance(mContext).isEnabled("one_key_login_enable")) {
                WDLoginSDK.startOneKeyLogin(mContext, object : ILoginCallback {
                    override fun startLogin(activity: Activity?): Boolean {
                        ActivityNavigator.openLoginOrRegFlow(activity, 0)
                        return true
                    }

                    override fun onLoginSuccess(token: String?) {
                        // A null token is sent to the presenter as an empty string.
                        showLoadingDialog("")
                        (presenter as ILoginConfirmFlowContract.ILoginConfirmFlowPresenter).tokenInfoConversion(token?:"")
                    }

                    override fun onRegisterSuccess() {
                    }
                }, buildOtherLoginViews())
            } else {
                // This is the fallback when the one-key switch is off, and it uses the same flow
                // as the SDK's startLogin and the custom button.
                ActivityNavigator.openLoginOrRegFlow(activity, 0)
            }
        }
    }

    /***
     * 构建自定义视图
     */
    private fun buildOtherLoginViews(): MutableList<UIConfig.ViewBean>? {
        // Builds the single custom view added to the one-key login page: a full-width button 50dp
        // tall, with 30dp side margins and a 295dp top margin, wired to LoginClickListener.
        val viewBeanList: MutableList<UIConfig.ViewBean> = mutableListOf()

        val otherLoginButton = TextView(activity)
        otherLoginButton.text = "其他方式登录"
        otherLoginButton.textSize =  14f
        otherLoginButton.gravity = Gravity.CENTER
        otherLoginButton.setTextColor(resources.getColor(R.color.textDefaultBlueColor))
        otherLoginButton.setBackgroundResource(R.drawable.bg_round_white)
        val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(activity, 50f))
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        layoutParams.setMargins(DisplayUtils.dpToPx(activity, 30f), DisplayUtils.dpToPx(activity, 295f), DisplayUtils.dpToPx(activity, 30f), 0)
        otherLoginButton.layoutParams = layoutParams
        otherLoginButton.gravity = Gravity.CENTER_HORIZONTAL
        viewBeanList.add(UIConfig.ViewBean(otherLoginButton, LoginClickListener))

        return viewBeanList
    }

    private fun showBorrowConfirmDialog() {
        // Both buttons clear dialogShown. Only the cancel button dismisses the dialog; the borrow
        // button leaves it open while the market is launched.
        if (dialog == null) {
            dialog = CustomDialog()
            dialog?.setMessageGravity(Gravity.CENTER)
            dialog?.setMessage(getString(R.string.str_borrow_app_tips))
            dialog?.setRightButtonText("取消")
            dialog?.setRightButtonListener(View.OnClickListener {
                dialogShown = false
                dialog?.dismiss()
            })
            dialog?.setLeftButtonText("马上借款")
            dialog?.setLeftButtonListener(View.OnClickListener {
                dialogShown = false
                val packageName = AppPreferences.getInstance(mContext).wdCreditLoanPackageName
                CommonUtils.launchMarketOrNotify(mContext, packageName, "请前往您手机上的应用市场下载快借APP")
            })
        }
        // The flag is cleared only by the dialog's own buttons, and it decides whether show is
        // called again.
        if (!dialogShown) {
            dialogShown = true
            dialog?.show(childFragmentManager, "borrowConfirmDialog")
        }
    }

    private fun showEvaluationFragment() {
        // Guarded by isAdded because childFragmentManager and the replace need the fragment to be
        // attached.
        if (isAdded) {
            val args = Bundle()
            args.putInt("input_evaluation_type", 6)
            args.putInt("input_evaluation_interactive", 0)
            args.putBoolean("input_hide_goto_evaluation", true)
            args.putInt("input_evaluation_content_model", 1)
            args.putInt("input_evaluation_style", 3)
            FragmentNavigator.replaceFragment(childFragmentManager, PopularEvaluationFragment::class.java, com.renrun.aphone.app.R.id.frag_container, args)
        }
    }

    /**
     * MAIN thread mode makes loginSuccess, which finishes the activity, run on the UI thread
     * whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNormalLoginSuccessEvent(event: LoginConfirmSuccessBean) {
        loginSuccess()
    }

    /**
     * The SDK's login activities are closed first, then the host activity returns RESULT_OK with
     * an empty Intent and finishes.
     */
    override fun loginSuccess() {
        // 关闭流程中的所有登录相关的界面
        WDLoginSDK.finishLoginActivities()

        val intent = Intent()
        activity?.setResult(Activity.RESULT_OK, intent)
        activity?.finish()
    }

    override fun gotoGesturePsdPage() {
        ActivityNavigator.openGesturePsdSet(activity)
        // The gesture setup page opens with a fade-in while the current screen slides out to the
        // bottom.
        activity?.overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_to_bottom)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

}
