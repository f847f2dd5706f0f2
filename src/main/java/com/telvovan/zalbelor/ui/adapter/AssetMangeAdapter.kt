/*
 * Shows a list of UserCenterAssetManageBean entries in a RecyclerView, one row per entry with an
 * icon, a name and a description. onCreateViewHolder inflates component_user_item into an
 * AssetItemViewHolder, and onBindViewHolder fills that holder from the entry at the same position,
 * loading the icon through GlideWrapper. A tap on a row reaches the IItemClickListener given to
 * setItemClickListener as the row's position; with no listener set, taps do nothing.
 */
package com.telvovan.zalbelor.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.telvovan.androidlib.utils.GlideWrapper
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.model.bean.UserCenterAssetManageBean

/**
 * The JvmName annotation makes Java callers see the getter as getAssetData rather than
 * getMAssetData.
 */
class AssetMangeAdapter(private val mContext: Context, @get:JvmName("getAssetData") val mAssetData: List<UserCenterAssetManageBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates AssetItemViewHolder
        // instances.
        bindItemViewHolder(holder as AssetItemViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    private var listener: IItemClickListener? = null

    fun setItemClickListener(listener: IItemClickListener) {
        this.listener = listener
    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): AssetItemViewHolder {
        return AssetItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.component_user_item, parent, false))
    }

    override fun getItemCount(): Int {
        return mAssetData.size
    }



    fun bindItemViewHolder(holder: AssetItemViewHolder, position: Int) {
        GlideWrapper.loadResourceImage(mContext, mAssetData.get(position).assetItemIcon, holder.mIvItemIcon)
        holder.mTvItemName.setText(mAssetData.get(position).assetItemName)
        holder.mTvItemDesc.setText(mAssetData.get(position).assetItemDesc)
        // The listener is read at tap time, so one set after binding is still used; the position
        // passed is the one captured when the row was bound.
        holder.itemView.setOnClickListener{ listener?.onItemClick(position) }

    }

    class AssetItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mIvItemIcon: ImageView = itemView.findViewById(R.id.iv_item_icon)
        val mTvItemName: TextView = itemView.findViewById(R.id.tv_item_name)
        val mTvItemDesc: TextView = itemView.findViewById(R.id.tv_item_desc)
    }

    interface IItemClickListener {
        fun onItemClick(position: Int)
    }

}
