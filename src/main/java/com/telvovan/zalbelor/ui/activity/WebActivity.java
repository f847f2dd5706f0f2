/*
 * Hosts a WebView page opened through the /webview route. It reads the target URL and an optional
 * right-hand link from the intent, injects two JavaScript bridge objects and login cookies, then
 * loads the URL or hands custom-scheme addresses to the router. Public setters only enqueue
 * messages on messageHandler, whose handleMessage updates the share button, title and navigation
 * bar on the handler's own thread. Native-to-page notices all go through notifyJavaScript as
 * WDBridge.notify calls. EventBus registration in initViews is paired with unregistering in
 * onDestroy, and the handler must exist before any setter is called.
 */
package com.telvovan.zalbelor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.luojilab.router.facade.annotation.Autowired;
import com.luojilab.router.facade.annotation.RouteNode;
import com.telvovan.share.library.bean.MiniProgramEntity;
import com.telvovan.share.library.util.ShareIntentUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.base.AppBaseWebAct;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.model.bean.CommunityReportEvent;
import com.telvovan.zalbelor.model.bean.JsMiniProgramBean;
import com.telvovan.zalbelor.model.bean.NavigationBarBean;
import com.telvovan.zalbelor.model.http.RetrofitUtils;
import com.telvovan.zalbelor.model.javascript.JavaScriptInterface;
import com.telvovan.zalbelor.model.javascript.WebBridge;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.utils.LogUtils;
import com.telvovan.zalbelor.utils.RouterManager;
import com.telvovan.zalbelor.utils.SystemBarTintManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 包含了WebView的Activity板块
 */
@RouteNode(path = "/webview", desc = "Webview页面容器")
public class WebActivity extends AppBaseWebAct {
    /**
     * Shown while a page loads and hidden when it finishes; its progress follows
     * onProgressChanged.
     */
    private ProgressBar progressBar;
    /**
     * Optional extra link and its label for the right-hand text button; when rightUrl is empty the
     * button is not wired here.
     */
    private String rightUrl, rightTitle;
    /**
     * Filled from the requestURL extra both by the router's injector and again in initVariables,
     * so either entry path yields the same value; a missing extra leaves null, which sends loadUrl
     * to its invalid-address branch.
     */
    @Autowired
    String mRequestUrl = "";

    /**
     * Share payload stored by setShareInfo and read only when the share icon is tapped, so the
     * latest call wins.
     */
    private String shareTitle, shareContent, shareImageUrl, shareLink;
    /**
     * Message codes for messageHandler; each public setter below posts one of these so view
     * changes run on the handler's thread instead of the caller's.
     */
    private final int MSG_SHOW_RIGHT_BUTTON = 10001;
    private final int MSG_HIDE_RIGHT_BUTTON = 10002;
    private final int MSG_SHOW_MINI_PROGRAM_SHARE = 10003;
    private final int MSG_SET_TOP_TITLE = 10004;
    private final int MSG_SET_NAVIGATION_BAR = 10005;
    private final int MSG_SET_NAVIGATION_BAR_ALPHA = 10006;
    private final int MSG_REPORT_NAVIGATION_BAR_HEIGHT = 10007;
    private boolean shareWithCallback = false;

    /**
     * Bound to the Looper of the thread that runs initViews; it stays null until
     * initMessageHandler, so the setters below must not be called before that.
     */
    private Handler messageHandler;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initVariables() {
        mRequestUrl = getIntent().getStringExtra("requestURL");
        rightUrl = getIntent().getStringExtra("input_right_url");
        rightTitle = getIntent().getStringExtra("input_right_title");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Paired with the unregister in onDestroy; communityReport receives events only between
        // the two calls.
        EventBus.getDefault().register(this);
        initMessageHandler();
        progressBar = (ProgressBar) findViewById(R.id.pb_LoadProgress);
        if (!TextUtils.isEmpty(rightUrl)) {
            tvRight.setText(rightTitle);
            tvRight.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tvRight, View.VISIBLE);
            tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    ActivityNavigator.openWebPage(WebActivity.this, rightUrl);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        wvCommonWebView.destroy();
        EventBus.getDefault().unregister(this);
    }

