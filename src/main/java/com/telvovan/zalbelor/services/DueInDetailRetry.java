/*
 * Repeats a due-in money detail request by passing the owner listener's handler, page index and
 * page size back to getDetailDueIn.
 */
package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class DueInDetailRetry implements Callable<Void> {
    final DueInDetailListener owner;

    DueInDetailRetry(DueInDetailListener owner) {
        this.owner = owner;
    }

    @Override
    public Void call() throws Exception {
        this.owner.netRequest.getDetailDueIn(this.owner.handler, this.owner.pageIndex, this.owner.pageSize);
        return null;
    }
}
