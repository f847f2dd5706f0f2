/*
 * Serves the "select" action from JavaScript: it reads fields from the first argument, then on the
 * UI thread snapshots the WebView and decodes a base64 image, and hands both with the fields to
 * LassoChooseContentActivity's launcher; other actions go to the CordovaPlugin base.
 */
package com.telvovan.lib.lasso.plugin

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Base64
import android.view.View
import android.webkit.WebView
import com.telvovan.lib.lasso.activity.LassoChooseContentActivity
import org.apache.cordova.CallbackContext
import org.apache.cordova.CordovaPlugin
import org.apache.cordova.engine.SystemWebView
import org.json.JSONArray
import org.json.JSONObject

/**
 * 圈选插件
 */
class CircleTrackerPlugin :  CordovaPlugin() {
    private val action = "select"


    /**
     * getString throws when a key is absent, so utm, path, content and image must all be sent.
     */
    override fun execute(action: String, args: JSONArray, callbackContext: CallbackContext): Boolean {
        if (this.action == action) {
            if (args.length() < 1) {
                callbackContext.error("参数错误")
                return false
            }
            val jso: JSONObject? = args.getJSONObject(0)
            val utm = jso?.getString("utm")

            val utms = utm?.split(".")
            // Keeps the last dot-separated segment of utm, so "a.b.c" gives "c"; it is empty when
            // utm is null.
            val sitecode = utms?.get(utms.size-1) ?: ""

            val path = jso?.getString("path")

            val content = jso?.getString("content")

            val image = jso?.getString("image")
            if (path == null) {
                callbackContext.error("内容不能为空")
                return false
            }

            cordova.activity.runOnUiThread {
                captureWebView()

                LassoChooseContentActivity.launcher.launch(mContext,captureWebView(),decodeImage(image),sitecode, path, content)
            }
            // Returns true once the launch is queued on the UI thread.
            return true
        }
        return super.execute(action, args, callbackContext)
    }

    private fun captureWebView(): Bitmap? {
        val webview: View = webView.view
        var screenShot: Bitmap? = null
        // Only the system WebView engine is captured; other engines give null.
        if (webview is SystemWebView) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                WebView.enableSlowWholeDocumentDraw()
            }
            webview.setDrawingCacheEnabled(true) // 启用webview截屏getDrawingCache（）就不会返回空了
            webview.destroyDrawingCache() // 把catch先销毁
            screenShot = webview.getDrawingCache(false)
        }
        return screenShot
    }

    private fun decodeImage(base64Data: String?): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            // Expects "header,payload" form and decodes the second comma-separated part; a null or
            // comma-free input throws, is caught, and yields null.
            val array = base64Data!!.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
            val imageBytes = Base64.decode(array[1], Base64.DEFAULT)
            bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bitmap
    }

    companion object
}
