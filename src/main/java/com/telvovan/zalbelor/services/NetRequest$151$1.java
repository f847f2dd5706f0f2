/*
 * Callable that reissues getEasemobId with the listener's handler, giving handleFailure a way to
 * repeat the whole request.
 */
package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class NetRequest$151$1 implements Callable<Void> {
    final NetRequest$151 listener;

    NetRequest$151$1(NetRequest$151 listener) {
        this.listener = listener;
    }

    @Override
    public Void call() throws Exception {
        listener.netRequest.getEasemobId(listener.handler);
        return null;
    }
}
