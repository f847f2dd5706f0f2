/*
 * Retry action for NetRequest$103 that calls getPayPsdKey again with the same handler the listener
 * was given.
 */
package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class NetRequest$103$1 implements Callable<Void> {
    final NetRequest$103 listener;

    NetRequest$103$1(NetRequest$103 listener) {
        this.listener = listener;
    }

    @Override
    public Void call() throws Exception {
        // Sends the same request again
        this.listener.netRequest.getPayPsdKey(this.listener.handler);
        return null;
    }
}
