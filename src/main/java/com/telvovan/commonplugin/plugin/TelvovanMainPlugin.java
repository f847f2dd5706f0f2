/*
 * Bridges JavaScript calls from a Cordova web view to native Android work: execute matches the
 * action name and either answers at once or hands the arguments and callback to a helper. The
 * sandbox actions write, read and delete string entries in SandboxStore, which pluginInitialize
 * sets up with the application before any action runs. The browser and pull-down-refresh actions
 * touch views, so they run on the UI thread, the refresh ones by posting to the SwipeRefreshLayout
 * found two levels above the web view. encryptpwd passes a key and some text to LRSAUtil and
 * returns its output.
 */
package com.telvovan.commonplugin.plugin;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.telvovan.commonplugin.util.SandboxStore;
import com.telvovan.login.utils.LRSAUtil;

import org.apache.cordova.PluginResult;
import org.apache.cordova.CallbackContext;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class TelvovanMainPlugin extends CordovaPlugin {

    @Override
    protected void pluginInitialize() {
        super.pluginInitialize();
        // Runs before any execute call, so the sandbox helpers can use SandboxStore.getInstance()
        // once it is set up with the application context.
        SandboxStore.init(mActivity.getApplication());
    }

    @Override
    public boolean execute(String action, final JSONArray args, final CallbackContext callback) throws JSONException {
        boolean handle = true;
        // Each case either answers the callback itself or passes it on. Exceptions thrown by the
        // helpers leave execute instead of reaching the callback.
        switch (action) {
            case "saveDataToSandbox":
                saveData(args, callback);
                break;
            case "getDataFromSandbox":
                getData(args, callback);
                break;
            case "removeDataFromSandbox":
                removeData(args, callback);
                break;
            case "openUrlInBrowser":
                // The argument count is checked here, before posting, so an empty call gets its
                // error at once.
                if (args.length() < 1) {
                    callback.error("Exception: please input at least one args");
                    return true;
                }
                // Starting an activity is done on the UI thread, so execute returns true before
                // the result is sent. The JS side gets success or error later from the Runnable.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Intent i = new Intent();
                            i.setAction(Intent.ACTION_VIEW);
                            // BROWSABLE with ACTION_VIEW limits the match to apps that can open
                            // the link. If none can, ActivityNotFoundException is caught below.
                            i.addCategory(Intent.CATEGORY_BROWSABLE);
                            i.setData(Uri.parse(args.getString(0)));
                            mActivity.startActivity(i);
                            callback.success();
                        } catch (JSONException | ActivityNotFoundException e) {
                            ThrowableExtension.printStackTrace(e);
                            callback.error("Exception: " + e.getMessage());
                        }
                    }
                });
                break;
            case "isPluginAvailable":
                callback.success(true);
                break;
            case "encryptpwd":
                encryptPassword(args, callback);
                break;
            case "enablePullDownRefresh":
                if (checkParamVaild(args, 1, callback)) {
                    // Read only after checkParamVaild returned true. When it returns false, the
                    // case does nothing more here.
                    final boolean enabled = new CordovaArgs(args).getBoolean(0);
                    postToRefreshLayout(new Runnable() {
                        @Override
                        public void run() {
                            SwipeRefreshLayout layout = (SwipeRefreshLayout) getRefreshLayout();
                            layout.setEnabled(enabled);
                        }
                    }, callback);
                }
                break;
            case "addPullDownRefreshEvent":
                if (checkParamVaild(args, 1, callback)) {
                    final String url = new CordovaArgs(args).getString(0);
                    postToRefreshLayout(new Runnable() {
                        @Override
                        public void run() {
                            final SwipeRefreshLayout layout = (SwipeRefreshLayout) getRefreshLayout();
                            // A NO_RESULT with keepCallback keeps this JS callback registered, so
                            // each later pull can send an OK to it without closing it.
                            PluginResult ret = new PluginResult(PluginResult.Status.NO_RESULT);
                            ret.setKeepCallback(true);
                            callback.sendPluginResult(ret);
                            layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                @Override
                                public void onRefresh() {
                                    // Each pull runs one of three things. An empty url sends an OK
                                    // event to JS. A url starting with "javascript:" runs that
                                    // script in the page. Any other url reloads the current page
                                    // and is not loaded itself.
                                    if (TextUtils.isEmpty(url)) {
                                        PluginResult success = new PluginResult(PluginResult.Status.OK);
                                        success.setKeepCallback(true);
                                        callback.sendPluginResult(success);
                                    } else if (url.startsWith("javascript:")) {
                                        webView.loadUrl(url);
                                    } else {
                                        //trigger webview reload
                                        ((SystemWebView) webView.getView()).reload();
                                    }
                                    // Hides the refresh spinner 200 ms after the work starts,
                                    // whichever branch ran. Without it the spinner would stay
                                    // visible.
                                    layout.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            layout.setRefreshing(false);
                                        }
                                    }, 200);
                                }
                            });
                        }
                    }, callback);
                }
                break;
            case "removePullDownRefreshEvent":
                postToRefreshLayout(new Runnable() {
                    @Override
                    public void run() {
                        final SwipeRefreshLayout layout = (SwipeRefreshLayout) getRefreshLayout();
                        // setOnRefreshListener replaces the listener set by
                        // addPullDownRefreshEvent, so pulls stop reaching the kept callback and
                        // only reload the page.
                        layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                            @Override
                            public void onRefresh() {
                                //trigger webview reload
                                ((SystemWebView) webView.getView()).reload();
                                layout.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        layout.setRefreshing(false);
                                    }
                                }, 200);
                            }
                        });
                    }
                }, callback);
                break;
            default:
                handle = false;
        }
        return handle;
    }

    private View getRefreshLayout() {
        // Assumes the web view's view sits two parents below the refresh layout.
        // postToRefreshLayout checks the type before anything casts it.
        return (View) webView.getView().getParent().getParent();
    }

    private void postToRefreshLayout(Runnable r, CallbackContext callback) {
        View view = getRefreshLayout();
        // When the grandparent is some other view, nothing is posted and the caller gets an error
        // instead.
        if (view instanceof SwipeRefreshLayout) {
            ((SwipeRefreshLayout)view).post(r);
        } else {
            callback.error("SwipeRefreshLayout not found");
        }
    }

    private void saveData(JSONArray args, CallbackContext callback) throws JSONException {
        if (args.length() < 2) {
            // For example, args ["k"] has length 1, below 2, so this throws instead of sending an
            // error to the callback.
            throw new IllegalArgumentException("param must be key and value");
        }
        String key = args.getString(0);
        String value = args.getString(1);
        // Empty keys and values are refused, so this path never stores an empty string.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            callback.error("key or value must not null");
            return;
        }
        SandboxStore.getInstance().put(key, value);
        callback.success();
    }


    private void getData(JSONArray args, CallbackContext callback) throws JSONException {
        if (args.length() < 1) {
            throw new IllegalArgumentException("param must be a key");
        }
        String key = args.getString(0);
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("key must not null");
        }
        // A missing key and a key stored with an empty value both come back as "". Either way the
        // callback gets success("").
        String value = SandboxStore.getInstance().getString(key, "");
        if (!TextUtils.isEmpty(value)) {
            callback.success(value);
        } else {
            callback.success("");
        }
    }


    private void removeData(JSONArray args, CallbackContext callback) throws JSONException {
        if (args.length() < 1) {
            throw new IllegalArgumentException("param must be a key");
        }
        String key = args.getString(0);
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("key must not null");
        }
        SandboxStore.getInstance().remove(key);
        callback.success();

    }


    private void encryptPassword(JSONArray args, CallbackContext callback) throws JSONException {
        if (args.length() < 2) {
            throw new IllegalArgumentException("param must be two");
        }
        String publicKey = args.getString(0);
        String content = args.getString(1);
        if (TextUtils.isEmpty(publicKey) || TextUtils.isEmpty(content)) {
            callback.error("key or value must not null");
            return;
        }
        try {
            // The encrypted text from LRSAUtil is the success value. Any exception is logged and
            // sent as a plain error message.
            callback.success(LRSAUtil.encrypt(publicKey, content));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            callback.error("encypt error");
        }
        callback.success();

    }
}
