/*
 * Shows how a smart-investment tool's recent lending is matched to asset types. The screen has a
 * horizontal list of asset-type cards, an embedded evaluation fragment, and up to four collapsible
 * project rows, each holding a chart and a five-entry legend. Launch extras set goodsType and the
 * period fields, which decide the header text, the target of the matching-project link and the
 * argument of the presenter fetch. On first visibility the presenter is asked for project info,
 * and the contract's view callbacks hideProject and setProjectInfo then hide the project area or
 * fill it. Each project row toggles its own detail panel, and the first row is opened after
 * binding.
 */
package com.telvovan.zalbelor.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseActivity
import com.telvovan.zalbelor.contract.ISmartServiceMatchingProjectContract
import com.telvovan.zalbelor.model.bean.AssetsTypeBean
import com.telvovan.zalbelor.model.bean.SmartServiceMatchingDetailBean
import com.telvovan.zalbelor.model.bean.SmartServiceMatchingProjectBean
import com.telvovan.zalbelor.model.presenter.SmartServiceMatchingProjectPresenter
import com.telvovan.zalbelor.ui.ActivityNavigator
import com.telvovan.zalbelor.ui.FragmentNavigator
import com.telvovan.zalbelor.ui.adapter.AssetsTypeAdapter
import com.telvovan.zalbelor.ui.fragment.PopularEvaluationFragment
import com.telvovan.zalbelor.ui.views.MagnificentChart
import com.telvovan.zalbelor.utils.AgreementUrls

class SmartServiceMatchingProjectActivity : AppBaseActivity<Any>(), ISmartServiceMatchingProjectContract.ISmartServiceMatchingProjectView {
    /**
     * Period value handed to the asset matching screen; it stays 0 when the launch intent lacks
     * the extra.
     */
    private var goodsPeriod: Int = 0
    /**
     * Each color below pairs with the asset code of the same prefix. bindProjectAssets uses that
     * pair for both the chart slice and its legend dot, so changing one color changes both
     * together.
     */
    private val colorDuomi = "#E85E3D"
    private val colorWeiTravel = "#FFAB00"
    private val colorOther = "#25D485"
    private val colorCarLoad = "#465373"
    private val colorWeiFinance = "#747DFD"
    /**
     * These codes are compared against SmartServiceMatchingDetailBean.assetType. An item matching
     * none of these five is left out of both the chart and the legend.
     */
    private val duomiAssetCode = "CREDIT_LOAN_MMD"
    private val weiTravelAssetCode = "CREDIT_LOAN_WCX"
    private val otherAssetCode = "OTHER"
    private val carLoadAssetCode = "CAR_LOAN_MORTGAGE"
    private val weiFinanceAssetCode = "CREDIT_LOAN_WYR"
    /**
     * Compared with "XPLAN" to choose between the cyclic and single-lending variants of the header
     * text and of the link target.
     */
    private var goodsType: String = ""
    private var goodsPeriodUnit: String = ""
    private var repaymentStyleCode: String = ""

    /**
     * The base class is typed with Any, so the presenter is returned untyped and onFirstVisible
     * casts it back to the contract presenter.
     */
    override fun createPresenter(): Any {
        return createProjectPresenter()
    }

    /**
     * Fills the goods fields from the launch intent. initViews and onFirstVisible read them, so
     * this has to run before both.
     */
    override fun initVariables() {
        goodsType = intent.getStringExtra("input_goods_type")
        goodsPeriod = intent.getIntExtra("input_goods_period", 0)
        goodsPeriodUnit = intent.getStringExtra("input_goods_period_unit")
        repaymentStyleCode = intent.getStringExtra("input_goods_repayment_style_code")
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_smart_service_matching_project
    }

    protected fun createProjectPresenter(): ISmartServiceMatchingProjectContract.ISmartServiceMatchingProjectPresenter {
        return SmartServiceMatchingProjectPresenter(this)
    }

    override fun initViews(saveInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_Left).setOnClickListener({ finish() })
        findViewById<TextView>(R.id.tv_TitleName).text = "智投工具匹配情况"

        // Any value other than "XPLAN", including an empty one, picks the single-lending header.
        if ("XPLAN" == goodsType) {
            findViewById<TextView>(R.id.tv_matching_type_name).text = "近期智投-循环出借工具匹配资产类型"
        } else {
            findViewById<TextView>(R.id.tv_matching_type_name).text = "近期智投-单次出借工具匹配资产类型"
        }

        initAssetsTypeList()

        showEvaluationFragment()

