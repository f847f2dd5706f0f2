/*
 * onHandleIntent runs on the IntentService worker thread. It creates the two config managers
 * through their getInstance calls, passing the application context, and drops the returned
 * objects. The service stops itself once that method returns.
 */
package com.telvovan.zalbelor.service;

import android.app.IntentService;
import android.content.Intent;

import com.telvovan.zalbelor.utils.ComplianceConfigManager;
import com.telvovan.zalbelor.utils.StaticConfigManager;

/**
 * Started once by the application at launch: loads the server-driven configuration (static
 * config and compliance switches) off the main thread, so the screens find it stored.
 */
public class AppInitService extends IntentService {

    public AppInitService() {
        super("AppInitService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        StaticConfigManager.getInstance(getApplicationContext());
        ComplianceConfigManager.getInstance(getApplicationContext());
    }
}
