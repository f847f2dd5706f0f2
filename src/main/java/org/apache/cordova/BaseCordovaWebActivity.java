/*
 * Builds a Cordova screen in onCreate. It finds its views, parses config.xml into plugins and
 * preferences, and wires a SystemWebView through SystemWebViewEngine into a CordovaWebViewImpl. It
 * then hands the title bar and the web view to a CordovaDelegate. The page reaches native code
 * through RoutePlugin, whose route strategy is this activity, and each route method either passes
 * the call to the delegate or leaves it to a subclass. The cordovaInterface made here also catches
 * the onPageFinished message, which injects the object set by setWDNativeObject and reports the
 * URL through currentWebUrl. Activity results, saved state and destruction are forwarded to
 * Cordova.
 */
package org.apache.cordova;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.apache.cordova.plugin.IRouteStrategy;
import org.apache.cordova.plugin.RoutePlugin;
import org.apache.cordova.util.ActivityStack;
import org.apache.cordova.view.CordovaDelegate;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * A screen showing one hybrid page (the intent's "url" extra) in a SystemWebView under a title
 * bar, with the plugins of res/xml/config.xml and those the subclass adds in initCustomPlugin.
 * Order of the hooks: init, initView, initCustomPlugin, injectCookie, loadWebUrl.
 */
public abstract class BaseCordovaWebActivity extends AppCompatActivity implements CordovaDelegate.OnChildConfig,
        IRouteStrategy {

    /** Prefix that makes a URL of an absolute file path (e.g. of the www directory). */
    public static final String FILE_PREFIX = "file://";
    /** Requests under this URL are served from the www directory (cordova.js and plugin scripts). */
    public static final String URL_CORDOCA_FRAMEWORK_HEAD = "http://_cordova.app.example/";
    public static final String URL_CORDOCA_FRAMEWORK_FILENAME = "cordova.js";
    /** Keys of a route's JSON parameter. */
    public static final String STRING_HIDE_NAV_BAR = "hideNavBar";
    public static final String STRING_EXTEND_OBJECT = "extendObject";

    /** The top-right button's action. */
    public interface OnTopRightClickListener {
        void onClick();
    }

    protected Context mContext;
    /** Set by the page (RoutePlugin "setPageId") to find this screen in ActivityStack. */
    public String mPageId;
    /** The URL this screen was started with. */
    protected String path;
    public SystemWebView webView;
    protected CordovaWebView appView;
    protected Toolbar toolbar;
    protected TextView tvTitleName;
    protected TextView tvRightBtn;
    protected DrawerLayout drawr;
    protected CordovaInterfaceImpl cordovaInterface;
    protected CordovaDelegate delegate;
    /**
     * Zero means no icon has been chosen, and then the delegate's own back icon is used.
     */
    private int topLeftIcon;
    /**
     * Null until setWDNativeObject is called; after that it is written into every page that
     * finishes loading.
     */
    private JSONObject nativeObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        init();
        // init runs before setContentView, so anything that must come before content, such as
        // window features, belongs there. The views do not exist yet at that point.
        setContentView(R.layout.cordova_activity_base_cordova_web);
        drawr = (DrawerLayout) findViewById(R.id.cordova_drawer);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTitleName = (TextView) findViewById(R.id.tvTitleName);
        tvRightBtn = (TextView) findViewById(R.id.tvRight);
        webView = (SystemWebView) findViewById(R.id.cordovaWebView);
        // Null when the intent has no url extra; the value is passed as is to injectCookie and
        // loadWebUrl.
        path = getIntent().getStringExtra("url");
        // appView, cordovaInterface and delegate are still null here, and so is anything they
        // provide.
        initView();

        ConfigXmlParser config = new ConfigXmlParser();
        config.parse(this);
        CordovaPreferences preferences = config.getPreferences();
        // The intent's extras are given to the preferences as well.
        preferences.setPreferencesBundle(getIntent().getExtras());
        cordovaInterface = new CordovaInterfaceImpl(this) {
            @Override
            public Object onMessage(String id, Object data) {
                if ("onPageFinished".equals(id)) {
                    onPageFinished((String) data);
                }
                // Every message, onPageFinished included, still goes on to super.
                return super.onMessage(id, data);
            }
        };
        if (savedInstanceState != null) {
            // The restored state is picked up when onCordovaInit gets the plugin manager, so this
            // must run first.
            cordovaInterface.restoreInstanceState(savedInstanceState);
        }
        SystemWebViewEngine engine = new SystemWebViewEngine(webView);
        appView = new CordovaWebViewImpl(engine);
        appView.init(cordovaInterface, config.getPluginEntries(), preferences);
        cordovaInterface.onCordovaInit(appView.getPluginManager());
        // The back listener is passed here although it is declared below, because field
        // initializers run when the activity is constructed, before onCreate.
        delegate = new CordovaDelegate(this, toolbar, tvTitleName, tvRightBtn, webView, appView, null,
                backClickListener, this) {
            @Override
            protected void setLeftBackIcon(int resId, View.OnClickListener onClickListener) {
                // A back icon chosen through setTopLeftButton wins over the one the delegate asks
                // for.
                super.setLeftBackIcon(topLeftIcon != 0 ? topLeftIcon : resId, onClickListener);
            }
        };
        // RoutePlugin is present only when config.xml lists it. Without it, routes from the page
        // never reach this activity.
        RoutePlugin routePlugin = (RoutePlugin) appView.getPluginManager().getPlugin("RoutePlugin");
        if (routePlugin != null) {
            routePlugin.setRouteStrategy(this);
        }
        delegate.configureWebSettings(webView.getSettings(), engine);
        // This order gives custom plugins and cookies a place before the first load.
        initCustomPlugin();
        injectCookie(path);
        loadWebUrl(path);
    }

    private final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Back first walks the web view's history and leaves the screen only once there is no
            // history left.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    };

    /** Runs first in onCreate, before the layout is set. */
    protected void init() {
    }

    /** The views exist; the plugins do not yet. */
    protected abstract void initView();

    /** The plugins of config.xml exist; add the screen's own with appView.getPluginManager(). */
    protected void initCustomPlugin() {
    }

    /** Sets the cookies the page needs, before it is loaded. */
    protected void injectCookie(String url) {
    }

    protected abstract void loadWebUrl(String loadUrl);

    /** Called with the URL of every page that finished loading. */
    protected void currentWebUrl(String currentUrl) {
    }

    private void onPageFinished(String url) {
        if (nativeObject != null) {
            // A page's scripts start fresh on every load, so the object is written again each
            // time. An object {"env":"test"} runs window.WDNativeObject={"env":"test"}; because
            // the JSON text is also a JavaScript literal.
            appView.getEngine().evaluateJavascript("window.WDNativeObject=" + nativeObject + ";");
        }
        currentWebUrl(url);
    }

    /**
     * Common data the pages read as window.WDNativeObject (set again on every loaded page):
     * env, deviceId, projectName, visitorId, utmRef and the extras.
     */
    protected void setWDNativeObject(String env, String deviceId, String projectName, String visitorId,
                                     String utmRef, Map<String, Object> extras) {
        // The extras are copied into a new JSONObject, and the named fields are put afterwards, so
        // they replace extras with the same key. put with a null value removes the key instead, so
        // a null deviceId leaves it out.
        JSONObject json = extras == null ? new JSONObject() : new JSONObject(extras);
        try {
            json.put("env", env);
            json.put("deviceId", deviceId);
            json.put("projectName", projectName);
            json.put("visitorId", visitorId);
            json.put("utmRef", utmRef);
        } catch (JSONException e) {
            // put throws the checked JSONException only for values it cannot hold, such as
            // non-finite numbers, and it is rethrown unchecked.
            throw new IllegalArgumentException(e);
        }
        // The object takes effect for the next page that finishes loading, not the page already
        // shown.
        nativeObject = json;
    }

    /** The title bar's back icon. */
    protected void setTopLeftButton(int resId) {
        topLeftIcon = resId;
        // toolbar is found only after init, so call this from initView or later.
        toolbar.setNavigationIcon(resId);
    }

    protected void setCdvTitleColor(int color) {
        tvTitleName.setTextColor(color);
    }

    @Override
    public abstract void setUserAgent(WebSettings settings);

    @Override
    public abstract String getIntentFilterDataHostName();

    @Override
    public void startWithRemoteUrl(Activity activity, String url, String extraParam) {
        delegate.startWithRemoteUrl(activity, url, extraParam);
    }

    /** Opens a native page for the page; subclasses do the opening. */
    @Override
    public void startWithNativePage(Activity activity, String action, String params, CallbackContext callback) {
    }

    @Override
    public void startWithLocalH5(Activity activity, String actionName, String params, CallbackContext callback) {
        delegate.startWithLocalH5(activity, actionName, params, callback);
    }

    @Override
    public void setCache(Activity activity, boolean enable, CallbackContext callback) {
        delegate.setCache(activity, enable, callback);
    }

    @Override
    public void switchTab(Activity activity, int index, String param, CallbackContext callback) {
        // The CallbackContext is wrapped in a PluginCallback for the overload below. By default
        // that overload does nothing, and the page's callback gets no answer.
        switchTab(activity, index, param, new PluginCallback(callback));
    }

    /** Shows tab index of the main screen (-1: the first); subclasses do the switching. */
    public void switchTab(Activity activity, int pageIndex, String url, PluginCallback callback) {
    }

    @Override
    public void backTo(Activity activity, String value, CallbackContext callback) {
        // Same bridging as switchTab: the call is wrapped and passed to the overload a subclass
        // overrides.
        backTo(activity, value, new PluginCallback(callback));
    }

    /** Goes back to the page named title; subclasses do the going back. */
    public void backTo(Activity activity, String title, PluginCallback callback) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The plugin that started an activity for a result receives it through cordovaInterface.
        cordovaInterface.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Cordova's saved state goes into the same Bundle, and onCreate reads it back through
        // restoreInstanceState.
        cordovaInterface.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPageId != null) {
            // Without a page id there is nothing to remove from ActivityStack.
            ActivityStack.getInstance().removePage(mPageId);
        }
        // handleDestroy tears down the web view and its plugins.
        appView.handleDestroy();
    }
}
