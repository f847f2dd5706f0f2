/*
 * Shows questions as a numbered RecyclerView list and routes a tap on a row either to a listener
 * set by the caller or to a question answer screen. setQuestions replaces the adapter's own list
 * and refreshes it. isChatScene is fixed at construction and chooses the tap behaviour for every
 * row.
 */
package com.telvovan.zalbelor.ui.adapter.CommonAdapter

import android.app.Activity
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.model.bean.GuessQuestionBean
import com.telvovan.zalbelor.ui.ActivityNavigator

class CommonQuestionsAdapter(val context: Context, val isChatScene: Boolean) : RecyclerView.Adapter<CommonQuestionsAdapter.QuestionViewHolder>() {
    /**
     * Stays null until the first setQuestions call; until then getItemCount reports 0, so binding
     * never reads it.
     */
    private var questions: ArrayList<GuessQuestionBean>? = null
    private var itemClickListener: IItemClickListener? = null

    override fun onBindViewHolder(holder: QuestionViewHolder, position: Int) = bindQuestionViewHolder(holder, position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionViewHolder = createQuestionViewHolder(parent, viewType)
    fun setQuestions(data: ArrayList<GuessQuestionBean>) {
        // The adapter keeps its own copy of the questions, so later changes to the passed list are
        // not shown until setQuestions is called again.
        if (this.questions == null) {
            this.questions = ArrayList()
        }
        this.questions?.clear()
        this.questions?.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * add item click listener
     */
    fun setItemClickListener(listener: IItemClickListener) {
        this.itemClickListener = listener
    }

    /**
     * The caller implements this to receive the text of a question tapped in chat scene.
     */
    interface IItemClickListener {
        fun onItemClickListener(question: String)
    }

    class QuestionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var tvQuestions: TextView

        init {
            tvQuestions = itemView.findViewById(R.id.tv_item_guess_question)
        }
    }

    fun createQuestionViewHolder(parent: ViewGroup, viewType: Int): QuestionViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.item_common_question, parent, false)
        return QuestionViewHolder(v)
    }

    override fun getItemCount(): Int  = if (questions == null) 0 else questions!!.size

    fun bindQuestionViewHolder(holder: QuestionViewHolder, position: Int) {
        // Rows are numbered from 1, so position 0 holding the question "How to pay" reads "1. How
        // to pay".
        holder.tvQuestions.text = (position + 1).toString() + ". " + questions!![position].question
        holder.itemView.setOnClickListener(View.OnClickListener {
            if (isChatScene) {
                // In chat scene a tap does nothing when no listener is set. The position used is
                // the one captured when the row was bound.
                if (itemClickListener != null) {
                    itemClickListener?.onItemClickListener(questions!![position].question)
                }
            } else {
                // Outside chat scene the context must be an Activity, or this cast throws; the
                // current screen is closed after opening the question's answer screen.
                ActivityNavigator.openGuessQA(context as Activity, questions!![position].id)
                context.finish()
            }
        })
    }

}
