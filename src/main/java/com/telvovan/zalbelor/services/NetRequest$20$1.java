/*
 * Callable that reruns register with every value NetRequest$20 kept: handler, phone number,
 * password, code, channel id and IMEI. It acts as handleFailure's retry action.
 */
package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class NetRequest$20$1 implements Callable<Void> {
    final NetRequest$20 listener;

    NetRequest$20$1(NetRequest$20 listener) {
        this.listener = listener;
    }

    @Override
    public Void call() throws Exception {
        listener.netRequest.register(listener.handler, listener.phoneNum, listener.psd, listener.code, listener.channelId, listener.imei);
        return null;
    }
}
