/*
 * Callable that reissues verifyMobile with the handler and phone number held by the NetRequest$6
 * listener that created it, then returns null.
 */
package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class NetRequest$6$1 implements Callable<Void> {
    final NetRequest$6 listener;

    NetRequest$6$1(NetRequest$6 listener) {
        this.listener = listener;
    }

    @Override
    public Void call() throws Exception {
        listener.netRequest.verifyMobile(listener.handler, listener.phoneNum);
        return null;
    }
}
