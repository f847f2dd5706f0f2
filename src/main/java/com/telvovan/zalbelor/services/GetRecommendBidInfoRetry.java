/*
 * Reissues getRecommendBidInfo with the handler kept by the failed listener, and returns null
 * because the Callable yields no result.
 */
package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class GetRecommendBidInfoRetry  implements  Callable<Void> {
    final GetRecommendBidInfoListener listener;
    GetRecommendBidInfoRetry(GetRecommendBidInfoListener listener) {
        this.listener = listener;
    }
    @Override
    public Void call() throws Exception {
        listener.netRequest.getRecommendBidInfo(listener.handler);
        return null;
    }
}
