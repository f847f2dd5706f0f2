// Stand-in for Cordova's org.apache.cordova.PluginEntry (the app's Cordova 6.x fork; unserved).
package org.apache.cordova;

/** A service name and the plugin class that serves it (from config.xml or addService). */
public class PluginEntry {

    public final String service;
    public final String pluginClass;
    /** Make the plugin when the web view starts rather than on its first call. */
    public final boolean onload;

    /**
     * Unlike Cordova's PluginEntry, no constructor here takes an already made plugin instance.
     */
    public PluginEntry(String service, String pluginClass, boolean onload) {
        this.service = service;
        this.pluginClass = pluginClass;
        this.onload = onload;
    }
}