        // XPLAN goods open their own matching screen with no arguments. Everything else opens the
        // asset matching screen with the period, unit and repayment style taken from the intent.
        findViewById<LinearLayout>(R.id.ll_matching_project).setOnClickListener({
            if ("XPLAN" == goodsType) {
                ActivityNavigator.openXplanMatchingProject(mContext)
            } else {
                ActivityNavigator.openAssetMatchingProject(mContext, goodsPeriod, goodsPeriodUnit, repaymentStyleCode)
            }
        })
    }

    private fun initAssetsTypeList() {
        // Five fixed cards, each an image plus an agreement URL built from this context. The list
        // order is the on-screen order from left to right.
        val list: ArrayList<AssetsTypeBean> = arrayListOf()
        list.add(AssetsTypeBean(R.drawable.img_car_load, AgreementUrls.combinationCarLoadUrl(this)))
        list.add(AssetsTypeBean(R.drawable.img_duomi, AgreementUrls.combinationDuoMiUrl(this)))
        list.add(AssetsTypeBean(R.drawable.img_wei_finance, AgreementUrls.combinationWeiFinanceUrl(this)))
        list.add(AssetsTypeBean(R.drawable.img_wei_travel, AgreementUrls.combinationWeiTravelUrl(this)))
        list.add(AssetsTypeBean(R.drawable.img_everyone_load, AgreementUrls.combinationEveryoneLoadUrl(this)))

        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.rv_assets_type_list).layoutManager = layoutManager
        val adapter = AssetsTypeAdapter(mContext, list)
        findViewById<RecyclerView>(R.id.rv_assets_type_list).adapter = adapter
    }

    /**
     * Configures the embedded evaluation fragment through bundle keys. The values are passed
     * through unchanged for PopularEvaluationFragment to read, and the fragment replaces whatever
     * is currently in frag_container.
     */
    private fun showEvaluationFragment() {
        val bundle = Bundle()
        bundle.putInt("input_evaluation_type", 5)
        bundle.putInt("input_evaluation_interactive", 0)
        bundle.putBoolean("input_hide_goto_evaluation", true)
        bundle.putInt("input_evaluation_content_model", 1)
        bundle.putInt("input_evaluation_style", 2)
        FragmentNavigator.replaceFragment(supportFragmentManager, PopularEvaluationFragment::class.java, com.renrun.aphone.app.R.id.frag_container, bundle)
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // The loading dialog is shown before the request is made, and the fetch is keyed by
        // goodsType.
        showLoadingDialog("")
        (presenter as ISmartServiceMatchingProjectContract.ISmartServiceMatchingProjectPresenter).getProjectInfo(goodsType)
    }

    override fun hideProject() {
        findViewById<LinearLayout>(R.id.ll_matching_project_list).visibility = View.GONE
    }

    /**
     * Fills only as many of the four fixed rows as the list has items. Indexes 0 to 3 map to the
     * first through fourth row, and any later item is ignored. Rows without an item keep whatever
     * visibility the layout gives them.
     */
    override fun setProjectInfo(data: MutableList<SmartServiceMatchingProjectBean>) {
        findViewById<LinearLayout>(R.id.ll_matching_project_list).visibility = View.VISIBLE
        for (i in 0 until data.size) {
            when (i) {
                0 -> {
                    bindProjectItem(findViewById(R.id.ll_first_project), findViewById(R.id.ll_first_project_detail), data[i].title)
                    bindProjectAssets(findViewById(R.id.ll_first_project_detail), data[i].assetsItems)
                }
                1 -> {
                    bindProjectItem(findViewById(R.id.ll_second_project), findViewById(R.id.ll_second_project_detail), data[i].title)
                    bindProjectAssets(findViewById(R.id.ll_second_project_detail), data[i].assetsItems)
                }
                2 -> {
                    bindProjectItem(findViewById(R.id.ll_third_project), findViewById(R.id.ll_third_project_detail), data[i].title)
                    bindProjectAssets(findViewById(R.id.ll_third_project_detail), data[i].assetsItems)
                }
                3 -> {
                    bindProjectItem(findViewById(R.id.ll_fourth_project), findViewById(R.id.ll_fourth_project_detail), data[i].title)
                    bindProjectAssets(findViewById(R.id.ll_fourth_project_detail), data[i].assetsItems)
                }
            }
        }
        // Simulates a tap on the first row so its detail starts expanded. Because the listener
        // toggles, this opens the panel only when that detail begins hidden.
        findViewById<View>(R.id.ll_first_project).callOnClick()
    }

    /**
     * The row becomes visible only once it is bound. Its listener holds the matching detail panel
     * and the row's own arrow icon.
     */
    private fun bindProjectItem(view: View, detail: View, title: String) {
        view.findViewById<TextView>(R.id.item_tv_project_name).text = title
        val arrowImage: ImageView = view.findViewById(R.id.iv_arrow)
        view.setOnClickListener(ToggleClickListener(detail, arrowImage))
        view.visibility = View.VISIBLE
    }

    /**
     * Builds one chart slice per recognized item, in data order, and records each item's percent
     * for the legend. For example, items (CAR_LOAN_MORTGAGE, matchNum 3, matchPercent 60) and
     * (OTHER, 2, 40) give two slices and legend texts ending in 60% and 40%, while the other three
     * entries keep "0.00%". A repeated asset code adds a second slice, but the legend shows only
     * the later percent.
     */
    private fun bindProjectAssets(view: View, data: List<SmartServiceMatchingDetailBean>) {
        val chart: MagnificentChart = view.findViewById(com.renrun.aphone.app.R.id.magnificentChart)
        val list: MutableList<MagnificentChart.ChartItem> = mutableListOf()
        // Defaults for asset types absent from data, so all five legend entries are always filled.
        var duomiPercent = "0.00%"
        var weiTravelPercent = "0.00%"
        var otherPercent = "0.00%"
        var carLoadPercent = "0.00%"
        var weiFinancePercent = "0.00%"
        for (i in 0 until data.size) {
            when (data[i].assetType) {
                duomiAssetCode -> {
                    list.add(MagnificentChart.ChartItem(data[i].matchNum, Color.parseColor(colorDuomi)))
                    duomiPercent = "${data[i].matchPercent}%"
                }
                weiTravelAssetCode -> {
                    list.add(MagnificentChart.ChartItem(data[i].matchNum, Color.parseColor(colorWeiTravel)))
                    weiTravelPercent = "${data[i].matchPercent}%"
                }
                otherAssetCode -> {
                    list.add(MagnificentChart.ChartItem(data[i].matchNum, Color.parseColor(colorOther)))
                    otherPercent = "${data[i].matchPercent}%"
                }
                carLoadAssetCode -> {
                    list.add(MagnificentChart.ChartItem(data[i].matchNum, Color.parseColor(colorCarLoad)))
                    carLoadPercent = "${data[i].matchPercent}%"
                }
                weiFinanceAssetCode -> {
                    list.add(MagnificentChart.ChartItem(data[i].matchNum, Color.parseColor(colorWeiFinance)))
                    weiFinancePercent = "${data[i].matchPercent}%"
                }
            }
        }
        chart.setChartItemsList(list)

        // The legend lists all five types in this fixed order, regardless of which ones appear in
        // the chart.
        setLegendItem(view.findViewById(R.id.ll_duomi), colorDuomi, "多米贷  $duomiPercent")
        setLegendItem(view.findViewById(R.id.ll_wei_travel), colorWeiTravel, "微出行  $weiTravelPercent")
        setLegendItem(view.findViewById(com.renrun.aphone.app.R.id.ll_other), colorOther, "其他  $otherPercent")
        setLegendItem(view.findViewById(R.id.ll_car_load), colorCarLoad, "车抵贷  $carLoadPercent")
        setLegendItem(view.findViewById(R.id.ll_wei_finance), colorWeiFinance, "微易融  $weiFinancePercent")
    }

    /**
     * view must contain a v_point view and a tv_desc TextView. color is a hex string parsed by
     * Color.parseColor.
     */
    private fun setLegendItem(view: View, color: String, content: String) {
        val pointView: View = view.findViewById(R.id.v_point)
        val descTv = view.findViewById<View>(R.id.tv_desc) as TextView
        pointView.setBackgroundColor(Color.parseColor(color))
        descTv.text = content
    }

    // Toggles the detail panel and flips the arrow icon accordingly
    private class ToggleClickListener(private val detail: View, private val arrow: ImageView): View.OnClickListener {
        /**
         * The current visibility of detail is the only state kept. The next tap therefore always
         * moves the panel to the opposite state and sets the arrow to match.
         */
        override fun onClick(v: View?) {
            if (detail.visibility == View.VISIBLE) {
                arrow.setImageResource(R.drawable.icon_arrow_down)
                detail.visibility = View.GONE
            } else {
                arrow.setImageResource(R.drawable.icon_arrow_up)
                detail.visibility = View.VISIBLE
            }
        }
    }

    companion object
}
