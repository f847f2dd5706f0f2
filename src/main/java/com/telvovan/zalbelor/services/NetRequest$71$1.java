/*
 * Callable that calls rechargeWithBankGateway again, passing the handler, amount, name, ID number,
 * card number, bank code and payment password stored on its NetRequest$71 listener, then returns
 * null.
 */
package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class NetRequest$71$1 implements Callable<Void> {
    final NetRequest$71 listener;

    NetRequest$71$1(NetRequest$71 listener) {
        this.listener = listener;
    }

    @Override
    public Void call() throws Exception {
        listener.netRequest.rechargeWithBankGateway(listener.handler, listener.money, listener.name, listener.idNO,
                listener.cardNo, listener.bankCode, listener.payPsd);
        return null;
    }
}
