/*
 * Draws an incoming chat message that carries several suggested questions and reports which one
 * the user taps. isForViewType claims only messages whose itemType and type are both "1". convert
 * then fills the row's content container with a fixed header and one underlined, clickable line
 * per suggestion, each built by createTextView.
 */
package com.telvovan.zalbelor.ui.adapter.chatItemDelegate

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.telvovan.androidlib.utils.DisplayUtils
import com.telvovan.androidlib.utils.GlideWrapper
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.model.bean.ChatMsgBean
import com.zhy.adapter.recyclerview.base.ItemViewDelegate

class MsgReceiveCandidateItemDelegate(
        private val context: Context,
        private val data: List<ChatMsgBean>,
        val receivedQuestionItemClickListener: IAICandidateItemClickListener
) : ItemViewDelegate<ChatMsgBean> {
    override fun getItemViewLayoutId(): Int = R.layout.item_chat_receive_without_evaluation

    override fun isForViewType(item: ChatMsgBean?, position: Int): Boolean  = isCandidateType(item, position)

    override fun convert(holder: com.zhy.adapter.recyclerview.base.ViewHolder?, item: ChatMsgBean?, position: Int) = bindCandidates(holder, item, position)

    /**
     * is candidate
     */
    fun isCandidateType(item: ChatMsgBean?, position: Int): Boolean = item?.itemType == "1"
            && item.type == "1"

    /**
     * 处理候选项
     */
    fun bindCandidates(holder: com.zhy.adapter.recyclerview.base.ViewHolder?, item: ChatMsgBean?, position: Int) {
        // The avatar is loaded only when a URL is present; otherwise the image view is left
        // untouched.
        if (!TextUtils.isEmpty(item?.userHeadUrl)) {
            GlideWrapper.loadImage(context, item?.userHeadUrl, holder?.getView<ImageView>(R.id.iv_user_head), R.drawable.img_exclusive_interest_user_head)
        }
        val contentLL = holder?.getView<LinearLayout>(R.id.ll_content)
        // Clearing first is needed because a recycled row still holds the views added for an
        // earlier message.
        contentLL?.removeAllViews()
        // Suggestions are separated by "|". For "A||B" the split gives A, an empty string and B,
        // and only A and B become lines. A null message returns here, which leaves the container
        // empty with no header.
        val candidates = item?.message?.split("|") ?: return

        val headerTextView = createTextView()
        headerTextView.text = "猜您想问以下问题："
        headerTextView.setTextColor(context.resources.getColor(R.color.textDefaultBlackColor))
        contentLL?.addView(headerTextView)

        candidates.forEach { candidate ->
            if (!TextUtils.isEmpty(candidate)) {
                val textView = createTextView()
                textView.setTextColor(context.resources.getColor(R.color.textDefaultBlueColor))
                // The suggestion text is parsed as HTML inside the underline tag, while the click
                // listener receives the raw string.
                textView.text = Html.fromHtml("<u>" + candidate + "</u>")
                textView.setOnClickListener {
                    receivedQuestionItemClickListener.onCandidateItemClick(candidate)
                }
                contentLL?.addView(textView)
            }
        }
    }

    /**
     * create text view
     */
    private fun createTextView(): TextView {
        // Every line wraps its content, sits 3dp below the previous view, uses 15sp text and adds
        // 4dp of spacing between its lines.
        val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        lp.topMargin = DisplayUtils.dp2px(context, 3f)
        val textView = TextView(context)
        textView.layoutParams = lp
        textView.textSize = 15f
        textView.setLineSpacing(DisplayUtils.dp2px(context, 4f).toFloat(), 1f)
        return textView
    }


    interface IAICandidateItemClickListener {
        fun onCandidateItemClick(question: String)
    }
}
