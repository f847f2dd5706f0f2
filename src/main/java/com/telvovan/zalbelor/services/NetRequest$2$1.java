package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class NetRequest$2$1 implements Callable<Void> {
    final NetRequest$2 this$1;

    NetRequest$2$1(NetRequest$2 listener) {
        this.this$1 = listener;
    }

    @Override
    public Void call() throws Exception {
        this$1.this$0.requestAccessToken(this$1.val$nextStep);
        return null;
    }
}
