/*
 * Base activity that hosts one WebView under a title bar, leaving the start URL and a load-state
 * listener to subclasses. initViews sets up the title bar, then initWebView applies settings, asks
 * the subclass to load, and attaches two clients: one sends non-web URL schemes to other apps, the
 * other feeds progress and titles back. A file input on the page goes through a system image
 * chooser, and its callback waits in mUploadMessage until onActivityResult answers it. Back walks
 * the WebView history before closing, and a started download hands the URL to an outside app and
 * closes the page.
 */
package com.telvovan.zalbelor.base;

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
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.utils.RouterManager;

/**
 * 通用WebView页面
 * 通用WebView页面（封装了常用基础动作）：1.进度回调；2.上传图片；
 * 需要对此Activity进行的定制请继承AppBaseWebAct
 */
public abstract class AppBaseWebAct extends AppBaseActivity {

    /**
     * Request code for the image chooser; onActivityResult answers the pending page callback only
     * when this code comes back.
     */
    private static final int RESULT_CODE_FILE_CHOOSER = 1;

    /**
     * Set in initWebView; every later method uses it without a check, so initViews must have run
     * first.
     */
    protected WebView wvCommonWebView;
    public TextView tvTopTitle;
    public ImageView ivLeft;
    public ImageView ivRight;
    public LinearLayout mLlTitle;
    public TextView tvRight;
    public TextView tvLeft;
    public RelativeLayout mRLTitleBg;

