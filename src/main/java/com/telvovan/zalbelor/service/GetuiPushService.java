/*
 * Service with no lifecycle code of its own. onBind returns null, so no client can bind to it.
 */
package com.telvovan.zalbelor.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's push service, handed to the Getui SDK's PushManager.initialize; the SDK runs its
 * push connection in it. Events reach GetuiIntentService.
 */
public class GetuiPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
