/*
 * Repeats undertakeBalanceTransBid with the handler, tid, bid, payPsd and amount captured by the
 * failed listener, so the retried request carries the same values; call returns null.
 */
package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class UndertakeBalanceTransBidRetry  implements Callable<Void> {
    final UndertakeBalanceTransBidListener listener;
    UndertakeBalanceTransBidRetry(UndertakeBalanceTransBidListener listener) {
        this.listener = listener;
    }
    @Override
    public Void call() throws Exception {
        listener.netRequest.undertakeBalanceTransBid(listener.handler, listener.tid, listener.bid, listener.payPsd, listener.amount);
        return null;
    }
}
