/*
 * Resends setupPayPsd with the handler and payPsd held by the failed listener, and returns null.
 */
package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class SetupPayPsdRetry implements Callable<Void> {
    final SetupPayPsdListener listener;
    SetupPayPsdRetry(SetupPayPsdListener listener) {
        this.listener = listener;
    }
    @Override
    public Void call() throws Exception {
        listener.netRequest.setupPayPsd(listener.handler, listener.payPsd);
        return null;
    }
}
