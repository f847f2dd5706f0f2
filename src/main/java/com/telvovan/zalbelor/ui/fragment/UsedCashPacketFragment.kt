/*
 * Shows the cash version of the used or unavailable red packet list. It reuses the
 * deduction-packet fragment and overrides how the list is built, loaded and read back.
 * initListView must run before getRedPacketListAdapter, which reads the adapter set there.
 */
package com.telvovan.zalbelor.ui.fragment

import android.view.View
import android.widget.BaseAdapter
import android.widget.HeaderViewListAdapter
import android.widget.ListView

import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.contract.IRedPacketUsedListContract
import com.telvovan.zalbelor.ui.adapter.CashPacketAdapter
import com.telvovan.zalbelor.ui.views.StatusLayout

/**
 * 已使用红包列表（现金）
 */
class UsedCashPacketFragment : UsedDeductionPacketFragment() {
    override fun initListView(view: View?) {
        listView = findViewFromLayout<View>(view, R.id.lv_RedPacketList) as ListView
        // The header is added before the adapter is set, so ListView wraps CashPacketAdapter in a
        // HeaderViewListAdapter, and getRedPacketListAdapter unwraps it.
        listView.addHeaderView(View(mContext))
        listView.adapter = CashPacketAdapter(mContext)
        dividerHeight = listView.dividerHeight
        statusLayout = StatusLayout.attach(listView)
        statusLayout.emptyText = "暂无可用优惠"
        statusLayout.emptyDesc = ""
    }

    override fun loadData() {
        // When usedList is true it asks for used cash packets, otherwise for disabled ones, both
        // for the current pageIndex.
        if (usedList) {
            (presenter as IRedPacketUsedListContract.RedPacketUsedListPresenter).getUsedCashRedPacket(pageIndex)
        } else {
            (presenter as IRedPacketUsedListContract.RedPacketUsedListPresenter).getDisableCashRedPacket(pageIndex)
        }
    }

    override fun getRedPacketListAdapter(): BaseAdapter {
        return if (listView.adapter is HeaderViewListAdapter) {
            (listView.adapter as HeaderViewListAdapter).wrappedAdapter as CashPacketAdapter
        } else {
            listView.adapter as CashPacketAdapter
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
