/*
 * Lists the records inside one package product. The title shows the package name from the intent.
 * On first visibility a loading dialog opens and the presenter is asked for the records by goods
 * number. updateInvestProjectList then adds them to the adapter, or, when none come back, attaches
 * an empty-state view inflated in initViews.
 */
package com.telvovan.zalbelor.ui.activity

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import android.os.Bundle
import android.view.View
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseActivity
import com.telvovan.zalbelor.contract.IInvestProjectContract
import com.telvovan.zalbelor.model.bean.PackageRecordBean
import com.telvovan.zalbelor.model.presenter.InvestProjectPresenterImpl
import com.telvovan.zalbelor.ui.adapter.PackageRecordAdapter
import kotlin.properties.Delegates

class PackageInvestListActivity : AppBaseActivity<IInvestProjectContract.InvestProjectPresenter>(), IInvestProjectContract.IInvestProjectView {
    private var goodsNo: String = ""
    private var goodsName: String = ""
    /**
     * The delegate throws if the adapter is read before initViews assigns it, so
     * updateInvestProjectList relies on initViews having run first.
     */
    private var mAdapter: PackageRecordAdapter by Delegates.notNull()
    private var emptyView: View? = null

    override fun createPresenter(): IInvestProjectContract.InvestProjectPresenter {
        return createInvestPresenter()
    }

    override fun initVariables() {
        // Both extras must be in the intent, because a null from getStringExtra cannot be stored
        // in these non-null properties and throws.
        goodsName = intent.getStringExtra("input_goods_name")
        goodsNo = intent.getStringExtra("input_goods_no")
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_package_invest_list
    }

    protected fun createInvestPresenter(): IInvestProjectContract.InvestProjectPresenter {
        return InvestProjectPresenterImpl(this)
    }

    override fun initViews(bundle: Bundle?) {
        (findViewById(R.id.tv_TitleName) as TextView).text = "具体出借标的"
        findViewById<View>(R.id.iv_Left).setOnClickListener(object : View.OnClickListener {
            @Instrumented
            override fun onClick(v: View) {
                VdsAgent.onClick(this, v)
                finish()
            }
        })
        (findViewById(R.id.tv_AssetName) as TextView).text = goodsName
        mAdapter = PackageRecordAdapter(this, "")
        (findViewById(R.id.lv_InvestProject) as ListView).adapter = mAdapter
        // The empty view is inflated hidden and added to the ListView's parent, so the ListView
        // can later make it visible when it has no items.
        emptyView = LayoutInflater.from(this).inflate(R.layout.component_empty_list_common, null)
        emptyView!!.visibility = View.GONE
        (findViewById<View>(R.id.lv_InvestProject).parent as ViewGroup).addView(emptyView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT)
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        showLoadingDialog("")
        loadInvestProjects()
    }

    private fun loadInvestProjects() {
        (presenter as IInvestProjectContract.InvestProjectPresenter).getInvestProjectList(goodsNo)
    }

    override fun updateInvestProjectList(investProjects: List<PackageRecordBean>?, totalCount: Int) {
        // Records that arrive are appended to the adapter's items. A null or empty list only
        // attaches the empty view, which the ListView shows while its adapter has no items.
        if (investProjects != null && investProjects.size > 0) {
            mAdapter.addDatas(investProjects)
        } else {
            (findViewById(R.id.lv_InvestProject) as ListView).emptyView = emptyView
        }
    }

    companion object {
    }
}
