package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

/**
 * Repeats getTransferInvest with the same handler, page index and page size.
 */
class NetRequest$65$1 implements Callable<Void> {
    final NetRequest$65 this$1;

    NetRequest$65$1(NetRequest$65 listener) {
        this$1 = listener;
    }

    @Override
    public Void call() throws Exception {
        this$1.this$0.getTransferInvest(this$1.val$handler, this$1.val$pageIndex, this$1.val$pageSize);
        return null;
    }
}
