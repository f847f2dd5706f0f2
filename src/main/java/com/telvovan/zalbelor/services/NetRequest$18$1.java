package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class NetRequest$18$1 implements Callable<Void> {
    final NetRequest$18 this$1;

    NetRequest$18$1(NetRequest$18 listener) {
        this.this$1 = listener;
    }

    @Override
    public Void call() throws Exception {
        this$1.this$0.setNewPsd(this$1.val$handler, this$1.val$phoneNum, this$1.val$psd, this$1.val$code);
        return null;
    }
}
