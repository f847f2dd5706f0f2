/*
 * Callable that repeats authCodePhone with the handler, phone number and code held by
 * NetRequest$16, used as handleFailure's retry action.
 */
package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class NetRequest$16$1 implements Callable<Void> {
    final NetRequest$16 listener;

    NetRequest$16$1(NetRequest$16 listener) {
        this.listener = listener;
    }

    @Override
    public Void call() throws Exception {
        listener.netRequest.authCodePhone(listener.handler, listener.phoneNum, listener.code);
        return null;
    }
}
