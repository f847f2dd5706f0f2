/*
 * Shows a Cordova page in a dialog fragment with a toolbar, pull-to-refresh and a top-right menu.
 * onCreate parses config.xml, sets window fullscreen flags and creates the bridge. onCreateView
 * then inflates the layout once, builds the engine through initWebView, registers this fragment as
 * the strategy for the route, nav-bar and tool-bar plugins, and loads the URL. A custom web view
 * client serves APP_URL_PREFIX requests from the local www directory and adds a cordova.js script
 * tag after each page load. Lifecycle, permission, activity-result, configuration and menu
 * callbacks are forwarded to the web view, plugin manager or bridge, and bridge errors arrive
 * through handleMessage.
 */
package org.apache.cordova;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.cordova.bean.RouteBean;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.apache.cordova.plugin.INavBarStrategy;
import org.apache.cordova.plugin.IRouteStrategy;
import org.apache.cordova.plugin.IToolBarStrategy;
import org.apache.cordova.plugin.NavBarPlugin;
import org.apache.cordova.plugin.RoutePlugin;
import org.apache.cordova.plugin.ToolBarPlugin;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明：基于webview的dialog fragment.
 */

public abstract class BaseCordovaWebFragment extends DialogFragment implements INavBarStrategy, IRouteStrategy, IToolBarStrategy {


    /**
     * Source-only marker limiting an int to the three View visibility constants.
     */
    @IntDef({View.VISIBLE, View.INVISIBLE, View.GONE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Visibility {

    }

    private static String FILE_PREFIX = "file:///";
    /**
     * Virtual origin: requests starting with this are answered from the app's www directory
     * instead of the network.
     */
    private static String APP_URL_PREFIX = "http://_cordova.app.example/";
    private static String CORDOVA_JS_NAME = "cordova.js";

    public static String TAG = "BaseCordovaWebFragment";

    private static String HIDE_NAV_BAR_KEY = "hideNavBar";
    private static String EXTEND_OBJECT_KEY = "extendObject";

    public interface OnTopRightClickListener {
        void onClick();
    }

    /**
     * Loaded from config.xml in initConfig, with the activity intent extras handed to them.
     */
    protected CordovaPreferences preferences;
    protected CordovaWebView cordovaWebView;
    protected String url;
    protected ArrayList<PluginEntry> pluginEntries;
    protected CordovaInterfaceImpl cordovaInterface;
    protected Toolbar toolbar;
    protected SystemWebView systemWebView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    private String launchUrl;
    private RouteBean routeBean;


    private LinearLayout bottomContent;
    private View titleLine;
    private TextView titleView;
    private Drawable menuIcon;
    private String menuTitle;
    /**
     * Remembered so that onPageFinished can restore the same icon after hiding it on pages with no
     * history.
     */
    private int navBackIcon = R.drawable.cordova_nav_back_black;
    /**
     * Hash-free part of the last URL whose title was applied. It starts empty, so the first URL
     * with a hash always updates the title.
     */
    private String lastPageUrl = "";

    private View.OnClickListener navBackClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            goBackOrFinish();
        }
    };

    /**
     * Steps back in web history when possible, otherwise finishes the hosting activity.
     */
    private void goBackOrFinish() {
        if (systemWebView != null && systemWebView.canGoBack()) {  //如果历史有打开的链接，执行返回
            systemWebView.goBack();
        } else {//否则，关闭当前页面
            getActivity().finish();
        }
    }

    private boolean backEnabled = true;
    /**
     * Gates the top-right menu click in onOptionsItemSelected.
     */
    private boolean topRightEnabled = true;
    private OnTopRightClickListener topRightClickListener;

    /**
     * A view set before onCreateView runs makes onCreateView skip inflation and plugin wiring.
     */
    public void setRootView(View view) {
        contentView = view;
    }

