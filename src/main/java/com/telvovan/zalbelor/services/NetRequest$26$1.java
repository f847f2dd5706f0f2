/*
 * Retry step for the ad request: call runs getAds again with the parent listener's handler and
 * type, then returns null.
 */
package com.telvovan.zalbelor.services;

import java.util.concurrent.Callable;

class NetRequest$26$1
 implements Callable<Void>
{
	final NetRequest$26 parent;

	NetRequest$26$1(NetRequest$26 parent)
	{
		this.parent = parent;
	}

	@Override
	public Void call() throws Exception
	{
		parent.netRequest.getAds(parent.handler, parent.type);
		return null;
	}
}
