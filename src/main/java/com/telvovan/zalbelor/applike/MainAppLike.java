/*
 * Registers the app module's host with UIRouter when the module starts, which has to happen before
 * any of its screens is opened by uri.
 */
package com.telvovan.zalbelor.applike;

import com.luojilab.component.componentlib.router.ui.UIRouter;

/**
 * Start-up of the app module: registers its router (host "app", the generated AppUiRouter), so
 * that {@code telvovan://app/<path>} uris open the app's screens.
 */
public class MainAppLike {

    public void onCreate() {
        UIRouter.getInstance().registerUI("app");
    }
}
