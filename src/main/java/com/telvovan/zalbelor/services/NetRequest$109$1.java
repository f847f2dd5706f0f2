package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

/**
 * Retry action that calls getListProvince again with the same handler.
 */
class NetRequest$109$1 implements Callable<Void> {
    final NetRequest$109 this$1;

    NetRequest$109$1(NetRequest$109 listener) {
        this.this$1 = listener;
    }

    @Override
    public Void call() throws Exception {
        // Sends the same request again
        this.this$1.this$0.getListProvince(this.this$1.val$handler);
        return null;
    }
}
