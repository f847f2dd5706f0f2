/*
 * Repeats a bid detail request by passing the owner listener's handler and bid id back to
 * getBidDetail.
 */
package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class BidDetailRetry implements Callable<Void> {
    final BidDetailListener owner;

    BidDetailRetry(BidDetailListener owner) {
        this.owner = owner;
    }

    @Override
    public Void call() throws Exception {
        this.owner.netRequest.getBidDetail(this.owner.handler, this.owner.bid);
        return null;
    }
}
