// Stand-in for the DDComponent router's com.luojilab.component.componentlib.router.ui.UIRouter (unserved).
package com.luojilab.component.componentlib.router.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens pages by uri, {@code scheme://host/path?query}, through the routers registered for each
 * host (e.g. {@code telvovan://app/main?page=project&position=0}).
 */
public class UIRouter {

    /** Where the generated routers live; host "app" is served by AppUiRouter. */
    private static final String GEN_PACKAGE = "com.luojilab.gen.router.";

    private static final UIRouter INSTANCE = new UIRouter();

    private final List<BaseCompRouter> routers = new ArrayList<>();

    private UIRouter() {
    }

    public static UIRouter getInstance() {
        return INSTANCE;
    }

    /** Registers the generated router of a host: {@code com.luojilab.gen.router.<Host>UiRouter}. */
    public synchronized void registerUI(String host) {
        String name = GEN_PACKAGE + Character.toUpperCase(host.charAt(0)) + host.substring(1) + "UiRouter";
        for (BaseCompRouter registered : routers) {
            if (registered.getHost().equals(host)) {
                return;
            }
        }
        try {
            routers.add((BaseCompRouter) Class.forName(name).newInstance());
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("no router for host " + host, e);
        }
    }

    public boolean openUri(Context context, String url, Bundle bundle) {
        return openUri(context, url, bundle, -1);
    }

    /**
     * Starts the page the url routes to, its query parameters added to the extras; with an
     * activity as context and a request code of 0 or more, for a result.
     *
     * @return whether a registered router knew the url
     */
    public synchronized boolean openUri(Context context, String url, Bundle bundle, int requestCode) {
        Uri uri = Uri.parse(url);
        for (BaseCompRouter router : routers) {
            if (router.openUri(context, uri, bundle, requestCode)) {
                return true;
            }
        }
        return false;
    }
}
