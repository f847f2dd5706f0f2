/*
 * Repeats releaseTransBid with the handler and all bid values captured by the failed listener, so
 * the retried request carries the same amount, capital, interest, period and pay password.
 */
package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class ReleaseTransBidRetry implements Callable<Void> {
    final ReleaseTransBidListener listener;
    ReleaseTransBidRetry(ReleaseTransBidListener listener) {
        this.listener = listener;
    }
    @Override
    public Void call() throws Exception {
        listener.netRequest.releaseTransBid(listener.handler, listener.bidNo, listener.amount, listener.capital, listener.interest, listener.restPeriod, listener.payPassword);
        return null;
    }
}
