/*
 * Dispatches page navigation commands from the web page and reroutes web view loads that match
 * registered page configs. execute handles opening pages, going back or closing, switching tabs,
 * loading URLs in the current web view, and registering or unwinding page ids in ActivityStack.
 * Page launches go through chargeRoute, which picks remote, native or local handling from the
 * shape of the target and delegates to the injected IRouteStrategy. "interceptUrl" fills the
 * shared PageConfigRegistry.pageConfigs map, which onOverrideUrlLoading consults on each load.
 * setRouteStrategy must be called before execute, which throws without a strategy.
 */
package org.apache.cordova.plugin;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.cordova.BaseCordovaWebActivity;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CallbackContext;
import org.apache.cordova.bean.PageConfig;
import org.apache.cordova.util.ActivityStack;
import org.apache.cordova.util.PageConfigRegistry;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.LOG;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 跳转分发的plugin
 */

public class RoutePlugin extends CordovaPlugin {

    /**
     * Action names, compared case-sensitively in execute.
     */
    private static String action_open_page = "hsOpenPage";
    private static String action_back = "back";
    private static String action_close = "close";
    private static String action_setCache = "setCache";
    private static String action_switchTab = "switchTab";
    private static String action_openurl = "openUrl";
    private static String action_back_to_root = "backToRoot";
    private static String action_set_page_id = "setPageId";
    private static String action_remove_page = "removePage";
    private static String action_back_to = "backTo";
    private static String action_intercept = "interceptUrl";

    private IRouteStrategy routeStrategy;
    /**
     * Created in initialize, so it is only usable after the plugin has been initialized.
     */
    private Gson mGson;

    public void setRouteStrategy(IRouteStrategy routeStrategy) {
        this.routeStrategy = routeStrategy;
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        mGson = new Gson();
    }

