/*
 * Callable that reissues getAccessInfo with the listener's handler, handed to handleFailure as the
 * way to repeat the request.
 */
package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class NetRequest$22$1 implements Callable<Void> {
    final NetRequest$22 listener;

    NetRequest$22$1(NetRequest$22 listener) {
        this.listener = listener;
    }

    @Override
    public Void call() throws Exception {
        listener.netRequest.getAccessInfo(listener.handler);
        return null;
    }
}
