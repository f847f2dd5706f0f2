/*
 * Callable that re-runs getUndertakeDetailInfo with the same handler, tidNo and bidNo, then
 * returns null.
 */
package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class NetRequest$87$1 implements Callable<Void> {
	final NetRequest$87 listener;

	NetRequest$87$1(NetRequest$87 listener) {
		this.listener = listener;
	}

	public Void call() throws Exception {
		listener.netRequest.getUndertakeDetailInfo(listener.handler, listener.tidNo, listener.bidNo);
		return null;
	}
}
