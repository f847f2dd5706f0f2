/*
 * Retry step for the credit transaction list: call runs getMyCreditTransInfo again with the
 * parent's handler, pageIndex and pageSize, then returns null.
 */
package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class NetRequest$35$1
 implements Callable<Void>
{
	final NetRequest$35 parent;

	NetRequest$35$1(NetRequest$35 parent)
	{
		this.parent = parent;
	}

	@Override
	public Void call() throws Exception
	{
		parent.netRequest.getMyCreditTransInfo(parent.handler, parent.pageIndex, parent.pageSize);
		return null;
	}
}
