package com.telvovan.zalbelor.ui.adapter.chatItemDelegate

import android.graphics.Bitmap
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
     * Hides the spinner and shows the loaded bitmap in the content picture.
     */
    override fun onLoadSuccess(resource: Bitmap?) {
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
        holder?.setVisible(
                R.id.pb_loading,
                false)
        holder?.setImageResource(
                R.id.iv_content_pic,
                R.drawable.img_lose_efficacy)
    }
}
