/*
 * Shows task rows with an icon loaded from a URL, a name, a description and an action label.
 * setTasks fills the adapter's own list and redraws, and getItemCount reports 0 until then. Each
 * bind fills a holder inflated from item_growth_task and puts a click listener on the action
 * label. The listener checks the login flag read through SpfUtils: a logged-out user goes to the
 * login confirmation screen, and a logged-in user goes to the task's web page.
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
import com.telvovan.zalbelor.model.bean.GrowthTaskBean
import com.telvovan.zalbelor.preferences.SpfUtils
import com.telvovan.zalbelor.ui.ActivityNavigator

/**
 * 项目描述： 成长会-任务中心适配器
 */
class GrowthTaskAdapter(val context: Context) : RecyclerView.Adapter<GrowthTaskAdapter.GrowthTaskHolder>() {
    /**
     * Stays null until the first setTasks call. Every read goes through safe calls, so binding
     * before that sees null values and counting sees 0.
     */
    private var tasks: ArrayList<GrowthTaskBean>? = null

    fun setTasks(data: ArrayList<GrowthTaskBean>) {
        if (tasks == null)
            tasks = ArrayList()
        // Clearing and refilling keeps the adapter's own list object, so later changes to the
        // caller's list do not reach the adapter.
        tasks?.clear()
        tasks?.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GrowthTaskAdapter.GrowthTaskHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_growth_task, parent, false)
        return GrowthTaskHolder(view)
    }

    override fun onBindViewHolder(holder: GrowthTaskHolder, position: Int) {
        val imgUrl = tasks?.get(position)?.imgUrl
        GlideWrapper.loadImage(context, imgUrl,
                holder.ivTaskIcon, R.drawable.ic_crown)
        holder.tvTaskName.text = tasks?.get(position)?.name
        holder.tvTaskDesc.text = tasks?.get(position)?.des
        holder.tvOperation.text = tasks?.get(position)?.btnName
        // Both branches cast context to Activity, so the adapter must be built with an Activity
        // context or a click throws ClassCastException.
        holder.tvOperation.setOnClickListener {
            val skipUrl = tasks?.get(position)?.skipUrl
            val spfUtils = SpfUtils.getInstance(context)
            // 未登录时先去登录，已登录才跳转任务链接
            if (!spfUtils.isLoggedIn)
                ActivityNavigator.openLoginConfirm(context as Activity, 0)
            else {
                // A logged-in click on a task with a null or empty skipUrl does nothing.
                if (!TextUtils.isEmpty(skipUrl)) ActivityNavigator.openWebPage(context as Activity, skipUrl)
            }
        }
    }

    override fun getItemCount(): Int {
        return tasks?.size ?: 0
    }

    class GrowthTaskHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivTaskIcon: ImageView = itemView.findViewById(R.id.item_iv_task_icon)
        val tvTaskName: TextView = itemView.findViewById(R.id.item_tv_task_name)
        val tvTaskDesc: TextView = itemView.findViewById(R.id.item_tv_task_desc)
        val tvOperation: TextView = itemView.findViewById(R.id.item_tv_operation)
    }
}
