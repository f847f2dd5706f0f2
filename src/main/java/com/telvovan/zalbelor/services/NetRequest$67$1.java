package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

/**
 * Repeats getTransferInvest with this listener's handler, page index and page size.
 */
class NetRequest$67$1 implements Callable<Void> {
    final NetRequest$67 this$1;

    NetRequest$67$1(NetRequest$67 listener) {
        this$1 = listener;
    }

    @Override
    public Void call() throws Exception {
        this$1.this$0.getWdDynamic(this$1.val$handler, this$1.val$pageIndex, this$1.val$pageSize);
        return null;
    }
}
