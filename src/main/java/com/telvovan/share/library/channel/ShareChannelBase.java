/*
 * Gives every share channel the Android Context it was built with, kept in a protected field so
 * subclasses can use it when sharing.
 */
package com.telvovan.share.library.channel;

import android.content.Context;

import com.telvovan.share.library.interfaces.IShareBase;

/**
 * Base of the share channels: holds the context the channel shares from.
 */
public abstract class ShareChannelBase implements IShareBase {

    protected Context context;

    public ShareChannelBase(Context context) {
        this.context = context;
    }
}
