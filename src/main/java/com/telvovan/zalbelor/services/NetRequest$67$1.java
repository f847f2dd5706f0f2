/*
 * Callable that repeats getWdDynamic with the handler, page index and page size stored on the
 * NetRequest$67 listener that created it, then returns null.
 */
package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class NetRequest$67$1 implements Callable<Void> {
    final NetRequest$67 listener;

    NetRequest$67$1(NetRequest$67 listener) {
        this.listener = listener;
    }

    @Override
    public Void call() throws Exception {
        listener.netRequest.getWdDynamic(listener.handler, listener.pageIndex, listener.pageSize);
        return null;
    }
}
