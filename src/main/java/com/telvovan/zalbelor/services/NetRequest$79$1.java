/*
 * Callable that re-runs getUserTenderBefore with the same handler, bidNo and apId, then returns
 * null.
 */
package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class NetRequest$79$1 implements Callable<Void> {
	final NetRequest$79 listener;

	NetRequest$79$1(NetRequest$79 listener) {
		this.listener = listener;
	}

	public Void call() throws Exception {
		listener.netRequest.getUserTenderBefore(listener.handler, listener.bidNo, listener.apId);
		return null;
	}
}
