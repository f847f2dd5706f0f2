/*
 * Callable that repeats revokeWithdraw with the handler and id held by the NetRequest$149
 * listener, as handleFailure's retry action.
 */
package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class NetRequest$149$1 implements Callable<Void> {
    final NetRequest$149 listener;

    NetRequest$149$1(NetRequest$149 listener) {
        this.listener = listener;
    }

    @Override
    public Void call() throws Exception {
        listener.netRequest.revokeWithdraw(listener.handler, listener.id);
        return null;
    }
}
