/*
 * Wraps RxPermissions bound to one activity. with makes a new requester on each call, and request
 * hands the permissions to RxPermissions and returns its single combined answer.
 */
package com.zalbelor.skymonitoring.permission;

import android.app.Activity;
import android.content.Context;

import com.tbruyelle.rxpermissions.RxPermissions;

import rx.Observable;

/**
 * Asks for runtime permissions from an activity.
 */
public class PermissionRequester {

    private final RxPermissions rxPermissions;

    private PermissionRequester(Activity activity) {
        rxPermissions = new RxPermissions(activity);
    }

    /**
     * context must be an Activity.
     */
    public static PermissionRequester with(Context context) {
        // Any context that is not an Activity throws ClassCastException here.
        return new PermissionRequester((Activity) context);
    }

    /**
     * Emits true when all of permissions are granted, else false.
     */
    public Observable<Boolean> request(String[] permissions) {
        return rxPermissions.request(permissions);
    }
}
