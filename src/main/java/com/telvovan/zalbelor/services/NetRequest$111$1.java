/*
 * Retry action for NetRequest$111 that repeats getListCity with the same handler and province id,
 * so the retried request asks for the same province.
 */
package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class NetRequest$111$1 implements Callable<Void> {
    final NetRequest$111 listener;

    NetRequest$111$1(NetRequest$111 listener) {
        this.listener = listener;
    }

    @Override
    public Void call() throws Exception {
        // Sends the same request again
        this.listener.netRequest.getListCity(this.listener.handler, this.listener.provinceId);
        return null;
    }
}
