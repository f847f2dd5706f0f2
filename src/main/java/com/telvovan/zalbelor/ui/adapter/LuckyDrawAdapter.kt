/*
 * Shows lucky draw rewards in a RecyclerView, each row a label over a select button. setLuckyDraws
 * stores the list and redraws all rows. Binding picks the button icon from selectStatus and
 * enables the button from isEnable. By rewardType 1, 2 or 3, it also sets the label text and its
 * top and right margins. A row whose selectStatus is 0 keeps its label's space but hides the
 * label. Tapping the button passes that row's bean to the listener from setSelectListener, and
 * nothing is reported if none is set.
 */
package com.telvovan.zalbelor.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.telvovan.androidlib.utils.DisplayUtils
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.model.bean.LuckyDrawBean

class LuckyDrawAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null until setLuckyDraws is called, and getItemCount is 0 meanwhile.
     */
    private var luckyDraws: ArrayList<LuckyDrawBean>? = null
    private var selectListener: ILuckyDrawSelectListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_lucky_draw, parent, false)
        return LuckyDrawViewHolder(view)
    }

    override fun getItemCount(): Int {
        return luckyDraws?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val luckyDrawViewHolder = holder as LuckyDrawViewHolder
        val bean = luckyDraws?.get(position)
        // Types 1 and 2 show rewardName, while type 3 shows integralNum as text. Apart from that
        // text, the three branches differ only in their margins.
        if (bean != null && bean.rewardType == 1) {
            luckyDrawViewHolder.name.visibility = View.VISIBLE
            luckyDrawViewHolder.name.text = bean.rewardName
            val select = getSelectIcon(bean.selectStatus)
            luckyDrawViewHolder.selectButton.setImageResource(select)
            luckyDrawViewHolder.selectButton.isEnabled = bean.isEnable // 设置可点击性

            // 设置TextView的位置
            val layoutParams = luckyDrawViewHolder.name.layoutParams as FrameLayout.LayoutParams
            // Each margin is a base value plus 8dp, converted to pixels. Type 1 gets 26dp top and
            // 40dp right, type 2 gets 28dp and 52dp, and type 3 gets 36dp and 50dp.
            layoutParams.topMargin = DisplayUtils.dp2px(context, 18f + 8f)
            layoutParams.rightMargin = DisplayUtils.dp2px(context, 32f + 8f)
            // Assigning the params back makes the view lay out again with the changed margins.
            luckyDrawViewHolder.name.layoutParams = layoutParams

        } else if (bean != null && bean.rewardType == 2) {
            luckyDrawViewHolder.name.visibility = View.VISIBLE
            luckyDrawViewHolder.name.text = bean.rewardName
            val select = getSelectIcon(bean.selectStatus)
            luckyDrawViewHolder.selectButton.setImageResource(select)
            luckyDrawViewHolder.selectButton.isEnabled = bean.isEnable // 设置可点击

            // 设置TextView的位置
            val layoutParams = luckyDrawViewHolder.name.layoutParams as FrameLayout.LayoutParams
            layoutParams.topMargin = DisplayUtils.dp2px(context, 20f + 8f)
            layoutParams.rightMargin = DisplayUtils.dp2px(context, 44f + 8f)
            luckyDrawViewHolder.name.layoutParams = layoutParams

        } else if (bean != null && bean.rewardType == 3) {
            luckyDrawViewHolder.name.visibility = View.VISIBLE
            luckyDrawViewHolder.name.text = bean.integralNum.toString()
            val select = getSelectIcon(bean.selectStatus)
            luckyDrawViewHolder.selectButton.setImageResource(select)
            luckyDrawViewHolder.selectButton.isEnabled = bean.isEnable // 设置可点击

            // 设置TextView的位置
            val layoutParams = luckyDrawViewHolder.name.layoutParams as FrameLayout.LayoutParams
            layoutParams.topMargin = DisplayUtils.dp2px(context, 28f + 8f)
            layoutParams.rightMargin = DisplayUtils.dp2px(context, 42f + 8f)
            luckyDrawViewHolder.name.layoutParams = layoutParams
        }

        // Runs after the type branches, so a status of 0 overrides the VISIBLE they set. INVISIBLE
        // still reserves the label's space in the frame.
        if (isHidden(bean?.selectStatus)) {
            luckyDrawViewHolder.name.visibility = View.INVISIBLE
        }

        // Set on every bind, replacing any earlier listener on this recycled button. It reports
        // the bean at the position captured in this bind.
        luckyDrawViewHolder.selectButton.setOnClickListener(object : View.OnClickListener {
            @Instrumented
            override fun onClick(v: View?) {
                VdsAgent.onClick(this, v)

                selectListener?.onSelected(luckyDraws?.get(position))
            }
        })
    }

    /**
     * Maps selectStatus to the button drawable. 1 gives ic_to_select, 2 gives ic_selected, and 0,
     * null or any other value falls through to ic_unselect.
     */
    private fun getSelectIcon(selectStatus: Int?): Int {
        return when {
            selectStatus == 1 -> R.drawable.ic_to_select
            selectStatus == 2 -> R.drawable.ic_selected
            else -> R.drawable.ic_unselect
        }
    }

    /**
     * True only for status 0. Null yields false, so a missing status never hides the label.
     */
    private fun isHidden(status: Int?): Boolean {
        return status != null && status == 0
    }

    /**
     * Keeps the caller's list itself rather than a copy, then redraws every row.
     */
    fun setLuckyDraws(data: ArrayList<LuckyDrawBean>) {
        this.luckyDraws = data
        notifyDataSetChanged()
    }

    fun setSelectListener(listener: ILuckyDrawSelectListener) {
        this.selectListener = listener
    }

    interface ILuckyDrawSelectListener {
        /**
         * Receives the tapped row's bean, which the parameter type allows to be null.
         */
        fun onSelected(luckyBean: LuckyDrawBean?)
    }

    // ViewHolder
    class LuckyDrawViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val background: FrameLayout = itemView.findViewById(R.id.fl_bg)
        val name: TextView = itemView.findViewById(R.id.tv_lucky_draw_name)
        val selectButton: ImageView = itemView.findViewById(R.id.iv_select_btn)
    }
}
