package com.telvovan.zalbelor.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.luojilab.component.componentlib.router.ui.UIRouter;
import com.tencent.mars.xlog.Log;
import com.telvovan.commonplugin.plugin.UserPlugin;
import com.telvovan.commonplugin.plugin.TelvovanMainPlugin;
import com.telvovan.lib.tracker.Tracker;
import com.telvovan.lib.tracker.lifecycle.ITrackerIgnore;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.model.bean.CommunityReportEvent;
import com.telvovan.zalbelor.model.http.RetrofitUtils;
import com.telvovan.zalbelor.plugin.ITitleBarStrategy;
import com.telvovan.zalbelor.plugin.PicSavePlugin;
import com.telvovan.zalbelor.plugin.SharePluginWrap;
import com.telvovan.zalbelor.plugin.TitleBarPlugin;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.utils.LogUtils;
import com.telvovan.zalbelor.utils.RouterManager;
import com.zhihu.matisse.ImagePickerPlugin;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;

import org.apache.cordova.BaseCordovaWebActivity;
import org.apache.cordova.PluginManager;
import org.apache.cordova.CallbackContext;
import org.apache.cordova.plugin.WhitelistPlugin;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CordovaWebActivity extends BaseCordovaWebActivity implements View.OnClickListener,
        DownloadListener, ITrackerIgnore, ITitleBarStrategy {

    private String hostName;

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so communityAccusation only receives
        // events while this screen exists.
        EventBus.getDefault().register(this);
        hostName = getPackageName();
        setTopLeftButton(R.drawable.ic_toolbar_back);
        setCdvTitleColor(Color.parseColor("#333333"));
        webView.setDownloadListener(this);
        // An empty path leaves the toolbar visibility unchanged; otherwise, the marker
        // hideTitle=true anywhere in the path hides the toolbar.
        if (!TextUtils.isEmpty(path)) {
            if (path.contains("hideTitle=true")) {
                toolbar.setVisibility(View.GONE);
            } else {
                toolbar.setVisibility(View.VISIBLE);
            }
        }
        //给页面提供公共属性数据
        setWDNativeObject("prd", Tracker.deviceId, Tracker.projectName,
                Tracker.instance.getVisitorId(), Tracker.utmRef, null);
    }

    @Override
    protected void initCustomPlugin() {
        super.initCustomPlugin();
        PluginManager pluginManager = appView.getPluginManager();
        // Each service is registered by class name before getPlugin is called for it below,
        // because the casts that follow depend on those names resolving to these classes.
        pluginManager.addService("UserPlugin", UserPlugin.class.getName());
        pluginManager.addService("SharePlugin", SharePluginWrap.class.getName());
        pluginManager.addService("TitleBarPlugin", TitleBarPlugin.class.getName());
        pluginManager.addService("TelvovanMainPlugin", TelvovanMainPlugin.class.getName());
        pluginManager.addService("ImagePickerPlugin", ImagePickerPlugin.class.getName());
        pluginManager.addService("PicSavePlugin", PicSavePlugin.class.getName());
        TitleBarPlugin titleBarPlugin = (TitleBarPlugin) pluginManager.getPlugin("TitleBarPlugin");
        titleBarPlugin.setStrategy(this);
        //注入userPlugin-token
        ((UserPlugin) pluginManager.getPlugin("UserPlugin")).setHeaderMap(RetrofitUtils.createHeaderMap());
        ((ImagePickerPlugin) pluginManager.getPlugin("ImagePickerPlugin")).setAuthority("com.renrun.aphone.app.provider");
        WhitelistPlugin whitelistPlugin = (WhitelistPlugin) pluginManager.getPlugin("WhitelistPlugin");
        // Adds these scheme patterns to the whitelist's allowed intents, so links that use them
        // can open other apps.
        whitelistPlugin.getAllowedIntents().addWhiteListEntry("weixin:*", true);
        whitelistPlugin.getAllowedIntents().addWhiteListEntry("alipay:*", true);
        whitelistPlugin.getAllowedIntents().addWhiteListEntry("alipays:*", true);
        whitelistPlugin.getAllowedIntents().addWhiteListEntry("unionblack:*", true);
    }

    @Override
    protected void injectCookie(String url) {
        super.injectCookie(url);
        //注入cookie
        try {
            // The host mobilegt.lender.example with mobilegt removed gives .lender.example, so the
            // cookies are set on the parent domain and therefore apply to its subdomains.
            URL burl = new URL("https://mobilegt.lender.example/");
            String domain = burl.getHost().replace("mobilegt", "");
            syncCookies(domain);
        } catch (MalformedURLException e) {
            LogUtils.logError("url error");
        }
    }

    @Override
    public void setUserAgent(WebSettings webSettings) {
        // Keeps the web view's default agent and appends the app marker, the installed version
        // name (1.0.0 if the package lookup fails) and a fixed Cordova tag.
        String userAgent = webSettings.getUserAgentString();
        String appVersion = getAppVersionName(this);
        String systemVersion = "Cordova/1.0.0";
        webSettings.setUserAgentString(userAgent + " TelvoVan(zalbelor/" + appVersion + ") " + systemVersion);
    }

    @Override
    protected void loadWebUrl(String processedUrl) {
        if (!TextUtils.isEmpty(processedUrl) && URLUtil.isValidUrl(processedUrl)) {
            LogUtils.logDebug("mLoadUrl::" + processedUrl);
            //cdv加载url也注入header
            HashMap<String, String> additionalHttpHeaders = isLenderHost(processedUrl)
                    ? RetrofitUtils.createHeaderMap() : new HashMap<String, String>();
            // Auth headers are sent only to lender hosts; any other valid URL loads with an empty
            // header map.
            webView.loadUrl(processedUrl, additionalHttpHeaders);
            VdsAgent.loadUrl(webView, processedUrl, additionalHttpHeaders);
        } else if (!TextUtils.isEmpty(processedUrl) && (processedUrl.contains("telvovan://") || processedUrl.contains("native://"))) {
            RouterManager.cordovaOpenUri(this, processedUrl);
            finish();
        } else {
            Toast toast;
            toast = Toast.makeText(this.mContext, "访问地址无效", Toast.LENGTH_LONG);
            toast.show();
            VdsAgent.showToast(toast);
        }
    }

    @Override
    public String getIntentFilterDataHostName() {
        return hostName;
    }

    private boolean isLenderHost(String url) {
        try {
            // With domain .lender.example, api.lender.example passes endsWith and lender.example
            // passes the equals check on the domain without its dot. evil-lender.example fails
            // both because it lacks the dot before lender.
            String domain = new URL("https://mobilegt.lender.example/").getHost().replace("mobilegt", "");
            String host = new URL(url).getHost();
            if (host == null) {
                return false;
            }
            host = host.toLowerCase(Locale.US);
            return host.endsWith(domain) || host.equals(domain.substring(1));
        } catch (MalformedURLException e) {
            return false;
        }
    }

    private String getAppVersionName(Context context) {
        String versionName = "1.0.0";
        PackageManager packageManager = context.getPackageManager();

        try {
            PackageInfo pi = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the title view's id is handled; clicks on other views are reported to VdsAgent and
        // otherwise ignored.
        switch (v.getId()) {
            case R.id.tvTitleName:
                drawr.closeDrawer(Gravity.LEFT);//确保left界面closed
                drawr.openDrawer(Gravity.RIGHT);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean isIgnored() {
        // Returns true unconditionally, so every instance of this screen gives the same
        // ITrackerIgnore answer.
        return true;
    }

    @Override
    protected void currentWebUrl(String currrentUrl) {
        super.currentWebUrl(currrentUrl);
        // Each reported page URL overwrites the shared Tracker.sessionId, so it holds the latest
        // URL shown here.
        Tracker.sessionId = currrentUrl;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void communityAccusation(CommunityReportEvent event) {
        // The event's contents are not used. Receivers registered for the CDVAccusationListener
        // action get a synchronous local broadcast, delivered on the main thread before this
        // method returns.
        Intent intent = new Intent("CDVAccusationListener");
        LocalBroadcastManager.getInstance(this).sendBroadcastSync(intent);
    }

    @Override
    public void switchTab(Activity mActivity, int pageName, String args, CallbackContext callback) {

        StringBuilder lastUrl = new StringBuilder();

        lastUrl.append("telvovan://app/main?page=");

        switch (pageName) {
            case 1:
                lastUrl.append("project");
                if (!TextUtils.isEmpty(args)) {
                    JSONObject paramObj = null;
                    try {
                        paramObj = new JSONObject(args);
                        lastUrl.append("&position=").append(paramObj.get("position"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                break;
            case 3:
                lastUrl.append("mine");
                break;
            case 0:
                lastUrl.append("home");
                break;
            case 2:
                lastUrl.append("find");
                break;
            default:
                lastUrl.append("home");
                break;

        }

        Log.e("CordovaWebActivity", "switchTab:" + lastUrl);

        UIRouter.getInstance().openUri(mActivity, lastUrl.toString(), null, 0);
    }

    @Override
    public void backTo(Activity mActivity, String homePath, CallbackContext callback) {

    }

    @Override
    public void startWithNativePage(Activity mActivity, String oUrl, String callBackId, CallbackContext pluginCallback) {
        super.startWithNativePage(mActivity, oUrl, callBackId, pluginCallback);
        if (oUrl.contains("native://")) {
            RouterManager.cordovaOpenUri(mActivity, oUrl);
        }
    }

    @Override
    public void setupTitle(String telvovanTitle) {
        super.setTitle(telvovanTitle);
        tvTitleName.setText(telvovanTitle);
    }

    @Override
    public void setupTitleBar(String leftStyle, String titleStyle, String bgcolors, String gradientDirect, String percent) {
        // Any style other than dark, including null, picks the light back and share icons and
        // white title text.
        if ("dark".equals(leftStyle)) {
            setTopLeftButton(R.drawable.ic_common_back_common);
            tvRightBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_share_entry), null);
        } else {
            setTopLeftButton(R.drawable.ic_common_back_common_light);
            tvRightBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_share_entry_light), null);
        }
        if ("dark".equals(titleStyle)) {
            tvTitleName.setTextColor(mContext.getResources().getColor(R.color.textDefaultBlackColor));
        } else {
            tvTitleName.setTextColor(mContext.getResources().getColor(R.color.textDefaultWhiteColor));
        }
        if (!TextUtils.isEmpty(percent)) {
            // A percent p gives alpha (1 - p) * 255, truncated. For example, 0.5 gives 127, hex
            // 7f, so #336699 becomes #7f336699, and 0.98 gives 5, padded to 05. Both colors must
            // be #RRGGBB strings, because the first character is cut off before the alpha is
            // prefixed.
            int alpha = (int) ((1 - Float.valueOf(percent)) * 255);
            String a = Integer.toHexString(alpha);
            if (a.length() < 2) {
                a = "0" + a;
            }
            bgcolors = "#" + a + bgcolors.substring(1, bgcolors.length());
            gradientDirect = "#" + a + gradientDirect.substring(1, gradientDirect.length());
        }
        // gradientDirect is used as the second gradient color, not as a direction; the gradient
        // always runs left to right.
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{Color.parseColor(bgcolors), Color.parseColor(gradientDirect)});
        new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{Color.parseColor(bgcolors), Color.parseColor(gradientDirect)});
        toolbar.setBackground(gd);

    }

    @Override
    public void setupTitleBarHeight(CallbackContext callback) {
        // Reports the toolbar height in pixels as last measured, which is 0 before the first
        // layout pass.
        callback.success(toolbar.getMeasuredHeight());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Base handling runs for every result, but only successful results reach the request-code
        // switch.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Request 1099 syncs the login cookies for the lender domain again, using the same
            // domain derivation as injectCookie.
            case 1099:
                try {
                    URL burl = new URL("https://mobilegt.lender.example/");
                    String domain = burl.getHost().replace("mobilegt", "");
                    syncCookies(domain);
                } catch (MalformedURLException e) {
                    LogUtils.logError("url error");
                }
                break;
        }
    }

    private void syncCookies(String domain) {
        //设置cookie
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Each setCookie call adds one name=value pair; the uid and auth token are read from
        // AppPreferences at call time, so a later login only takes effect after another sync.
        cookieManager.setCookie(domain, "loginUid=" + AppPreferences.getInstance(mContext).getUid());
        cookieManager.setCookie(domain, "wd_u_token=" + AppPreferences.getInstance(mContext).getAuth());
        // API 21以上开启 cookie api
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Works because createInstance ran at the top of this method;
            // CookieSyncManager.getInstance requires that call first.
            CookieSyncManager.getInstance().sync();
        } else {
            // On API 21 and later, this also lets this web view's pages use third-party cookies,
            // then flush writes the cookie store to disk.
            cookieManager.setAcceptThirdPartyCookies(webView, true);
            cookieManager.flush();
        }

    }

    @Override
    public void onDownloadStart(String s, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            // Downloads are not handled in the web view: the URL is handed to whatever app can
            // view it, and any failure, such as no app being able to, is caught and ignored.
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(s));
            startActivity(intent);
        } catch (Exception e) {
        }
    }
}
