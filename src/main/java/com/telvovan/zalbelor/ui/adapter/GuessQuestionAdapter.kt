/*
 * Lists guess questions, showing at most maxVisibleCount rows once there are 3 or more. convert
 * sets each row's question text and opens that question's guess Q&A screen on tap, passing 0 as
 * the id when the bean is null.
 */
package com.telvovan.zalbelor.ui.adapter

import android.app.Activity
import android.content.Context
import android.view.View

import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.model.bean.GuessQuestionBean
import com.telvovan.zalbelor.ui.ActivityNavigator

/**
 * 项目描述：竞猜问答项目列表适配器
 */
class GuessQuestionAdapter(val context: Context, private val layoutResId: Int)
    : BaseListAdapter<GuessQuestionBean>(context, layoutResId) {
    private var maxVisibleCount = 3

    companion object {}

    override fun convert(helper: ViewHolder?, bean: GuessQuestionBean?) {
        helper?.setText(R.id.tv_item_guess_question, bean?.question)
        helper?.getLinearLayout(R.id.ll_item_guess_question)?.setOnClickListener {
            ActivityNavigator.openGuessQA(context as Activity, bean?.id ?: 0)
        }
        // 最后一条不显示分割线
        if (count - 1 == mDatas.indexOf(bean)) {
            helper?.getView<View>(com.renrun.aphone.app.R.id.view_divider)?.visibility = View.GONE
        } else {
            helper?.getView<View>(com.renrun.aphone.app.R.id.view_divider)?.visibility = View.VISIBLE
        }
    }

    override fun getCount(): Int {
        // With fewer than 3 items every item is shown. With 3 or more, exactly maxVisibleCount
        // rows are reported, but never more than there are items.
        return if (datas.size >= 3) minOf(maxVisibleCount, datas.size) else datas.size
    }

    /**
     * Redraws at once so getCount applies the new cap. With fewer than 3 items the cap has no
     * effect.
     */
    fun setMaxVisibleCount(visibleCount: Int) {
        maxVisibleCount = visibleCount
        notifyDataSetChanged()
    }
}
