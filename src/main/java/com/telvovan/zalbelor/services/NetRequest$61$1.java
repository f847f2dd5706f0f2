/*
 * Callable that calls getWithdrawalRecord again with the handler, page index and page size stored
 * on its NetRequest$61 listener, then returns null.
 */
package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class NetRequest$61$1 implements Callable<Void> {
    final NetRequest$61 listener;

    NetRequest$61$1(NetRequest$61 listener) {
        this.listener = listener;
    }

    @Override
    public Void call() throws Exception {
        listener.netRequest.getWithdrawalRecord(listener.handler, listener.pageIndex, listener.pageSize);
        return null;
    }
}
