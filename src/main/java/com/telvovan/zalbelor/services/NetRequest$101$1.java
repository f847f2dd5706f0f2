package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

/**
 * Retry action that resends undertakeBankCardTransBidBankGateway with the listener's captured
 * arguments, in that method's parameter order.
 */
class NetRequest$101$1 implements Callable<Void> {
    final NetRequest$101 this$1;

    NetRequest$101$1(NetRequest$101 listener) {
        this.this$1 = listener;
    }

    @Override
    public Void call() throws Exception {
        // Sends the same request again
        this.this$1.this$0.undertakeBankCardTransBidBankGateway(this.this$1.val$handler, this.this$1.val$tid, this.this$1.val$bid, this.this$1.val$payPsd, this.this$1.val$transPsd, this.this$1.val$bankPayAmount, this.this$1.val$cardNo, this.this$1.val$bankId, this.this$1.val$userName, this.this$1.val$idNo);
        return null;
    }
}
