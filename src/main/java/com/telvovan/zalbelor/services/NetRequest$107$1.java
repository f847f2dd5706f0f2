package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

/**
 * Retry action that calls getListBank again with the same handler.
 */
class NetRequest$107$1 implements Callable<Void> {
    final NetRequest$107 this$1;

    NetRequest$107$1(NetRequest$107 listener) {
        this.this$1 = listener;
    }

    @Override
    public Void call() throws Exception {
        // Sends the same request again
        this.this$1.this$0.getListBank(this.this$1.val$handler);
        return null;
    }
}
