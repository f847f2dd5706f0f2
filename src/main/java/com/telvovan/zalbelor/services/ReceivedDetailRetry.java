/*
 * Repeats a received money detail request by passing the owner listener's handler, page index and
 * page size back to getDetailReceived, and returns null as Void requires.
 */
package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class ReceivedDetailRetry implements Callable<Void> {
    final ReceivedDetailListener owner;

    ReceivedDetailRetry(ReceivedDetailListener owner) {
        this.owner = owner;
    }

    @Override
    public Void call() throws Exception {
        this.owner.netRequest.getDetailReceived(this.owner.handler, this.owner.pageIndex, this.owner.pageSize);
        return null;
    }
}
