/*
 * Callable that calls login again with the same handler, userName and psd, then returns null.
 */
package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class NetRequest$8$1 implements Callable<Void> {
	final NetRequest$8 listener;

	NetRequest$8$1(NetRequest$8 listener) {
		this.listener = listener;
	}

	public Void call() throws Exception {
		listener.netRequest.login(listener.handler, listener.userName, listener.psd);
		return null;
	}
}
