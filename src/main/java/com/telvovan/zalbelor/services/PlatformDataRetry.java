/*
 * Repeats a platform data request by passing the owner listener's handler back to getPlatformData
 * and returning null.
 */
package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class PlatformDataRetry implements Callable<Void> {
    final PlatformDataListener owner;

    PlatformDataRetry(PlatformDataListener owner) {
        this.owner = owner;
    }

    @Override
    public Void call() throws Exception {
        this.owner.netRequest.getPlatformData(this.owner.handler);
        return null;
    }
}
