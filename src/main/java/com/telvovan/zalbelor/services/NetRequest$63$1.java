/*
 * Callable that reruns getRecordRecharge using the handler, page index and page size stored on the
 * NetRequest$63 listener, then returns null.
 */
package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class NetRequest$63$1 implements Callable<Void> {
    final NetRequest$63 listener;

    NetRequest$63$1(NetRequest$63 listener) {
        this.listener = listener;
    }

    @Override
    public Void call() throws Exception {
        listener.netRequest.getRecordRecharge(listener.handler, listener.pageIndex, listener.pageSize);
        return null;
    }
}
