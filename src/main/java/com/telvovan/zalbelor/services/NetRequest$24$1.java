/*
 * Callable that reruns modifyLoginPsd with the handler and the old and new passwords held by
 * NetRequest$24, as handleFailure's retry action.
 */
package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class NetRequest$24$1 implements Callable<Void> {
    final NetRequest$24 listener;

    NetRequest$24$1(NetRequest$24 listener) {
        this.listener = listener;
    }

    @Override
    public Void call() throws Exception {
        listener.netRequest.modifyLoginPsd(listener.handler, listener.oldPsd, listener.newPsd);
        return null;
    }
}
