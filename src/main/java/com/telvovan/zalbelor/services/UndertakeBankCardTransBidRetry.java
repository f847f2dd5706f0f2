/*
 * Reissues undertakeBankCardTransBid with the handler and every value stored by the failed
 * listener, and returns null.
 */
package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class UndertakeBankCardTransBidRetry  implements Callable<Void> {
    final UndertakeBankCardTransBidListener listener;
    UndertakeBankCardTransBidRetry(UndertakeBankCardTransBidListener listener) {
        this.listener = listener;
    }
    @Override
    public Void call() throws Exception {
        // Arguments must follow undertakeBankCardTransBid's parameter order. The two doubles share
        // a type and so do the four trailing strings, so swapping any pair would still compile.
        listener.netRequest.undertakeBankCardTransBid(listener.handler, listener.tid, listener.bid, listener.payPsd,
                listener.amount, listener.bankPayAmount, listener.cardNo, listener.bankId, listener.userName, listener.idNo);
        return null;
    }
}
