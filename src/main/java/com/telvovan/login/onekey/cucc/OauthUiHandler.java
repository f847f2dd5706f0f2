/*
 * Adapts the SDK's UiHandler callbacks to an OauthActivity, forwarding each call unchanged to the
 * activity given to the constructor.
 */
package com.telvovan.login.onekey.cucc;

import android.view.View;

import com.sdk.mobile.handler.UiHandler;

public class OauthUiHandler implements UiHandler {
	/**
	 * Set once by the constructor and used by every method, so a null activity would fail on the
	 * first callback.
	 */
	private OauthActivity activity;

	public OauthUiHandler(OauthActivity activity) {
		this.activity = activity;
	}

	@Override
	public String getMobile() {
		return activity.getMobile();
	}

	@Override
	public void disMiss() {
		activity.disMiss();
	}

	@Override
	public void finish() {
		activity.finish();
	}

	@Override
	public void login() {
		activity.login();
	}

	@Override
	public View findViewById(int id) {
		return activity.findViewById(id);
	}

}
