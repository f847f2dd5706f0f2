// Stand-in for the Matisse fork's com.zhihu.matisse.internal.entity.Item (unserved).
package com.zhihu.matisse.internal.entity;

import android.net.Uri;

/** A picked media item: its uri, MIME type and size in bytes. */
public class Item {

    private final Uri uri;
    private final String mimeType;
    public final long size;

    public Item(Uri uri, String mimeType, long size) {
        this.uri = uri;
        this.mimeType = mimeType;
        this.size = size;
    }

    public Uri getContentUri() {
        return uri;
    }

    public String getMimeType() {
        return mimeType;
    }
}
