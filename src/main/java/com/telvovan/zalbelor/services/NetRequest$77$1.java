/*
 * Callable that re-runs setAutoTenderCfg on the captured NetRequest with the same handler and the
 * same cfg object, then returns null.
 */
package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class NetRequest$77$1 implements Callable<Void> {
	final NetRequest$77 listener;

	NetRequest$77$1(NetRequest$77 listener) {
		this.listener = listener;
	}

	public Void call() throws Exception {
		listener.netRequest.setAutoTenderCfg(listener.handler, listener.cfg);
		return null;
	}
}
