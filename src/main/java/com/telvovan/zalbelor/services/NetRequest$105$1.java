/*
 * Retry action for NetRequest$105: calls bankgatePay again with the handler, order id, pay
 * password, channel and institution codes, money, card number, bank id, phone number and id number
 * that the listener captured.
 */
package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class NetRequest$105$1 implements Callable<Void> {
    final NetRequest$105 listener;

    NetRequest$105$1(NetRequest$105 listener) {
        this.listener = listener;
    }

    @Override
    public Void call() throws Exception {
        // Sends the same request again
        this.listener.netRequest.bankgatePay(this.listener.handler, this.listener.orderId, this.listener.payPassword, this.listener.channelCode, this.listener.instCode, this.listener.money, this.listener.cardNo, this.listener.bankId, this.listener.phoneNum, this.listener.idNo);
        return null;
    }
}
