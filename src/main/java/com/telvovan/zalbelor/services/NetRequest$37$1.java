/*
 * Retry step for the credit info list: call runs getMyCreditInfo again with the parent's handler,
 * pageIndex and pageSize, then returns null.
 */
package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class NetRequest$37$1
 implements Callable<Void>
{
	final NetRequest$37 parent;

	NetRequest$37$1(NetRequest$37 parent)
	{
		this.parent = parent;
	}

	@Override
	public Void call() throws Exception
	{
		parent.netRequest.getMyCreditInfo(parent.handler, parent.pageIndex, parent.pageSize);
		return null;
	}
}
