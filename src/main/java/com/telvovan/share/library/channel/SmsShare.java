/*
 * Sends the entity's text followed by its URL to the SMS composer through a smsto: view intent,
 * and reports the outcome to the listener.
 */
package com.telvovan.share.library.channel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.telvovan.share.library.R;
import com.telvovan.share.library.bean.ShareEntity;
import com.telvovan.share.library.interfaces.OnShareListener;
import com.telvovan.share.library.util.ShareIntentUtils;
import com.telvovan.share.library.util.ToastUtils;

/**
 * 短信分享
 */

public class SmsShare extends ShareChannelBase {

    public SmsShare(Context context) {
        super(context);
    }

    @Override
    public void share(ShareEntity shareEntity, OnShareListener listener) {
        // getText() is never empty past this check, so the getTitle() branch below never runs.
        if (shareEntity == null || TextUtils.isEmpty(shareEntity.getText())) {
            // A null entity or empty text shows a tip and reports onShare(32, 2).
            ToastUtils.showToastResource(context, R.string.share_empty_tip, true);
            if (listener != null) {
                listener.onShare(32, 2);
            }
            return;
        }

        String message;
        if (TextUtils.isEmpty(shareEntity.getText())) {
            message = shareEntity.getTitle() + shareEntity.getUrl();
        } else {
            // The URL is appended with no separator; by Java string concatenation a null URL
            // becomes the text "null".
            message = shareEntity.getText() + shareEntity.getUrl();
        }

        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
        intent.putExtra("sms_body", message);

        // onShare(32, 1) is reported as soon as startIntentSafely returns true, before the user
        // sends anything; false reports (32, 2).
        if (ShareIntentUtils.startIntentSafely(context, intent)) {
            if (listener != null) {
                listener.onShare(32, 1);
            }
        } else {
            if (listener != null) {
                listener.onShare(32, 2);
            }
        }
    }

}
