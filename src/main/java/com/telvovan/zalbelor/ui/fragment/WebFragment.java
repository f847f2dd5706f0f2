/*
 * Hosts a WebView page whose address comes from the fragment arguments and shows a progress bar
 * while it loads. Attaching reads the URL, view setup registers for refresh events and finds the
 * progress bar, and WebView setup adds two JavaScript bridges and writes the stored user id and
 * auth token as cookies. Only then does initExtras load the page with the shared HTTP header map.
 * A WebFragmentRefreshEvent posted anywhere on the EventBus reloads the current page on the main
 * thread until the fragment is destroyed.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.model.bean.WebFragmentRefreshEvent;
import com.telvovan.zalbelor.model.http.RetrofitUtils;
import com.telvovan.zalbelor.model.javascript.JavaScriptInterface;
import com.telvovan.zalbelor.model.javascript.WebBridge;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.utils.LogUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebFragment extends AppBaseWebFragment {

    private String loadUrl;
    private final int requestCode = 10001;
    private ProgressBar progressBar;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Assumes arguments were set; with no "input_load_url" key loadUrl stays null and
        // initExtras loads nothing.
        loadUrl = getArguments().getString("input_load_url");
    }
    
    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // The guard stops a second registration when views are rebuilt for the same instance,
        // since EventBus rejects registering a subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.initViews(view, savedInstanceState);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_LoadProgress);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 刷新页面.
     *
     * @param event 刷新事件源.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WebFragmentRefreshEvent event) {
        webView.reload();
    }
    
    @Override
    protected void configureWebSettings(WebSettings settings) {
        super.configureWebSettings(settings);
        // Pages reach these objects through the JavaScript names "androidLocalFunction" and
        // "android", so renaming either breaks page scripts that call them.
        webView.addJavascriptInterface(new JavaScriptInterface(mContext), "androidLocalFunction");
        webView.addJavascriptInterface(new WebBridge(mContext), "android");
        try {
            // The host with "mobilegt" removed becomes a leading-dot domain, so the cookies cover
            // the sibling hosts under that domain rather than one host.
            syncCookies(new URL("https://mobilegt.fintech.example/").getHost().replace("mobilegt", ""));
        } catch (MalformedURLException e) {
            LogUtils.logError("url error");
        }
    }

    @Override
    protected void initExtras() {
        // Empty or malformed URLs are skipped silently, leaving the WebView blank.
        if (!TextUtils.isEmpty(loadUrl) && URLUtil.isValidUrl(loadUrl)) {
            LogUtils.logDebug("mLoadUrl::" + loadUrl);
            HashMap<String, String> headers = RetrofitUtils.createHeaderMap();
            webView.loadUrl(loadUrl, headers);
            VdsAgent.loadUrl((View) webView, loadUrl, headers);
        }
    }

    @Override
    protected OnWebViewLoadListener createLoadListener() {
        return new OnWebViewLoadListener() {
            @Override
            public void onPageStarted() {
                progressBar.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility((View) progressBar, View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility((View) progressBar, View.GONE);
            }
            
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress is the WebView's 0–100 load percentage.
                progressBar.setProgress(newProgress);
            }
        };
    }
    
    private void syncCookies(String url) {
        // createInstance must run before CookieSyncManager.getInstance below, which older
        // platforms require.
        CookieSyncManager.createInstance(mContext);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, "loginUid=" + AppPreferences.getInstance(mContext).getUid());
        cookieManager.setCookie(url, "wd_u_token=" + AppPreferences.getInstance(mContext).getAuth());
        // Below Lollipop cookies are persisted through CookieSyncManager; from Lollipop on,
        // CookieManager.flush does this and third-party cookies must be enabled per WebView.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            cookieManager.setAcceptThirdPartyCookies(webView, true);
            cookieManager.flush();
        }
    }

}
