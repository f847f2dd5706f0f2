/*
 * Binds received text messages (itemType "1", type "2" or "-1") into the same row layout
 * ReceiveActionDelegate uses, showing the time, the avatar and the message. URLSpans found on
 * tv_content's text are replaced by LinkSpan, an inner ClickableSpan that opens the page through
 * ActivityNavigator. EmojiSpanUtils then applies emoji spans, and the result is written back into
 * tv_content on both paths.
 */
package com.telvovan.zalbelor.ui.adapter.chatItemDelegate

import android.app.Activity
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.hyphenate.chat.ChatClient
import com.hyphenate.helpdesk.manager.EmojiconManager
import com.telvovan.androidlib.utils.CommonUtils
import com.telvovan.androidlib.utils.GlideWrapper
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.model.bean.ChatMsgBean
import com.telvovan.zalbelor.ui.ActivityNavigator
import com.telvovan.zalbelor.utils.EmojiSpanUtils
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 *
 * ============================================
 * 描述:聊天item，接收到消息item
 * ============================================
 */
class ReceiveLinkTextDelegate(private val context: Context,
                              private val messages: List<ChatMsgBean>) : ItemViewDelegate<Any> {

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
     * Two type codes map to the same layout and binding.
     */
    fun matchesType(item: ChatMsgBean?, position: Int): Boolean {
        return item?.itemType == "1"
                && (item.type == "2"
                || item.type == "-1")
    }

    fun bindMessage(holder: ViewHolder?, item: ChatMsgBean?, position: Int) {
        // The time is shown to the minute only when present and hidden otherwise.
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
        if (!TextUtils.isEmpty(item?.userHeadUrl)) {
            GlideWrapper.loadImage(
                    context,
                    item?.userHeadUrl,
                    holder?.getView<ImageView?>(R.id.iv_user_head),
                    R.drawable.img_artificial_user_head)
        }
        val emojiconManager: EmojiconManager = ChatClient.getInstance().emojiconManager()
        emojiconManager.emojiPackagesList
        //设置连接点击
        val tvContent = holder?.getView<TextView>(R.id.tv_content)
        // The message is set first, so the spans read below are whatever the TextView holds after
        // setText; the cast requires that stored text to be a Spannable.
        tvContent?.setText(item?.message)
        val spannable = tvContent?.text as Spannable
        // Only text containing an http or https prefix is rebuilt; other text goes straight to the
        // emoji step.
        if (spannable.contains("https://")
                || spannable.contains("http://")) {
            //添加定制的click事件
            val spans = spannable.getSpans(0,
                    spannable.length,
                    URLSpan::class.java)
            val sequence = spannable.toString()
            val ssb = SpannableStringBuilder(sequence)
            // The builder is made from the plain string, so it starts without spans, and
            // clearSpans keeps it that way before the LinkSpans are added.
            ssb.clearSpans()
            for (i in spans.indices) {
                // SPAN_EXCLUSIVE_INCLUSIVE extends the link over text inserted at its end. The
                // Activity cast happens here, at bind time, whenever a URLSpan exists.
                ssb.setSpan(LinkSpan(context as Activity, spans[i].url),
                        spannable.getSpanStart(spans[i]),
                        spannable.getSpanEnd(spans[i]),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            }
            // Emoji spans are applied on top of the link spans, and the result replaces the
            // TextView's text.
            tvContent.text = EmojiSpanUtils.applyEmojis(context, ssb)
        } else {
            tvContent.text = EmojiSpanUtils.applyEmojis(context, spannable)
        }
    }

    /**
     * Holds the Activity and URL captured at bind time and hands the URL to
     * ActivityNavigator.openWebPage when the span is tapped.
     */
    private inner class LinkSpan(private val activity: Activity,
                                 private val link: String) : ClickableSpan() {

        override fun onClick(widget: View) {
            ActivityNavigator.openWebPage(activity, link)
        }
    }

}
