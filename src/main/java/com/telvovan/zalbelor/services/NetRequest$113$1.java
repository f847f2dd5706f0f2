/*
 * Retry action for a NetRequest$113 listener: calls getListBankBranch again with that listener's
 * handler, city id and bank id, in that argument order.
 */
package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class NetRequest$113$1 implements Callable<Void> {
    final NetRequest$113 listener;

    NetRequest$113$1(NetRequest$113 listener) {
        this.listener = listener;
    }

    @Override
    public Void call() throws Exception {
        // Sends the same request again
        this.listener.netRequest.getListBankBranch(this.listener.handler, this.listener.cityId, this.listener.bankId);
        return null;
    }
}
