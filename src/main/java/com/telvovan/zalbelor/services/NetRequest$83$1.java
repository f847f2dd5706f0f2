/*
 * Callable that re-runs manualBuyBidToBankGateway with the same handler and eleven captured
 * arguments, then returns null.
 */
package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class NetRequest$83$1 implements Callable<Void> {
	final NetRequest$83 listener;

	NetRequest$83$1(NetRequest$83 listener) {
		this.listener = listener;
	}

	public Void call() throws Exception {
		listener.netRequest.manualBuyBidToBankGateway(listener.handler, listener.isAssetPacketBid, listener.bidNo,
				listener.bidPsd, listener.tenderAmonut, listener.payPsd, listener.name, listener.idNo,
				listener.cardNo, listener.bankCode, listener.bankPayAmount, listener.recordId);
		return null;
	}
}
