/*
 * Pages a list of URLs, creating one DragWebView per page when the pager asks for it and detaching
 * it on destroy. Each view loads its URL with headers from RetrofitUtils and gets fixed settings
 * plus an extended user agent. Its WebViewClient asks the user about SSL errors and sends some
 * links to app screens or external apps. The context is cast to Activity on several paths, so it
 * must be an Activity.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.zalbelor.model.http.RetrofitUtils;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.views.DragWebView;

import java.util.ArrayList;
import java.util.HashMap;

public class WebPagerAdapter extends PagerAdapter {
    /**
     * Page count and order come straight from this list, which is kept by reference.
     */
    private ArrayList<String> urls;
    /**
     * Null until setTitles is called. getPageTitle indexes it by position, so it must first be set
     * with at least getCount() entries.
     */
    private String[] titles;
    private Context context;

    public WebPagerAdapter(Context context, ArrayList<String> urls) {
        this.urls = urls;
        this.context = context;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the WebView itself as the page key, so an identity check is
        // enough.
        return arg0 == arg1;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {

        // A new view is built on every call and nothing is cached, so a page that was destroyed
        // reloads its URL when shown again.
        DragWebView webView = new DragWebView(context);


        String url = urls.get(position);
        // The same header map goes to VdsAgent, so the instrumentation records the request exactly
        // as loaded.
        HashMap<String, String> extraHeaders = RetrofitUtils.createHeaderMap();
        webView.loadUrl(url, extraHeaders);
        VdsAgent.loadUrl((View) webView, url, extraHeaders);

        // JavaScript, DOM storage and wide viewport are turned on, while file access, file-URL
        // access and password saving are turned off.
        configureSettings(webView.getSettings());

        // 移除系统 WebView 暴露的 JavaScript 接口
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        // The client is set before the view joins the container, so link handling applies to
        // navigations from this page.
        webView.setWebViewClient(createWebViewClient());
        container.addView(webView);
        return webView;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view from the pager; the WebView itself is not destroyed here.
        container.removeView((View) object);
    }

    private void configureSettings(WebSettings settings) {
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDisplayZoomControls(true);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(false);
        StringBuilder builder = new StringBuilder();
        builder.append(settings.getUserAgentString());
        // Appends " TelvoVan(zalbelor/<versionName>)" to the default user agent, for example "...
        // TelvoVan(zalbelor/3.2.0)".
        builder.append(" ").append("TelvoVan(zalbelor/")
                .append(CommonUtils.getVersionName(context.getApplicationContext()))
                .append(")");
        settings.setUserAgentString(builder.toString());
    }

    private WebViewClient createWebViewClient() {
        return new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // The dialog is shown only for an Activity that is not finishing. Any other kind
                // of context makes the cast throw ClassCastException.
                if (context != null && !((Activity) context).isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("SSL证书认证失败,此链接可能不安全,是否继续访问网页");
                    builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {

                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialoginterface, int i) {
                            VdsAgent.onClick(this, dialoginterface, i);

                            handler.cancel();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialoginterface, int i) {
                            VdsAgent.onClick(this, dialoginterface, i);

                            handler.cancel();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    VdsAgent.showDialog((Dialog) dialog);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // For links that are not http or https: the app-open link goes to the main page at
                // tab 0. tel, sms and weixin schemes are handed to the system with ACTION_VIEW.
                // Any other scheme falls through to the checks below.
                if (!URLUtil.isNetworkUrl(url)) {
                    if (url.equals("telvovan://openapp")) {
                        ActivityNavigator.openMainPage(context, 0);
                        return true;
                    } else if ("tel".equals(Uri.parse(url).getScheme()) ||
                            "sms".equals(Uri.parse(url).getScheme())
                            || "weixin".equals(Uri.parse(url).getScheme())) {
                        //自定义处理逻辑
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // Returning true afterwards stops the WebView from trying to load the
                        // scheme itself. startActivity throws ActivityNotFoundException when no
                        // app handles the link.
                        context.startActivity(intent);
                        return true;
                    }
                }

                // Any URL whose text contains this path, anywhere in it, opens in a separate web
                // page screen instead of inside the pager. All other URLs get the default
                // handling.
                if (url.contains("h5/agreements/risk-hints")) {
                    ActivityNavigator.openWebPage((Activity) context, url);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        };
    }
}
