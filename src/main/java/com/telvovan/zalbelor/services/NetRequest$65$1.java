/*
 * Callable that calls getTransferInvest again with the handler, page index and page size held by
 * its NetRequest$65 listener, then returns null.
 */
package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class NetRequest$65$1 implements Callable<Void> {
    final NetRequest$65 listener;

    NetRequest$65$1(NetRequest$65 listener) {
        this.listener = listener;
    }

    @Override
    public Void call() throws Exception {
        listener.netRequest.getTransferInvest(listener.handler, listener.pageIndex, listener.pageSize);
        return null;
    }
}
