/*
 * Lists community topics, each with a network icon and its topic name, and makes a tap open the
 * topic's redirect page. Data arrives through setData, which replaces the whole list and refreshes
 * the view; before the first call the list is null and the adapter reports no items. Taps check
 * login state each time through AppPreferences, so a user who logs in while the list is shown gets
 * the link on the next tap.
 */
package com.telvovan.zalbelor.ui.adapter

import android.app.Activity
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.telvovan.androidlib.utils.GlideWrapper
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.model.bean.DiscoveryCommunityTopicBean
import com.telvovan.zalbelor.preferences.AppPreferences
import com.telvovan.zalbelor.ui.ActivityNavigator

/**
 * Description: <DiscoveryCommunityAdapter> 社区话题适配器<br>
 */
class DiscoveryCommunityAdapter(val context: Context) : RecyclerView.Adapter<DiscoveryCommunityAdapter.DiscoveryCommunityViewHolder>() {


    /**
     * Stays null until the first setData call; every read goes through safe calls for that reason.
     */
    private var dataList: ArrayList<DiscoveryCommunityTopicBean>? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DiscoveryCommunityViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_discovery_community, parent, false)
        return DiscoveryCommunityViewHolder(view)
    }

    override fun onBindViewHolder(holder: DiscoveryCommunityViewHolder, position: Int) {
        val url = dataList?.get(position)?.iconImageSrc
        GlideWrapper.loadImage(context, url, holder.imageView,
                R.drawable.ic_crown)
        // The topic is wrapped in hash marks, e.g. a topic named Savings is shown as #Savings#.
        holder.textView.text = "#" + dataList?.get(position)?.topic + "#"
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val appPreferences = AppPreferences.getInstance(context)
                // A guest is sent to the login confirmation instead of the topic; a logged-in user
                // opens redirectUrl only when it is non-empty, otherwise the tap does nothing.
                // Both paths cast the context to Activity.
                if (!appPreferences.isLoggedIn()) {
                    ActivityNavigator.openLoginConfirm(context as Activity, 0)
                } else {
                    if (!TextUtils.isEmpty(dataList?.get(position)?.redirectUrl)) {
                        ActivityNavigator.openWebPage(context as Activity, dataList?.get(position)?.redirectUrl)
                    }
                }
            }

        })
    }

    override fun getItemCount(): Int {
        // A null list counts as zero items.
        return dataList?.size ?: 0
    }

    /**
     * Copies the items into the adapter's own list, so later adding or removing items in the
     * caller's list does not change what is shown until setData is called again.
     */
    fun setData(data: ArrayList<DiscoveryCommunityTopicBean>) {
        if (dataList == null) {
            dataList = ArrayList()
        }
        dataList?.clear()
        dataList?.addAll(data)
        notifyDataSetChanged()
    }

    class DiscoveryCommunityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageView: ImageView
        var textView: TextView

        init {
            imageView = itemView.findViewById(R.id.iv_community_icon)
            textView = itemView.findViewById(R.id.tv_community_label)
        }
    }
}
