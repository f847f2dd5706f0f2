/*
 * Callable that reissues bindPhoneNum with the handler, code, number and login name captured by
 * the NetRequest$10 listener; it is handed to handleError as the retry action.
 */
package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class NetRequest$10$1 implements Callable<Void> {
    final NetRequest$10 listener;

    NetRequest$10$1(NetRequest$10 listener) {
        this.listener = listener;
    }

    @Override
    public Void call() throws Exception {
        // Sends the same request again
        this.listener.netRequest.bindPhoneNum(this.listener.handler, this.listener.phoneCode, this.listener.phoneNum, this.listener.loginName);
        return null;
    }
}
