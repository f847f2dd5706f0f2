/*
 * Retry action for NetRequest$107 that repeats getListBank with the handler captured by the
 * listener.
 */
package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class NetRequest$107$1 implements Callable<Void> {
    final NetRequest$107 listener;

    NetRequest$107$1(NetRequest$107 listener) {
        this.listener = listener;
    }

    @Override
    public Void call() throws Exception {
        // Sends the same request again
        this.listener.netRequest.getListBank(this.listener.handler);
        return null;
    }
}
