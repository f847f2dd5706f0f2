package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

/**
 * Repeats saveUserPayInfo with the same handler and the four captured values.
 */
class NetRequest$73$1 implements Callable<Void> {
    final NetRequest$73 this$1;

    NetRequest$73$1(NetRequest$73 listener) {
        this$1 = listener;
    }

    @Override
    public Void call() throws Exception {
        this$1.this$0.saveUserPayInfo(this$1.val$handler, this$1.val$userName, this$1.val$idNum, this$1.val$account,
                this$1.val$bankId);
        return null;
    }
}