    private View contentView;
    private SystemWebViewEngine systemWebViewEngine;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // One-time setup. Later calls, or a view supplied through setRootView, reuse contentView
        // as it is.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.cordova_fragment_base_cordova_web, container, false);
            bottomContent = (LinearLayout) contentView.findViewById(R.id.ll_bottom_content);
            titleLine = contentView.findViewById(R.id.view_title_line);
            systemWebView = (SystemWebView) contentView.findViewById(R.id.cordovaWebView);
            titleView = (TextView) contentView.findViewById(R.id.tvTitleName);
            toolbar = (Toolbar) contentView.findViewById(R.id.toolbar);
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
            // Enables the menu callbacks that show the top-right item and forward menu events to
            // plugins.
            setHasOptionsMenu(true);
            setRootView(contentView);

            //some common settings
            setNavBackIcon(R.drawable.cordova_nav_back_black, navBackClickListener);
            // Runs the subclass's applyWebSettings here, before onInitialize is called.
            configureWebSettings(systemWebView.getSettings());

            if (getArguments() != null) {
                url = getArguments().getString("url");
                launchUrl = getArguments().getString("url");
                // When present, the route bean decides whether the toolbar is shown. Without it
                // the layout's default visibility stays.
                routeBean = (RouteBean) getArguments().getSerializable("json_routebean");
                if (routeBean != null) {
                    if (routeBean.isHideNavBar()) {
                        toolbar.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(toolbar, View.GONE);
                    } else {
                        toolbar.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(toolbar, View.VISIBLE);
                    }
                }
            }
            swipeRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.sr);
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The spinner is hidden 200 ms after the reload starts, not when the page has
                    // finished loading.
                    systemWebView.reload();
                    swipeRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }, 200);
                }
            });
            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);

            // Pull-to-refresh starts disabled, so a subclass must enable it to get the gesture.
            swipeRefreshLayout.setEnabled(false);
            swipeRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
                @Override
                public boolean canChildScrollUp(SwipeRefreshLayout swipeRefreshLayout, @Nullable View v) {
                    // The pull gesture is taken only when the web view is scrolled to its top,
                    // with scrollY of 0. Otherwise the touch scrolls the page.
                    return systemWebView.getScrollY() > 0;
                }
            });
            // Requires cordovaInterface from onCreate and preferences and pluginEntries from
            // initConfig.
            initWebView();
            //insert some plugins
            PluginManager pluginManager = cordovaWebView.getPluginManager();
            // Plugins are looked up by name and are null when config.xml does not declare them,
            // hence the checks.
            RoutePlugin routePlugin = (RoutePlugin) pluginManager.getPlugin("RoutePlugin");

            if (routePlugin != null) {
                routePlugin.setRouteStrategy(this);
            }
            NavBarPlugin navBarPlugin = (NavBarPlugin) pluginManager.getPlugin("NavBarPlugin");
            if (navBarPlugin != null) {
                navBarPlugin.setNavBarStrategy(this);
            }

            ToolBarPlugin toolBarPlugin = (ToolBarPlugin) pluginManager.getPlugin("ToolBarPlugin");
            if (toolBarPlugin != null) {
                toolBarPlugin.setToolStrategy(this);
            }
        }
        // These run on every onCreateView, including reuse of an existing view. The page is
        // reloaded each time.
        onViewReady();
        onInitialize();
        // Covers the case where setRootView supplied a view, so the block above never built the
        // web view.
        if (cordovaWebView == null) {
            initWebView();
        }
        loadUrlIntoView(url);
        return contentView;
    }

    protected void onViewReady() {


    }

    protected abstract void onInitialize();


    public void loadUrlIntoView(String urlString) {
        // Passes true as the second argument of CordovaWebViewImpl.loadUrlIntoView.
        cordovaWebView.loadUrlIntoView(urlString, true);
    }


    public abstract void applyWebSettings(WebSettings settings);


    /**
     * When true, pause keeps the web view running.
     */
    protected boolean retainOnPause = true;

    protected void setNavBackIcon(int resId, View.OnClickListener clickListener) {
        this.navBackIcon = resId;
        toolbar.setNavigationIcon(navBackIcon);
        this.navBackClickListener = clickListener;
        toolbar.setNavigationOnClickListener(navBackClickListener);
        getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LOG.i(TAG, "Apache Cordova native platform version 6.1.2 is starting");
        LOG.d(TAG, "CordovaActivity.onCreate()");

        initConfig();
        Log.d(TAG, " launchURL : " + url);
        // The older SetFullscreen key takes precedence over Fullscreen. With neither, fullscreen
        // is explicitly forced off.
        if (preferences.getBoolean("SetFullscreen", false)) {
            Log.d(TAG, "The SetFullscreen configuration is deprecated in favor of Fullscreen, and will be removed in a future version.");
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (preferences.getBoolean("Fullscreen", false)) {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        // The window flags are set before the superclass onCreate, and the bridge is created after
        // it.
        super.onCreate(savedInstanceState);
        cordovaInterface = createBridge();
        if (savedInstanceState != null) {
            cordovaInterface.restoreInstanceState(savedInstanceState);
        }
    }

    /**
     * Creates a new engine and CordovaWebViewImpl on every call and replaces the previous ones.
     */
    protected void initWebView() {
        systemWebViewEngine = new SystemWebViewEngine(systemWebView);
        cordovaWebView = new CordovaWebViewImpl(systemWebViewEngine);
        if (!cordovaWebView.isInitialized()) {
            cordovaWebView.init(cordovaInterface, pluginEntries, preferences);
        }
        cordovaInterface.onCordovaInit(cordovaWebView.getPluginManager());

        // Matched case-insensitively: "Media" or "MEDIA" also routes volume keys to the music
        // stream. The empty default leaves it unchanged.
        String volumePref = preferences.getString("DefaultVolumeStream", "");
        if ("media".equals(volumePref.toLowerCase(Locale.ENGLISH))) {
            getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }

        ((WebView) cordovaWebView.getView()).setWebViewClient(new SystemWebViewClient(((SystemWebViewEngine) cordovaWebView.getEngine())) {
            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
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
                VdsAgent.showDialog(dialog);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Injection runs after every finished load. The script checks for its own element
                // id, so a page never gets two tags.
                injectCordovaJs(view);

                titleView.setText(view.getTitle());
                // The back arrow is shown only when there is history, so the first page shows no
                // navigation icon.
                if (systemWebView.canGoBack()) {
                    setNavBackIcon(navBackIcon, navBackClickListener);
                } else {
                    toolbar.setNavigationIcon(null);
                }
                //防止出现老页面的标题原封不变的情况
                //if the url has a hash part, set the title only when the part before it has changed
                if (url.indexOf("#") == -1) {
                    titleView.setText(view.getTitle());
                } else {
                    // Example: after "a.html#x" sets lastPageUrl to "a.html", finishing "a.html#y"
                    // keeps the title. Finishing "b.html#y" replaces it.
                    String purePageUrl = url.substring(0, url.indexOf("#"));
                    if (!lastPageUrl.equals(purePageUrl)) { //set title if url is changed
                        lastPageUrl = purePageUrl;
                        titleView.setText(view.getTitle());
                    }
                }
            }

            // Serves requests under the app url prefix from the local framework directory
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

                WebResourceResponse response = null;
                if (url != null && url.startsWith(APP_URL_PREFIX)) {
                    String baseDir = FileUtils.getWwwDir(getActivity());
                    String filename = baseDir + File.separator + url.replaceAll(APP_URL_PREFIX, "");
                    try {
                        if (isInsideDirectory(new File(baseDir), new File(filename))) {
                            FileInputStream fis = new FileInputStream(filename);
                            response = new WebResourceResponse(
                                    "text/javascript",
                                    "UTF-8",
                                    fis
                            );
                        } else {
                            response = super.shouldInterceptRequest(view, url);
                        }
                    } catch (Exception e) {
                        Log.e("wv", Log.getStackTraceString(e));
                        response = super.shouldInterceptRequest(view, url);
                    }

                } else {
                    response = super.shouldInterceptRequest(view, url);
                }
                return response;
            }
        });


    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The added separator stops
     * "/data/www2/x" from matching base "/data/www".
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String target = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }

    /**
     * An IOException while reading cordova.js, for example a missing file, skips the injection
     * entirely, since loadUrl comes after the read.
     */
    private void injectCordovaJs(WebView webView) {
        try {
            File file = new File(FileUtils.getWwwDir(getActivity()) + "/cordova.js");
            InputStream inputStream = new FileInputStream(file);
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();

            // The script adds a head script tag whose src lies under APP_URL_PREFIX, which
            // shouldInterceptRequest then serves from the www directory.
            String script = "javascript:(function() {" +
                    "var aa = document.getElementById('cordovaScript');" +
                    "if(!aa){" +
                    "var parent = document.getElementsByTagName('head').item(0);" +
                    "var script = document.createElement('script');" +
                    "script.id = 'cordovaScript';" +
                    "script.type = 'text/javascript';" +
                    "script.src = '" + APP_URL_PREFIX + CORDOVA_JS_NAME + "';" +
                    "parent.appendChild(script)}" +
                    "})()";
            webView.loadUrl(script);
            VdsAgent.loadUrl(webView, script);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    protected void configureWebSettings(WebSettings webSettings) {
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(false);
        // Called after the defaults so a subclass can override them. The Cordova user-agent suffix
        // is still appended afterwards.
        applyWebSettings(webSettings);
        String cordovaUserAgent = webSettings.getUserAgentString() + "Cordova/1.0.0";
        webSettings.setUserAgentString(cordovaUserAgent);
        // Mixed-content mode exists only from API 21, so older devices keep the WebView default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    /**
     * Reads config.xml from the hosting activity and hands the activity's intent extras to the
     * preferences. url becomes the launch URL until arguments replace it.
     */
    protected void initConfig() {
        ConfigXmlParser cp = new ConfigXmlParser();
        cp.parse(getActivity());
        preferences = cp.getPreferences();
        preferences.setPreferencesBundle(getActivity().getIntent().getExtras());
        url = cp.getLaunchUrl();
        pluginEntries = cp.getPluginEntries();
    }

    /**
     * The bridge's onMessage is routed to handleMessage, which is how load errors reach
     * handleError.
     */
    protected CordovaInterfaceImpl createBridge() {
        return new CordovaInterfaceImpl(getActivity()) {

            @Override
            public Object onMessage(String id, Object data) {
                return BaseCordovaWebFragment.this.handleMessage(id, data);
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        LOG.d(TAG, "Resumed the fragment.");

        if (cordovaWebView != null) {
            // Force window to have focus, so application always
            // receive user input.
            getActivity().getWindow().getDecorView().requestFocus();
            // Runs only once the web view exists, so a resume before onCreateView does nothing
            // here.
            cordovaWebView.handleResume(retainOnPause);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LOG.d(TAG, "Paused the fragment.");

        // Send pause event to JavaScript
        if (cordovaWebView != null) {
            // The web view keeps running when retainOnPause is set, or while a plugin awaits an
            // activity result.
            boolean keepRunning = this.retainOnPause || (this.cordovaInterface.activityResultCallback != null);
            cordovaWebView.handlePause(keepRunning);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LOG.d(TAG, "Stopped the activity.");

        if (cordovaWebView != null) {
            cordovaWebView.handleStop();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LOG.d(TAG, "Started the activity.");

        if (cordovaWebView != null) {
            cordovaWebView.handleStart();
        }
    }

    @Override
    public void onDestroy() {
        LOG.d(TAG, "CordovaActivity.onDestroy()");
        super.onDestroy();

        if (cordovaWebView != null) {
            cordovaWebView.handleDestroy();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Record the request code before launching.
        cordovaInterface.setActivityResultRequestCode(requestCode);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LOG.d(TAG, "Incoming Result. Request code = " + requestCode);
        super.onActivityResult(requestCode, resultCode, intent);
        cordovaInterface.onActivityResult(requestCode, resultCode, intent);
    }

    public void handleError(int errorCode, String description, final String failingUrl) {
        final BaseCordovaWebFragment me = this;
        // Every error except a failed host lookup counts as exit.
        final boolean exit = errorCode != WebViewClient.ERROR_HOST_LOOKUP;

        // If errorUrl specified, then load it
        final String errorUrl = preferences.getString("errorUrl", null);
        // The configured errorUrl is shown unless it is itself the failing page, so a broken error
        // page cannot reload in a loop.
        if ((errorUrl != null) && (!failingUrl.equals(errorUrl)) && (cordovaWebView != null)) {
            // Load URL on UI thread
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    me.cordovaWebView.showWebPage(errorUrl, false, true, null);
                }
            });
        }
        // If not, then display error dialog
        else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // With no usable errorUrl, a host-lookup error does nothing. Any other error
                    // hides the web view and shows an alert.
                    if (exit) {
                        View view = me.cordovaWebView.getView();
                        view.setVisibility(view.GONE);
                        VdsAgent.onSetViewVisibility(view, view.GONE);
                        me.showAlert("Application Error", description + " (" + failingUrl + ")", "OK", exit);
                    }

                }
            });
        }
    }


    /**
     * The alert cannot be cancelled by back or outside taps. If building or showing it throws, the
     * hosting activity is finished instead.
     */
    public void showAlert(final String title, final String message, final String button, final boolean exit) {
        final BaseCordovaWebFragment me = this;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {

                    AlertDialog.Builder builder = new AlertDialog.Builder(me.getActivity());
                    builder.setMessage(message);
                    builder.setTitle(title);
                    builder.setCancelable(false);

                    builder.setPositiveButton(button, new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            dialog.dismiss();
                            if (exit) {
                            }
                        }
                    });
                    builder.create();
                    AlertDialog dialog = builder.show();
                    VdsAgent.showAlertDialogBuilder(builder, dialog);
                } catch (Exception e) {
                    me.getActivity().finish();
                }

            }
        });
    }

    /**
     * "onReceivedError" expects a JSONObject with errorCode, description and url. A missing key is
     * logged and ignored. The method always returns null.
     */
    public Object handleMessage(String id, Object data) {
        if ("onReceivedError".equals(id)) {
            JSONObject d = (JSONObject) data;
            try {
                this.handleError(d.getInt("errorCode"), d.getString("description"), d.getString("url"));
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        } else if ("exit".equals(id)) {
        }
        return null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Bridge state is written before the superclass saves, and onCreate restores it after
        // recreation.
        cordovaInterface.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (cordovaWebView != null) {
            PluginManager pm = cordovaWebView.getPluginManager();
            if (pm != null) {
                // Plugins are told of configuration changes only once the web view and its plugin
                // manager exist.
                pm.onConfigurationChanged(newConfig);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        try {
            // A JSONException from the bridge is logged, and the permission result is then not
            // processed further.
            cordovaInterface.onRequestPermissionResult(requestCode, permissions, grantResults);
        } catch (JSONException e) {
            LOG.d(TAG, "JSONException: Parameters fed into the method are not valid");
            ThrowableExtension.printStackTrace(e);
        }

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is rebuilt from scratch. The top-right item is inflated only when an icon or
        // title is set, then plugins may add to the menu.
        menu.clear();
        if (menuIcon != null || !TextUtils.isEmpty(menuTitle)) {
            inflater.inflate(R.menu.menu_activity_base_toolbar, menu);
        }
        if (cordovaWebView != null) {
            cordovaWebView.getPluginManager().postMessage("onCreateOptionsMenu", menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Applies the top-right menu icon and title.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (menuIcon != null) {
            // menu_1 exists only when onCreateOptionsMenu inflated it under the same icon-or-title
            // condition.
            menu.findItem(R.id.menu_1).setIcon(menuIcon);
        }
        if (!TextUtils.isEmpty(menuTitle)) {
            menu.findItem(R.id.menu_1).setTitle(menuTitle);
        }
        if (cordovaWebView != null) {
            cordovaWebView.getPluginManager().postMessage("onPrepareOptionsMenu", menu);
        }
    }

    /**
     * Called when a options item is clicked.
     */
    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        // Handle item selection
        if (item.getItemId() == R.id.menu_1 && topRightEnabled) {
            topRightClickListener.onClick();
        }
        if (cordovaWebView != null) {
            cordovaWebView.getPluginManager().postMessage("onOptionsItemSelected", item);
        }
        VdsAgent.handleClickResult(new Boolean(true));
        return true;
    }


}