    /**
     * Returns true for every recognised action, including those that already reported an argument
     * error, and false only for unknown actions.
     */
    @Override
    public boolean execute(String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        boolean actionValid = false;
        if (routeStrategy == null) throw new IllegalArgumentException("routeStrategy is null");
        if (action_open_page.equals(action)) {
            try {
                if (args.length() < 1) {
                    callbackContext.error(this, action_open_page, "Exception: please input at least one args");
                    return true;
                }
                String channel = args.getString(0);
                // The optional second argument is passed on as the page's JSON. A missing argument
                // or the empty object "{}" becomes "", so ["detail.html", "{}"] routes with json
                // "".
                String json = args.length() > 1 && args.getString(1) != null && !"{}".equals(args.getString(1)) ? args.getString(1) : "";
                LOG.i("routeplugin", "url:" + channel + " json:" + json);
                chargeRoute(channel, json, callbackContext);
            } catch (Exception e) {
                callbackContext.error(this, action_open_page, "Exception: " + e.getMessage());
            }
            actionValid = true;
        } else if (action_back.equals(action)) {
            // The back press is posted to the UI thread, so the success below is sent before it
            // runs.
            backBtn(callbackContext);
            callbackContext.success();
            actionValid = true;
        } else if (action_close.equals(action)) {
            // Ends the hosting activity directly rather than through the route strategy.
            mActivity.finish();
            callbackContext.success();
            actionValid = true;
        } else if (action_setCache.equals(action)) {
            if (args.length() < 1) {
                callbackContext.error(this, action_setCache, "Exception: please input at least one args");
            } else {
                // The first argument must be a boolean or a "true"/"false" string; otherwise
                // getBoolean throws JSONException out of execute.
                boolean cache = args.getBoolean(0);
                routeStrategy.setCache(mActivity, cache, callbackContext);
                callbackContext.success();
            }
            actionValid = true;
        } else if (action_switchTab.equals(action)) {
            if (args.length() < 1) {
                callbackContext.error(this, action_switchTab, "Exception: please input at least one args");
                return true;
            }
            int index = args.getInt(0);
            // A missing or JSON-null second argument becomes an empty json string.
            String json = args.isNull(1) ? "" : args.getString(1);
            routeStrategy.switchTab(mActivity, index, json, callbackContext);
            actionValid = true;
        } else if (action_openurl.equals(action)) {
            if (!checkParamVaild(args, 1, callbackContext)) return true;
            final String url = args.getString(0);
            // With more than one argument, a third argument naming the method is read too;
            // getString throws if only two are given. "post" in any case sends the second argument
            // as the request body. Any other non-empty method loads the URL, and an empty method
            // loads nothing. With the URL alone, it is loaded directly.
            if (args.length() > 1) {
                final String parmas = args.getString(1);
                String method = args.getString(2);

                if (!TextUtils.isEmpty(method)) {
                    if ("post".equals(method.toLowerCase())) {
                        makeRequest(url, parmas);
                    } else {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl(url);
                            }
                        });
                    }
                }
            } else {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(url);
                    }
                });
            }
            // Success only means the load was queued; it is sent before the page loads.
            callbackContext.success();
            actionValid = true;
        } else if (action_back_to_root.equals(action)) {
            // 跳转至首页
            routeStrategy.switchTab(mActivity, -1, "", callbackContext);
            actionValid = true;
        } else if (action_set_page_id.equals(action)) {
            if (!checkParamVaild(args, 1, callbackContext)) return true;
            final String pageId = args.getString(0);
            actionValid = true;
            // Pushes the current activity onto ActivityStack under pageId. Empty ids and
            // activities that are not BaseCordovaWebActivity are ignored, and no callback is sent.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(pageId)) {
                        if (mActivity instanceof BaseCordovaWebActivity) {
                            ActivityStack.getInstance().pushPage(pageId, (BaseCordovaWebActivity) mActivity);
                        }
                    }
                }
            });
        } else if (action_remove_page.equals(action)) {
            if (!checkParamVaild(args, 1, callbackContext)) return true;
            final String pageId = args.getString(0);
            actionValid = true;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(pageId)) {
                        ActivityStack.getInstance().finishPage(pageId);
                    }
                }
            });
        } else if (action_back_to.equals(action)) {
            if (!checkParamVaild(args, 1, callbackContext)) return true;
            final String pageId = args.getString(0);
            actionValid = true;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(pageId)) {
                        // When finishPagesAbove returns false, the strategy's backTo is asked to
                        // handle the page id instead.
                        if (!ActivityStack.getInstance().finishPagesAbove(pageId)) {
                            routeStrategy.backTo(mActivity, pageId, callbackContext);
                        }
                    }
                }
            });
        } else if (action_intercept.equals(action)) {
            if (!checkParamVaild(args, 1, callbackContext)) return true;
            // Gson reads the whole args array as a list of PageConfig, so each argument is one
            // config object rather than a positional value.
            Type listType = new TypeToken<List<PageConfig>>(){}.getType();
            List<PageConfig> configList = null;
            try{
                configList = mGson.fromJson(args.toString(), listType);
            }catch (JsonSyntaxException e){
                // After a syntax error configList stays null, so nothing is registered, but the
                // action still returns true.
                callbackContext.error(this, action_intercept, "参数不合法");
            }

            if (configList != null && !configList.isEmpty()) {
                for (PageConfig config : configList) {
                    // Configs are keyed by url, so a later config with the same url replaces the
                    // earlier one. The map is static, so entries outlive this call and are read by
                    // onOverrideUrlLoading.
                    PageConfigRegistry.pageConfigs.put(config.url, config);
                }
            }

            actionValid = true;
        }
        return actionValid;
    }

    private void chargeRoute(String channel, String json, CallbackContext callbackContext) {
        if (URLUtil.isNetworkUrl(channel)) {
            callRemote(channel, json, callbackContext);
        } else if (channel.contains("native://")) {
            callNative(channel, json, callbackContext);
        } else {
            callLocal(channel, json, callbackContext);
        }
    }

    /**
     * When a URL contains a registered key, the config's title becomes the route target and the
     * load is reported as handled. Failures and unmatched URLs fall back to the default handling.
     * With hideNavBar set, the intercepted URL's query is appended to the target: title
     * "detail.html" and url ".../x?a=1&b=2" give "detail.html?a=1&b=2", in HashMap order. A single
     * parameter makes toMap return null, which leaves the target unchanged.
     */
    @Override
    public boolean onOverrideUrlLoading(String url) {
        Map<String, PageConfig> pageConfigs = PageConfigRegistry.pageConfigs;
        PageConfig config = isMatchUrl(pageConfigs, url);
        boolean handled = false;
        if (!pageConfigs.isEmpty() && config != null) {
            try {
                String channel = config.title;
                String json = "";
                if(config.hideNavBar){
                    channel = appendParams(channel, toMap(url));
                }
                // No callback exists here, so null is passed; callRemote skips its success call in
                // that case.
                chargeRoute(channel, json, null);
                handled = true;
            } catch (Exception e) {
                LOG.e("RoutePlugin", "拦截出错:" + e.getMessage());
                handled = super.onOverrideUrlLoading(url);
            }
        } else {
            handled = super.onOverrideUrlLoading(url);
        }
        return handled;
    }

    /**
     * Returns the first entry, in the map's iteration order, whose key is a substring of the url,
     * or null when none matches.
     */
    private PageConfig isMatchUrl(Map<String, PageConfig> pageConfigs, String url) {
        PageConfig config = null;
        for (Map.Entry<String, PageConfig> entry : pageConfigs.entrySet()) {
            if (url.contains(entry.getKey())) {
                config = entry.getValue();
                break;
            }
        }
        return config;
    }

    /**
     * The body is sent as the string's bytes in the platform default charset. Nothing happens when
     * the host is not a BaseCordovaWebActivity.
     */
    private void makeRequest(final String url, final String bodyParam) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mActivity instanceof BaseCordovaWebActivity)
                    ((BaseCordovaWebActivity) mActivity).webView.postUrl(url, bodyParam.getBytes());
            }
        });
    }

    /**
     * Parses the query after dropping any fragment, so "a.html?x=1&y=2#top" gives {x=1, y=2}.
     * Returns null unless the query has both "&" and "=", so "?x=1" alone yields null. Without
     * "?", indexOf returns -1 and the whole string is parsed.
     */
    public static Map<String, String> toMap(String url) {
        url = url.split("#")[0];
        url = url.substring(url.indexOf("?") + 1);
        Map<String, String> map = null;
        if (url != null && url.indexOf("&") > -1 && url.indexOf("=") > -1) {
            map = new HashMap<String, String>();
            String[] arrTemp = url.split("&");
            for (String str : arrTemp) {
                String[] qs = str.split("=");
                map.put(qs[0], qs[1]);
            }
        }
        return map;
    }

    /**
     * Joins params as key=value pairs separated by "&". It attaches them with "?", with "&" when
     * the URL already has a query, or directly when the URL ends in "?"; for example "p.html?a=1"
     * with {b=2} gives "p.html?a=1&b=2". An empty source gives "", and empty or null params return
     * the trimmed source.
     */
    public static String appendParams(String sourceUrl, Map<String, String> params) {
        if (TextUtils.isEmpty(sourceUrl)) return "";
        if(params == null || params.isEmpty()) return sourceUrl.trim();
        StringBuffer paramBuffer = new StringBuffer("");
        Set<String> keySet = params.keySet();
        for (String key : keySet) {
            paramBuffer.append(key).append("=").append(params.get(key)).append("&");
        }
        // Drops the trailing "&" left by the loop; params is non-empty here, so the buffer has at
        // least one character.
        paramBuffer.deleteCharAt(paramBuffer.length() - 1);
        sourceUrl = sourceUrl.trim();
        int sourceUrlLen = sourceUrl.length();
        int qsIndex = sourceUrl.indexOf("?");
        if(qsIndex > -1){
            if(sourceUrlLen - 1 == qsIndex){
                return sourceUrl + paramBuffer.toString();
            }else{
                return sourceUrl + "&" + paramBuffer.toString();
            }
        }else{
            return sourceUrl + "?" + paramBuffer.toString();
        }
    }

    // 跳转回来
    private void backBtn(final CallbackContext callbackContext) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.onBackPressed();
                callbackContext.success();
            }
        });
    }

    // 调用h5
    private void callRemote(String channel, String json, CallbackContext callbackContext) {
        // Only this route answers the callback itself; the native and local routes pass it to the
        // strategy.
        routeStrategy.startWithRemoteUrl(mActivity, channel, json);
        if(callbackContext!=null)callbackContext.success();
    }

    // 调用native
    private void callNative(String channel, String json, CallbackContext callbackContext) {
        routeStrategy.startWithNativePage(mActivity, channel, json, callbackContext);
    }

    // 调用页面
    private void callLocal(String channel, String json, CallbackContext callbackContext) {
        routeStrategy.startWithLocalH5(mActivity, channel, json, callbackContext);
    }

}
