/*
 * Shows a horizontal-style list of asset categories, each an image loaded from a local resource
 * id, where tapping an item opens that item's target URL in the app's web page screen. The list is
 * fixed at construction and item views are inflated from item_assets_type, with the image view
 * looked up once per holder.
 */
package com.telvovan.zalbelor.ui.adapter

import android.app.Activity
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import com.telvovan.androidlib.utils.DisplayUtils
import com.telvovan.androidlib.utils.GlideWrapper
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.model.bean.AssetsTypeBean
import com.telvovan.zalbelor.ui.ActivityNavigator

/**
 * Description: <AssetsTypeAdapter> 资产分类项目中的列表Adapter<br>
 */

class AssetsTypeAdapter(val mContext: Context, val mData: ArrayList<AssetsTypeBean>)
    : RecyclerView.Adapter<AssetsTypeAdapter.AssetsTypeViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AssetsTypeViewHolder {
        val inflater=LayoutInflater.from(mContext)
        val view=inflater.inflate(R.layout.item_assets_type,parent,false)
        return AssetsTypeViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: AssetsTypeViewHolder, position: Int) {
      // Gives only the first item an extra 30dp left margin, converted to pixels for the current
      // screen, so the list starts indented from the edge.
      if(position==0){
          val params=RelativeLayout.LayoutParams(holder.itemView.layoutParams)
          params.leftMargin= DisplayUtils.dpToPx(mContext,30f)
          holder.itemView.layoutParams=params
      }
        GlideWrapper.loadResourceImage(mContext,mData[position].imgResId,holder.imageView)
        holder.itemView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The context is cast to Activity here, so the adapter must be built with an
                // Activity context or the tap throws ClassCastException.
                ActivityNavigator.openWebPage(mContext as Activity,mData[position].targetUrl)
            }
        })
    }

    class AssetsTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageView: ImageView = itemView.findViewById(R.id.item_iv_img)
    }
}
