/*
 * Lists quick questions in a RecyclerView and turns a tap on a row into an action chosen from the
 * question's intentAction string. Rows show only the name. The click handler reads the action and
 * extra from the current list and passes them to handleAction. That method opens another screen,
 * reports text back through the item listener when isChatScene is true, routes a custom-scheme
 * URI, or shows a hotline dialog through the given FragmentManager. No rows appear until
 * setQuestions is called, since the count stays zero until then.
 */
package com.telvovan.zalbelor.ui.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.app.FragmentManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.model.bean.QuickQuestionBean
import com.telvovan.zalbelor.ui.ActivityNavigator
import com.telvovan.zalbelor.ui.dialog.CustomDialog
import com.telvovan.zalbelor.utils.RouterManager

class QuickQuestionsAdapter(val context: Context, private val fragmentMamager: FragmentManager,
    private val isChatScene:Boolean): RecyclerView.Adapter<QuickQuestionsAdapter.QuestionHolder>() {
    private var questions:ArrayList<QuickQuestionBean>? = null
    private var itemClickListener:IItemClickListener? = null

    interface IItemClickListener{
        fun onItemClick(question:String)
    }

    fun setQuestions(data:ArrayList<QuickQuestionBean>){
        // The list is created lazily and refilled by copying, then the whole list is redrawn.
        if (questions == null){
            questions = ArrayList()
        }
        questions?.clear()
        questions?.addAll(data)
        notifyDataSetChanged()
    }

    fun setItemClickListener(listener: IItemClickListener){
        itemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): QuestionHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_quick_question,parent,
            false)
        return QuestionHolder(view)
    }

    override fun onBindViewHolder(holder: QuestionHolder, position: Int) {
        val contentText:TextView = holder.tvContent
        contentText.text = questions!![position].name
        holder.itemView.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                // Returns early if the list has been emptied since the row was bound.
                if (questions.isNullOrEmpty()){
                    return
                }
                val action = questions!![position].intentAction
                val extra = questions!![position].extra

                handleAction(action,extra)
            }
        })
    }

    override fun getItemCount(): Int {
        return if (questions == null) 0 else questions?.size ?: 0
    }

    private fun handleAction(action:String,extra:String?){
        // The numeric codes are tested first: 2 opens the common question page, 1 the fixed-label
        // chat entry, and 3 the hotline dialog, using extra as the number.
        if("2" == action){
            ActivityNavigator.openCommonQuestion(context as Activity,isChatScene)
        }else if ("1" == action){
            /**
             * 若在当前页面,则选中，若不在，则开启
             */
            if (isChatScene){
                // In the chat scene the label goes back through the listener instead of opening
                // the chat screen.
                itemClickListener?.onItemClick("人工客服")
            }else{
                ActivityNavigator.openChat(context as Activity,"人工客服","1")
            }
        }else if ("3" == action){
            showHotLineDialog(extra)
        }else if (!action.startsWith("telvovan://")){
            if (!action.startsWith("http://") && !action.startsWith("https://")){
                if (isChatScene){
                    itemClickListener?.onItemClick(action)
                }else{
                    // Plain question text opens chat with flag 0, while the fixed label above uses
                    // 1.
                    ActivityNavigator.openChat(context as Activity,action,"0")
                }
            }else{
                ActivityNavigator.openWebPage(context as Activity,action)
            }
        }else{
            RouterManager.openUri(context,action,false)
        }
    }

    private fun showHotLineDialog(phone:String?){
        val dialog = CustomDialog()
        dialog.setMessage("\n$phone\n")
        dialog.setMessageGravity(Gravity.CENTER)
        dialog.setLeftButtonText("呼叫")
        dialog.setLeftButtonListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                // ACTION_DIAL only fills in the dialer, and the user still places the call.
                context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${phone}")))
            }
        })
        dialog.setRightButtonText("取消")
        dialog.setRightButtonListener(DismissClickListener(dialog))
        val transaction = fragmentMamager.beginTransaction()
        transaction.add(dialog,"hotLineDialog")
        // Committing with state loss lets the dialog be added even after the host's state was
        // saved, though it may then not be restored.
        transaction.commitAllowingStateLoss()
    }

    /**
     * Looks up the content TextView once per holder, so binding only has to set the text.
     */
    class QuestionHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        lateinit var tvContent: TextView

        init {
            tvContent = itemView.findViewById(R.id.tv_item_quick_content)
        }
    }
}
