package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

/**
 * Retry action that repeats bankgatePay with all captured arguments in the method's parameter
 * order.
 */
class NetRequest$105$1 implements Callable<Void> {
    final NetRequest$105 this$1;

    NetRequest$105$1(NetRequest$105 listener) {
        this.this$1 = listener;
    }

    @Override
    public Void call() throws Exception {
        // Sends the same request again
        this.this$1.this$0.bankgatePay(this.this$1.val$handler, this.this$1.val$orderId, this.this$1.val$payPassword, this.this$1.val$channelCode, this.this$1.val$instCode, this.this$1.val$money, this.this$1.val$cardNo, this.this$1.val$bankId, this.this$1.val$phoneNum, this.this$1.val$idNo);
        return null;
    }
}
