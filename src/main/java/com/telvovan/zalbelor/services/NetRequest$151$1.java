package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class NetRequest$151$1 implements Callable<Void> {
    final NetRequest$151 this$1;

    NetRequest$151$1(NetRequest$151 listener) {
        this.this$1 = listener;
    }

    @Override
    public Void call() throws Exception {
        this$1.this$0.getEasemobId(this$1.val$handler);
        return null;
    }
}
