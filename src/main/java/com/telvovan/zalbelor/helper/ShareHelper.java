/*
 * Builds an ACTION_SEND text intent from the page details and opens it in a chooser titled with
 * the page title; the single instance holds no state.
 */
package com.telvovan.zalbelor.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Sharing from the older screens, through the system share sheet: the title, the description
 * and the link as text.
 */
public class ShareHelper {

    private static ShareHelper sInstance;

    /**
     * The context is never read, so any value, even null, returns the same lazily created
     * instance.
     */
    public static synchronized ShareHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ShareHelper();
        }
        return sInstance;
    }

    /**
     * Offers the page to the apps that take shared text; the image address is not sent.
     */
    public void share(Activity activity, String title, String desc, String imageUrl, String link) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // Parts are joined with newlines by string concatenation, so a null desc or link shows up
        // as the text "null".
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + desc + "\n" + link);
        activity.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * The share sheet gives back no result, so there is nothing to handle here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
