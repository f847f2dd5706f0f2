/*
 * Thin front over NetRequest. The ad list goes through its getAds call. An image download is a
 * Volley ImageRequest put straight on NetRequest's queue, whose listener NetRequest$28 receives
 * the cache folder, file name and URL.
 */
package com.telvovan.zalbelor.services;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageRequest;

/**
 * Fetches the welcome screen's ad list and saves its image to the cache, through the shared
 * NetRequest.
 */
public class Downloader {

    private final NetRequest netRequest;

    public Downloader(NetRequest netRequest) {
        this.netRequest = netRequest;
    }

    /** The ad list of the given type comes back to the handler as message 17. */
    public void requestAdUrls(Handler handler, int type) {
        netRequest.getAds(handler, type);
    }

    /** Saves the image at url under cacheDir/imageName; NetRequest's callbacks hear when done. */
    public void downloadImage(String url, String cacheDir, String imageName) {
        // Queued directly, not through send, so no access token is fetched first. Width and height
        // 0 keep the bitmap at full size, and RGB_565 costs two bytes per pixel.
        netRequest.queue.add(new ImageRequest(url, new NetRequest$28(netRequest, cacheDir, imageName, url),
                0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.RGB_565, netRequest.errorListener(null)));
    }
}
