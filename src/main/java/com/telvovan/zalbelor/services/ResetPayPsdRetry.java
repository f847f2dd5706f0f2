/*
 * Calls resetPayPsd again with the handler, payPsd and phoneCode from the failed listener, and
 * returns null.
 */
package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class ResetPayPsdRetry implements Callable<Void> {
    final ResetPayPsdListener listener;
    ResetPayPsdRetry(ResetPayPsdListener listener) {
        this.listener = listener;
    }
    @Override
    public Void call() throws Exception {
        listener.netRequest.resetPayPsd(listener.handler, listener.payPsd, listener.phoneCode);
        return null;
    }
}
