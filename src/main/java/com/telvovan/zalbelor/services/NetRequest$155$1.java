/*
 * Callable that reruns getInvestFinishRecommend with the same handler. It is the retry action that
 * NetRequest$155 hands to handleFailure.
 */
package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class NetRequest$155$1 implements Callable<Void> {
    final NetRequest$155 listener;

    NetRequest$155$1(NetRequest$155 listener) {
        this.listener = listener;
    }

    @Override
    public Void call() throws Exception {
        listener.netRequest.getInvestFinishRecommend(listener.handler);
        return null;
    }
}
