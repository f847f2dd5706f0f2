package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

/**
 * Retry action that repeats getListCity for the same province.
 */
class NetRequest$111$1 implements Callable<Void> {
    final NetRequest$111 this$1;

    NetRequest$111$1(NetRequest$111 listener) {
        this.this$1 = listener;
    }

    @Override
    public Void call() throws Exception {
        // Sends the same request again
        this.this$1.this$0.getListCity(this.this$1.val$handler, this.this$1.val$provinceId);
        return null;
    }
}
