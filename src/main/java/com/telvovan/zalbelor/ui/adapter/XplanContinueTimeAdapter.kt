/*
 * Shows the term choices for a plan's continued investment, one row per bean. Each row holds the
 * term in months, an end date, the continued rate, an optional active rate and a selection mark.
 * replaceItems swaps the whole list and redraws. A row click reports its bind position to
 * itemClickListener, and the selection mark follows each bean's isSelected flag on the next bind.
 */
package com.telvovan.zalbelor.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.model.bean.XplanContinueTimeBean

/**
 * 项目描述： C-XPLAN续投选择期限设置页面
 */
class XplanContinueTimeAdapter(val context: Context) : RecyclerView.Adapter<XplanContinueTimeAdapter.XplanContinueTimeHolder>() {
    val items = ArrayList<XplanContinueTimeBean>()
    /**
     * Must be assigned before any row is clicked, because reading a lateinit property that was
     * never set throws UninitializedPropertyAccessException.
     */
    lateinit var itemClickListener: IItemClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): XplanContinueTimeHolder {
        val view = LayoutInflater.from(context)
                .inflate(R.layout.item_xplan_continue_time, parent, false)
        return XplanContinueTimeHolder(view)
    }

    override fun onBindViewHolder(holder: XplanContinueTimeHolder, position: Int) {
        val bean = items[position]
        // A month value of 6 shows as "6个月".
        holder.tvTimeLimit.text = bean.month.toString() + "个月"
        holder.tvServeEndTime.text = bean.interestedEndTimeStr

        // A null or empty cntinuedRateStr shows "+0.0%", and a value such as "1.5%" shows as
        // "+1.5%".
        if (!TextUtils.isEmpty(bean.cntinuedRateStr)) {
            holder.tvOpenProfits.text = "+" + bean.cntinuedRateStr
        } else {
            holder.tvOpenProfits.text = "+0.0%"
        }

        // The tips label and rate are shown first and hidden again only when there is no active rate.
        holder.tvActiveProfitsTips.visibility = View.VISIBLE
        holder.tvActiveProfits.visibility = View.VISIBLE
        // Holders are recycled, so both views are reset to VISIBLE above before this branch.
        // Without that reset, a row bound earlier without an active rate would stay hidden.
        if (!TextUtils.isEmpty(bean.activeRateStr)) {
            holder.tvActiveProfits.text = "+" + bean.activeRateStr
            holder.tvActiveProfits.setTextColor(context.resources.getColor(R.color.textDefaultRedColor))
        } else {
            holder.tvActiveProfitsTips.visibility = View.GONE
            holder.tvActiveProfits.visibility = View.GONE
        }

        if (bean.isSelected) {
            holder.ivSelect.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the mark's space in the row layout whether the row
            // is selected or not.
            holder.ivSelect.visibility = View.INVISIBLE
        }

        holder.itemView.setOnClickListener {
            // Passes the position captured when this row was bound.
            if (itemClickListener != null) itemClickListener.onItemClick(position)
        }

    }

    fun replaceItems(data: List<XplanContinueTimeBean>) {
        // Clears then copies, so the adapter keeps its own list and later changes to data do not
        // reach it.
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }


    interface IItemClickListener {
        fun onItemClick(position: Int)
    }

    class XplanContinueTimeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTimeLimit: TextView = itemView.findViewById<View>(R.id.tv_limit_time) as TextView
        val tvServeEndTime: TextView = itemView.findViewById<View>(R.id.tv_end_time) as TextView
        val tvOpenProfits: TextView = itemView.findViewById<View>(R.id.tv_open_profits) as TextView
        val tvActiveProfitsTips: TextView = itemView.findViewById<View>(com.renrun.aphone.app.R.id.tv_active_profits_tips) as TextView
        val tvActiveProfits: TextView = itemView.findViewById<View>(com.renrun.aphone.app.R.id.tv_active_profits) as TextView
        val ivSelect: ImageView = itemView.findViewById<View>(R.id.iv_select) as ImageView
    }

}
