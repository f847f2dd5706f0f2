/*
 * Shows one image from a URL in a zoomable PhotoView. initViews asks for storage read and write
 * permission first and loads the image only if both are granted. A failed load swaps the picture
 * for an error panel. A refusal opens a dialog whose right button leads to this app's system
 * settings page.
 */
package com.telvovan.zalbelor.ui.activity

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.FrameLayout
import com.github.chrisbanes.photoview.PhotoView
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.tbruyelle.rxpermissions.RxPermissions
import com.telvovan.androidlib.utils.GlideWrapper
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseActivity
import com.telvovan.zalbelor.ui.dialog.CustomAlertDialog
import rx.Observer

class PicGalleryActivity : AppBaseActivity<Any>() {

    private var imageUrl: String = ""

    override fun initVariables() {
        // The intent must carry the image URL, because a null cannot be stored in this non-null
        // property.
        imageUrl = intent.getStringExtra("input_img_url")
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_pic_gallery
    }

    override fun createPresenter(): Any? {
        return null
    }

    override fun initViews(bundle: Bundle?) {
        findViewById<View>(R.id.iv_Left).setOnClickListener(object : View.OnClickListener {
            @Instrumented
            override fun onClick(v: View) {
                VdsAgent.onClick(this, v)
                finish()
            }
        })
        // RxPermissions emits one Boolean for the combined request, true only when every listed
        // permission is granted, so a single refusal leads to the dialog.
        RxPermissions(this)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(object : Observer<Boolean> {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable?) {

                    }

                    override fun onNext(granted: Boolean) {
                        if (granted) {
                            // The result comes back through the listener and not as a return
                            // value, so the view updates happen in its callbacks.
                            GlideWrapper.loadImageWithListener(this@PicGalleryActivity, imageUrl,
                                    object : GlideWrapper.GlideLoadResultListener {
                                        override fun onLoadSuccess(resource: Bitmap?) {
                                            findViewById<PhotoView>(R.id.pv_pic).setImageBitmap(resource)
                                        }

                                        // The PhotoView is GONE rather than INVISIBLE, so the
                                        // error panel can use its space.
                                        override fun onLoadFailed(e: Exception?) {
                                            findViewById<PhotoView>(R.id.pv_pic).visibility = View.GONE
                                            findViewById<FrameLayout>(R.id.fl_error_tips).visibility = View.VISIBLE
                                            VdsAgent.onSetViewVisibility(findViewById<View>(R.id.fl_error_tips), View.VISIBLE)
                                        }
                                    })
                        } else {
                            showPermissionDialog(this@PicGalleryActivity)
                        }
                    }
                })
    }

    /**
     * The right button opens the app details settings screen and then dismisses the dialog. The
     * left button only dismisses it, leaving the gallery without an image.
     */
    fun showPermissionDialog(context: Context) {
        val dialog = CustomAlertDialog.Builder(context)
                .setTitle("提示:")
                .setMessage(context.resources.getString(R.string.permission_msg))
                .setLeftButtonText("取消")
                .setRightButtonText("设置")
                .setRightButtonListener(object : CustomAlertDialog.OnClickListener {
                    override fun onClick(dialog: Dialog) {
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        // The URI names the calling package, for example package: followed by the
                        // value of context.packageName, so settings opens on this app's own page.
                        intent.data = Uri.parse("package:" + context.packageName)
                        context.startActivity(intent)
                        dialog.dismiss()
                    }
                })
                .setLeftButtonListener(object : CustomAlertDialog.OnClickListener {
                    override fun onClick(dialog: Dialog) {
                        dialog.dismiss()
                    }
                }).create()
        dialog.show()
        // The dialog is shown first and then reported to VdsAgent, matching the click and
        // visibility reports elsewhere in these screens.
        VdsAgent.showDialog(dialog)
    }

    companion object {
    }
}