    /**
     * Page-supplied callback for a pending file pick; it is stored when the chooser opens and
     * cleared once a result, even an empty one, is delivered.
     */
    private ValueCallback<Uri[]> mUploadMessage;
    /**
     * Comes from the subclass in initWebView and is called from both clients without null checks,
     * so createWebViewLoadListener must not return null.
     */
    private OnWebViewLoadListener mLoadListener;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_common_webview;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initTitle();
        initWebView();
    }

    private void initTitle(){
        mLlTitle = (LinearLayout) findViewFromLayout(R.id.rl_Title);
        mRLTitleBg = (RelativeLayout) mLlTitle.findViewById(R.id.rl_title_bg);
        tvTopTitle = (TextView) mLlTitle.findViewById(com.renrun.aphone.app.R.id.tv_TitleName);
        ivLeft = (ImageView) mLlTitle.findViewById(com.renrun.aphone.app.R.id.iv_Left);
        ivRight = (ImageView) mLlTitle.findViewById(com.renrun.aphone.app.R.id.iv_Right);
        // tv_Right is looked up in the whole layout, not under mLlTitle like its neighbours.
        tvRight = (TextView) findViewFromLayout(com.renrun.aphone.app.R.id.tv_Right);
        tvLeft = (TextView) mLlTitle.findViewById(R.id.tv_Left);
        tvLeft.setText("关闭");
        ivRight.setImageResource(R.drawable.ic_share_entry);
        // The share icon is loaded but kept invisible, so it still takes its space until a
        // subclass shows it.
        ivRight.setVisibility(View.INVISIBLE);

        // The arrow goes through onBackPressed and so steps back through page history, while the
        // text button below closes the page at once.
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initWebView() {
        wvCommonWebView = (WebView) findViewById(R.id.wv_CommonWebView);
        // The listener exists before loadUrl runs, so any load callback that fires finds it set.
        mLoadListener = createWebViewLoadListener();
        WebSettings settings = wvCommonWebView.getSettings();
        initWebSettings(settings);
        // Subclass hook, called after initWebSettings, so the first request already carries the
        // extended user agent and cache settings.
        loadUrl();
        wvCommonWebView.setWebViewClient(createWebViewClient());
        wvCommonWebView.setWebChromeClient(createWebChromeClient());
        // Removes these named JavaScript interfaces so page scripts cannot reach them; removing a
        // name that was never added does nothing.
        wvCommonWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        wvCommonWebView.removeJavascriptInterface("accessibility");
        wvCommonWebView.removeJavascriptInterface("accessibilityTraversal");
        //处理内部对文件的下载
        wvCommonWebView.setDownloadListener(new CustomDownloadStart());
    }

    /**
     * Overridable; a subclass can call super and then change single settings.
     */
    protected void initWebSettings(WebSettings settings) {
        // 允许在WebView运行JavaScript窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Wide viewport together with overview mode lets pages size to their viewport tag, or zoom
        // out to fit the screen width.
        settings.setUseWideViewPort(true);
        // 启用WebView执行JavaScript脚本。
        settings.setJavaScriptEnabled(true);
        // 不显示屏幕缩放控件
        settings.setDisplayZoomControls(false);
        // 启用或禁用WebView访问文件数据
        settings.setAllowFileAccess(true);
        // 不允许通过file url加载的Javascript读取其他的本地文件
        settings.setAllowFileAccessFromFileURLs(false);
        // 不允许通过file url加载的Javascript访问任意来源
        settings.setAllowUniversalAccessFromFileURLs(false);
        // 设置WebView是否使用其内置的变焦机制，该机制结合屏幕缩放控件使用
        settings.setBuiltInZoomControls(true);
        // 设置WebView是否支持使用屏幕控件或手势进行缩放
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        // 不保存密码
        settings.setSavePassword(false);
        // Pins page text at 100% so the system font size does not scale it; the next line makes
        // the agent string '<default agent> TelvoVan(zalbelor/<versionName>)'.
        settings.setTextZoom(100);
        //UA
        settings.setUserAgentString(settings.getUserAgentString() + " TelvoVan(zalbelor/" + CommonUtils.getVersionName(getApplicationContext()) + ")");

        //启用DOM存储
        settings.setDomStorageEnabled(true);
        //设置最大缓存
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        //设置缓存路径
        settings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        // The application cache lives in the app's cache directory with a cap of 8 * 1024 * 1024 =
        // 8,388,608 bytes (8 MiB); this line turns it on.
        settings.setAppCacheEnabled(true);

        //允许第三方Cookie
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets pages in this WebView set and send cookies for other domains; the API exists
            // only from Lollipop, hence the check.
            CookieManager.getInstance().setAcceptThirdPartyCookies(wvCommonWebView, true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // HTTPS pages will not load any HTTP subresources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    /**
     * Reports page start and finish to mLoadListener, sets the title, and decides which URLs leave
     * the WebView.
     */
    private WebViewClient createWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                mLoadListener.onPageStarted();
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                mLoadListener.onPageFinished(webView, s);
                // A missing title becomes empty, and a title containing either listed host name is
                // blanked too, so that address never shows in the bar.
                String title = webView.getTitle();
                if (TextUtils.isEmpty(title)) title = "";

                if (title.contains("mbbs.telvovan.com.cn") || title.contains("mbbs.wdai.com"))
                    title = "";

                // Unlike onReceivedTitle, this always writes, so an empty title clears the bar.
                tvTopTitle.setText(title);
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           final SslErrorHandler handler, SslError error) {
                // No prompt is built while the activity is finishing.
                if(!isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            AppBaseWebAct.this);
                    builder.setMessage("SSL证书认证失败,此链接可能不安全,是否继续访问网页");
                    builder.setPositiveButton("继续",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    handler.cancel();
                                }
                            });
                    builder.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    handler.cancel();
                                }
                            });
                    final AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // http and https get the default handling, which returns false so the WebView
                // loads them itself; other schemes are checked in order below, and true means the
                // WebView does not load the URL.
                if (URLUtil.isNetworkUrl(url)) {
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    if (url.equals("telvovan://openapp")) {  //重定向到首页
                        ActivityNavigator.openMainPage(mContext, 0);
                        return true;
                    } else if ("tel".equals(Uri.parse(url).getScheme()) || "sms".equals(Uri.parse(url).getScheme()) || getResources().getString(R.string.scheme).equals(Uri.parse(url).getScheme())) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } else if (url.contains("weixin://")) {  //微信
                        if (checkWeChatInstalled(mContext)) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                            return true;
                        } else {
                            return true;
                        }
                    } else if (url.contains("alipays://") || url.contains("alipay://")) {  //支付宝
                        // checkAliPayInstalled accepts either alipay scheme being resolvable.
                        if (checkAliPayInstalled(mContext)) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                            return true;
                        } else {
                            return true;
                        }
                    } else if (url.contains("unionblack://")) {
                        // Resolvability is checked against this exact URL, not a bare scheme.
                        if (checkAppInstalled(mContext, url)) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                            return true;
                        } else {
                            return true;
                        }
                    }
                    else if(url.contains("telvovan://")){
                       // The router's answer is returned as is, so a URL it reports as unhandled
                       // is loaded by the WebView.
                       return RouterManager.openUri(mContext, url, true);
                    }
                    else {
                        // Any other scheme falls back to default handling.
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                }

            }
        };
    }

    /**
     * 判断支付宝客户端是否安装
     */
    public static boolean checkAliPayInstalled(Context context) {

        Uri uri = Uri.parse("alipays://");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        boolean flag = true;
        if (componentName == null) {//说明系统中不存在这个activity
            uri = Uri.parse("alipay://");
            intent = new Intent(Intent.ACTION_VIEW, uri);
            componentName = intent.resolveActivity(context.getPackageManager());
            flag = componentName != null;
        }
        return flag;
    }

    /**
     * 判断微信客户端是否安装
     */
    public static boolean checkWeChatInstalled(Context context) {
        Uri uri = Uri.parse("weixin://");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * 判断能处理给定URL的app是否安装
     */
    public static boolean checkAppInstalled(Context context, String presetAppId) {
        // The whole string is parsed as the intent's data URI; true means some activity resolves a
        // view intent for that exact URI.
        Uri uri = Uri.parse(presetAppId);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }


    /**
     * Sends file inputs to the image chooser and forwards titles and progress.
     */
    private WebChromeClient createWebChromeClient() {
        return new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(final WebView webView, ValueCallback<Uri[]> filePathCallback, final FileChooserParams fileChooserParams) {
                openFileChooserImpl(filePathCallback);
                // Returning true takes ownership of filePathCallback, which must then be answered
                // once; onActivityResult does that.
                return true;
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                // Empty titles are ignored here, keeping what the bar already shows; titles with
                // either listed host name are shown blank.
                if (!TextUtils.isEmpty(s)) {
                    if (s.contains("mbbs.telvovan.com.cn") || s.contains("mbbs.wdai.com"))
                        s = "";

                    tvTopTitle.setText(s);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress reaches the subclass listener before the default handling runs.
                mLoadListener.onProgressChanged(view, newProgress);
                super.onProgressChanged(view, newProgress);
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on the chooser's request code and only while a page callback is pending; other
        // results pass through untouched.
        if (requestCode == RESULT_CODE_FILE_CHOOSER && null != mUploadMessage) {
            // A missing intent or a non-OK result gives null; for example, backing out of the
            // chooser returns RESULT_CANCELED, and the page receives an empty Uri array below.
            Uri uri = (null == data || resultCode != RESULT_OK) ? null : data.getData();
            if (uri != null) {
                // Only data.getData() is read, so at most one image is delivered.
                mUploadMessage.onReceiveValue(new Uri[]{uri});
            } else {
                mUploadMessage.onReceiveValue(new Uri[0]);
            }
            // Cleared so a later result cannot answer the same callback a second time.
            mUploadMessage = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Example: after pages A, B, C, back shows B, then A, and only then closes; that close
        // reports RESULT_OK to the caller.
        if (wvCommonWebView.canGoBack()) {
            wvCommonWebView.goBack();
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void openFileChooserImpl(ValueCallback<Uri[]> filePathCallback) {
        // Kept for onActivityResult to answer.
        mUploadMessage = filePathCallback;
        Intent intentFileChooser = new Intent(Intent.ACTION_GET_CONTENT);
        intentFileChooser.addCategory(Intent.CATEGORY_OPENABLE);
        // Offers only images, through GET_CONTENT with OPENABLE so the picked Uri can be opened as
        // a stream.
        intentFileChooser.setType("image/*");

        // Wrapped in a chooser so the user picks the source app each time.
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INTENT, intentFileChooser);
        chooser.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        startActivityForResult(chooser, RESULT_CODE_FILE_CHOOSER);
    }

    /**
     * 创建WebView加载状态监听器
     */
    protected abstract OnWebViewLoadListener createWebViewLoadListener();

    /**
     * 加载WebView请求地址
     */
    protected abstract void loadUrl();

    /**
     * Called from the two clients: start and finish from the WebViewClient, progress from the
     * WebChromeClient.
     */
    public interface OnWebViewLoadListener {
        void onPageStarted();

        void onPageFinished(WebView view, String url);

        void onProgressChanged(WebView view, int newProgress);
    }

    /**
     * 处理内部对文件的下载
     */
    class CustomDownloadStart implements DownloadListener {

        @Override
        public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
            // Only the download URL, the first argument, is used; it goes to any activity that
            // views it.
            Uri uri = Uri.parse(s);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (intent.resolveActivity(getPackageManager()) != null) { //是否存在有效程序
                startActivity(intent);
            } else {
                showToast("无法打开系统浏览器");
            }
            // The page closes whether or not an app opened the URL.
            finish();
        }
    }


}
