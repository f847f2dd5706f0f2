package com.telvovan.share.library;

import org.apache.cordova.CordovaPlugin;

/**
 * Cordova plugin of the share library. The app's SharePluginWrap maps the page's share actions
 * onto ShareHandlerActivity; an action it does not know comes here and is answered as unknown.
 */
public abstract class SharePlugin extends CordovaPlugin {
}
