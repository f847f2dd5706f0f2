/*
 * Retry action for NetRequest$101: reissues undertakeBankCardTransBidBankGateway with every
 * argument the listener captured, in the listener's constructor order (tid, bid, both passwords,
 * amount, card number, bank id, name, id number).
 */
package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class NetRequest$101$1 implements Callable<Void> {
    final NetRequest$101 listener;

    NetRequest$101$1(NetRequest$101 listener) {
        this.listener = listener;
    }

    @Override
    public Void call() throws Exception {
        // Sends the same request again
        this.listener.netRequest.undertakeBankCardTransBidBankGateway(this.listener.handler, this.listener.tid, this.listener.bid, this.listener.payPsd, this.listener.transPsd, this.listener.bankPayAmount, this.listener.cardNo, this.listener.bankId, this.listener.userName, this.listener.idNo);
        return null;
    }
}
