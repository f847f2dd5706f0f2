/*
 * Shows a list of discovery missions in a RecyclerView, with one inflated row per mission.
 * setMissions copies the given list into the adapter's own list and redraws every row. Binding
 * fills each row's icon, name, description and two reward labels from the mission at that
 * position. Tapping a row hands that mission's jobNo to the listener from setMissionClickListener;
 * with no listener set, taps do nothing.
 */
package com.telvovan.zalbelor.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.telvovan.androidlib.utils.GlideWrapper
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.model.bean.DiscoveryMissionBean

class DiscoveryMissionAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var missionClickListener: IMissionClickListener? = null
    /**
     * Null until the first setMissions call, so getItemCount reports 0 before any data arrives.
     */
    private var missions: ArrayList<DiscoveryMissionBean>? = null

    fun setMissionClickListener(listener: IMissionClickListener) {
        this.missionClickListener = listener
    }

    /**
     * Replaces the contents but keeps the adapter's own list, so later edits to the caller's list
     * never reach the rows; passing three missions after five leaves exactly three rows.
     */
    fun setMissions(data: ArrayList<DiscoveryMissionBean>) {
        if (this.missions == null) this.missions = ArrayList()
        this.missions?.clear()
        this.missions?.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_discovery_mission, parent, false)
        return DiscoveryMissionViewHolder(view)
    }

    override fun getItemCount(): Int {
        return missions?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val discoveryViewHolder = holder as DiscoveryMissionViewHolder
        // The URL may be null here; ic_crown is handed to GlideWrapper together with it for the
        // icon view.
        val iconUrl = missions?.get(position)?.iconUrl
        GlideWrapper.loadImage(context, iconUrl, discoveryViewHolder.icon, R.drawable.ic_crown)
        discoveryViewHolder.name.text = missions?.get(position)?.name
        discoveryViewHolder.desc.text = missions?.get(position)?.describes
        // Each reward label joins a fixed text prefix with a number, so a bean value of 20 shows
        // as that prefix followed by 20.
        discoveryViewHolder.rewardOne.text = "福豆+" + missions?.get(position)?.bean
        discoveryViewHolder.rewardTwo.text = "经验值+" + missions?.get(position)?.experience
        // A fresh listener replaces the one from any earlier bind of this recycled row, so a tap
        // reports the position captured in this bind.
        discoveryViewHolder.itemView.setOnClickListener(object : View.OnClickListener {
            @Instrumented
            override fun onClick(v: View?) {
                // Reports the click to the GrowingIO tracking agent before the app handles it.
                VdsAgent.onClick(this, v)

                var missionNO = ""
                missionClickListener?.let {
                    // A mission with no jobNo is still reported, as an empty string.
                    missionNO = missions?.get(position)?.jobNo ?: ""
                    it.onMissionClick(missionNO)
                }
            }
        })
    }

    /**
     * 点击项目，监听项目的编号
     */
    interface IMissionClickListener {
        fun onMissionClick(missionNO: String)
    }

    /**
     * ViewHolder
     */
    class DiscoveryMissionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once per holder, so every later bind reuses them.
         */
        var icon: ImageView = itemView.findViewById(R.id.iv_mission_icon)
        var name: TextView = itemView.findViewById(R.id.tv_mission_name)
        var desc: TextView = itemView.findViewById(R.id.tv_mission_desc)
        var rewardOne: TextView = itemView.findViewById(R.id.tv_reward_one)
        var rewardTwo: TextView = itemView.findViewById(R.id.tv_reward_two)
    }
}
