// Stand-in for RxPermissions (com.tbruyelle.rxpermissions:rxpermissions, RxJava 1 line): answers from the platform's permission state.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Asks whether an activity holds permissions.
 */
public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * Emits, on subscription, one value: true when every one of {@code permissions} is granted to
     * the app now, else false.
     */
    public Observable<Boolean> request(final String... permissions) {
        // Only the current grant is checked and no system permission dialog is ever shown, unlike
        // RxPermissions, whose request asks the user for any permission not yet granted.
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
                return true;
            }
        });
    }
}
