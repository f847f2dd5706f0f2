// Stand-in for Cordova's org.apache.cordova.ConfigXmlParser (the app's Cordova 6.x fork; unserved).
package org.apache.cordova;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Reads res/xml/config.xml, when the app has one: each &lt;feature&gt; with its "android-package"
 * (and "onload") param gives a plugin entry, each &lt;preference&gt; a preference, &lt;content src&gt;
 * the launch URL.
 */
public class ConfigXmlParser {

    private static final String TAG = "ConfigXmlParser";

    private final CordovaPreferences prefs = new CordovaPreferences();
    private final ArrayList<PluginEntry> pluginEntries = new ArrayList<>();
    /**
     * In this stub the launch URL stays null when config.xml has no content tag; Cordova's parser
     * starts it at the bundled www/index.html asset.
     */
    private String launchUrl;

    public void parse(Context context) {
        pluginEntries.clear();
        int id = context.getResources().getIdentifier("config", "xml", context.getPackageName());
        if (id == 0) {
            LOG.d(TAG, "res/xml/config.xml is missing");
            return;
        }
        XmlResourceParser xml = context.getResources().getXml(id);
        try {
            String service = null;
            String pluginClass = null;
            boolean onload = false;
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event == XmlPullParser.START_TAG) {
                    String tag = xml.getName();
                    if ("feature".equals(tag)) {
                        service = xml.getAttributeValue(null, "name");
                        pluginClass = null;
                        onload = false;
                    } else if ("param".equals(tag) && service != null) {
                        String name = xml.getAttributeValue(null, "name");
                        String value = xml.getAttributeValue(null, "value");
                        if ("android-package".equals(name)) {
                            pluginClass = value;
                        } else if ("onload".equals(name)) {
                            onload = "true".equals(value);
                        }
                    } else if ("preference".equals(tag)) {
                        prefs.set(xml.getAttributeValue(null, "name"), xml.getAttributeValue(null, "value"));
                    } else if ("content".equals(tag)) {
                        // This stub stores the src exactly as written; Cordova's parser turns a
                        // src without a scheme into a path under the app's bundled www asset
                        // folder.
                        launchUrl = xml.getAttributeValue(null, "src");
                    }
                } else if (event == XmlPullParser.END_TAG && "feature".equals(xml.getName())) {
                    if (pluginClass != null) {
                        pluginEntries.add(new PluginEntry(service, pluginClass, onload));
                    }
                    service = null;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            LOG.e(TAG, "config.xml unreadable: " + e);
        } finally {
            xml.close();
        }
    }

    public CordovaPreferences getPreferences() {
        return prefs;
    }

    public ArrayList<PluginEntry> getPluginEntries() {
        return pluginEntries;
    }

    /** The &lt;content src&gt; value, or null without one. */
    public String getLaunchUrl() {
        return launchUrl;
    }
}
