/*
 * Shows coupon history as radio tabs that each swap a child fragment into a container. The
 * fragment_type argument read in initVariables picks the mode. Type 0 offers interest, deduction
 * and cash tabs, and the child gets input_list_type true. Type 1 hides the cash tab, and the child
 * gets input_list_type false. tabIndex is the checked button's position in rg_coupon, and
 * showTabContent turns fragmentType and tabIndex into a child class. Tab 0 loads directly on first
 * visibility, and later tab changes go through one shared checked-change listener.
 */
package com.telvovan.zalbelor.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.RadioButton
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseFragment
import com.telvovan.zalbelor.ui.FragmentNavigator
import kotlinx.android.synthetic.main.fragment_coupon_history_list.*

class CouponHistoryListFragment : AppBaseFragment<Any>() {
    // Position of the checked button within rg_coupon; showTabContent maps 0, 1 and 2 to the
    // interest, deduction and cash children and ignores any other value.
    var tabIndex:Int = 0
    // Expected to be 0 or 1; any other value makes showTabContent leave the container unchanged.
    private var fragmentType:Int=0
    var pageType:Int = 1
    override fun initVariables() {
        super.initVariables()
        // The !! throws if the fragment is created without an arguments bundle, while a bundle
        // lacking the key reads as 0, the all-tabs mode.
        fragmentType = arguments!!.getInt("fragment_type")
    }
    override fun getContentViewLayoutID(): Int {
        return R.layout.fragment_coupon_history_list
    }

    override fun createPresenter():Any? {
        return null
    }
    override fun initViews(rootView: View?, savedInstanceState: Bundle?) {
        // 全部的展示顺序是：  加息；抵扣；现金
        val cbCash = rg_coupon.findViewById(R.id.rbtn_coupon_cash) as RadioButton
        val cbDiscount = rg_coupon.findViewById(R.id.rbtn_coupon_deduction) as RadioButton
        val cbRate = rg_coupon.findViewById(R.id.rbtn_coupon_active) as RadioButton

        // With the cash button hidden, the deduction button becomes the last visible one, so it
        // takes the right-rounded background instead of the centre one.
        if(fragmentType == 1){
            cbCash.visibility = View.GONE
            cbDiscount.setBackgroundResource(R.drawable.bg_ellipse_right_round_blue_selected)
        }
        else {
            cbCash.visibility = View.VISIBLE
            cbDiscount.setBackgroundResource(R.drawable.bg_ellipse_center_rect_blue_selected)
        }
        // The button is checked before any listener is attached, so this does not call
        // showTabContent; the first load comes from onFirstUserVisible instead.
        cbRate.isChecked = true

        // One listener instance serves all three buttons and tells them apart only by their index
        // in rg_coupon.
        val checkedChangeListener = createCheckedChangeListener()
        cbRate.setOnCheckedChangeListener(checkedChangeListener)
        cbDiscount.setOnCheckedChangeListener(checkedChangeListener)
        cbCash.setOnCheckedChangeListener(checkedChangeListener)
    }
    private fun createCheckedChangeListener(): CompoundButton.OnCheckedChangeListener {
        return object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                // Switching radio buttons fires once for the unchecked button and once for the
                // newly checked one; acting only on the checked call loads each tab once.
                if(isChecked){
                    tabIndex = rg_coupon.indexOfChild(buttonView)
                    pageType=1
                    showTabContent()
                }
            }
        }
    }
    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        // Matches the rate button checked in initViews, so the first content shown agrees with the
        // selected tab.
        tabIndex=0
        pageType=1
        showTabContent()
    }
    // Each call replaces the contents of frag_container with a fresh child. For example,
    // fragmentType 1 with tabIndex 1 loads UsedDeductionPacketFragment with input_list_type false.
    // fragmentType 1 with tabIndex 2 falls to else and changes nothing, which fits the hidden cash
    // tab.
    private fun showTabContent(){
        when(fragmentType){
            0->{
                when(tabIndex){
                    0-> {
                        val bundle = Bundle().apply {
                            putBoolean("is_xplan",false)
                            // The three children get the same two flags, and only input_list_type
                            // differs between the two modes.
                            putBoolean("input_list_type",true)
                        }
                        FragmentNavigator.replaceFragment(
                                childFragmentManager,
                                UsedInterestPacketFragment::class.java,
                                com.renrun.aphone.app.R.id.frag_container,
                                bundle
                        )
                    }
                    1->{
                        val bundle = Bundle().apply {
                            putBoolean("is_xplan",false)
                            putBoolean("input_list_type",true)
                        }
                        FragmentNavigator.replaceFragment(
                                childFragmentManager,
                                UsedDeductionPacketFragment::class.java,
                                com.renrun.aphone.app.R.id.frag_container,
                                bundle
                        )
                    }
                    2->{
                        val bundle = Bundle().apply {
                            putBoolean("is_xplan",false)
                            putBoolean("input_list_type",true)
                        }
                        FragmentNavigator.replaceFragment(
                                childFragmentManager,UsedCashPacketFragment::class.java, com.renrun.aphone.app.R.id.frag_container,
                                bundle
                        )
                    }
                    else->{}
                }
            }
            1->{
                when(tabIndex){
                    0-> {
                        val bundle = Bundle().apply {
                            putBoolean("is_xplan",false)
                            putBoolean("input_list_type",false)
                        }
                        FragmentNavigator.replaceFragment(
                                childFragmentManager,
                                UsedInterestPacketFragment::class.java,
                                com.renrun.aphone.app.R.id.frag_container,
                                bundle
                        )
                    }
                    1->{
                        val bundle = Bundle().apply {
                            putBoolean("is_xplan",false)
                            putBoolean("input_list_type",false)
                        }
                        FragmentNavigator.replaceFragment(
                                childFragmentManager,
                                UsedDeductionPacketFragment::class.java,
                                com.renrun.aphone.app.R.id.frag_container,
                                bundle
                        )
                    }
                    else->{}
                }
            }
            else -> {}
        }
    }
    companion object {
    }
}
