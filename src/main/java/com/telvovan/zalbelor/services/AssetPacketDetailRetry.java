/*
 * Repeats an asset packet detail request: call reads the owner listener's NetRequest, handler and
 * apId at the moment it runs, passes them to getAssetPacketDetail and returns null.
 */
package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class AssetPacketDetailRetry implements Callable<Void> {
    final AssetPacketDetailListener owner;

    AssetPacketDetailRetry(AssetPacketDetailListener owner) {
        this.owner = owner;
    }

    @Override
    public Void call() throws Exception {
        this.owner.netRequest.getAssetPacketDetail(this.owner.handler, this.owner.apId);
        return null;
    }
}
