/*
 * Callable that reissues setNewPsd with the handler, phone number, password and code held by
 * NetRequest$18, as handleFailure's retry action.
 */
package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class NetRequest$18$1 implements Callable<Void> {
    final NetRequest$18 listener;

    NetRequest$18$1(NetRequest$18 listener) {
        this.listener = listener;
    }

    @Override
    public Void call() throws Exception {
        listener.netRequest.setNewPsd(listener.handler, listener.phoneNum, listener.psd, listener.code);
        return null;
    }
}
