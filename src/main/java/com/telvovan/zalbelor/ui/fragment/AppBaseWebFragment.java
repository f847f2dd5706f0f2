/*
 * Shows a web page inside a fragment, with a title bar and a pull-to-refresh header, and leaves
 * subclasses to supply extra settings and a page-load listener. initViews first extends the title
 * bar under the status bar and then wires the WebView. That means building the refresh layout,
 * asking the subclass for its listener, applying default settings and then subclass extras, and
 * installing the page and chrome clients. Those clients pass page start, finish and progress to
 * the listener and keep the title text in step with the page. They also end the refresh animation,
 * send app, phone and payment links out of the WebView, and hand file picks to a system chooser
 * whose result returns through onActivityResult.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.androidlib.utils.DisplayUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.utils.SystemBarTintManager;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public abstract class AppBaseWebFragment extends AppBaseFragment {
    protected WebView webView;
    private ImageView refreshAnim;
    private PtrClassicFrameLayout ptrLayout;
    private TextView titleView;
    /**
     * Holds the page's pending file-chooser callback between openFileChooser and onActivityResult;
     * it is null when no request is pending.
     */
    private ValueCallback<Uri[]> fileCallback;

    /**
     * Set by initWebView from the subclass; the page and chrome clients call it on every load
     * event without a null check, so it must exist before any page loads.
     */
    private OnWebViewLoadListener loadListener;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_common_webview;
    }

    @Override
    protected Object createPresenter() {
        // Returns null, so this fragment runs without a presenter.
        return null;
    }

    @Override
    protected void initViews(View root, Bundle savedInstanceState) {
        //标题栏,状态栏拓展
        initTitleBar(root);
        //WebView相关
        initWebView(root);
    }

    private void initTitleBar(View root) {
        LinearLayout titleBar = (LinearLayout) findViewFromLayout(root, R.id.ll_Title);
        titleView = (TextView) titleBar.findViewById(com.renrun.aphone.app.R.id.tv_TitleName);
        //状态栏拓展
        initStatusBar(root);
    }


    private void initStatusBar(View root) {
        AppBaseActivity activity = (AppBaseActivity) getActivity();
        SystemBarTintManager tintManager = activity.getSystemBarTintManager();
        // Only when the activity tints the status bar: tinting is turned off and the title bar
        // gets top padding equal to the status-bar height, so its background fills the area behind
        // the status bar while its content starts below it.
        boolean supportAppearance = tintManager.isStatusBarTintEnabled();
        if (supportAppearance){
            tintManager.setStatusBarTintEnabled(false);

            LinearLayout titleBar = (LinearLayout) findViewFromLayout(root, R.id.ll_Title);
            titleBar.setPadding(0,SystemBarTintManager.SystemBarConfig.getStatusBarHeight(getResources()),0,0);
        }
    }

    private void initWebView(View root) {
        webView = (WebView) root.findViewById(R.id.wv_CommonWebView);
        //pull to refresh
        initPullRefresh(root);


        //callback to fragment implement
        loadListener = createLoadListener();

        // Defaults are applied first and initExtras runs after them, so anything a subclass sets
        // there overrides the defaults.
        WebSettings settings = webView.getSettings();
        //configure settings
        configureWebSettings(settings);
        //configure extra settings
        initExtras();
        webView.setWebViewClient(createWebViewClient());
        WebChromeClient client = createWebChromeClient();
        webView.setWebChromeClient(client);
        VdsAgent.setWebChromeClient(webView, client);
        this.webView.removeJavascriptInterface("searchBoxJavaBridge_");
        this.webView.removeJavascriptInterface("accessibility");
        this.webView.removeJavascriptInterface("accessibilityTraversal");
    }

    /**
     * 更多webSettings配置需求,在子类中覆写(未覆写使用公共默认配置)
     */
    protected void configureWebSettings(WebSettings settings) {
        // webView must already be assigned here, since the cookie setup below passes it.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        settings.setDisplayZoomControls(false);

        // Local file access stays on, but pages loaded from file URLs may reach neither other
        // files nor other origins.
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        //缩放
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        //默认缩放全屏
        settings.setLoadWithOverviewMode(true);

        //禁用保存密码
        settings.setSavePassword(false);

        //UserAgent String
        String originAgent = settings.getUserAgentString();
        // Appended to the stock agent rather than replacing it; for example, a version name of
        // 2.1.0 gives the stock agent followed by " TelvoVan(zalbelor/2.1.0)".
        String telvovanAgent = " TelvoVan(zalbelor/" + CommonUtils.getVersionName(mContext.getApplicationContext()) + ")";
        settings.setUserAgentString(originAgent + telvovanAgent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Third-party cookies are allowed for this WebView, only on Lollipop and above where
            // the call exists.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP subresources instead of
            // blocking all of them.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * 初始化下拉刷新控件
     */
    private void initPullRefresh(View root) {

        ptrLayout = (PtrClassicFrameLayout) findViewFromLayout(root, com.renrun.aphone.app.R.id.fl_PullToRefresh);
        refreshAnim = (ImageView) findViewFromLayout(root, com.renrun.aphone.app.R.id.iv_PullRefreashAnim);

        // The header is 76 dp tall, converted to pixels for the device density and then applied.
        ptrLayout.getHeader().setRefreshViewHeight(DisplayUtils.dp2px(getActivity(), 76.0f));
        ptrLayout.getHeader().applyRefreshViewHeight();
        // The refreshing state lasts at least 800 ms even if refreshComplete comes sooner.
        ptrLayout.setLoadingMinTime(800);
        ptrLayout.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout ptrFrameLayout) {

            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout ptrFrameLayout) {
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // While refreshing, the mascot drawable is loaded through Glide into the header
                // image; onUIRefreshComplete swaps back to the static image.
                Glide.with(getActivity()).load(R.drawable.img_pull_down_refresh_mascot).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(refreshAnim);
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout ptrFrameLayout) {
                refreshAnim.setImageResource(R.drawable.img_pull_down_refresh_static);
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout ptrFrameLayout, boolean b, byte b2, PtrIndicator ptrIndicator) {
                // The pull percent is clamped to 0.5–1, so the mascot grows as the header is
                // pulled but never drops below half size: 0.3 gives 0.5, 0.75 stays 0.75, and 1.4
                // gives 1.
                float scale = ptrIndicator.getCurrentPercent();
                if (scale < 0.5) {
                    scale = 0.5f;
                } else if (scale > 1) {
                    scale = 1;
                }

                refreshAnim.setScaleX(scale);
                refreshAnim.setScaleY(scale);
            }
        });
        ptrLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View header, View content) {
                // A pull may start only when the WebView cannot scroll further up, that is, when
                // the page is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, webView, content);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                //下拉刷新H5页面
                webView.loadUrl("javascript:window.zalbelorPullRefresh()");
                VdsAgent.loadUrl(webView, "javascript:window.zalbelorPullRefresh()");
                //1秒后复位
                ptrLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrLayout.refreshComplete();
                    }
                }, 1000);

            }
        });
    }

    private WebViewClient createWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                loadListener.onPageStarted();
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                loadListener.onPageFinished(webView, s);
                // The title comes from the page; onReceivedTitle also sets it, so whichever runs
                // last wins.
                titleView.setText(webView.getTitle());
                ptrLayout.refreshComplete();
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // No dialog is built when the context is gone or finishing.
                if (mContext == null || mContext.isFinishing()) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("SSL证书认证失败,此链接可能不安全,是否继续访问网页");
                builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        handler.cancel();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        handler.cancel();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                VdsAgent.showDialog((Dialog) dialog);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only non-network URLs are intercepted; http and https pages, and any non-network
                // URL not matched below, get the default handling.
                if (!URLUtil.isNetworkUrl(url)) {
                    // Exact match only: the main page opens at index 0 instead of the URL being
                    // loaded.
                    if (url.equals("telvovan://openapp")) {
                        ActivityNavigator.openMainPage(mContext, 0);
                        return true;
                    } else if ("tel".equals(Uri.parse(url).getScheme()) || "sms".equals(Uri.parse(url).getScheme()) || "weixin".equals(Uri.parse(url).getScheme())) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } else if (url.contains("alipays://platformapi/startApp")) {
                        if (isAlipayInstalled(mContext)) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        }
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        };
    }

    /**
     * Reports whether any activity resolves a VIEW intent for the fixed alipays URL;
     * resolveActivity returns null when none does.
     */
    public static boolean isAlipayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    private WebChromeClient createWebChromeClient() {
        return new WebChromeClient() {

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true tells the WebView that the app will answer filePathCallback,
                // which openFileChooser stores until onActivityResult.
                AppBaseWebFragment.this.openFileChooser(filePathCallback);
                return true;
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                titleView.setText(s);
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // The listener runs between the VdsAgent start and end calls, before the default
                // progress handling.
                VdsAgent.onProgressChangedStart(webView, newProgress);
                loadListener.onProgressChanged(webView, newProgress);
                super.onProgressChanged(webView, newProgress);
                VdsAgent.onProgressChangedEnd(webView, newProgress);
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one openFileChooser uses.
        if (requestCode == 1) {
            if (null != fileCallback) {
                // A cancelled pick, a null intent or an intent without data all lead to an empty
                // array, so the page's pending request is always answered.
                Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                if (null != result) {
                    fileCallback.onReceiveValue(new Uri[]{result});
                } else {
                    fileCallback.onReceiveValue(new Uri[]{});
                }
                // Cleared so that a later result with code 1 is ignored until the next chooser
                // opens.
                fileCallback = null;
            }
        }
    }

    private void openFileChooser(ValueCallback<Uri[]> valueCallback) {
        fileCallback = valueCallback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Only images are offered, and the result handling reads a single URI from getData, so at
        // most one file goes back to the page.
        intent.setType("image/*");
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INTENT, intent);
        chooser.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        // The pick comes back in onActivityResult with request code 1.
        startActivityForResult(chooser, 1);
    }


    /**
     * web view settings
     */
    protected abstract void initExtras();

    /**
     * url load callback
     */
    protected abstract OnWebViewLoadListener createLoadListener();

    /**
     * Receives page events from the clients: start, finish with the URL, and load progress.
     */
    protected interface OnWebViewLoadListener {

        void onPageStarted();

        void onPageFinished(WebView webView, String url);

        void onProgressChanged(WebView webView, int newProgress);
    }
}
