package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

/**
 * Repeats rechargeWithBankGateway with the captured handler and the six payment values, in the
 * same order.
 */
class NetRequest$71$1 implements Callable<Void> {
    final NetRequest$71 this$1;

    NetRequest$71$1(NetRequest$71 listener) {
        this$1 = listener;
    }

    @Override
    public Void call() throws Exception {
        this$1.this$0.rechargeWithBankGateway(this$1.val$handler, this$1.val$money, this$1.val$name, this$1.val$idNO,
                this$1.val$cardNo, this$1.val$bankCode, this$1.val$payPsd);
        return null;
    }
}
