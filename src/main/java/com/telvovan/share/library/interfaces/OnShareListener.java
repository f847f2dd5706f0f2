/*
 * Callback that receives a channel id and an integer share state.
 */
package com.telvovan.share.library.interfaces;

public interface OnShareListener {
    void onShare(int channelId,int shareState);
}
