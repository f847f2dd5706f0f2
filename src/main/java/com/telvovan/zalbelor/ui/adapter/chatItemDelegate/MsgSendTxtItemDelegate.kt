/*
 * Renders the user's own sent text message in the chat list. The adapter selects it for items
 * whose itemType and type are both "2". convert shows the formatted time and the avatar, whose URL
 * is read once from SpfUtils at construction. It also shows the emoji-rendered text and a
 * send-state indicator. A failed send wires the failure icon to IMsgRetryListener with the bound
 * position.
 */
package com.telvovan.zalbelor.ui.adapter.chatItemDelegate

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.telvovan.androidlib.utils.CommonUtils
import com.telvovan.androidlib.utils.GlideWrapper
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.model.bean.ChatMsgBean
import com.telvovan.zalbelor.preferences.SpfUtils
import com.telvovan.zalbelor.utils.EmojiSpanUtils
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * 我发的消息
 */
class MsgSendTxtItemDelegate(private val context: Context,
                             private val data: List<ChatMsgBean>,
                             val msgRetryListener: IMsgRetryListener) : ItemViewDelegate<ChatMsgBean> {
    /**
     * Read once in init, so a head URL that changes in preferences later is not seen by this
     * delegate instance.
     */
    private var userHeadUrl: String =""
    init{
        val spfUtils = SpfUtils.getInstance(context)
        userHeadUrl = spfUtils.userHeadUrl
    }

    interface IMsgRetryListener {
        fun msgRetry(position: Int)
    }

    override fun isForViewType(item: ChatMsgBean?, position: Int) = item != null && item.itemType == "2" && item.type == "2"

    override fun getItemViewLayoutId() = R.layout.item_chat_send

    override fun convert(holder: ViewHolder?, bean: ChatMsgBean?, position: Int) {
        //时间
        if (!TextUtils.isEmpty(bean?.time)) {
            holder?.setVisible(R.id.tv_time, true)
            // The pattern gives minute precision, year-month-day then hour:minute. The time view
            // is hidden when time is null or empty.
            holder?.setText(R.id.tv_time, CommonUtils.formatTimestamp("yyyy-MM-dd HH:mm", bean?.time))
        } else {
            holder?.setVisible(R.id.tv_time, false)
        }
        //头像
        if (!TextUtils.isEmpty(userHeadUrl)) {
            // The argument order differs from loadImage in the receive delegate: here the view
            // comes before the URL.
            GlideWrapper.loadCircleImage(context, holder?.getView<ImageView>(R.id.iv_user_head), userHeadUrl, R.drawable.ic_default_user_head)
        }
        holder?.setVisible(R.id.iv_content_pic, false)
        holder?.setVisible(R.id.tv_content, true)
        //内容
        holder?.getView<TextView>(R.id.tv_content)?.text = EmojiSpanUtils.createEmojiSpannable(context, bean?.message)
        // The hidden picture view still gets a shared no-op listener, which replaces any listener
        // the recycled view held.
        holder?.setOnClickListener(R.id.iv_content_pic, ContentPicNoOpClickListener)
        // String comparison: "1" means sent and "2" means failed. Null or any other value,
        // including a null bean, falls to the sending state, which shows the progress bar.
        if (bean?.sendStatus == "1") {
            //发送成功
            holder?.setVisible(R.id.iv_send_failed, false)
            holder?.setVisible(R.id.pb_msg, false)
        } else if (bean?.sendStatus == "2") {
            //发送失败
            holder?.setVisible(R.id.iv_send_failed, true)
            holder?.setVisible(R.id.pb_msg, false)
            // The retry callback is attached only in the failed state. It passes the position from
            // this bind to the host, which is expected to resend that item.
            holder?.setOnClickListener(R.id.iv_send_failed, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    msgRetryListener.msgRetry(position)
                }
            })
        } else {
            //发送中
            holder?.setVisible(R.id.iv_send_failed, false)
            holder?.setVisible(R.id.pb_msg, true)
        }
        //人工服务是否已回复提醒
        if ("1" == bean?.changeToArtificial) {
            holder?.setVisible(R.id.tv_artificial_tips, false)
        } else {
            holder?.setVisible(R.id.tv_artificial_tips, false)
        }
    }

    /**
     * Stateless singleton shared by all rows, so binding does not allocate a new listener for the
     * picture view.
     */
    private object ContentPicNoOpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
        }
    }
}
