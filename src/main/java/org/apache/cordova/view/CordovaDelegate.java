/*
 * Connects a Cordova web page to the native screen around it. The constructor registers plugins
 * and hands itself to the route and nav-bar plugins as their strategy, so script calls from the
 * page reach the methods here. Those methods change the toolbar title, left icon, right button and
 * colors, or open other screens. configureWebSettings installs the page clients; after each load
 * they inject the framework script, serve it from the local www directory and copy the page title
 * into the toolbar. The left and right click actions live in fields that are re-applied whenever
 * the icon or button content changes.
 */
package org.apache.cordova.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.ui.popup.PopupListAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import org.apache.cordova.BaseCordovaWebActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.FileUtils;
import org.apache.cordova.PluginManager;
import org.apache.cordova.R;
import org.apache.cordova.CallbackContext;
import org.apache.cordova.bean.RouteBean;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.apache.cordova.plugin.AlertPlugin;
import org.apache.cordova.plugin.CDVBroadcaster;
import org.apache.cordova.plugin.INavBarStrategy;
import org.apache.cordova.plugin.IRouteStrategy;
import org.apache.cordova.plugin.NavBarPlugin;
import org.apache.cordova.plugin.RoutePlugin;
import org.apache.cordova.plugin.ToastPlugin;
import org.json.JSONException;
import org.json.JSONObject;

public class CordovaDelegate implements INavBarStrategy, IRouteStrategy {

    private Activity activity;
    private Toolbar toolbar;
    private TextView titleView;
    private TextView rightButtonView;
    public SystemWebView webView;
    private OnChildConfig childConfig;
    /**
     * Last icon passed to setLeftBackIcon; later listener changes and each finished page reuse it,
     * so the icon survives listener swaps.
     */
    private int navigationIconRes;
    /**
     * Current left action; onPageFinished re-attaches it, so a listener set by the page stays in
     * place across loads.
     */
    private View.OnClickListener leftClickListener;
    private BaseCordovaWebActivity.OnTopRightClickListener rightClickListener;
    /**
     * Starts false, so the right button ignores taps until setRightButtonEnable(true) is called.
     */
    private boolean rightButtonEnabled;
    /**
     * Fragment-free URL of the last page whose title was applied while its URL had a fragment; it
     * lets onPageFinished skip title updates when only the fragment changed.
     */
    private String currentUrl = "";
    protected CordovaWebView cordovaWebView;
    /**
     * When false, opening a native page or route finishes this activity after the launch, so the
     * current screen does not stay behind it.
     */
    private boolean cacheEnabled;
    private String dataHostName;

    public CordovaDelegate(Activity activity, Toolbar toolbar, TextView titleView, TextView rightButtonView,
                           SystemWebView webView, CordovaWebView cordovaWebView, BaseCordovaWebActivity.OnTopRightClickListener rightClickListener, View.OnClickListener leftClickListener, OnChildConfig childConfig) {
        this.activity = activity;
        this.toolbar = toolbar;
        this.titleView = titleView;
        this.rightButtonView = rightButtonView;
        this.webView = webView;
        this.cordovaWebView = cordovaWebView;
        this.rightClickListener = rightClickListener;
        this.leftClickListener = leftClickListener;
        this.childConfig = childConfig;
        // Registers the toast, alert and broadcaster plugins by name and class name, then binds
        // this object to the route and nav-bar plugins if the manager has them; without them,
        // their script calls never reach the strategy methods here.
        PluginManager pluginManager = cordovaWebView.getPluginManager();
        pluginManager.addService("ToastPlugin", ToastPlugin.class.getName());
        pluginManager.addService("AlertPlugin", AlertPlugin.class.getName());
        pluginManager.addService("broadcaster", CDVBroadcaster.class.getName());
        RoutePlugin routePlugin = (RoutePlugin) pluginManager.getPlugin("RoutePlugin");
        if (routePlugin != null) {
            routePlugin.setRouteStrategy(this);
        }
        NavBarPlugin navBarPlugin = (NavBarPlugin) pluginManager.getPlugin("NavBarPlugin");
        if (navBarPlugin != null) {
            navBarPlugin.setNavBarStrategy(this);
        }
        // Installs the default back icon with the given listener; the toolbar must be non-null
        // here, since setLeftBackIcon uses it without a check.
        setLeftBackIcon(R.drawable.cordova_nav_back_black, leftClickListener);
        dataHostName = childConfig.getIntentFilterDataHostName();
    }

