// Stand-in for the Matisse fork's com.zhihu.matisse.internal.entity.Item (unserved), with the obfuscated names the code uses.
package com.zhihu.matisse.internal.entity;

import android.net.Uri;

/** A picked media item: its uri ({@code a()}), MIME type and size in bytes ({@code d}). */
public class Item {

    private final Uri uri;
    private final String mimeType;
    public final long d;

    public Item(Uri uri, String mimeType, long size) {
        this.uri = uri;
        this.mimeType = mimeType;
        this.d = size;
    }

    public Uri a() {
        return uri;
    }

    public String getMimeType() {
        return mimeType;
    }
}
