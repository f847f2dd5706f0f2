package org.apache.cordova.pool;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.cordova.BaseCordovaWebActivity;
import org.apache.cordova.CordovaLog;
import org.apache.cordova.FileUtils;
import org.apache.cordova.engine.SystemWebView;

/**
 * 单例，用于缓存webview
 */
public class WebViewPool {

    /**
     * File name looked for at the www root and in each direct subfolder; acquire also loads the
     * root one when it builds a view outside the pool.
     */
    public static String preloadPath = "/preload.html";
    private static WebViewPool instance = null;
    /**
     * key：为页面名称，value：WebView列表
     */
    private Map<String, List<SystemWebView>> pools = new HashMap<>();
    /**
     * WebView在缓存池里的个数
     */
    private int poolSize = 3;
    /**
     * Set by init; used to find the www directory and as the base context of every view created
     * for the pools.
     */
    private Context context;

    private WebViewPool() {
    }

    /**
     * Lazy singleton; the second null check inside the lock stops two threads that both saw null
     * from each creating a pool.
     */
    public static WebViewPool getInstance() {
        if (instance == null) {
            synchronized (WebViewPool.class) {
                if (instance == null) {
                    instance = new WebViewPool();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // Stored before preparePools because the scan and every pooled view read it.
        this.context = context;
        preparePools();
    }


    /**
     * 初始化WebView池
     */
    private void preparePools() {
        String wwwDir = FileUtils.getWwwDir(context);
        File wwwFolder = new File(wwwDir);
        if (wwwFolder.exists()) {
            if (new File(wwwDir + preloadPath).exists()) {
                // Example: with wwwDir "/data/www", the path "/data/www/preload.html" loses its
                // "/data/www/" prefix and the key becomes "preload.html".
                fillPool(new File(wwwDir + preloadPath).getAbsolutePath().replace(wwwDir + "/", ""));
            }

            File[] files = wwwFolder.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    // Only direct subfolders are checked, so a preload file two levels down is
                    // never pooled.
                    if (file.isDirectory()) {
                        File preloadFile = new File(file.getAbsolutePath() + preloadPath);
                        if (preloadFile.exists()) {
                            // A subfolder "a" yields the key "a/preload.html", the form acquire
                            // matches after normalizeUrl.
                            fillPool(new File(file.getAbsolutePath() + preloadPath).getAbsolutePath().replace(wwwDir + "/", ""));
                        }

                    }
                }
            }

            // Empty here means no preload file was found, so acquire will return null for every
            // page.
            if (pools.isEmpty()) {
                CordovaLog.d("WebViewPool", "temp file not found");
            }
        } else {
            CordovaLog.d("WebViewPool", "www directory not found");
        }
    }

    /**
     * 给webview池填充内容，创建预设个数的WebView，用于缓存
     * @param pageUrl 注册的页面
     */
    private void fillPool(String pageUrl) {
        List<SystemWebView> webViews = new ArrayList<SystemWebView>();
        for (int i = 0; i < poolSize; i++) {
            createWebView(pageUrl, webViews);
        }
        // Replaces any list already stored under this key.
        pools.put(pageUrl, webViews);
    }

    /**
     * Used for both pooled views and views built on demand, so every handed-out view has the same
     * settings.
     */
    private void applySettings(SystemWebView webView) {
        WebSettings settings = webView.getSettings();
        //支持脚本
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        //隐藏webview缩放按钮
        settings.setDisplayZoomControls(false);
        //开启file协议后，可以用file+file路径的形式在网页打开本地资源
        settings.setAllowFileAccess(true);
        //关闭内置缩放控件
        settings.setBuiltInZoomControls(false);
        //不支持缩放
        settings.setSupportZoom(false);
        //调整到适合webview的大小
        settings.setLoadWithOverviewMode(true);
        //设置不保存明文密码
        settings.setSavePassword(false);
        //禁止file协议下的页面通过脚本读取其他本地文件
        settings.setAllowFileAccessFromFileURLs(false);
        //允许webview对文件的操作
        settings.setAllowFileAccess(true);
        //禁止file协议下的页面访问任意来源
        settings.setAllowUniversalAccessFromFileURLs(false);
        //允许访问file+contenturl
        settings.setAllowContentAccess(true);
        //添加User-Agent
        String newUserAgent = settings.getUserAgentString() + "Cordova"+ "/" + "1.0.0";
        // Example: an agent ending in "Mobile" becomes "...MobileCordova/1.0.0", with no space
        // inserted before "Cordova".
        settings.setUserAgentString(newUserAgent);
        //允许第三方Cookie
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This call and setMixedContentMode below exist only from API 21 (LOLLIPOP), hence the
            // version checks.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        //不允许安全内容和不安全的内容混合
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    private void createWebView(String pageUrl, List<SystemWebView> list) {
        FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Wrapping the init context in a MutableContextWrapper lets acquire swap in an activity
        // later without rebuilding the view; acquire's cast relies on this wrapper.
        SystemWebView webView = new SystemWebView(new MutableContextWrapper(context));
        webView.setLayoutParams(mLayoutParams);
        applySettings(webView);
        // Example: key "a/preload.html" loads FILE_PREFIX + wwwDir + "/a/preload.html"; loading
        // starts now, so the view already has its page when it is handed out.
        String url = BaseCordovaWebActivity.FILE_PREFIX + FileUtils.getWwwDir(context) + "/" + pageUrl;
        webView.loadUrl(url);
        // Reports the same URL to VdsAgent.
        VdsAgent.loadUrl((View) webView, url);
        list.add(webView);
    }

    /**
     * 从池中取出WebView，并把它的Context换成传入的activity
     * @param activity activity
     * @param pageUrl 页面地址
     * @return WebView，页面未注册时返回null
     */
    public synchronized SystemWebView acquire(Activity activity, String pageUrl) {
        SystemWebView webView;
        // Normalizing first lets "a/preload.html?x=1#top" match the key "a/preload.html".
        pageUrl = normalizeUrl(pageUrl);
        List<SystemWebView> list = pools.get(pageUrl);
        // An unregistered page gets null, not a new view, so callers must handle null.
        if (list == null) {
            webView = null;
        } else if (list.size() > 0) {
            // The oldest view is taken first; its wrapper's base context becomes the activity in
            // place of the init context.
            webView = list.get(0);
            MutableContextWrapper context = (MutableContextWrapper) webView.getContext();
            context.setBaseContext(activity);
            list.remove(0);
            // Lists never exceed poolSize in this class, so after the removal this always adds one
            // replacement, built on the init context.
            if (list.size() < poolSize) {
                createWebView(pageUrl, list);
                pools.put(pageUrl, list);
            }
        } else {
            // Reached only for a registered but empty list, which the refill above prevents while
            // poolSize is positive; the view is built directly on the activity and loads the root
            // preload file.
            FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            webView = new SystemWebView(new MutableContextWrapper(activity));
            webView.setLayoutParams(mLayoutParams);
            applySettings(webView);
            String url =  BaseCordovaWebActivity.FILE_PREFIX + FileUtils.getWwwDir(context) + preloadPath;
            webView.loadUrl(url);
            VdsAgent.loadUrl((View) webView, url);
        }
        return webView;
    }

    /**
     * The fragment is cut before the query: "p.html?a#b" becomes "p.html?a" and then "p.html". A
     * null pageUrl throws NullPointerException.
     */
    private String normalizeUrl(String pageUrl) {
        String remove = pageUrl.split("#")[0];
        if (remove.contains("?")) {
            remove = remove.split("[?]")[0];
        }
        return remove;
    }

    /**
     * 销毁当前webView，并为对应的池补充新的WebView
     * @param webView 要销毁的webView
     * @param pageUrl 页面地址
     */
    public synchronized void release(SystemWebView webView, String pageUrl) {
        // The view is destroyed even when its page is unregistered. Handed-out views are no longer
        // in any list, so nothing is removed here.
        webView.destroy();
        pageUrl = normalizeUrl(pageUrl);
        List<SystemWebView> list = pools.get(pageUrl);
        // Refills only registered pages that are below poolSize, so repeated releases never grow a
        // pool past poolSize.
        if (list != null && list.size() < poolSize) {
            createWebView(pageUrl, list);
            pools.put(pageUrl, list);
        }
    }

}
