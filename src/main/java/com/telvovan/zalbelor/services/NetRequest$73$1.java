/*
 * Callable that calls saveUserPayInfo again with the handler, user name, ID number, account and
 * bank id stored on its NetRequest$73 listener, then returns null.
 */
package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class NetRequest$73$1 implements Callable<Void> {
    final NetRequest$73 listener;

    NetRequest$73$1(NetRequest$73 listener) {
        this.listener = listener;
    }

    @Override
    public Void call() throws Exception {
        listener.netRequest.saveUserPayInfo(listener.handler, listener.userName, listener.idNum, listener.account,
                listener.bankId);
        return null;
    }
}
