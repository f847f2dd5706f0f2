package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class NetRequest$24$1 implements Callable<Void> {
    final NetRequest$24 this$1;

    NetRequest$24$1(NetRequest$24 listener) {
        this.this$1 = listener;
    }

    @Override
    public Void call() throws Exception {
        this$1.this$0.modifyLoginPsd(this$1.val$handler, this$1.val$oldPsd, this$1.val$newPsd);
        return null;
    }
}
