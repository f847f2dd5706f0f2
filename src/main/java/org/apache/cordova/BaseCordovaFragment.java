/*
 * Hosts a Cordova web view inside a support-library dialog fragment. onCreate reads config.xml and
 * creates the plugin launcher, onCreateView builds the layout, engine and Cordova bridge, and
 * onViewCreated applies web settings and loads the page. rootView is the shared guard: while it is
 * non-null the inflated layout and engine are reused, and onDestroyView clears it and the delegate
 * so the next view creation rebuilds both. The nested FragmentActivityLauncher starts plugin
 * activities through the fragment, so onActivityResult can hand results back to the waiting
 * plugin.
 */
package org.apache.cordova;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

import org.apache.cordova.bean.RouteBean;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.apache.cordova.view.CordovaDelegate;

@Deprecated
public abstract class BaseCordovaFragment extends DialogFragment implements CordovaDelegate.OnChildConfig {

    /**
     * Preferences parsed from config.xml, with the hosting activity's intent extras handed to them
     * in initConfig.
     */
    protected CordovaPreferences cordovaParams;

    protected ConfigXmlParser cordovaConfig;

    protected Context context;
    protected String paramJson;
    /**
     * Created in initConfig, so it exists before onCreate restores state into it and before
     * onCreateView passes it to the web view.
     */
    protected FragmentActivityLauncher resultHandler;

    protected ArrayList<PluginEntry> pluginEntries;

    protected View rootView;
    public SystemWebView webView;

    protected CordovaWebView cordovaWebView;

    private SystemWebViewEngine systemWebViewEngine;

    protected Toolbar toolbar;
    protected TextView titleView;
    protected TextView rightView;
    protected String url;
    protected String loadedUrl;


    protected CordovaDelegate delegate;
    private RouteBean routeBean;

    private BaseCordovaWebActivity.OnTopRightClickListener topRightClickListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the second config parse in initConfig, which runs later in onCreate.
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the restore below, because initConfig is what creates resultHandler.
        initConfig();
        if (savedInstanceState != null) {
            resultHandler.restoreInstanceState(savedInstanceState);
        }
    }


    public static final String TAG = BaseCordovaFragment.class.getCanonicalName();

    private void initConfig() {
        cordovaConfig = new ConfigXmlParser();
        cordovaConfig.parse(getActivity());
        cordovaParams = cordovaConfig.getPreferences();
        cordovaParams.setPreferencesBundle(getActivity().getIntent().getExtras());
        url = cordovaConfig.getLaunchUrl();
        // Starts as the config.xml launch URL. Fragment arguments override it in onCreateView, and
        // a missing "url" argument makes both fields null because Bundle.getString returns null
        // for absent keys.
        loadedUrl = url;
        pluginEntries = cordovaConfig.getPluginEntries();
        cordovaConfig.parse(context);
        // Bound to this fragment, so plugin launches return to this fragment's onActivityResult
        // rather than the activity's.
        resultHandler = new FragmentActivityLauncher(getActivity(), this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Builds everything only once per view lifetime. A repeated call reuses the same layout
        // and engine until onDestroyView nulls rootView.
        if (rootView == null) {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.cordova_fragment_base_cordova_web, null);
            webView = (SystemWebView) rootView.findViewById(R.id.cordovaWebView);
            systemWebViewEngine = new SystemWebViewEngine(webView);

            // The web view is initialised with the launcher first, and only then is the launcher
            // given the plugin manager. onCordovaInit needs the manager that init creates.
            cordovaWebView = new CordovaWebViewImpl(systemWebViewEngine);
            //Initiating cordovaWebView from cordovaInterface and configurations from config.xml
            cordovaWebView.init(resultHandler, cordovaConfig.getPluginEntries(), cordovaParams);
            //Attaching cordovaWebView to the cordovaInterface to access its methods and interact
            resultHandler.onCordovaInit(cordovaWebView.getPluginManager());

            titleView = (TextView) rootView.findViewById(R.id.tvTitleName);
            rightView = (TextView) rootView.findViewById(R.id.tvRight);
            toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

            setHasOptionsMenu(false);
            if (getArguments() != null) {
                url = getArguments().getString("url");
                loadedUrl = getArguments().getString("url");
                routeBean = (RouteBean) getArguments().getSerializable("json_routebean");
                paramJson = getArguments().getString("param_json");
                // The toolbar's visibility is changed only when a RouteBean argument is present;
                // otherwise the layout's default stays.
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
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //setup webview
        getDelegate().configureWebSettings(webView.getSettings(), systemWebViewEngine);
        //anything need change webview configs
        onPrepareWebView();
        // Subclasses see the final URL before loading starts, and may still adjust the web view.
        onPageUrlSet(loadedUrl);
        loadUrl( loadedUrl);
    }

    protected void onPrepareWebView() {

    }

    protected void onPageUrlSet(String pageUrl) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //Destroy cordova webview
        if (cordovaWebView != null) {
            cordovaWebView.handleDestroy();
        }
        // Clearing these makes the next onCreateView inflate a new layout and the next getDelegate
        // build a delegate around the new views.
        rootView = null;
        delegate = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwards to the launcher, which delivers the result to the plugin recorded by
        // startActivityForResult.
        resultHandler.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onActivityReady();
    }

    /**
     * Lazily created on first use and captures the current toolbar, text views and web views. It
     * must not be called before onCreateView has assigned them.
     */
    protected CordovaDelegate getDelegate() {
        if (delegate == null) {
            delegate = new CordovaDelegate(((AppCompatActivity) getActivity()), toolbar, titleView, rightView, webView, cordovaWebView, topRightClickListener, backClickListener, this);
        }
        return delegate;
    }

    protected abstract void onActivityReady();

    /**
     * Navigation back first steps through the web view's history and finishes the hosting activity
     * only when there is nothing to go back to.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            //if webview has a last history item, go back
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                //else finish tha activity directly
                getActivity().finish();
            }

        }
    };

    /**
     * Used to load url directly into webview
     *
     * @param url : URL to load in webview
     */
    protected void loadUrl(String url) {
        webView.loadUrl(url);
        // VdsAgent is told of each URL loaded into the web view.
        VdsAgent.loadUrl(webView, url);
    }

    /**
     * Launches plugin activities through the fragment so that results come back to it.
     */
    public class FragmentActivityLauncher extends CordovaInterfaceImpl {
        private Fragment fragment;

        public FragmentActivityLauncher(Activity activity, Fragment fragment) {
            super(activity);
            this.fragment = fragment;
        }

        @Override
        public void startActivityForResult(CordovaPlugin plugin, Intent intent, int requestCode) {
            // The plugin is recorded as the result target before launching, so the result can find
            // it.
            setActivityResultCallback(plugin);
            try {
                fragment.startActivityForResult(intent, requestCode);
            } catch (RuntimeException e) { // E.g.: ActivityNotFoundException
                // A failed launch, such as an ActivityNotFoundException, clears the callback so no
                // later result goes to this plugin. The exception is then rethrown to the caller.
                activityResultCallback = null;
                throw e;
            }
        }
    }
}
