/*
 * Creates the QQ SDK client when a QQ channel is built, so every QQ subclass starts with a ready
 * client for the app id that MetaDataReader reads from the manifest.
 */
package com.telvovan.share.library.channel;

import android.content.Context;

import com.tencent.tauth.Tencent;
import com.telvovan.share.library.util.MetaDataReader;

/**
 * Base of the QQ channels: the QQ client for the app id of the manifest meta-data
 * {@code tencent_qq_appid}.
 */
public abstract class TencentShareBase extends ShareChannelBase {

    protected Tencent tencent;

    public TencentShareBase(Context context) {
        super(context);
        // A new Tencent instance is made on every channel construction; the app id is read again
        // each time rather than cached here.
        tencent = Tencent.createInstance(MetaDataReader.getQqAppId(context), context);
    }
}
