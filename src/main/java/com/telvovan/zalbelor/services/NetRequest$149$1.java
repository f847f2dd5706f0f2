package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class NetRequest$149$1 implements Callable<Void> {
    final NetRequest$149 this$1;

    NetRequest$149$1(NetRequest$149 listener) {
        this.this$1 = listener;
    }

    @Override
    public Void call() throws Exception {
        this$1.this$0.revokeWithdraw(this$1.val$handler, this$1.val$id);
        return null;
    }
}
