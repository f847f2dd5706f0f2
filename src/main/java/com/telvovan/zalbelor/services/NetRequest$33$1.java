/*
 * Retry step for the credit due-in list: call runs getCreditDueInInfo again with the parent's
 * handler, pageIndex and pageSize, then returns null.
 */
package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class NetRequest$33$1
 implements Callable<Void>
{
	final NetRequest$33 parent;

	NetRequest$33$1(NetRequest$33 parent)
	{
		this.parent = parent;
	}

	@Override
	public Void call() throws Exception
	{
		parent.netRequest.getCreditDueInInfo(parent.handler, parent.pageIndex, parent.pageSize);
		return null;
	}
}
