package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class NetRequest$155$1 implements Callable<Void> {
    final NetRequest$155 this$1;

    NetRequest$155$1(NetRequest$155 listener) {
        this.this$1 = listener;
    }

    @Override
    public Void call() throws Exception {
        this$1.this$0.getInvestFinishRecommend(this$1.val$handler);
        return null;
    }
}
