package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

/**
 * Retry action that repeats getListBankBranch with the captured city and bank ids.
 */
class NetRequest$113$1 implements Callable<Void> {
    final NetRequest$113 this$1;

    NetRequest$113$1(NetRequest$113 listener) {
        this.this$1 = listener;
    }

    @Override
    public Void call() throws Exception {
        // Sends the same request again
        this.this$1.this$0.getListBankBranch(this.this$1.val$handler, this.this$1.val$cityId, this.this$1.val$bankId);
        return null;
    }
}
