/*
 * Retry step for the first login stage: call runs requestCd again with the parent's handler,
 * userName and psd, then returns null.
 */
package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class NetRequest$4$1
 implements Callable<Void>
{
	final NetRequest$4 parent;

	NetRequest$4$1(NetRequest$4 parent)
	{
		this.parent = parent;
	}

	@Override
	public Void call() throws Exception
	{
		parent.netRequest.requestCd(parent.handler, parent.userName, parent.psd);
		return null;
	}
}
