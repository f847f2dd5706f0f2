/*
 * Drives each share channel end to end: a host activity asks ShareIntentUtils to start sharing,
 * the recorded intent is used to build ShareHandlerActivity, and its result intent is read for the
 * channel and status. Tests then look at what the handler itself started (an SMS composer or a
 * chooser) or at the system clipboard. The clipboard belongs to the whole application, so each
 * copy-link check reads it straight after its own share.
 */
package com.telvovan.share.library;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.telvovan.share.library.bean.ShareEntity;
import com.telvovan.share.library.util.ShareIntentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The share channels: each runs in ShareHandlerActivity and reports its status (1 ok, 2 failed). */
@RunWith(RobolectricTestRunner.class)
public class ShareChannelsTest {

    /** Starts the share as the app does and returns the finished handler screen. */
    private static ShadowActivity share(int channel, ShareEntity entity) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric only records the start, so the intent is taken back from the host and used
        // to build the handler.
        ShareIntentUtils.startShareActivity(host, channel, entity, 7);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // setup runs the handler through create, start and resume, which is where it shares and
        // sets its result.
        ShadowActivity handler = shadowOf(Robolectric.buildActivity(ShareHandlerActivity.class, intent).setup().get());
        // The result echoes the channel it was asked for, so callers can tell which share
        // finished.
        assertEquals(channel, handler.getResultIntent().getIntExtra("extra_show_channel", 0));
        return handler;
    }

    private static int status(ShadowActivity handler) {
        return handler.getResultIntent().getIntExtra("extra_share_status", 0);
    }

    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the current primary clip, which is what the latest copy-link
        // share put there.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void smsChannelOpensTheComposerWithTextAndLink() {
        ShadowActivity handler = share(32, new ShareEntity("标题", "内容", "http://example.invalid/p", null));
        Intent sms = handler.getNextStartedActivity();
        assertEquals("smsto:", sms.getDataString());
        // The body is the content followed directly by the link, with no separator; the title is
        // left out.
        assertEquals("内容http://example.invalid/p", sms.getStringExtra("sms_body"));
        assertEquals(1, status(handler));
    }

    @Test
    public void systemShareOffersAChooserWithTextAndLink() {
        ShadowActivity handler = share(1024, new ShareEntity("标题", "内容", "http://example.invalid/p", null));
        Intent chooser = handler.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The text handed to the chooser is built the same way as the SMS body.
        assertEquals("内容http://example.invalid/p", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(1, status(handler));
    }

    @Test
    public void copyLinkCopiesTheUrlElseTheText() {
        assertEquals(1, status(share(128, new ShareEntity("标题", "内容", "http://example.invalid/p", null))));
        assertEquals("http://example.invalid/p", clipboard());
        // Without a link the channel copies the content instead.
        assertEquals(1, status(share(128, new ShareEntity("标题", "内容"))));
        assertEquals("内容", clipboard());
        // With no link and empty content there is nothing to copy, so the channel reports failure.
        assertEquals(2, status(share(128, new ShareEntity("标题", ""))));
    }

    @Test
    public void channelsWithoutTheirAppFail() {
        ShareEntity entity = new ShareEntity("标题", "内容", "http://example.invalid/p", null);
        assertEquals(2, status(share(4, entity)));
        assertEquals(2, status(share(1, entity)));
        // Channel 99 matches none of the tested channels and also ends with status 2.
        assertEquals(2, status(share(99, entity)));
    }
}
