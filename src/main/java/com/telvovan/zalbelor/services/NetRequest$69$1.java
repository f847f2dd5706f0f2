/*
 * Callable that reissues recharge with the handler, amount, name, ID number, card number, bank
 * code and payment password held by its NetRequest$69 listener, in that order, then returns null.
 */
package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class NetRequest$69$1 implements Callable<Void> {
    final NetRequest$69 listener;

    NetRequest$69$1(NetRequest$69 listener) {
        this.listener = listener;
    }

    @Override
    public Void call() throws Exception {
        listener.netRequest.recharge(listener.handler, listener.money, listener.name, listener.idNO, listener.cardNo,
                listener.bankCode, listener.payPsd);
        return null;
    }
}
