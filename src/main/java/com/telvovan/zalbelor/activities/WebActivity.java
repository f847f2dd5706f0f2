/*
 * Shows a web page in a WebView with script, DOM storage and zoom enabled, taking the address from
 * the starting intent. Before loading, the user's login id is written as a cookie for that address
 * so the page receives it. Page callbacks drive the shared loading indicator, and the page title
 * fills the title bar. The back key steps through web history before closing the activity.
 */
package com.telvovan.zalbelor.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvovan.zalbelor.AppLogger;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.models.AppData;

/**
 * @params input_load_url: 请求的链接
 */
public class WebActivity extends BaseActivity {

    private WebView webView;
    private String loadUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_webview);

        readLoadUrl();
        initWebView();
        initTitleBar();
    }

    private void readLoadUrl() {
        Intent intent = getIntent();
        loadUrl = intent.getStringExtra("input_load_url");
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.wv_CommonWebView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true); //显示放大缩小 controler
        webSettings.setSupportZoom(true); //可以缩放
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(false);
        // The cookie is written before loadUrl so the first request for the page already carries
        // it.
        syncCookies(loadUrl);
        // A missing or empty address loads nothing and leaves a blank page.
        if (loadUrl != null && loadUrl.length() > 0)
            webView.loadUrl(loadUrl);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each page start shows the loading indicator and each finish hides it, so
                // redirects and later navigations toggle it again.
                showLoading((Handler) null);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoading();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                AppLogger.error(TAG, "onReceivedError, errorCode is :" + errorCode + "description:" + description);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The check is an exact string match, so the same address with a query or trailing
                // slash does not open MainFragments.
                if (url.equals("telvovan://openapp")) {
                    Intent intent = new Intent(context, MainFragments.class);
                    startActivity(intent);
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        WebChromeClient webChrome = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // tvTitle is assigned in initTitleBar, which runs later in onCreate but before any
                // callback can arrive on the main thread.
                tvTitle.setText(title);
            }
        };
        webView.setWebChromeClient(webChrome);
    }

    TextView tvTitle;
    private void initTitleBar() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ImageView ibtnBack = (ImageView) findViewById(R.id.ibtn_back);
        ibtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Starts empty; onReceivedTitle fills it once the page reports a title.
        tvTitle.setText("");

        initStatusBar();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history; only when there is none does the activity handle
        // it and close.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Hides an indicator that a load still in progress may have left showing.
        dismissLoading();
    }

    //同步cookie
    private void syncCookies(String url) {
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, "loginUid=" + AppData.getInstance(context).getLoginUid());
        // Below Lollipop cookies are pushed to storage through CookieSyncManager; from Lollipop on
        // CookieManager.flush does it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }

    }

}
