/*
 * Turns a login token into a logged-in session. The token is saved first, then the uid for it is
 * requested. On success it stores the login info, informs tracking, analytics and push, posts
 * login and web-refresh events, and finally tells the view to continue. The view calls run last,
 * inside safeView.safeExecute, after all the state changes.
 */
package com.telvovan.zalbelor.model.presenter

import android.text.TextUtils
import com.growingio.android.sdk.collection.GrowingIO
import com.igexin.sdk.PushManager
import com.telvovan.login.WDLoginSDK
import com.telvovan.zalbelor.base.BaseObjectObserver
import com.telvovan.zalbelor.base.BasePresenter
import com.telvovan.zalbelor.base.ViewRunnable
import com.telvovan.zalbelor.contract.ILoginConfirmFlowContract
import com.telvovan.zalbelor.model.bean.LoginStatusEventBean
import com.telvovan.zalbelor.model.bean.TokenConversionBean
import com.telvovan.zalbelor.model.bean.WebFragmentRefreshEvent
import com.telvovan.zalbelor.preferences.AppPreferences
import com.telvovan.lib.tracker.Tracker
import org.greenrobot.eventbus.EventBus

class LoginConfirmFlowPresenter(view: ILoginConfirmFlowContract.ILoginConfirmFlowView) : BasePresenter<ILoginConfirmFlowContract.ILoginConfirmFlowView>(), ILoginConfirmFlowContract.ILoginConfirmFlowPresenter {
    override fun tokenInfoConversion(token: String) {
        val spfUtils = AppPreferences.getInstance(view.context)
        // The token is stored as auth before the uid request is subscribed.
        spfUtils.auth = token
        mServerApi.uidByToken.subscribe(object : BaseObjectObserver<TokenConversionBean>(view) {
            override fun onSuccess(bean: TokenConversionBean?) {
                super.onSuccess(bean)
                // The same uid value is passed in two argument positions. memberType falls back to
                // 0 when the bean is null.
                spfUtils.saveLoginInfo(bean?.uid, token, bean?.memberType ?: 0, bean?.loginName, bean?.mobile, bean?.uid, bean?.key)
                Tracker.trackLogin(bean?.uid ?: "", null)
                EventBus.getDefault().post(LoginStatusEventBean(true))
                // The analytics user id is set only when a non-empty uid came back.
                if (!TextUtils.isEmpty(bean?.uid)) {
                    val mGrowingIO = GrowingIO.getInstance()
                    mGrowingIO.setUserId(bean?.uid)
                }
                PushManager.getInstance().bindAlias(view.context, bean?.uid ?: null)
                // The stored login flag becomes true only after the login info above has been
                // saved.
                spfUtils.setLogin(true)
                //刷新所有网页
                EventBus.getDefault().post(WebFragmentRefreshEvent())
                WDLoginSDK.login()

                // Navigation runs last, so the gesture-password page and the success handling see
                // the session already stored.
                safeView.safeExecute(ViewRunnable<ILoginConfirmFlowContract.ILoginConfirmFlowView> {
                    //处理登录成功
                    view.gotoGesturePsdPage()
                    view.loginSuccess()
                })
            }

            override fun onWrong(r: Int, desc: String?) {
                super.onWrong(r, desc)
            }
        })
    }

    init {
        attachView(view)
    }
}
