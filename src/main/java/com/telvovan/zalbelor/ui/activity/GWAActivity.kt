/*
 * Opens a web page whose address comes in the launching intent's data URI, after a fixed
 * custom-scheme prefix. initVariables keeps the raw data string; initViews strips the prefix,
 * URL-decodes the rest and loads it into a WebView set up by configureWebSettings.
 * PageLoadWebViewClient sends each finished page's title back through IPageLoadListener to the
 * toolbar. Back navigation opens the main page before this screen finishes.
 */
package com.telvovan.zalbelor.ui.activity

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.tencent.mars.xlog.Log
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseActivity
import com.telvovan.zalbelor.ui.ActivityNavigator
import kotlinx.android.synthetic.main.activity_gwa.*
import java.net.URLDecoder

class GWAActivity : AppBaseActivity<Any>() {

    /**
     * Removed with replace, which strips every occurrence; the text left over is then URL-decoded,
     * so "a%2Fb" becomes "a/b".
     */
    private val urlPrefix = "gwacomweidaiwang://browser?url="
    private var url: String = ""

    override fun initVariables() {
        url = intent.dataString
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_gwa
    }

    override fun createPresenter(): Any? {
        return null
    }
    override fun initViews(saveInstanceState: Bundle?) {
        iv_Left.setOnClickListener { onBackPressed() }

        web_container.settings.apply {
            configureWebSettings(this)
        }
        // With an empty data string nothing loads, no client is set and the title stays unchanged.
        if (!TextUtils.isEmpty(url)) {

            Log.e("TAG","load url :"+URLDecoder.decode(url.replace(urlPrefix, "")))
            // The one-argument URLDecoder.decode uses the platform default charset.
            web_container.loadUrl(URLDecoder.decode(url.replace(urlPrefix, "")))
            web_container.webViewClient = PageLoadWebViewClient(object : IPageLoadListener {
                override fun onPageLoadFinished(title: String) {
                    tv_TitleName.text = title
                }
            })
        }
    }

    /**
     * 设置WebSettings
     */
    private fun configureWebSettings(webSettings: WebSettings) {
        webSettings.apply {
            javaScriptCanOpenWindowsAutomatically = true
            useWideViewPort = true
            javaScriptEnabled = false
            //缩放操作
            displayZoomControls = false
            //禁止访问文件
            allowFileAccess = false
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
            // Built-in zoom with displayZoomControls off allows pinch zoom with no on-screen zoom
            // buttons.
            builtInZoomControls = true
            setSupportZoom(true)
            loadWithOverviewMode = true
            savePassword = false
            // A fixed 100 keeps page text at its own size, whatever the system font scale.
            textZoom = 100
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The mixed-content setting exists only from Lollipop on, hence the check; from
                // then on, insecure resources on secure pages are blocked.
                mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            }
        }
    }

    class PageLoadWebViewClient(private val pageLoadListener: IPageLoadListener) : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            Log.e("TAG","page title:"+view?.title)
            // Blank titles are skipped, so the toolbar keeps its last title.
            if (!TextUtils.isEmpty(view?.title)) {
                pageLoadListener.onPageLoadFinished(view?.title ?: "")
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // Every navigation is reloaded in the same WebView; returning true tells the WebView
            // the app handled it.
            view?.loadUrl(url)
            return true
        }
    }

    interface IPageLoadListener {
        fun onPageLoadFinished(title: String)
    }

    override fun onBackPressed() {
        // The default back handling runs first, then the main page opens with argument 0 and this
        // activity is finished.
        super.onBackPressed()
        ActivityNavigator.openMainPage(mContext, 0)
        finish()
    }
}
