/*
 * Backs a goods-service view. It loads the goods list and a raise-time setting from the server,
 * computes an expected earning for given rates, term and amount, and maps a level number to a set
 * of theme resources. Each request result is forwarded straight to the view. A failure of the
 * goods request is reported through onSetupDateFail.
 */
package com.telvovan.zalbelor.model.presenter

import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.BaseObjectObserver
import com.telvovan.zalbelor.base.BasePresenter
import com.telvovan.zalbelor.contract.XplanServiceContract
import com.telvovan.zalbelor.model.bean.XplanGoodsBean
import com.telvovan.zalbelor.model.bean.ProjectDetailConfigBean
import com.telvovan.zalbelor.utils.ComputeUtil
import java.math.BigDecimal

class XplanServicePresenter(xplanView: XplanServiceContract.XplanServiceView) : BasePresenter<XplanServiceContract.XplanServiceView>(), XplanServiceContract.XplanServicePresenter {

    private var projectDuring: String = ""

    init {
        attachView(xplanView)
    }

    override fun gotoProjectBuy(during: String) {
        if (!projectDuring.isNullOrEmpty()) {
        }
    }

    /**
     * Rates arrive as percentages and are divided by 100 first, so a baseRate of 6.5 becomes
     * 0.065. Both rates, the amount and the month count go to ComputeUtil together with "1" and
     * the maturing-debt-service repayment code. The result keeps one decimal place, rounded toward
     * zero, so 12.39 becomes 12.3 and -12.39 becomes -12.3.
     */
    override fun computeExpectEran(baseRate: Double, addRate: Double, month: Int, amount: Double): Double {
        val decimalMoney = BigDecimal.valueOf(amount)
        val baseRateStr = BigDecimal.valueOf(baseRate / 100)
        val addRateStr = BigDecimal.valueOf(addRate / 100)
        return ComputeUtil.calculateTotalInterestWithRate("1", decimalMoney, baseRateStr, addRateStr, month
                , ComputeUtil.RepaymentStyle.MATURING_DEBT_SERVICE.getCode()).setScale(1, BigDecimal.ROUND_DOWN).toDouble()
    }

    override fun getXplanServiceGoods() {
        addSubscription(mServerApi.newXplanServiceGoods,
                object : BaseObjectObserver<XplanGoodsBean>(view) {
                    // Unlike the other observers here, list is declared non-null, and it reaches
                    // the view unchanged together with the server total.
                    override fun onSuccess(list: List<XplanGoodsBean>, total: Int) {
                        super.onSuccess(list, total)
                        view.onSetupData(list, total)
                    }

                    override fun onWrong(r: Int, desc: String?) {
                        super.onWrong(r, desc)
                        view.onSetupDateFail()
                    }
                })
    }

    override fun getXplanRaiseTime() {
        addSubscription(mServerApi.projectRaiseTime,
                object : BaseObjectObserver<ProjectDetailConfigBean>(view) {
                    override fun onSuccess(bean: ProjectDetailConfigBean?) {
                        super.onSuccess(bean)
                        // A null bean falls back to a closed switch and an empty description.
                        // There is no onWrong override, so failures get only the base observer's
                        // handling.
                        view.setupXplanRaiseTime(bean?.switchOpen ?: false, bean?.salePeriodDesc4Xplan ?: "")
                    }
                })
    }

    /**
     * Picks five resources for a level: the top introduce drawable, the button background, the
     * progress color, the text color and the buy-project background. Levels 0 to 7 each have their
     * own set, and any other value, such as -1 or 8, takes the else branch.
     */
    override fun getThemeSkin(level: Int) {
        @DrawableRes var introduce = R.drawable.xplan_top_introduce_level_0
        @DrawableRes var btnBg = R.drawable.selector_common_gradual_round_button
        @ColorRes var progressColor = R.color.color_c8d0d9
        @ColorRes var textColor = R.color.textDefaultWhiteColor
        @DrawableRes var buyProjectDrawable = R.drawable.bg_gradient_ffffff_f0f8ff
        // The when always assigns every variable, so the initial values only satisfy Kotlin's
        // initialization rule, and they equal the else branch. Level 0 matches that fallback
        // except that its progress color is textDefaultBlueColor instead of color_c8d0d9.
        when (level) {
            0 -> {
                introduce = R.drawable.xplan_top_introduce_level_0
                btnBg = R.drawable.selector_common_gradual_round_button
                progressColor = R.color.textDefaultBlueColor
                buyProjectDrawable = R.drawable.bg_gradient_ffffff_f0f8ff
                textColor = R.color.textDefaultWhiteColor
            }
            1 -> {
                introduce = R.drawable.xplan_top_introduce_level_1
                btnBg = R.drawable.selector_common_gradual_round_button_level_1
                progressColor = R.color.projectTextColorLevel1
                buyProjectDrawable = R.drawable.bg_gradient_ffffff_f1f2fc
                textColor = R.color.textDefaultWhiteColor
            }
            2 -> {
                introduce = R.drawable.xplan_top_introduce_level_2
                btnBg = R.drawable.selector_common_gradual_round_button_level_2
                progressColor = R.color.projectTextColorLevel2
                buyProjectDrawable = R.drawable.bg_gradient_ffffff_f1f2ff
                textColor = R.color.textDefaultWhiteColor
            }
            3 -> {
                introduce = R.drawable.xplan_top_introduce_level_3
                btnBg = R.drawable.selector_common_gradual_round_button_level_3
                progressColor = R.color.projectTextColorLevel3
                buyProjectDrawable = R.drawable.bg_gradient_ffffff_fffaee
                textColor = R.color.textDefaultWhiteColor
            }
            4 -> {
                introduce = R.drawable.xplan_top_introduce_level_4
                btnBg = R.drawable.selector_common_gradual_round_button_level_4
                progressColor = R.color.projectTextColorLevel4
                buyProjectDrawable = R.drawable.bg_gradient_ffffff_fff8ee
                // Levels 4 and 6 are the only ones whose text color is not textDefaultWhiteColor.
                textColor = R.color.textColorLevel4
            }
            5 -> {
                introduce = R.drawable.xplan_top_introduce_level_5
                btnBg = R.drawable.selector_common_gradual_round_button_level_5
                progressColor = R.color.projectTextColorLevel5
                buyProjectDrawable = R.drawable.bg_gradient_ffffff_eef4ff
                textColor = R.color.textDefaultWhiteColor
            }
            6 -> {
                introduce = R.drawable.xplan_top_introduce_level_6
                btnBg = R.drawable.selector_common_gradual_round_button_level_6
                progressColor = R.color.projectTextColorLevel6
                buyProjectDrawable = R.drawable.bg_gradient_ffffff_fffaee
                textColor = R.color.textDefaultBlackColor
            }
            7 -> {
                introduce = R.drawable.xplan_top_introduce_level_7
                btnBg = R.drawable.selector_common_gradual_round_button_level_7
                progressColor = R.color.projectTextColorLevel7
                buyProjectDrawable = R.drawable.bg_gradient_ffffff_eef5ff
                textColor = R.color.textDefaultWhiteColor
            }
            else -> {
                introduce = R.drawable.xplan_top_introduce_level_0
                btnBg = R.drawable.selector_common_gradual_round_button
                progressColor = R.color.color_c8d0d9
                buyProjectDrawable = R.drawable.bg_gradient_ffffff_f0f8ff
                textColor = R.color.textDefaultWhiteColor
            }
        }
        // The view receives introduce, button, text color, background, progress color, an order
        // that differs from the declaration order above.
        view.setThemeSkin(introduce, btnBg, textColor, buyProjectDrawable, progressColor)
    }

}
