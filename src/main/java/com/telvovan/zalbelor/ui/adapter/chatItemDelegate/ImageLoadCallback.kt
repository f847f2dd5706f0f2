package com.telvovan.zalbelor.ui.adapter.chatItemDelegate

import android.graphics.Bitmap
import android.view.View
import com.telvovan.androidlib.utils.GlideWrapper
import com.telvovan.zalbelor.R
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 *
 * ============================================
 * 描述:GlideWrapper图片加载回调
 * ============================================
 */
class ImageLoadCallback(private val holder: ViewHolder?) : GlideWrapper.GlideLoadResultListener {

    /**
     * Each bind makes a new callback, which marks the row with its own token; a late load is
     * dropped once the row has been rebound to another message.
     */
    private val bindToken = Any().also { holder?.getView<View>(R.id.iv_content_pic)?.setTag(R.id.iv_content_pic, it) }

    private fun isCurrent(): Boolean {
        return holder?.getView<View>(R.id.iv_content_pic)?.getTag(R.id.iv_content_pic) === bindToken
    }

    /**
     * Hides the spinner and shows the loaded bitmap in the content picture.
     */
    override fun onLoadSuccess(resource: Bitmap?) {
        if (!isCurrent()) return
        holder?.setVisible(
                R.id.pb_loading,
                false)
        holder?.setImageBitmap(
                R.id.iv_content_pic,
                resource)
    }

    /**
     * On failure the spinner is hidden and a fixed placeholder drawable replaces the picture.
     */
    override fun onLoadFailed(e: Exception?) {
        if (!isCurrent()) return
        holder?.setVisible(
                R.id.pb_loading,
                false)
        holder?.setImageResource(
                R.id.iv_content_pic,
                R.drawable.img_lose_efficacy)
    }
}
