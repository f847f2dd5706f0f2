// Stand-in for Cordova's org.apache.cordova.engine.SystemWebView (the app's Cordova 6.x fork; unserved).
package org.apache.cordova.engine;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The WebView a Cordova screen shows its page in. */
public class SystemWebView extends WebView {

    /**
     * A plain WebView. Cordova's also passes key events to its engine first.
     */
    public SystemWebView(Context context) {
        super(context);
    }

    public SystemWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
