/*
 * Repeats a bid asset packet request by calling getBidAssetPacket with the owner listener's
 * handler, page index and page size, and returns null since the result type is Void.
 */
package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class BidAssetPacketRetry implements Callable<Void> {

    final BidAssetPacketListener owner;

    BidAssetPacketRetry(BidAssetPacketListener owner) {
        this.owner = owner;
    }

    @Override
    public Void call() throws Exception {
        this.owner.netRequest.getBidAssetPacket(this.owner.handler, this.owner.pageIndex, this.owner.pageSize);
        return null;
    }
}
