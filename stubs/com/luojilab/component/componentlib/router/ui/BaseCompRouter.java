// Stand-in for the DDComponent router's com.luojilab.component.componentlib.router.ui.BaseCompRouter (unserved).
package com.luojilab.component.componentlib.router.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.luojilab.component.componentlib.utils.UriUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The routes of one host. A generated subclass (AppUiRouter) names the host and fills the maps in
 * {@link #initMap()}: route path to activity class, and activity class to its parameters with
 * their {@code Type} ordinals.
 */
public abstract class BaseCompRouter {

    protected Map<String, Class> routeMapper = new HashMap<>();
    protected Map<Class, Map<String, Integer>> paramsMapper = new HashMap<>();

    private boolean mapped;

    public abstract String getHost();

    /** Subclasses call this first, then put their routes. */
    public void initMap() {
        mapped = true;
    }

    /**
     * Starts the activity routed to by the uri's path if the uri names this host, with the query
     * parameters (typed as paramsMapper says) added to the given extras. A negative request code
     * starts it without asking for a result.
     *
     * @return whether the uri matched a route of this host
     */
    boolean openUri(Context context, Uri uri, Bundle bundle, int requestCode) {
        if (!getHost().equals(uri.getHost())) {
            return false;
        }
        if (!mapped) {
            initMap();
        }
        Class target = routeMapper.get(uri.getPath());
        if (target == null) {
            return false;
        }
        Bundle extras = bundle == null ? new Bundle() : bundle;
        UriUtils.setBundleValue(extras, UriUtils.parseParams(uri), paramsMapper.get(target));
        Intent intent = new Intent(context, target);
        intent.putExtras(extras);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return true;
    }
}
