/*
 * Shows discovery banners as image tiles in a RecyclerView, with each tile taking half the usable
 * screen width. setBanners replaces the held list and redraws everything. Each bound tile loads
 * its picture through GlideWrapper, with a default placeholder. Tapping a tile opens that banner's
 * URL in a web page. The context is cast to Activity, so it has to be one.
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

import com.telvovan.androidlib.utils.CommonUtils
import com.telvovan.androidlib.utils.DisplayUtils
import com.telvovan.androidlib.utils.GlideWrapper
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.model.bean.DiscoveryBannerBean
import com.telvovan.zalbelor.ui.ActivityNavigator

class DiscoveryBannerAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until the first setBanners call, and the adapter reports zero items until then.
     */
    private var banners: ArrayList<DiscoveryBannerBean>? = null


    /**
     * viewType is ignored, so every holder is a WelfareViewHolder, which the cast in
     * onBindViewHolder depends on.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createWelfareHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindWelfareHolder(holder as WelfareViewHolder, position)
    }


    override fun getItemCount(): Int {
        return banners?.size ?: 0
    }

    fun setBanners(data: ArrayList<DiscoveryBannerBean>) {
        // The list is created once and then reused, so data is copied in rather than kept by
        // reference, and later changes to the caller's list are not seen.
        if (null == banners) {
            banners = arrayListOf()
        }
        banners?.run {
            clear()
            addAll(data)
        }
        notifyDataSetChanged()

    }

    fun createWelfareHolder(parent: ViewGroup, viewType: Int): WelfareViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_discovery_welfare, parent, false)
        return WelfareViewHolder(itemView)
    }

    fun bindWelfareHolder(holder: WelfareViewHolder, position: Int) {
        GlideWrapper.loadImage(context, banners?.get(position)?.pic, holder.imageView, R.drawable.img_load_default_home_banner)
        holder.itemView.setOnClickListener {
            // The banner is looked up by its bound position when the tap happens, so it reflects
            // the list held at that moment, and an empty or null URL does nothing.
            val url = banners?.get(position)?.url
            if (!TextUtils.isEmpty(url))
                ActivityNavigator.openWebPage(context as Activity, banners?.get(position)?.url)
        }
        // Two items per row: half the screen width minus the horizontal spacing
        holder.itemView.layoutParams.run {
            // On a 1080 px wide screen at density 3, 20 dp is 60 px, so width = (1080 - 60) / 2 =
            // 510 px, using integer division.
            width = (CommonUtils.getScreenWidth(context as Activity) - DisplayUtils.dpToPx(context, 20F)) / 2
            holder.itemView.layoutParams = this
        }
    }


    class WelfareViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val imageView: ImageView = itemView.findViewById(R.id.iv_welfare)

    }
}
