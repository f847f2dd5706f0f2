/*
 * Bottom-anchored dialog with two tabbed pages for choosing a lending period: page 0 is XPLAN and
 * page 1 is PACKAGE. A choice made inside a page arrives as an EventBus PeriodExtVO event and is
 * stored as the current selection. A separate per-type copy is also kept, so switching tabs brings
 * back what was last chosen on that tab. Confirm passes the current period, unit and type to
 * serviceView. The dialog registers on the bus in onCreate and unregisters in onDestroy.
 */
package com.telvovan.zalbelor.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import com.androidkun.xtablayout.XTabLayout
import com.telvovan.androidlib.utils.DisplayUtils
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.contract.ISmartServiceContract
import com.telvovan.zalbelor.model.bean.SmartServiceLendTimeBean
import com.telvovan.zalbelor.ui.adapter.LendTypePagerAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SmartServiceTimeDialog : DialogFragment() {

    /**
     * period, periodUnit, goodsType and rate hold the current selection. The xplan* and package*
     * fields hold the last selection made on each tab.
     */
    private var period = 0
    private var xplanPeriod = 0
    private var packagePeriod = 0

    private var serviceView: ISmartServiceContract.ISmartServiceView? = null

    private var pagerAdapter: LendTypePagerAdapter? = null

    private var periodUnit = ""
    private var goodsType = ""
    private var rate = ""

    private var xplanPeriodUnit = ""
    private var xplanRate = ""

    private var packagePeriodUnit = ""
    private var packageRate = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The caller must supply arguments holding these keys. A period of 0 means nothing has
        // been chosen yet.
        period = arguments?.getInt("service_time", 0)!!
        periodUnit = arguments!!.getString("service_time_unit")
        goodsType = arguments!!.getString("service_goods_type")
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val window = dialog.window!!
        // A window feature has to be requested before the dialog's content is set, which is why it
        // is done here in onCreateView.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        val container = window.findViewById<View>(android.R.id.content) as ViewGroup
        val view = inflater.inflate(R.layout.fragment_dialog_smart_serive_time, container, false)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The window is full width and 400dp tall, with a transparent background and an animation
        // style, and it is anchored to the bottom of the screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(activity, 400f))
        window.attributes.windowAnimations = R.style.AppDialogAnimationStyle
        window.setGravity(Gravity.BOTTOM)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pagerAdapter = LendTypePagerAdapter(childFragmentManager, goodsType, period, periodUnit)
        view!!.findViewById<ViewPager>(R.id.vp_container).adapter = pagerAdapter
        view!!.findViewById<XTabLayout>(R.id.tab_indicator).setupWithViewPager(view!!.findViewById(R.id.vp_container))
        view!!.findViewById<XTabLayout>(R.id.tab_indicator).setIndicatorRes(R.drawable.ic_indicator_blue)
        view!!.findViewById<XTabLayout>(R.id.tab_indicator).setIndicatorTopOffset(2)
        // Only "XPLAN" opens page 0. Any other type, including an empty one, opens page 1.
        if ("XPLAN" == goodsType) {
            view!!.findViewById<ViewPager>(R.id.vp_container).currentItem = 0
        } else {
            view!!.findViewById<ViewPager>(R.id.vp_container).currentItem = 1
        }
        // With no initial period, the tips keep their text from the layout.
        if (period != 0) {
            updateSelectedTips()
        }
        view!!.findViewById<ImageView>(R.id.iv_close).setOnClickListener({ dismiss() })
        // When no serviceView has been set, confirm only closes the dialog.
        view!!.findViewById<TextView>(R.id.tv_confirm).setOnClickListener({
            if (serviceView != null) {
                serviceView?.setLendInfo(period, periodUnit, goodsType, 0)
            }
            dismiss()
        })
        // The listener is added after the initial page is set, so it does not overwrite the
        // initial selection with the still-empty per-tab values.
        view!!.findViewById<ViewPager>(R.id.vp_container).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // For example, a dialog opened with XPLAN, 3, MONTH that is switched to page 1
                // gets period 0 and shows the prompt. Switching back to page 0 restores 3 months
                // from the copy saved at the end of this method.
                if (position == 0) {
                    goodsType = "XPLAN"
                    period = xplanPeriod
                    periodUnit = xplanPeriodUnit
                    rate = xplanRate
                } else {
                    goodsType = "PACKAGE"
                    period = packagePeriod
                    periodUnit = packagePeriodUnit
                    rate = packageRate
                }
                updateSelectedTips()
            }
        })
        // This seeds the per-type copy with the initial selection. The initial rate is not passed
        // in, so no rate is shown until an event arrives.
        if (period != 0 && !TextUtils.isEmpty(periodUnit)) {
            if ("XPLAN" == goodsType) {
                xplanPeriod = period
                xplanPeriodUnit = periodUnit
            } else {
                packagePeriod = period
                packagePeriodUnit = periodUnit
            }
        }
    }

    fun setServiceView(view: ISmartServiceContract.ISmartServiceView) {
        this.serviceView = view
    }

    /**
     * 设置选中时间和利率提示信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setSelectedTips(bean: SmartServiceLendTimeBean.PeriodExtVO) {
        period = bean.period
        periodUnit = bean.periodUnit
        rate = bean.rate
        updateSelectedTips()
        // The event applies to whichever type is current, and onPageSelected keeps that in step
        // with the visible tab.
        if ("XPLAN" == goodsType) {
            xplanPeriod = period
            xplanPeriodUnit = periodUnit
            xplanRate = rate
        } else {
            packagePeriod = period
            packagePeriodUnit = periodUnit
            packageRate = rate
        }
    }

    /**
     * 更新提示信息
     */
    private fun updateSelectedTips() {
        // For example, XPLAN, 6, MONTH and rate "8.5" give "循环出借 6个月 综合出借利率8.5%". Here subStart is
        // 15 and the length is 19, so "8.5%" is colored red. With no rate, subStart equals the
        // length and nothing is colored.
        val sb = StringBuffer()

        if (period != 0) {
            if ("XPLAN" == goodsType) {
                sb.append("循环出借 ")
            } else {
                sb.append("单次出借 ")
            }
            sb.append(period)
            // Any unit other than "MONTH" is shown as days.
            if ("MONTH" == periodUnit) {
                sb.append("个月 ")
            } else {
                sb.append("天 ")
            }
            var subStart = sb.length
            if (!TextUtils.isEmpty(rate) && !TextUtils.isEmpty(rate)) {
                sb.append("综合出借利率")
                subStart = sb.length
                sb.append(rate)
                sb.append("%")
            }
            view!!.findViewById<TextView>(R.id.tv_selected_tips).text = DisplayUtils.buildColoredText(activity, sb.toString(), resources.getColor(R.color.textDefaultRedColor), 0, subStart, sb.length)
        } else {
            view!!.findViewById<TextView>(R.id.tv_selected_tips).text = "选择服务期限"
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Without this, the bus would keep delivering events to a destroyed fragment and would
        // hold a reference to it.
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
