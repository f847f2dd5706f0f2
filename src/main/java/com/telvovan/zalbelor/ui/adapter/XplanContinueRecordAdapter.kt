/*
 * Binds each row of the X plan continuation history: a title line with the creation time, and,
 * when the record carries a nonzero code, a detail block with amount, term, base rate, activity
 * rate, activity note and interest start date. Rows with code 0 hide that block. A tips view is
 * shown on the first row of the list only.
 */
package com.telvovan.zalbelor.ui.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.model.bean.XplanContinueRecordBean
import com.telvovan.zalbelor.ui.views.DoubleTextView

class XplanContinueRecordAdapter(context: Context, layoutId: Int) : BaseListAdapter<Any>(context, layoutId) {
    override fun convert(holder: ViewHolder, o: Any?) {
        bindRecord(holder, o as XplanContinueRecordBean?)
    }

    protected fun bindRecord(holder: ViewHolder?, bean: XplanContinueRecordBean?) {
        holder!!.getView<DoubleTextView>(R.id.dtv_xplan_continue_item_title).apply {
            setLeftText(bean!!.title)
            setRightText(bean.createTimeStr)
        }
        val layoutDetail = holder.getView<LinearLayout>(R.id.ll_xplan_continue_item_detail)
        // Code 0 collapses the detail block; any other code shows it and fills each field, e.g.
        // month 6 is shown as 6个月 and a base rate string of 5% as +5%.
        if (bean!!.code == 0) {
            layoutDetail.visibility = View.GONE
        } else {
            layoutDetail.visibility = View.VISIBLE//显示详细信息
            holder.getView<DoubleTextView>(R.id.dtv_xplan_continue_item_money).apply {
                setRightText(bean.continuedValueStr)
            }
            holder.getView<DoubleTextView>(R.id.dtv_xplan_continue_item_time).apply {
                setRightText(bean.month.toString() + "个月")
            }
            holder.getView<DoubleTextView>(R.id.dtv_xplan_continue_item_profits).apply {
                setRightText("+" + bean.baseRateStr)
            }
            var tvActive = holder.getView<TextView>(R.id.tv_xplan_continue_item_active)
            // With an activity rate the text is red and prefixed with a plus sign; without one it
            // turns black and reads 不参加, so recycled rows never keep the previous color.
            if (!TextUtils.isEmpty(bean.activityRateStr)) {
                tvActive.setTextColor(mContext.resources.getColor(R.color.textDefaultRedColor))
                tvActive.text = "+" + bean.activityRateStr
            } else {
                tvActive.setTextColor(mContext.resources.getColor(R.color.textDefaultBlackColor))
                tvActive.text = "不参加"
            }

            var tipsView = holder.getView<TextView>(R.id.tv_xplan_continue_item_active_tips)
            // The note line is hidden when empty so it leaves no blank space.
            if (!TextUtils.isEmpty(bean.activityNote)) {
                tipsView.text = bean.activityNote
                tipsView.visibility = View.VISIBLE
            } else {
                tipsView.visibility = View.GONE
            }

            holder.getView<DoubleTextView>(R.id.dtv_xplan_continue_item_dated_date).apply {
                setRightText(bean.interestedStartTimeStr)
            }
        }

        // indexOf returns the first position holding an equal bean, so only the item at the head
        // of the list shows tv_tips; every other row hides it, which also resets recycled rows.
        if (mDatas.indexOf(bean) == 0) {
            (holder.getView(R.id.tv_tips) as TextView).visibility = View.VISIBLE
        } else {
            (holder.getView(R.id.tv_tips) as TextView).visibility = View.GONE
        }
    }
}
