package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class NetRequest$22$1 implements Callable<Void> {
    final NetRequest$22 this$1;

    NetRequest$22$1(NetRequest$22 listener) {
        this.this$1 = listener;
    }

    @Override
    public Void call() throws Exception {
        this$1.this$0.getAccessInfo(this$1.val$handler);
        return null;
    }
}
