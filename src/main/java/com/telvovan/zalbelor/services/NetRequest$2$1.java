/*
 * Callable that repeats requestAccessToken with the same nextStep, so a retried token fetch still
 * goes on to the pending step.
 */
package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class NetRequest$2$1 implements Callable<Void> {
    final NetRequest$2 listener;

    NetRequest$2$1(NetRequest$2 listener) {
        this.listener = listener;
    }

    @Override
    public Void call() throws Exception {
        listener.netRequest.requestAccessToken(listener.nextStep);
        return null;
    }
}
