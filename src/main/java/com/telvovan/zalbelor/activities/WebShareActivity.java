/*
 * Shows a web page from the starting intent with the same settings, login cookie, loading
 * indicator, title and back handling as a plain web screen. It also exposes a WebBean to the
 * page's script under the name android, with this activity as its WebViewListener. On start the
 * activity asks the server for invitation data. The reply arrives through the handler and is kept
 * until showShare passes its title, description, image and link to ShareHelper. The handler must
 * exist before that request is made, which fixes the order of calls in onCreate.
 */
package com.telvovan.zalbelor.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.telvovan.zalbelor.helper.ShareHelper;
import com.telvovan.zalbelor.models.AppData;
import com.telvovan.zalbelor.models.InvitationUrlBean;
import com.telvovan.zalbelor.models.WebBean;

public class WebShareActivity extends BaseActivity implements WebBean.WebViewListener {

    private WebView webView;
    private String loadUrl;
    private Handler handler;
    /**
     * Null until the invitation reply arrives; showShare does nothing while it is null.
     */
    InvitationUrlBean invitationUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_webview);

        initHandler();
        readLoadUrl();
        initWebView();
        initTitleBar();
        // This indicator is also shown and hidden by the page callbacks, so whichever of the reply
        // or the page finish comes first hides it.
        showLoading((Handler) null);
        registerHandler();
    }

    private void registerHandler() {
        BankDataRequest.requestInvitationUrl(handler);
    }

    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Any reply hides the loading indicator, even one with a what code other than 65.
                dismissLoading();
                switch (msg.what) {
                    case 65:
                        // The bean is read from the message data under its class simple name.
                        invitationUrl = (InvitationUrlBean) msg.getData().getSerializable(InvitationUrlBean.class.getSimpleName());
                        break;
                }
            }
        };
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
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true); //可以缩放
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(false);
        // The login id cookie is written before the page is loaded so the first request sends it.
        syncCookies(loadUrl);

        // 添加JS交互接口
        webView.addJavascriptInterface(new WebBean(this, webView, this), "android");

        // The page is loaded only after this client is set, so its first start also reaches
        // onPageStarted and shows the indicator.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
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
                // Only an exact match of the openapp address opens MainFragments; a query or
                // trailing slash defeats it.
                if (url.equals("telvovan://openapp")) {
                    Intent intent = new Intent(context, MainFragments.class);
                    startActivity(intent);
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        AppLogger.error(TAG, "mLoadUrl:" + loadUrl);
        if (loadUrl != null && loadUrl.length() > 0)
            webView.loadUrl(loadUrl);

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

    @Override
    public void showShare() {
        // A share request made before the invitation reply arrives is ignored without notice to
        // the user.
        if (invitationUrl != null) {
            ShareHelper.getInstance(context).share(this,
                    invitationUrl.title, invitationUrl.desc, invitationUrl.imgUrl, invitationUrl.link);
        }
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
