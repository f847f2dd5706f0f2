/*
 * Shows a QR code image loaded from a URL passed in the fragment arguments, above a two-line tip
 * whose "保存二维码" phrase is colored blue. newInstance stores the URL, initVariables reads it into
 * qrCodeUrl, and both initViews and saveQrCode load from that field. Tapping the tip asks for
 * write-storage permission. If it is granted, the image is fetched again as a bitmap, written to
 * the pictures folder and added to the album. If it is refused, an alert offers to open the app's
 * system settings.
 */
package com.telvovan.zalbelor.ui.dialog

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.tbruyelle.rxpermissions.RxPermissions
import com.telvovan.androidlib.utils.DisplayUtils
import com.telvovan.androidlib.utils.GlideWrapper
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseDlgFrag
import com.telvovan.zalbelor.utils.StorageUtils

/**
 * 二维码展示
 */
class QRCodeDialog: AppBaseDlgFrag<Any>() {

    companion object {
        /**
         * Use this instead of the constructor: the URL travels in the arguments Bundle, which the
         * framework keeps when it recreates the fragment.
         */
        fun newInstance(qrCodeUrl: String): QRCodeDialog {
            val qrCodeDialog = QRCodeDialog()
            val args = Bundle()
            args.putString("input_qrcode_url",  qrCodeUrl)
            qrCodeDialog.arguments = args
            return qrCodeDialog
        }
    }

    private var qrCodeUrl: String = ""

    override fun getContentViewLayoutID()= R.layout.dialog_qrcode

    override fun createPresenter(): Any? = null

    override fun initVariables() {
        super.initVariables()
        // Falls back to an empty string when the arguments or the key are missing, so qrCodeUrl is
        // never null.
        qrCodeUrl = arguments?.getString("input_qrcode_url", "") ?: ""
    }

    override fun initViews(view: View?, savedInstanceState: Bundle?) {
        GlideWrapper.loadImage(context, qrCodeUrl, requireView().findViewById<ImageView>(R.id.iv_qr_code),R.drawable.img_load_default_home_banner)
        setupTipsText()
    }

    private fun setupTipsText() {
        val tips = StringBuilder()
        tips.append("扫一扫上面的二维码图案，加我微信")
        tips.append("\n")
        tips.append("或")
        // The two indices bracket the colored phrase. The first line is 16 characters, then the
        // newline and "或" bring the length to 18, so saveQrIndex1 is 18 and saveQrIndex2 is 23.
        val saveQrIndex1 = tips.length
        tips.append("保存二维码")
        val saveQrIndex2 = tips.length
        tips.append("至本地")
        // If the context is gone, 0 is passed as the color.
        requireView().findViewById<TextView>(R.id.tv_tips).text = DisplayUtils.buildColoredText(context, tips.toString(), context?.resources?.getColor(R.color.textDefaultBlueColor)?:0, 0, saveQrIndex1, saveQrIndex2)
        // The listener is on the whole TextView, so a tap anywhere on the tip starts the save, not
        // only a tap on the colored span.
        requireView().findViewById<TextView>(R.id.tv_tips).setOnClickListener({
            requestStoragePermission()
        })
    }

    private fun requestStoragePermission() {
        // The subscriber gets true only when the permission is granted. Otherwise it explains why
        // the permission is needed and links to settings.
        RxPermissions(mContext).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe { aBoolean ->
            if (aBoolean) {
                saveQrCode()
            } else {
                showPermissionDialog(mContext)
            }
        }
    }

    private fun saveQrCode() {

        // The URL is loaded again through a listener so that the Bitmap itself is available to
        // save.
        GlideWrapper.loadImageWithListener(mContext, qrCodeUrl, object : GlideWrapper.GlideLoadResultListener {
            override fun onLoadFailed(e: Exception?) {
                showToast("二维码保存失败")
            }

            override fun onLoadSuccess(resource: Bitmap?) {
                // If the load succeeds with a null bitmap, nothing is saved and no toast is shown.
                if (resource != null) {
                    val saveBitmapToPictures = StorageUtils.saveBitmapToPictures(mContext, resource)
                    // The file is written first, and its absolute path is then registered in the
                    // album.
                    StorageUtils.insertIntoAlbum(saveBitmapToPictures.absolutePath, "investment-adviser", mContext)
                    showToast("二维码保存成功")
                }
            }
        })

    }

    private fun showPermissionDialog(context: Context) {

        // The left button only dismisses the alert, while the right button opens this app's
        // settings page.
        val dialog = CustomAlertDialog.Builder(context)
                .setTitle("提示:")
                .setMessage(context.resources.getString(R.string.permission_msg))
                .setLeftButtonText("取消")
                .setRightButtonText("设置")
                .setRightButtonListener(SettingsClickListener(context))
                .setLeftButtonListener(DismissClickListener)
                .create()
        dialog.show()

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
