/*
 * Retry step for the system message list: call runs getSmsInfo again with the parent's handler,
 * pageIndex and pageSize, then returns null.
 */
package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class NetRequest$29$1
 implements Callable<Void>
{
	final NetRequest$29 parent;

	NetRequest$29$1(NetRequest$29 parent)
	{
		this.parent = parent;
	}

	@Override
	public Void call() throws Exception
	{
		parent.netRequest.getSmsInfo(parent.handler, parent.pageIndex, parent.pageSize);
		return null;
	}
}
