/*
 * Callable that re-runs getUserTenderOutDetailInfo with the same handler and bidNo, then returns
 * null.
 */
package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class NetRequest$85$1 implements Callable<Void> {
	final NetRequest$85 listener;

	NetRequest$85$1(NetRequest$85 listener) {
		this.listener = listener;
	}

	public Void call() throws Exception {
		listener.netRequest.getUserTenderOutDetailInfo(listener.handler, listener.bidNo);
		return null;
	}
}
