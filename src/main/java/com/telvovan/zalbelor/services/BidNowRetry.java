/*
 * Repeats a current-bid list request by passing the owner listener's handler, isMore flag, page
 * index and page size back to getBidNowReceive.
 */
package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class BidNowRetry implements Callable<Void> {
    final BidNowListener owner;

    BidNowRetry(BidNowListener owner) {
        this.owner = owner;
    }

    @Override
    public Void call() throws Exception {
        this.owner.netRequest.getBidNowReceive(this.owner.handler, this.owner.isMore, this.owner.pageIndex, this.owner.pageSize);
        return null;
    }
}
