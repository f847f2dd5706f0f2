/*
 * Callable that re-runs manualBuyBid with the same handler and all eleven captured arguments, then
 * returns null.
 */
package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class NetRequest$81$1 implements Callable<Void> {
	final NetRequest$81 listener;

	NetRequest$81$1(NetRequest$81 listener) {
		this.listener = listener;
	}

	public Void call() throws Exception {
		listener.netRequest.manualBuyBid(listener.handler, listener.isAssetPacketBid, listener.bidNo,
				listener.bidPsd, listener.tenderAmonut, listener.payPsd, listener.name, listener.idNo,
				listener.cardNo, listener.bankCode, listener.bankPayAmount, listener.recordId);
		return null;
	}
}
