package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class NetRequest$20$1 implements Callable<Void> {
    final NetRequest$20 this$1;

    NetRequest$20$1(NetRequest$20 listener) {
        this.this$1 = listener;
    }

    @Override
    public Void call() throws Exception {
        this$1.this$0.register(this$1.val$handler, this$1.val$phoneNum, this$1.val$psd, this$1.val$code, this$1.val$channelId, this$1.val$imei);
        return null;
    }
}
