package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

/**
 * Repeats recharge with all six payment values this listener captured, in the same order.
 */
class NetRequest$69$1 implements Callable<Void> {
    final NetRequest$69 this$1;

    NetRequest$69$1(NetRequest$69 listener) {
        this$1 = listener;
    }

    @Override
    public Void call() throws Exception {
        this$1.this$0.recharge(this$1.val$handler, this$1.val$money, this$1.val$name, this$1.val$idNO, this$1.val$cardNo,
                this$1.val$bankCode, this$1.val$payPsd);
        return null;
    }
}
