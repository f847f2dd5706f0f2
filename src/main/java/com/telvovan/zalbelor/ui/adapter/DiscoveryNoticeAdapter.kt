/*
 * Feeds discovery notices into a view that switches between items. makeView inflates a blank
 * notice row. bindView fills that row from the item that getItem returns. Positions past the end
 * wrap back around the list.
 */
package com.telvovan.zalbelor.ui.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.model.bean.DiscoveryNoticeBean
import com.telvovan.zalbelor.ui.ActivityNavigator
import com.telvovan.zalbelor.ui.views.switchview.ISwitchAdapter

class DiscoveryNoticeAdapter(val context: Context) : ISwitchAdapter<Any> {

    /**
     * setNotices fills this list as a copy and does not notify any view itself.
     */
    private var notices: ArrayList<DiscoveryNoticeBean> = arrayListOf()

    override fun bindView(view: View?, item: Any?) {
        bindNotice(view, item as DiscoveryNoticeBean?)
    }

    override fun makeView(): View {
        return LayoutInflater.from(context).inflate(R.layout.item_discovery_notice, null)
    }

    override fun getCount(): Int {
        return notices.size
    }

    override fun getItem(position: Int): Any? {
        return getNotice(position)
    }

    fun setNotices(notices: ArrayList<DiscoveryNoticeBean>) {
        this.notices.clear()
        this.notices.addAll(notices)
    }

    fun getNotice(position: Int): DiscoveryNoticeBean {
        // Position 5 with 3 notices gives notices[2]; with no notices, the modulo by zero throws
        // ArithmeticException.
        return if (position < notices.size) notices[position] else notices[position % notices.size]
    }

    fun bindNotice(view: View?, notice: DiscoveryNoticeBean?) {
        view?.findViewById<TextView>(R.id.tv_item_notice)?.run {
            // A null notice or message shows empty text.
            this.text = notice?.message ?: ""
        }
        // The unread marker is always hidden.
        view?.findViewById<ImageView>(R.id.iv_unread)?.visibility = View.GONE
        view?.setOnClickListener {
            // Unlike the banner adapters, the redirect URL is not checked for emptiness before it
            // is opened.
            ActivityNavigator.openWebPage(context as Activity, notice?.redirectUrl)
        }
    }
}
