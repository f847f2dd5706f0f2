/*
 * Listener for a downloaded image. It saves the bitmap through MoneyFormat.saveBitmap and notifies
 * netRequest.callbacks with imgUrl only when saving succeeds.
 */
package com.telvovan.zalbelor.services;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.telvovan.zalbelor.helper.MoneyFormat;

class NetRequest$28
 implements Response.Listener<Bitmap>
{
	final NetRequest netRequest;
	final String cacheDir;
	final String imageName;
	final String imgUrl;

	NetRequest$28(NetRequest netRequest, String cacheDir, String imageName, String imgUrl)
	{
		this.netRequest = netRequest;
		this.cacheDir = cacheDir;
		this.imageName = imageName;
		this.imgUrl = imgUrl;
	}

	@Override
	public void onResponse(Bitmap bitmap)
	{
		// If either cacheDir or imageName is null, the bitmap is dropped and no callback fires.
		if(cacheDir != null && imageName != null)
		{
			if(MoneyFormat.saveBitmap(cacheDir, bitmap, imageName))
			{
				netRequest.callbacks.onImageCached(imgUrl);
			}
		}
	}
}
