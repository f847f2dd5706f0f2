package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class NetRequest$16$1 implements Callable<Void> {
    final NetRequest$16 this$1;

    NetRequest$16$1(NetRequest$16 listener) {
        this.this$1 = listener;
    }

    @Override
    public Void call() throws Exception {
        this$1.this$0.authCodePhone(this$1.val$handler, this$1.val$phoneNum, this$1.val$code);
        return null;
    }
}
