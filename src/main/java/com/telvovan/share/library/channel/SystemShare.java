/*
 * Offers the entity's text plus URL as plain text through the system share chooser, and reports
 * whether the chooser could be started.
 */
package com.telvovan.share.library.channel;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.telvovan.share.library.R;
import com.telvovan.share.library.bean.ShareEntity;
import com.telvovan.share.library.interfaces.OnShareListener;
import com.telvovan.share.library.util.ShareIntentUtils;
import com.telvovan.share.library.util.ToastUtils;

/**
 * 系统分享
 */

public class SystemShare extends ShareChannelBase {

    public SystemShare(Context context) {
        super(context);
    }

    @Override
    public void share(ShareEntity shareEntity, OnShareListener listener) {
        // Unlike the SMS channel, an empty entity only shows a tip, and the listener is not
        // called.
        if (shareEntity == null || TextUtils.isEmpty(shareEntity.getText())) {
            ToastUtils.showToastResource(context, R.string.share_empty_tip, true);
            return;
        }

        String message;
        // getText() is non-empty past the check above, so message is always getText() + getUrl().
        if (TextUtils.isEmpty(shareEntity.getText())) {
            message = shareEntity.getTitle() + shareEntity.getUrl();
        } else {
            // The URL is appended directly; by string concatenation a null URL shows up as the
            // text "null".
            message = shareEntity.getText() + shareEntity.getUrl();
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        intent.setType("text/plain");
        // Wrapping the send intent in a chooser lets the user pick among apps that accept
        // text/plain, titled from R.string.share_to.
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.share_to));

        // onShare(1024, 1) means only that the chooser started, not that a target app finished
        // sharing.
        if (ShareIntentUtils.startIntentSafely(context, chooser)) {
            if (listener != null) {
                listener.onShare(1024, 1);
            }
        } else {
            if (listener != null) {
                listener.onShare(1024, 2);
            }
        }
    }

}
