/*
 * Repeats a bank card request by passing the owner listener's handler back to getMyBankCard; it
 * needs no other arguments.
 */
package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class MyBankCardRetry implements Callable<Void> {
    final MyBankCardListener owner;


    MyBankCardRetry(MyBankCardListener owner) {
        this.owner = owner;
    }

    @Override
    public Void call() throws Exception {
        this.owner.netRequest.getMyBankCard(this.owner.handler);
        return null;
    }
}