    /**
     * Must run before pages load: it sets script, zoom and file-access options, adjusts the user
     * agent and installs the view and chrome clients that drive title updates and script
     * injection.
     */
    public void configureWebSettings(WebSettings settings, final SystemWebViewEngine engine) {
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        settings.setDisplayZoomControls(false);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowFileAccess(true);//设置可以访问文件
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowContentAccess(true);
        // Order matters: the child config edits the user agent first, then Cordova/1.0.0 is
        // appended directly to whatever string it left, with no separating space.
        childConfig.setUserAgent(settings);
        settings.setUserAgentString(settings.getUserAgentString() + "Cordova/1.0.0");

        // Third-party cookies are accepted and mixed HTTP content is blocked only on API 21 and
        // up, where these calls exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setWebViewClient(new SystemWebViewClient(engine) {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Runs on every finished load; the injected script itself checks for an existing
                // tag, so a page gets the framework at most once.
                injectCordovaScript(webView);
                // Without a fragment the title is always refreshed. With one, only the part before
                // the hash is compared, so page.html#a to page.html#b keeps the title while
                // page.html#a to other.html#a updates it.
                if (url.indexOf("#") == -1) {
                    setTitleText(webView.getTitle());
                } else {
                    url = url.substring(0, url.indexOf("#"));
                    if (!currentUrl.equals(url)) {
                        currentUrl = url;
                        setTitleText(webView.getTitle());
                    }
                }
                // Re-applies the stored icon and left listener after each load.
                setLeftBackIcon(navigationIconRes, leftClickListener);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("SSL证书认证失败,此链接可能不安全,是否继续访问网页");
                builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        VdsAgent.onClick(this, dialog, which);
                        handler.cancel();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        VdsAgent.onClick(this, dialog, which);
                        handler.cancel();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                VdsAgent.showDialog((Dialog) alertDialog);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                return super.shouldOverrideUrlLoading(webView, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse response = null;
                if (url != null && url.startsWith(BaseCordovaWebActivity.URL_CORDOCA_FRAMEWORK_HEAD)) {
                    String fileName = FileUtils.getWwwDir(activity) + File.separator + url.replaceAll(BaseCordovaWebActivity.URL_CORDOCA_FRAMEWORK_HEAD, "");
                    FileInputStream fis;
                    try {
                        fis = new FileInputStream(fileName);
                    } catch (Exception e) {
                        Log.e("wdw", Log.getStackTraceString(e));
                        return super.shouldInterceptRequest(view, url);
                    }
                    // Every file served this way is labeled as UTF-8 JavaScript, whatever its
                    // extension; WebView reads and owns the opened stream.
                    response = new WebResourceResponse("text/javascript", "UTF-8", fis);
                } else {
                    response = super.shouldInterceptRequest(view, url);
                }
                return response;
            }
        });
        webView.setWebChromeClient(new SystemWebChromeClient(engine) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setTitleText(title);
            }
        });
    }

    /**
     * Evaluates a javascript: URL that appends a script tag to the page head. The tag has id
     * cordovaScript and points at the framework prefix plus file name. The id check keeps repeated
     * loads from adding a second tag, and that src is what shouldInterceptRequest serves from
     * local files.
     */
    private void injectCordovaScript(final WebView webView) {
        try {
            final String str = "javascript:" +
                    "(function() {" + "var aa = document.getElementById('cordovaScript');" +
                    "if(!aa){" + "var parent = document.getElementsByTagName('head').item(0);" +
                    "var script = document.createElement('script');" + "script.id = 'cordovaScript';" + "script.type = 'text/javascript';" +
                    "script.src = '" + BaseCordovaWebActivity.URL_CORDOCA_FRAMEWORK_HEAD + BaseCordovaWebActivity.URL_CORDOCA_FRAMEWORK_FILENAME + "';" + "parent.appendChild(script)" + "}})()";
            webView.loadUrl(str);
            VdsAgent.loadUrl((View) webView, str);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Ignores empty titles and titles containing .html, so file names shown as titles don't
     * replace the current text.
     */
    protected void setTitleText(String titleText) {
        if (TextUtils.isEmpty(titleText) || titleText.contains(".html")) {
            return;
        }
        titleView.setText(titleText);
    }

    @Override
    public void showTitle(Activity activity, boolean animation, CallbackContext callback) {
        if (toolbar != null) {
            toolbar.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) toolbar, View.VISIBLE);
        }
    }

    @Override
    public void hideTitle(Activity activity, boolean animation, CallbackContext callback) {
        // GONE also removes the toolbar from layout, unlike INVISIBLE.
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) toolbar, View.GONE);
        }
    }

    @Override
    public void setTitleName(Activity activity, final String title, CallbackContext callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                titleView.setText(title);
            }
        });
    }

    @Override
    public void addLeftBackButtonActionEvent(final Activity activity, final String url, final CallbackContext callback) {
        leftClickListener = new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The literal string null is treated the same as an empty URL.
                if (!TextUtils.isEmpty(url) && !"null".equalsIgnoreCase(url)) {
                    if (url.startsWith("javascript:")) {
                        webView.loadUrl(url);
                        VdsAgent.loadUrl((View) webView, url);
                    } else if (url.startsWith("http")) {
                        webView.loadUrl(url);
                        VdsAgent.loadUrl((View) webView, url);
                    } else if (url.startsWith("native")) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                List<ResolveInfo> infos = activity.getPackageManager().queryIntentActivities(intent, 0);
                                // Nothing happens when no activity handles the native URL; this
                                // activity is finished after a launch only when caching is off.
                                if (!infos.isEmpty()) {
                                    activity.startActivity(intent);
                                    if (!cacheEnabled) {
                                        activity.finish();
                                    }
                                }
                            }
                        });
                    } else {
                        callback.error("not support this click");
                    }
                } else {
                    callback.success();
                }
            }
        };
        // Keeps the current icon and swaps only the listener.
        setLeftBackIcon(navigationIconRes, leftClickListener);
    }

    /**
     * Stores both icon and listener so onPageFinished and later listener changes can re-apply
     * them.
     */
    protected void setLeftBackIcon(int resId, View.OnClickListener onClickListener) {
        navigationIconRes = resId;
        toolbar.setNavigationIcon(resId);
        leftClickListener = onClickListener;
        toolbar.setNavigationOnClickListener(onClickListener);
    }

    @Override
    public void removeLeftBackButtonActionEvent(Activity activity, CallbackContext callback) {
        leftClickListener = new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                CordovaDelegate.this.activity.onBackPressed();
            }
        };
        setLeftBackIcon(navigationIconRes, leftClickListener);
    }

    @Override
    public void addRightButton(final Activity activity, final String text, final String image, final String url, final CallbackContext callback) {
        rightClickListener = new BaseCordovaWebActivity.OnTopRightClickListener() {
            @Override
            public void onClick() {
                if (!TextUtils.isEmpty(url) && !"null".equalsIgnoreCase(url)) {
                    if (url.startsWith("javascript:")) {
                        webView.loadUrl(url);
                        VdsAgent.loadUrl((View) webView, url);
                    } else if (url.startsWith("http")) {
                        webView.loadUrl(url);
                        VdsAgent.loadUrl((View) webView, url);
                    } else if (url.startsWith("native")) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Native URLs go through the child config rather than an intent,
                                // unlike the left button.
                                startWithNativePage(CordovaDelegate.this.activity, url, "", callback);
                            }
                        });
                    } else {
                        callback.error("not support this click");
                    }
                } else {
                    callback.success();
                }
            }
        };
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(text) && !"null".equalsIgnoreCase(text)) {
                    setRightButtonText(text, rightClickListener);
                } else {
                    if (image.startsWith("http")) {
                        // Glide loads in the background, so the button shows its image only when
                        // the bitmap arrives; onResourceReady is delivered on the main thread.
                        Glide.with(CordovaDelegate.this.activity).load(image).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                Drawable drawable = createScaledDrawable(bitmap);
                                if (drawable == null) {
                                    callback.error("not find file " + image);
                                } else {
                                    setRightButtonContent("", drawable, rightClickListener);
                                }
                            }
                        });
                    } else if (PopupListAdapter.isBase64(image)) {
                        // A string whose bytes are not an image decodes to null, which
                        // createScaledDrawable passes on as null and so leads to the error branch.
                        Drawable drawable = createScaledDrawable(decodeBase64Bitmap(image));
                        if (drawable == null) {
                            callback.error("not find file " + image);
                        } else {
                            setRightButtonContent("", drawable, rightClickListener);
                        }
                    } else {
                        // A relative image name is resolved under the www directory, e.g.
                        // icons/share.png becomes <www>/icons/share.png.
                        String fileName = FileUtils.getWwwDir(activity) + File.separator;
                        Drawable drawable = loadDrawableFromFile(fileName + image);
                        if (drawable == null) {
                            callback.error("not find file " + image);
                        } else {
                            setRightButtonContent("", drawable, rightClickListener);
                        }
                    }
                }
            }
        });
    }

    protected void setRightButtonText(String text, BaseCordovaWebActivity.OnTopRightClickListener onTopRightClickListener) {
        setRightButtonContent(text, null, onTopRightClickListener);
    }

    /**
     * Text and background are both replaced, so empty text with a drawable gives an image button
     * and a null drawable removes any image. The tap handler checks rightButtonEnabled when
     * tapped, so enabling or disabling later takes effect without resetting the button.
     */
    protected void setRightButtonContent(String textStr, Drawable drawable, final BaseCordovaWebActivity.OnTopRightClickListener onTopRightClickListener) {
        rightClickListener = onTopRightClickListener;
        rightButtonView.setText(textStr);
        rightButtonView.setBackground(drawable);
        rightButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (rightButtonEnabled && onTopRightClickListener != null) {
                    onTopRightClickListener.onClick();
                }
            }
        });
    }

    @Override
    public void removeRightButton(Activity activity, CallbackContext callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clears text, image and listener; the view's visibility is not changed.
                setRightButtonContent("", null, null);
            }
        });
    }

    @Override
    public void setBackgroundcolor(Activity activity, final int color, CallbackContext callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toolbar.setBackgroundColor(color);
            }
        });
    }

    @Override
    public void setTitleColor(Activity activity, int color, CallbackContext callback) {
        titleView.setTextColor(color);
    }

    @Override
    public void setBackgroundDrawable(Activity activity, final Drawable drawable, CallbackContext callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toolbar.setBackground(drawable);
            }
        });
    }

    @Override
    public void setRightButtonEnable(boolean enabled) {
        this.rightButtonEnabled = enabled;
    }

    @Override
    public void setRightButtonColor(int color) {
        rightButtonView.setTextColor(color);
    }

    @Override
    public AppBarLayout getAppBarLayout() {
        // Always returns null; no app bar layout is held here.
        return null;
    }

    @Override
    public void startWithRemoteUrl(Activity activity, String url, String extraParam) {
        // Passes no callback, so parse and launch failures are not reported back to a caller.
        startRouteRequest(activity, extraParam, url, null);
    }

    private void startRouteRequest(Activity activity, String param, String url, CallbackContext callback) {
        RouteBean bean = new RouteBean();
        if (!TextUtils.isEmpty(param)) {
            try {
                JSONObject json = new JSONObject(param);
                // getBoolean throws when the hide-nav-bar key is absent; the exception is reported
                // if a callback exists, but the launch still goes ahead with the bean as filled so
                // far.
                bean.setHideNavBar(json.getBoolean(BaseCordovaWebActivity.STRING_HIDE_NAV_BAR));
                if (!json.isNull(BaseCordovaWebActivity.STRING_EXTEND_OBJECT)) {
                    JSONObject extendJson = json.getJSONObject(BaseCordovaWebActivity.STRING_EXTEND_OBJECT);
                    // Example: an extend object {"id": 7} yields an ExtendObject with id 7; an
                    // extend object without id leaves the bean's extend object unset.
                    if (!extendJson.isNull("id")) {
                        RouteBean.ExtendObject extendObject = new RouteBean.ExtendObject();
                        extendObject.setId(extendJson.getInt("id"));
                        bean.setExtendObject(extendObject);
                    }
                }
            } catch (JSONException e) {
                if (callback != null) {
                    callback.error(e.getMessage());
                }
            }
        }
        // Checked after parsing, so a missing host name throws even when the JSON was valid.
        if (TextUtils.isEmpty(dataHostName)) {
            throw new RuntimeException("data host name must be your packet name");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("native://" + dataHostName));
        intent.putExtra("url", url);
        intent.putExtra("json_routebean", bean);
        intent.putExtra("param_json", param);
        // Exactly one matching activity is allowed: none reports "no such native page" and more
        // than one throws, since the host must be unique.
        List<ResolveInfo> infos = activity.getPackageManager().queryIntentActivities(intent, 0);
        if (!infos.isEmpty()) {
            if (infos.size() > 1) {
                throw new RuntimeException("发现重复的data host name");
            }
            activity.startActivity(intent);
            // Success is reported right after the launch, before this activity may finish.
            if (callback != null) {
                callback.success();
            }
            if (!cacheEnabled) {
                activity.finish();
            }
        } else {
            if (callback != null) {
                callback.error("no such native page");
            }
        }
    }

    @Override
    public void startWithNativePage(Activity activity, String action, String params, CallbackContext callback) {
        childConfig.startWithNativePage(activity, action, params, callback);
    }

    @Override
    public void startWithLocalH5(Activity activity, String actionName, String params, CallbackContext callback) {
        // Resolves actionName against the www directory and routes it like a remote URL, e.g.
        // index.html becomes FILE_PREFIX + <www>/index.html.
        String fileName = FileUtils.getWwwDir(this.activity) + File.separator;
        startRouteRequest(activity, params, BaseCordovaWebActivity.FILE_PREFIX + fileName + actionName, callback);
    }

    @Override
    public void setCache(Activity activity, boolean enable, CallbackContext callback) {
        // Only stores the flag; it is read when the next native page or route is opened.
        this.cacheEnabled = enable;
    }

    @Override
    public void switchTab(Activity activity, int index, String param, CallbackContext callback) {
        childConfig.switchTab(activity, index, param, callback);
    }

    /**
     * Returns null when the file cannot be opened or is not a decodable image; the stream is
     * closed in finally on every path.
     */
    public Drawable loadDrawableFromFile(String filePath) {
        FileInputStream fis = null;
        Drawable drawable = null;
        try {
            fis = new FileInputStream(new File(filePath));
            Bitmap bitmap = BitmapFactory.decodeStream(fis);
            drawable = createScaledDrawable(bitmap);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return drawable;
    }

    /**
     * DEFAULT expects standard Base64, optionally with line breaks.
     */
    Bitmap decodeBase64Bitmap(String base64String) {
        byte[] decodedString = Base64.decode(base64String, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
    }

    @Override
    public void backTo(Activity activity, String value, CallbackContext callback) {
    }

    /**
     * Null in gives null out, which callers use as the "not found" signal.
     */
    public Drawable createScaledDrawable(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap scaledBitmap = scaleBitmap(bitmap);
        return new BitmapDrawable(scaledBitmap);
    }

    /**
     * Returns dp times the screen density, e.g. 0.5 dp is 1 px on a density-2 screen.
     */
    public static float dpToPx(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    /**
     * Scales both sides by 0.5 × density²: density 2 gives 0.5 × 2 × 2 = 2, so a 40×40 source
     * becomes 80×80, and density 3 gives 4.5. Filtering is on, and a new bitmap is returned.
     */
    private Bitmap scaleBitmap(Bitmap bm) {
        float density = dpToPx(activity, 1);
        float scale = dpToPx(activity, 0.5f);
        scale = scale * density;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap bitmapOrg = bm;
        return Bitmap.createBitmap(bitmapOrg, 0, 0,
                bitmapOrg.getWidth(), bitmapOrg.getHeight(), matrix, true);
    }

    public interface OnChildConfig {
        void setUserAgent(WebSettings settings);

        String getIntentFilterDataHostName();

        void startWithNativePage(Activity activity, String action, String params, CallbackContext callback);

        void switchTab(Activity activity, int index, String param, CallbackContext callback);
    }

}