    private void initMessageHandler() {
        // Dispatches on msg.what and ignores codes not listed. It runs on the handler's Looper, so
        // the views can be touched here even when the sender runs on another thread.
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_SHOW_RIGHT_BUTTON://显示导航栏分享按钮
                        ivRight.setVisibility(View.VISIBLE);
                        // Each show message installs a fresh listener; the listener reads the
                        // share fields at tap time, not when the message was sent.
                        ivRight.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View view) {
                                VdsAgent.onClick(this, view);
                                ActivityNavigator.openShareDialog(mContext, shareTitle,
                                        shareContent, shareImageUrl, shareLink, shareWithCallback);
                            }
                        });
                        break;
                    case MSG_HIDE_RIGHT_BUTTON://隐藏导航栏分享按钮
                        ivRight.setVisibility(View.GONE);
                        break;
                    case MSG_SHOW_MINI_PROGRAM_SHARE://分享小程序
                        // msg.obj must be a JsMiniProgramBean. The entity copies its title,
                        // description, image, page URL, user name and path, with share ticket off
                        // and type 0, and is passed to ShareIntentUtils with the numeric arguments
                        // as given.
                        JsMiniProgramBean obj = (JsMiniProgramBean) msg.obj;
                        MiniProgramEntity miniProgramEntity = new MiniProgramEntity(obj.getTitle(),
                                obj.getDescription(), obj.getImgurl());
                        miniProgramEntity.setWebpageUrl(obj.getWebpageUrl());
                        miniProgramEntity.setUserName(obj.getUserName());
                        miniProgramEntity.setPath(obj.getPath());
                        miniProgramEntity.setWithShareTicket(false);
                        miniProgramEntity.setMiniProgramType(0);
                        ShareIntentUtils.startShareActivity(mContext, 512,
                                miniProgramEntity, 1089);
                        break;
                    case MSG_SET_TOP_TITLE:
                        // msg.obj is the title string; a null value is passed straight to setText.
                        String title = (String) msg.obj;
                        tvTopTitle.setText(title);
                        break;
                    case MSG_SET_NAVIGATION_BAR:
                        NavigationBarBean bean = (NavigationBarBean) msg.obj;
                        // false selects the solid mode of applyNavigationBar, true the alpha mode.
                        applyNavigationBar(bean, false);
                        break;
                    case MSG_SET_NAVIGATION_BAR_ALPHA:
                        NavigationBarBean bean1 = (NavigationBarBean) msg.obj;
                        applyNavigationBar(bean1, true);
                        break;
                    case MSG_REPORT_NAVIGATION_BAR_HEIGHT:
                        reportNavigationBarHeight();
                        break;
                }
            }
        };
    }

    @Override
    protected void initWebSettings(WebSettings ws) {
        super.initWebSettings(ws);
        wvCommonWebView.addJavascriptInterface(new JavaScriptInterface(this)
                , "androidLocalFunction");
        wvCommonWebView.addJavascriptInterface(new WebBridge(this)
                , "android");
        try {
            URL url = new URL("https://mobilegt.lendingsite.example/");
            String subDomain = url.getHost().replace("mobilegt", "");
            syncCookies(subDomain);
        } catch (MalformedURLException e) {
            LogUtils.logError("url error");
        }
    }

    @Override
    protected void loadUrl() {
        if (!TextUtils.isEmpty(mRequestUrl) && URLUtil.isValidUrl(mRequestUrl)) {
            LogUtils.logDebug("mLoadUrl::" + mRequestUrl);
            HashMap<String, String> headerMap = RetrofitUtils.createHeaderMap();
            wvCommonWebView.loadUrl(mRequestUrl, headerMap);
            VdsAgent.loadUrl(wvCommonWebView, mRequestUrl, headerMap);
        } else if (!TextUtils.isEmpty(mRequestUrl) && (mRequestUrl.contains("telvovan://")
                || mRequestUrl.contains("native://"))) {
            RouterManager.cordovaOpenUri(this, mRequestUrl);
            finish();
        } else {
            showToast("访问地址无效");
        }
    }

    /**
     * 调用javascript代码
     */
    public void notifyJavaScript(String methodName, String jsonParam) {
        // jsonParam is spliced in raw, so it must already be JSON text, and an empty or null value
        // becomes a single space. Example: methodName loginStatus with 1 builds
        // javascript:window.WDBridge.notify({ "methodName":"loginStatus", "params":1}). The
        // callers in this class run on the main thread, which WebView.loadUrl requires.
        jsonParam = TextUtils.isEmpty(jsonParam) ? " " : jsonParam;
        String script = "javascript:window.WDBridge.notify({    \"methodName\":\"" + methodName + "\",    \"params\":" + jsonParam + "})";
        wvCommonWebView.loadUrl(script);
        VdsAgent.loadUrl(wvCommonWebView, script);
    }

    public void loadHtmlData(final String baseUrl, final String html) {
        // Posted to the WebView's queue so it can be called from other threads; the cache, disk
        // files included, is cleared before the HTML is loaded under baseUrl.
        wvCommonWebView.post(new Runnable() {
            @Override
            public void run() {
                wvCommonWebView.clearCache(true);
                wvCommonWebView.loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", null);
                VdsAgent.loadDataWithBaseURL(wvCommonWebView, baseUrl, html, "text/html", "utf-8", null);
            }
        });
    }

    @Override
    protected OnWebViewLoadListener createWebViewLoadListener() {
        return new OnWebViewLoadListener() {
            @Override
            public void onPageStarted() {
                progressBar.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(progressBar, View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(progressBar, View.GONE);
                // tvLeft is visible only when the WebView has history to go back to, and this is
                // rechecked after every finished page.
                if (wvCommonWebView.canGoBack()) {
                    tvLeft.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(tvLeft, View.VISIBLE);
                } else {
                    tvLeft.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(tvLeft, View.GONE);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }
        };
    }

    /**
     * Stores all five values first, then shows the share icon if any one of the four strings is
     * non-empty and hides it only when all four are empty or null. The message is handled later on
     * the handler thread, so a tap always uses the latest stored values.
     */
    public void setShareInfo(String shareTitle, String shareContent, String shareImage, String shareLink, boolean isShareWithCallback) {
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.shareImageUrl = shareImage;
        this.shareLink = shareLink;
        this.shareWithCallback = isShareWithCallback;
        if (TextUtils.isEmpty(shareTitle) && TextUtils.isEmpty(shareContent) && TextUtils.isEmpty(shareImage) && TextUtils.isEmpty(shareLink)) {
            messageHandler.sendEmptyMessage(MSG_HIDE_RIGHT_BUTTON);
        } else {
            messageHandler.sendEmptyMessage(MSG_SHOW_RIGHT_BUTTON);
        }
    }

    /**
     * 分享到小程序界面
     */
    public void sendMiniProgramShare(JsMiniProgramBean obj) {
        // Message.obtain reuses a pooled message; obj carries the bean to the
        // MSG_SHOW_MINI_PROGRAM_SHARE case.
        Message msg = Message.obtain();
        msg.obj = obj;
        msg.what = MSG_SHOW_MINI_PROGRAM_SHARE;
        messageHandler.sendMessage(msg);
    }

    /**
     * 设置页面标题
     *
     * @param title 要设置的标题
     */
    public void setTopTitle(String title) {
        Message msg = Message.obtain();
        msg.what = MSG_SET_TOP_TITLE;
        msg.obj = title;
        messageHandler.sendMessage(msg);
    }

    /**
     * Both navigation bar setters take the same bean; the alpha variant makes applyNavigationBar
     * use navigationBarAlpha.
     */
    public void setNavigationBar(NavigationBarBean obj) {
        Message msg = Message.obtain();
        msg.what = MSG_SET_NAVIGATION_BAR;
        msg.obj = obj;
        messageHandler.sendMessage(msg);
    }

    public void setNavigationBarWithAlpha(NavigationBarBean obj) {
        Message msg = Message.obtain();
        msg.what = MSG_SET_NAVIGATION_BAR_ALPHA;
        msg.obj = obj;
        messageHandler.sendMessage(msg);
    }

    public void requestNavigationBarHeight() {
        // Deferred through the handler so the title layout is read on the handler's thread.
        messageHandler.sendEmptyMessage(MSG_REPORT_NAVIGATION_BAR_HEIGHT);
    }

    private void reportNavigationBarHeight() {
        // Sends the layout height of mRLTitleBg as a bare number, so 150 pixels becomes params
        // 150; a height set to match_parent or wrap_content would be sent as -1 or -2.
        notifyJavaScript("setNavigationBarHeight", mRLTitleBg.getLayoutParams().height + "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void communityReport(CommunityReportEvent reportEvent) {
        notifyJavaScript("accusation", "0");
    }

    /**
     * Style light picks the light back and share icons with white text; any other value, null
     * included, picks the dark set. When the start color is empty nothing beyond these icons and
     * text colors changes.
     */
    private void applyNavigationBar(NavigationBarBean bean, boolean needAlpha) {
        //设置文字颜色及图标
        if ("light".equals(bean.getNavigationBarStyle())) {
            ivLeft.setImageResource(R.drawable.ic_common_back_common_light);
            ivRight.setImageResource(R.drawable.ic_share_entry_light);
            tvTopTitle.setTextColor(getResources().getColor(R.color.textDefaultWhiteColor));
            tvLeft.setTextColor(getResources().getColor(R.color.textDefaultWhiteColor));
        } else {
            ivLeft.setImageResource(R.drawable.ic_common_back_common);
            ivRight.setImageResource(R.drawable.ic_share_entry);
            tvTopTitle.setTextColor(getResources().getColor(R.color.textDefaultBlackColor));
            tvLeft.setTextColor(getResources().getColor(R.color.textDefaultBlackColor));
        }

        //获取背景渐变
        String startColor = bean.getNavigationBarBgStartColor();
        String endColor = bean.getNavigationBarBgEndColor();
        //设置导航背景颜色
        if (!TextUtils.isEmpty(startColor)) {
            if (!startColor.contains("#")) {
                startColor = "#" + startColor;
            }
            if (!TextUtils.isEmpty(endColor)) {
                if (!endColor.contains("#")) {
                    endColor = "#" + endColor;
                }
            } else {
                endColor = startColor;
            }
            //透明色
            if (needAlpha && !TextUtils.isEmpty(bean.getNavigationBarAlpha())) {
                String alphavalue = Integer.toHexString((int) ((1f - Float.valueOf(bean.getNavigationBarAlpha())) * 255f));
                if (alphavalue.length() < 2) {
                    alphavalue = "0" + alphavalue;
                }
                startColor = "#" + alphavalue + startColor.substring(1, startColor.length());
                endColor = "#" + alphavalue + endColor.substring(1, endColor.length());
            }
            GradientDrawable rlTitleGd;
            GradientDrawable gd;
            // Color.parseColor throws IllegalArgumentException for text it cannot read; both
            // gradients then fall back to plain white, with the dark back icon and black title.
            try {
                rlTitleGd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.parseColor(startColor), Color.parseColor(endColor)});
                gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.parseColor(startColor), Color.parseColor(endColor)});
            } catch (IllegalArgumentException e) {
                LogUtils.logError("unknow color");
                rlTitleGd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.parseColor("#ffffff"), Color.parseColor("#ffffff")});
                gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.parseColor("#ffffff"), Color.parseColor("#ffffff")});
                ivLeft.setImageResource(R.drawable.ic_common_back_common);
                tvTopTitle.setTextColor(getResources().getColor(R.color.textDefaultBlackColor));
            }
            // mContext is cast to AppBaseActivity to reach the status bar tint manager.
            SystemBarTintManager mTintManager = ((AppBaseActivity) mContext).getSystemBarTintManager();
            // Alpha mode: the status bar gets navigationAlpha itself, while icons and texts fade
            // by style. Dark uses 1 - alpha, so 0.25 gives 0.75; other styles use alpha directly
            // and hide the title at 0. The gradient goes on mRLTitleBg.
            if (needAlpha) {
                if (!TextUtils.isEmpty(bean.getNavigationBarAlpha())) {
                    float navigationAlpha = Float.valueOf(bean.getNavigationBarAlpha());
                    mTintManager.setStatusBarAlpha(navigationAlpha);
                    if ("dark".equals(bean.getNavigationBarStyle())) {
                        ivRight.setAlpha(1 - navigationAlpha);
                        ivLeft.setAlpha(1 - navigationAlpha);
                        tvTopTitle.setAlpha(1 - navigationAlpha);
                        tvLeft.setAlpha(1 - navigationAlpha);
                    } else {
                        ivRight.setAlpha(navigationAlpha);
                        ivLeft.setAlpha(navigationAlpha);
                        tvTopTitle.setAlpha(0f);
                        tvLeft.setAlpha(navigationAlpha);
                    }
                }
                mRLTitleBg.setBackground(rlTitleGd);
            } else {
                mRLTitleBg.setBackgroundColor(Color.parseColor("#00000000"));
                mLlTitle.setBackground(gd);
                mTintManager.setStatusBarTintDrawable(gd);
                tvTopTitle.setAlpha(1f);
                ivRight.setAlpha(1f);
                ivLeft.setAlpha(1f);
            }
        }
    }

    private void syncCookies(String subDomain) {
        // createInstance must come before CookieSyncManager.getInstance, which the pre-Lollipop
        // branch uses. Writes loginUid and wd_u_token from AppPreferences for the given domain.
        // Before Lollipop the sync manager persists them; from Lollipop on, third-party cookies
        // are allowed for this WebView and flush writes them out.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(subDomain, "loginUid=" + AppPreferences.getInstance(mContext).getUid());
        cookieManager.setCookie(subDomain, "wd_u_token=" + AppPreferences.getInstance(mContext).getAuth());
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            cookieManager.setAcceptThirdPartyCookies(wvCommonWebView, true);
            cookieManager.flush();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1088 with RESULT_OK is handled here: cookies are rebuilt from the
        // current preferences and the page is told loginStatus 1. Other codes do nothing beyond
        // the base call.
        switch (requestCode) {
            case 1088:
                if (resultCode == Activity.RESULT_OK) {
                    URL url = null;
                    try {
                        url = new URL("https://mobilegt.lendingsite.example/");
                    } catch (MalformedURLException e) {
                        LogUtils.logError("url error");
                    }
                    syncCookies(url.getHost().replace("mobilegt", ""));
                    notifyJavaScript("loginStatus", "1");
                }
                break;
        }
    }
}
