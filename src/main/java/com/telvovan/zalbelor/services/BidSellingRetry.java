/*
 * Repeats a bid-selling request by passing the owner listener's handler, isMore, month, bid type,
 * page index and page size back to getBidSelling, in that order.
 */
package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class BidSellingRetry implements Callable<Void> {
    final BidSellingListener owner;

    BidSellingRetry(BidSellingListener owner) {
        this.owner = owner;
    }

    @Override
    public Void call() throws Exception {
        this.owner.netRequest.getBidSelling(this.owner.handler, this.owner.isMore,
                this.owner.month, this.owner.bidType, this.owner.pageIndex, this.owner.pageSize);
        return null;
    }
}
