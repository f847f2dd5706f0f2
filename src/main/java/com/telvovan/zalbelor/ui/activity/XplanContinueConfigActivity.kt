/*
 * Shows a bottom-anchored, full-size window that hosts a multi-step setup flow for continuing a
 * plan. The goods id and amount come from the starting intent, and on first visibility the
 * activity shows a loading dialog and passes them to the presenter. The presenter then calls one
 * of the show methods, each of which puts a different step fragment into the same container. The
 * fragments have no presenter of their own and reach this activity's presenter through
 * getConfigPresenter. The lifecycle overrides also report each transition to the NBS trace engine.
 */
package com.telvovan.zalbelor.ui.activity

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.networkbench.agent.impl.api.v2.TraceFieldInterface
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseActivity
import com.telvovan.zalbelor.contract.IXplanContinueConfigContract
import com.telvovan.zalbelor.model.presenter.XplanContinueConfigPresenter
import com.telvovan.zalbelor.ui.FragmentHelper
import com.telvovan.zalbelor.ui.fragment.XplanContinueActiveFragment
import com.telvovan.zalbelor.ui.fragment.XplanContinueConfirmFragment
import com.telvovan.zalbelor.ui.fragment.XplanContinueOpenFragment
import com.telvovan.zalbelor.ui.fragment.XplanContinueTimeFragment

@NBSInstrumented
class XplanContinueConfigActivity : AppBaseActivity<IXplanContinueConfigContract.IXplanContinueConfigPresenter>(), IXplanContinueConfigContract.IXplanContinueConfigView, TraceFieldInterface {
    companion object {

    }

    /**
     * Both values are set once in initVariables and are only used as the arguments of the first
     * config request in onFirstVisible.
     */
    private var goodsId: String = ""
    private var money: String = ""

    override val contentViewLayoutID: Int
        get() = R.layout.activity_xplan_continue_config

    override fun initVariables() {
        // Whoever starts this activity must supply the extras "input_goods_id" and "input_money".
        goodsId = intent.getStringExtra("input_goods_id")
        money = intent.getStringExtra("input_money")
    }

    override fun createPresenter(): IXplanContinueConfigContract.IXplanContinueConfigPresenter {
        return XplanContinueConfigPresenter(this)
    }

    override fun setupBaseActivityOptions() {
        super.setupBaseActivityOptions()
        // This runs after super so that it overrides the base window options: padding is cleared,
        // gravity is set to bottom and both dimensions are MATCH_PARENT, so the layout fills the
        // screen from the bottom edge.
        with(window) {
            decorView.setPadding(0, 0, 0, 0)
            setGravity(Gravity.BOTTOM)
            attributes = attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
    }

    override fun initViews(saveInstanceState: Bundle?) {

    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // The request starts on first visibility rather than in initViews, with the loading dialog
        // shown first and an empty message.
        showLoadingDialog("")
        presenter.getXplanContinueConfigInfo(goodsId, money)
    }

    /**
     * The fragments create a null presenter, so this getter lets them drive the flow through the
     * single presenter held by this activity.
     */
    fun getConfigPresenter(): IXplanContinueConfigContract.IXplanContinueConfigPresenter {
        return presenter
    }

    override fun showXplanContinueOpenFragment(bundle: Bundle?) {
        // All four show methods target R.id.fl_container, so each step goes into the same slot,
        // and the bundle is passed to FragmentHelper unchanged.
        FragmentHelper.showFragment(supportFragmentManager, XplanContinueOpenFragment::class.java, R.id.fl_container, bundle)
    }

    override fun showXplanContinueTimeFragmnet(bundle: Bundle?) {
        FragmentHelper.showFragment(supportFragmentManager, XplanContinueTimeFragment::class.java, R.id.fl_container, bundle)
    }

    override fun showXplanContinueActiveFragment(bundle: Bundle?) {
        FragmentHelper.showFragment(supportFragmentManager, XplanContinueActiveFragment::class.java, R.id.fl_container, bundle)
    }

    override fun showXplanContinueConfirmFragment(bundle: Bundle?) {
        FragmentHelper.showFragment(supportFragmentManager, XplanContinueConfirmFragment::class.java, R.id.fl_container, bundle)
    }

    override fun closeXplanContinueActivity() {
        finish()
        // The call comes straight after finish so that the slide animations apply to this exit.
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom)
    }

    /*
     * NBS注解，用于采集数据
     * */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tracing starts after super.onCreate, whereas the post-create, post-resume, start and
        // stop hooks below report before calling super.
        NBSTraceEngine.startTracing(javaClass.name)
    }

    public override fun onPostCreate(savedInstanceState: Bundle?) {
        NBSEventTraceEngine.onPostCreateEvent(javaClass.name)
        super.onPostCreate(savedInstanceState)
    }

    public override fun onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(javaClass.name)
        super.onPostResume()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
    }

    public override  fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }
}
