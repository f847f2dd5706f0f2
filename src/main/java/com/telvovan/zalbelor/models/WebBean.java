/*
 * Connects a WebView page to the app. Page JavaScript can call showShare on this object, and the
 * call is forwarded to the WebViewListener given at construction.
 */
package com.telvovan.zalbelor.models;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.io.Serializable;

public class WebBean implements Serializable {

    private WebView mWebView;
    private Activity mActivity;
    private WebViewListener mListener;

    public interface WebViewListener {
        void showShare();
    }

    public WebBean(Activity activity, WebView webView, WebViewListener listener){
        mWebView = webView;
        mActivity = activity;
        mListener = listener;
    }

    /**
     * Only methods carrying this annotation are reachable from page JavaScript. Such calls arrive
     * on a WebView background thread, so a listener that touches views must switch to the UI
     * thread.
     */
    @JavascriptInterface
    public void showShare(){
        mListener.showShare();
    }
}
