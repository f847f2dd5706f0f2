package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

/**
 * Retry action handed to handleError; repeats bindPhoneNum with the same captured arguments.
 */
class NetRequest$10$1 implements Callable<Void> {
    final NetRequest$10 this$1;

    NetRequest$10$1(NetRequest$10 listener) {
        this.this$1 = listener;
    }

    @Override
    public Void call() throws Exception {
        // Sends the same request again
        this.this$1.this$0.bindPhoneNum(this.this$1.val$handler, this.this$1.val$phoneCode, this.this$1.val$phoneNum, this.this$1.val$loginName);
        return null;
    }
}
