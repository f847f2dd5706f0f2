/*
 * Extends the application with two lazily built objects: an ad Downloader that uses the shared
 * NetRequest, and a Settings store.
 */
package com.telvovan.zalbelor;

import com.telvovan.zalbelor.models.Settings;
import com.telvovan.zalbelor.services.Downloader;

/**
 * The older version's application as its welcome screen sees it: adds the ad downloader and the
 * stored settings, which learn the URL of each ad image once it is saved.
 */
public class MainApplication extends TelvovanApplication {

    private Downloader downloader;
    private Settings settings;

    public Downloader getDownloader() {
        if (downloader == null) {
            // The first getDownloader call also registers the image callback, so ad image URLs
            // reach Settings only once some code has asked for the downloader.
            downloader = new Downloader(getAppService());
            // The lambda calls getSettings when a URL arrives, so Settings is created then if
            // nothing has built it yet.
            getAppService().setImageCallbacks(url -> getSettings().setAdImageUrl(url));
        }
        return downloader;
    }

    public Settings getSettings() {
        if (settings == null) {
            // Settings is built with the application context and reused for every later call.
            settings = new Settings(this);
        }
        return settings;
    }
}
