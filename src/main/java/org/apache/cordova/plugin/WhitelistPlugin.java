/*
 * Checks each navigation against a list of URL patterns. A match is opened in another app as a
 * browsable VIEW intent and kept out of the web view; anything else is left to normal loading.
 * Whitelist turns each pattern into a case-insensitive regular expression that must match the
 * whole URL.
 */
package org.apache.cordova.plugin;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import org.apache.cordova.LOG;
import org.apache.cordova.CordovaPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Hands navigations to URLs on the allowed-intent list (e.g. "weixin:*") to the app that handles
 * them instead of the web view.
 */
public class WhitelistPlugin extends CordovaPlugin {

    private static final String TAG = "WhitelistPlugin";

    private final Whitelist allowedIntents = new Whitelist();

    /** The URLs that are opened in other apps. */
    public Whitelist getAllowedIntents() {
        return allowedIntents;
    }

    @Override
    public boolean onOverrideUrlLoading(String url) {
        // With no entries added through getAllowedIntents, every URL falls through here.
        if (!allowedIntents.isUrlWhiteListed(url)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LOG.e(TAG, "No app for " + url);
        }
        // Returns true even when no app took the intent, so such a URL is neither opened nor
        // loaded.
        return true;
    }

    /** URL patterns where "*" stands for any text. */
    public static class Whitelist {

        private final List<Pattern> patterns = new ArrayList<>();

        /** Adds a pattern; with subdomains, "scheme://host…" also covers any subdomain of host. */
        public void addWhiteListEntry(String origin, boolean subdomains) {
            // The -1 limit keeps empty trailing parts, so a trailing * still becomes .*; for
            // example, "weixin:*" splits into "weixin:" and "", which gives \Qweixin:\E.*\Q\E.
            String[] parts = origin.split("\\*", -1);
            StringBuilder regex = new StringBuilder(Pattern.quote(parts[0]));
            for (int k = 1; k < parts.length; k++) {
                regex.append(".*").append(Pattern.quote(parts[k]));
            }
            String expr = regex.toString();
            int hostStart = expr.indexOf("://");
            if (subdomains && hostStart >= 0) {
                expr = expr.substring(0, hostStart + 3) + "\\E([^/]*\\.)?\\Q" + expr.substring(hostStart + 3);
            }
            patterns.add(Pattern.compile(expr, Pattern.CASE_INSENSITIVE));
        }

        public boolean isUrlWhiteListed(String url) {
            for (Pattern pattern : patterns) {
                if (pattern.matcher(url).matches()) {
                    return true;
                }
            }
            return false;
        }
    }
}
