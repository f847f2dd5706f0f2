/*
 * Binds received chat messages whose itemType is "1" and type is "4" into a row showing the time,
 * the avatar and the text, plus a list of tappable links when the message carries intent actions.
 * The adapter calls isForViewType to pick this delegate, then convert, which hands off to
 * bindMessage. bindMessage parses intentAction JSON into a list of msg/intent maps, rebuilds
 * ll_content with the message and one underlined TextView per entry, and wires each link through
 * setLinkAction. Rows without links go through restoreContent, which puts tv_content back into
 * ll_content after a recycled row showed links.
 */
package com.telvovan.zalbelor.ui.adapter.chatItemDelegate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Html
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.telvovan.androidlib.utils.CommonUtils
import com.telvovan.androidlib.utils.DisplayUtils
import com.telvovan.androidlib.utils.GlideWrapper
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.model.bean.ChatMsgBean
import com.telvovan.zalbelor.ui.ActivityNavigator
import com.telvovan.zalbelor.utils.RouterManager
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 *
 * ============================================
 * 描述:聊天item，接收到消息item
 * ============================================
 */
class ReceiveActionDelegate(val context: Context,
                            private val messages: List<ChatMsgBean>) : ItemViewDelegate<Any> {

    /**
     * One Gson instance, reused by every bind to parse intentAction.
     */
    private var gson: Gson? = Gson()

    override fun isForViewType(item: Any?, position: Int): Boolean {
        return matchesType(item as ChatMsgBean?, position)
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_chat_receive_without_evaluation
    }

    override fun convert(holder: ViewHolder?, item: Any?, position: Int) {
        bindMessage(holder, item as ChatMsgBean?, position)
    }

    /**
     * A null item fails the first comparison, so the type check never sees null; both fields are
     * compared as strings.
     */
    fun matchesType(item: ChatMsgBean?, position: Int): Boolean {
        return item?.itemType == "1" && item.type == "4"
    }

    fun bindMessage(holder: ViewHolder?, item: ChatMsgBean?, position: Int) {
        // The time row is shown only for a non-empty time, formatted to the minute; otherwise it
        // is hidden so a recycled row does not keep an old time.
        if (!TextUtils.isEmpty(item?.time)) {
            holder?.setVisible(
                    com.renrun.aphone.app.R.id.tv_time,
                    true)
            holder?.setText(
                    com.renrun.aphone.app.R.id.tv_time,
                    CommonUtils.formatTimestamp(
                            "yyyy-MM-dd HH:mm",
                            item?.time))
        } else {
            holder?.setVisible(
                    com.renrun.aphone.app.R.id.tv_time,
                    false)
        }
        // The avatar is loaded with a placeholder drawable only when a URL is present.
        if (!TextUtils.isEmpty(item?.userHeadUrl)) {
            GlideWrapper.loadImage(context,
                    item?.userHeadUrl,
                    holder?.getView<ImageView?>(R.id.iv_user_head),
                    R.drawable.img_exclusive_interest_user_head)
        }
        //设置连接点击
        if (!TextUtils.isEmpty(item?.intentAction)) {
            val gson = gson
            // intentAction is read as a JSON array of objects with string values, such as
            // [{"msg":"Call","intent":"tel:123"}]; IntentListTypeToken supplies the generic type
            // so Gson builds string maps.
            val actionList: ArrayList<Map<String, String>>? =
                    gson?.fromJson<ArrayList<Map<String, String>>>(item?.intentAction,
                            IntentListTypeToken().getType())
            // A null or empty list falls back to plain text, the same as having no intentAction.
            if (actionList != null && actionList.isNotEmpty()) {
                val linearLayout = holder?.getView<LinearLayout>(R.id.ll_content)
                // The container is cleared first so recycled rows do not pile up links from
                // earlier bindings.
                // tv_content is emptied first (so it stays cached and can be put back later); the
                // message goes into the container instead.
                holder?.setText(R.id.tv_content, "")
                linearLayout?.removeAllViews()
                // The message goes in first as plain black text, so the links appear below it in
                // array order.
                linearLayout?.addView(createTextView(item?.message ?: "", false))
                for (map in actionList) {
                    // Missing keys become empty strings; an entry with no intent gets a link that
                    // does nothing when tapped.
                    val msg = map["msg"] ?: ""
                    val textView: TextView = createTextView(msg, true)
                    val intent = map["intent"] ?: ""
                    setLinkAction(textView, intent)
                    linearLayout?.addView(textView)
                }
            } else {
                restoreContent(holder)
                holder?.setText(R.id.tv_content,
                        item?.message)
            }
        } else {
            restoreContent(holder)
            holder?.setText(R.id.tv_content,
                    item?.message)
        }
    }

    /**
     * Clears the links of an earlier binding from ll_content, and puts tv_content back into it
     * when they replaced it.
     */
    private fun restoreContent(holder: ViewHolder?) {
        // Without tv_content there is nothing to restore.
        val content = holder?.getView<TextView>(R.id.tv_content) ?: return
        val linearLayout = holder.getView<LinearLayout>(R.id.ll_content)
        linearLayout?.removeAllViews()
        // tv_content has no parent only after bindMessage cleared ll_content to show links; adding
        // it back makes it the container's sole child again.
        if (content.parent == null) linearLayout?.addView(content)
    }

    /**
     * 根据是否为连接创建控件
     */
    private fun createTextView(message: String, isLink: Boolean): TextView {
        // Builds a wrap-content TextView with a 3dp top margin, 15sp text and 4dp extra line
        // spacing; links are blue and plain text is black.
        val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.topMargin = DisplayUtils.dpToPx(context, 3f)
        val textView = TextView(context)
        textView.layoutParams = layoutParams
        textView.textSize = 15f
        if (isLink) {
            textView.setTextColor(context.resources.getColor(R.color.textDefaultBlueColor))
            // The text is wrapped in an underline tag and parsed as HTML, so any markup already in
            // message is interpreted too.
            textView.text = Html.fromHtml("<u>$message</u>")
        } else {
            textView.setTextColor(context.resources.getColor(R.color.textDefaultBlackColor))
            textView.text = message
        }
        textView.setLineSpacing(DisplayUtils.dpToPx(context, 4f).toFloat(), 1f)
        return textView
    }

    /**
     * 设置消息连接的功能
     */
    private fun setLinkAction(view: TextView, link: String) {
        // Checks run in this order, so a link containing "tel:" dials even if it also holds http.
        // A link matching none of the three does nothing. Web links need context to be an
        // Activity.
        view.setOnClickListener {
            if (link.contains("tel:")) {
                context.startActivity(
                        Intent(Intent.ACTION_DIAL,
                                Uri.parse(link)))
            } else if (link.contains("https://") || link.contains("http://")) {
                ActivityNavigator.openWebPage(
                        context as Activity,
                        link)
            } else if (link.contains("telvovan://")) {
                RouterManager.openUri(context, link, false)
            }
        }
    }

}
