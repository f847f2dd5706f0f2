package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

/**
 * Retry action that calls getPayPsdKey again with the same handler.
 */
class NetRequest$103$1 implements Callable<Void> {
    final NetRequest$103 this$1;

    NetRequest$103$1(NetRequest$103 listener) {
        this.this$1 = listener;
    }

    @Override
    public Void call() throws Exception {
        // Sends the same request again
        this.this$1.this$0.getPayPsdKey(this.this$1.val$handler);
        return null;
    }
}
