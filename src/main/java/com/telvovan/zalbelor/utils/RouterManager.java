/*
 * openUri rewrites the link with toRouterUrl and hands it to UIRouter. It closes the calling
 * activity only when the router took the link and the caller asked for that. cordovaOpenUri makes
 * the same call but never closes the caller.
 */
package com.telvovan.zalbelor.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.luojilab.component.componentlib.router.ui.UIRouter;

/**
 * Opens the app's pages from links. The app's router serves {@code telvovan://app/<path>}; links
 * from web pages and the server also come short, as {@code telvovan://<path>} or
 * {@code native://<path>}, and the account tab's own entries as {@code lendapp://<path>}; these
 * are turned into the router's form first.
 */
public class RouterManager {

    private static final String ROUTER_SCHEME = "telvovan";
    private static final String ROUTER_HOST = "app";

    /**
     * Opens the page of the link.
     *
     * @param finishCurrent whether to close the calling activity once the page is opened
     * @return whether the router knew the link
     */
    public static boolean openUri(Context context, String url, boolean finishCurrent) {
        // A null context or a null or empty url returns false without reaching the router.
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        boolean opened = UIRouter.getInstance().openUri(context, toRouterUrl(url), null);
        // The caller is closed only if it is an Activity; any other context is left alone.
        if (opened && finishCurrent && context instanceof Activity) {
            ((Activity) context).finish();
        }
        return opened;
    }

    /**
     * Opens the page of a link that a hybrid (Cordova) page asked for.
     */
    public static void cordovaOpenUri(Context context, String url) {
        openUri(context, url, false);
    }

    private static String toRouterUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        // These links are returned unchanged: links without a host, links already in router form,
        // and links of any other scheme, such as https.
        if (host == null || (ROUTER_SCHEME.equals(scheme) && ROUTER_HOST.equals(host))
                || !(ROUTER_SCHEME.equals(scheme) || "native".equals(scheme) || "lendapp".equals(scheme))) {
            return url;
        }
        StringBuilder builder = new StringBuilder(ROUTER_SCHEME).append("://").append(ROUTER_HOST)
                .append('/').append(host);
        if (uri.getEncodedPath() != null) {
            builder.append(uri.getEncodedPath());
        }
        if (uri.getEncodedQuery() != null) {
            builder.append('?').append(uri.getEncodedQuery());
        }
        return builder.toString();
    }
}
