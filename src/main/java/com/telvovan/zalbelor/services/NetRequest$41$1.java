/*
 * Retry step for the investment record list: call runs getRecordInvest again with the parent's
 * handler, page values and isAssetPacket, then returns null.
 */
package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class NetRequest$41$1
 implements Callable<Void>
{
	final NetRequest$41 parent;

	NetRequest$41$1(NetRequest$41 parent)
	{
		this.parent = parent;
	}

	@Override
	public Void call() throws Exception
	{
		parent.netRequest.getRecordInvest(parent.handler, parent.pageIndex, parent.pageSize, parent.isAssetPacket);
		return null;
	}
}
