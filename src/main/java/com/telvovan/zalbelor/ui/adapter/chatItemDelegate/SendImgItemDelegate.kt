/*
 * Renders an outgoing image message as one row type in a multi-type RecyclerView adapter.
 * isForViewType claims items whose itemType is "2" and type is "3", and convert then binds the
 * timestamp, the avatar, the thumbnail and the send-status widgets. Each bind stores a fresh token
 * on the picture view before starting the thumbnail load, and ContentPicLoadListener checks that
 * token when the load finishes. A failed send forwards the row's position to the retry listener.
 */
package com.telvovan.zalbelor.ui.adapter.chatItemDelegate

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.telvovan.androidlib.utils.CommonUtils
import com.telvovan.androidlib.utils.GlideWrapper
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.model.bean.ChatMsgBean
import com.telvovan.zalbelor.preferences.AppPreferences
import com.telvovan.zalbelor.ui.ActivityNavigator
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * @Description 发送图片
 */
class SendImgItemDelegate(val context: Context, private val data: List<ChatMsgBean>, val msgRetryListener: MsgSendTxtItemDelegate.IMsgRetryListener) : ItemViewDelegate<Any> {

    /**
     * Read once in init, so an avatar changed in preferences later only shows up in a newly
     * created delegate.
     */
    private var userHeadUrl = ""

    init {
        userHeadUrl = AppPreferences.getInstance(context).userHeadUrl
    }

    override fun convert(holder: ViewHolder?, bean: Any?, position: Int) {
        bindView(holder, bean as ChatMsgBean?, position)
    }

    override fun isForViewType(item: Any?, position: Int): Boolean {
        return isImageMessage(item as ChatMsgBean?, position)
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_chat_send_img
    }

    fun isImageMessage(bean: ChatMsgBean?, position: Int): Boolean {
       return  bean != null
                && bean.itemType == "2"
                && bean.type == "3"
    }

    fun bindView(holder: ViewHolder?, bean: ChatMsgBean?, position: Int) {
        // A null or empty time hides the label; otherwise the timestamp is formatted as yyyy-MM-dd
        // HH:mm.
        if (!TextUtils.isEmpty(bean?.time)) {
            holder?.setVisible(com.renrun.aphone.app.R.id.tv_time, true)
            holder?.setText(com.renrun.aphone.app.R.id.tv_time, CommonUtils.formatTimestamp("yyyy-MM-dd HH:mm", bean?.time))
        } else {
            holder?.setVisible(com.renrun.aphone.app.R.id.tv_time, false)
        }

        // With no avatar URL nothing is loaded, so the view keeps its layout default or a recycled
        // image.
        if (!TextUtils.isEmpty(userHeadUrl)) {
            GlideWrapper.loadCircleImage(context, holder?.getView<ImageView>(R.id.iv_user_head), userHeadUrl, R.drawable.ic_default_user_head)
        }
        holder?.setVisible(R.id.iv_content_pic, true)
        // A new Any() gives each bind a unique identity; it must be set before the next line,
        // because the listener reads the tag when it is constructed.
        holder?.getView<View>(R.id.iv_content_pic)?.setTag(R.id.iv_content_pic, Any())
        GlideWrapper.loadImageWithListener(context, bean?.thumbnailImgPath, ContentPicLoadListener(holder))

        // A tap opens the full imagePath rather than the thumbnail; the cast requires the
        // delegate's context to be an Activity.
        holder?.setOnClickListener(R.id.iv_content_pic, View.OnClickListener {
            ActivityNavigator.openPicGallery(context as Activity, bean?.imagePath)
        })

        //判断消息状态
        if (bean?.sendStatus == "1") {//发送成功
            // Status "1" hides both the failure icon and the spinner, "2" shows only the icon, and
            // any other value, including null, counts as still sending.
            holder?.setVisible(R.id.iv_send_failed, false)
            holder?.setVisible(R.id.pb_msg, false)
        } else if (bean?.sendStatus == "2") {//发送失败
            holder?.setVisible(R.id.iv_send_failed, true)
            holder?.setVisible(R.id.pb_msg, false)
            holder?.setOnClickListener(R.id.iv_send_failed, View.OnClickListener {
                // The position is the one captured at bind time.
                msgRetryListener.msgRetry(position)
            })
        } else {//发送中
            holder?.setVisible(R.id.iv_send_failed, false)
            holder?.setVisible(R.id.pb_msg, true)
        }

        // Only the exact string "1" shows the tip; null or any other value hides it.
        if("1" == bean?.changeToArtificial) {
            holder?.setVisible(R.id.tv_artificial_tips, true)
        } else {
            holder?.setVisible(R.id.tv_artificial_tips, false)
        }
    }

    /**
     * Holds the row's holder and the bind token current at creation; a late load is dropped
     * once the view has been rebound to another message.
     */
    class ContentPicLoadListener(private val holder: ViewHolder?) : GlideWrapper.GlideLoadResultListener {
        /**
         * This is the token stored by the bind that created this listener.
         */
        private val bindToken: Any? = holder?.getView<View>(R.id.iv_content_pic)?.getTag(R.id.iv_content_pic)

        private fun isCurrent(): Boolean {
            // Compares by identity, so a rebind's new token makes the result stale; a null token
            // is never current, so that load is dropped.
            return bindToken != null && holder?.getView<View>(R.id.iv_content_pic)?.getTag(R.id.iv_content_pic) === bindToken
        }

        override fun onLoadFailed(e: Exception?) {
            if (!isCurrent()) return
            // A current but failed load shows the placeholder drawable instead.
            holder?.setImageResource(R.id.iv_content_pic, R.drawable.img_load_default_home_banner)
        }
        override fun onLoadSuccess(t: Bitmap?) {
            if (!isCurrent()) return
            holder?.setImageBitmap(R.id.iv_content_pic, t)
        }
    }
}
