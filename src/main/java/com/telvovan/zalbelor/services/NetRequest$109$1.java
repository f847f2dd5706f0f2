/*
 * Retry action for NetRequest$109 that repeats getListProvince with the handler the listener
 * captured.
 */
package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class NetRequest$109$1 implements Callable<Void> {
    final NetRequest$109 listener;

    NetRequest$109$1(NetRequest$109 listener) {
        this.listener = listener;
    }

    @Override
    public Void call() throws Exception {
        // Sends the same request again
        this.listener.netRequest.getListProvince(this.listener.handler);
        return null;
    }
}
