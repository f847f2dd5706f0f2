/*
 * Callable that, when called, issues getAutoTenderCfg again on the captured NetRequest with the
 * same handler, then returns null.
 */
package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class NetRequest$75$1 implements Callable<Void> {
	final NetRequest$75 listener;

	NetRequest$75$1(NetRequest$75 listener) {
		this.listener = listener;
	}

	public Void call() throws Exception {
		listener.netRequest.getAutoTenderCfg(listener.handler);
		return null;
	}
}
