/*
 * Retry step for the settings request: call runs getMySettings again with the parent's handler,
 * then returns null.
 */
package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class NetRequest$39$1
 implements Callable<Void>
{
	final NetRequest$39 parent;

	NetRequest$39$1(NetRequest$39 parent)
	{
		this.parent = parent;
	}

	@Override
	public Void call() throws Exception
	{
		parent.netRequest.getMySettings(parent.handler);
		return null;
	}
}
