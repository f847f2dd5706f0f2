package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

/**
 * Repeats verifyMobile with the same handler and phone number that the listener captured.
 */
class NetRequest$6$1 implements Callable<Void> {
    final NetRequest$6 this$1;

    NetRequest$6$1(NetRequest$6 listener) {
        this$1 = listener;
    }

    @Override
    public Void call() throws Exception {
        this$1.this$0.verifyMobile(this$1.val$handler, this$1.val$phoneNum);
        return null;
    }
}
