/*
 * Shows common evaluation entries as a list of text rows and reports taps on a row's text to an
 * optional listener. setItems copies the new data and triggers a full rebind. createItemViewHolder
 * inflates each row, and bindItem styles it by the entry's isSelected flag. Taps are ignored until
 * a listener is set through setOnItemClickListener.
 */
package com.telvovan.zalbelor.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.model.bean.CommonEvaluationBean

/**
 * 常用评语适配器
 */
class CommonEvaluationAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * The adapter's own list. setItems copies the entries into it, so later changes to the
     * caller's list have no effect until setItems is called again.
     */
    private var items = ArrayList<CommonEvaluationBean>()
    private var listener: IItemClickListener? = null


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as CommonEvaluationViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // RecyclerView never passes a null parent.
        return createItemViewHolder(parent, viewType)
    }



    /**
     * Clears the old rows before adding the new ones. notifyDataSetChanged then rebinds every
     * visible row.
     */
    fun setItems(data: ArrayList<CommonEvaluationBean>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: IItemClickListener) {
        this.listener = listener
    }


    fun createItemViewHolder(parent: ViewGroup, viewType: Int): CommonEvaluationViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_common_evaluation, parent, false)
        return CommonEvaluationViewHolder(view)
    }


    override fun getItemCount(): Int = items.size


    /**
     * A selected entry gets a disabled layout and blue text. An unselected one gets an enabled
     * layout and black text.
     */
    fun bindItem(holder: CommonEvaluationViewHolder, position: Int) {
        holder.contentLayout.isEnabled = !items[position].isSelected
        holder.contentText.text = items[position].content
        // Both branches set a color because holders are recycled. Without the else branch, a
        // reused row could keep the blue of an earlier selected entry.
        if (items[position].isSelected) {
            holder.contentText.setTextColor(context.resources.getColor(R.color.textDefaultBlueColor))
        } else {
            holder.contentText.setTextColor(context.resources.getColor(R.color.textDefaultBlackColor))
        }
        // The click listener goes on the text view, not the layout. Each bind replaces the
        // listener left from the holder's previous binding.
        holder.contentText.setOnClickListener(
                object : View.OnClickListener{
                    @Instrumented
                    override fun onClick(v: View?) {
                        VdsAgent.onClick(this, v)
                        // This reports the position and content this holder was bound with.
                        // Nothing happens while no listener is set.
                        listener?.onItemClick(position, items[position].content)
                    }
                }
        )
    }




    /**
     * The two views are looked up once, when the holder is created, and reused on every bind.
     */
    class CommonEvaluationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var contentLayout: RelativeLayout = itemView.findViewById(R.id.item_rl_common_evaluation) as RelativeLayout
        var contentText: TextView = itemView.findViewById(R.id.item_tv_content) as TextView
    }

    interface IItemClickListener {
        fun onItemClick(position: Int, content: String)
    }

}
