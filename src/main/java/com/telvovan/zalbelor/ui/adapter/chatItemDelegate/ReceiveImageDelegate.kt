/*
 * Binds received image messages (itemType "1", type "3") into a row with an avatar, an optional
 * time and a picture. bindImage loads the thumbnail through GlideWrapper with an ImageLoadCallback
 * tied to this holder, so the result reaches iv_content_pic only if the row has not been rebound
 * in the meantime. Tapping the picture opens the full image path in the gallery.
 */
package com.telvovan.zalbelor.ui.adapter.chatItemDelegate

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import com.telvovan.androidlib.utils.CommonUtils
import com.telvovan.androidlib.utils.GlideWrapper
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.model.bean.ChatMsgBean
import com.telvovan.zalbelor.ui.ActivityNavigator
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 *
 * ============================================
 * 描述:聊天item，接收到图片item
 * ============================================
 */
class ReceiveImageDelegate(val context: Context,
                           private val messages: List<ChatMsgBean>) : ItemViewDelegate<Any> {

    override fun isForViewType(item: Any?, position: Int): Boolean {
        return matchesType(item as ChatMsgBean?, position)
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_chat_receive_img
    }

    override fun convert(holder: ViewHolder?, item: Any?, position: Int) {
        bindImage(holder, item as ChatMsgBean?, position)
    }

    fun matchesType(item: ChatMsgBean?, position: Int): Boolean {
        return item?.itemType == "1"
                && item.type == "3"
    }

    fun bindImage(holder: ViewHolder?, item: ChatMsgBean?, position: Int) {
        if (!TextUtils.isEmpty(item?.userHeadUrl)) {
            GlideWrapper.loadImage(context,
                    item?.userHeadUrl,
                    holder?.getView<ImageView?>(R.id.iv_user_head),
                    R.drawable.img_artificial_user_head)

        }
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
        // The picture view is made visible before each load; ImageLoadCallback later sets the
        // bitmap, or a fallback drawable on failure.
        holder?.setVisible(R.id.iv_content_pic, true)
        holder?.setVisible(R.id.pb_loading, false)
        // A fresh callback for each bind replaces the row's token, so a slower load started for
        // the previous message in this recycled row is ignored.
        GlideWrapper.loadImageWithListener(context,
                item?.thumbnailImgPath,
                ImageLoadCallback(holder))
        // The row shows the thumbnail, but a tap passes imagePath; this needs context to be an
        // Activity.
        holder?.setOnClickListener(R.id.iv_content_pic, {
            ActivityNavigator.openPicGallery(context as Activity, item?.imagePath)
        })
    }

}
