/*
 * Replaces emoji text codes in a Spannable with image spans. A static map from literal-text
 * patterns to icons is filled at class load, first from the Emojicons table and then from the
 * HXEmojiProvider mapping when one exists. replaceEmojiSpans runs every pattern over the text and
 * attaches an ImageSpan to each match. Of the two public wrappers, one builds a new Spannable and
 * the other updates the given one in place.
 */
package com.telvovan.zalbelor.utils;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.hyphenate.helpdesk.emojicon.Emojicon;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情工具类
 */
public class EmojiSpanUtils {

    private static final Spannable.Factory SPANNABLE_FACTORY = Spannable.Factory.getInstance();
    private static final Map<Pattern, Object> EMOJI_MAP = new HashMap<>();

    static {
        Emojicon[] ecs = Emojicons.getEmojicons();
        for (int i = 0; i < ecs.length; i++) {
            addEmojiMapping(ecs[i].getEmojiText(), ecs[i].getIcon());
        }

        HXEmojiProvider.EmojiconInfoProvider emojiconInfoProvider = HXEmojiProvider.getInstance().getEmojiconInfoProvider();
        if(emojiconInfoProvider != null && emojiconInfoProvider.getTextEmojiconMapping() != null){
            for(Map.Entry<String, Object> item : emojiconInfoProvider.getTextEmojiconMapping().entrySet()){
                addEmojiMapping(item.getKey(), item.getValue());
            }
        }
    }

    public static void addEmojiMapping(String emojiText, Object iconRes) {
        // Pattern.quote makes the code match literally, so codes containing regex characters still
        // work. Each call compiles a new Pattern, and Pattern keys compare by identity, so adding
        // the same text twice keeps both entries.
        EMOJI_MAP.put(Pattern.compile(Pattern.quote(emojiText)), iconRes);
    }

    public static boolean replaceEmojiSpans(Context context, Spannable spannable) {
        boolean hadChanges = false;

        // Iterate over patterns to find emoji matches
        for (Map.Entry<Pattern, Object> emoji : EMOJI_MAP.entrySet()) {

            Matcher matcher = emoji.getKey().matcher(spannable);
            // HashMap iteration order is unspecified, so where two codes overlap, which one gets
            // the image depends on that order. A match is skipped when an ImageSpan already set
            // there extends past it.
            while (matcher.find()) {

                // Get rid of previously applied ImageSpan; stop at the first span reaching outside the match
                boolean setSpan = true;
                ImageSpan[] spans = spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class);
                for (ImageSpan span : spans) {
                    if (spannable.getSpanStart(span) >= matcher.start()
                            && spannable.getSpanEnd(span) <= matcher.end()) {
                        spannable.removeSpan(span);
                    } else {
                        setSpan = false;
                        break;
                    }
                }

                if (setSpan) {
                    hadChanges = true;
                    // String values that do not start with "http" are file paths. A missing file
                    // or a directory makes the whole method return false at once, leaving the
                    // remaining matches and patterns unprocessed and the spans already set in
                    // place.
                    if (emoji.getValue() instanceof String && !((String) emoji.getValue()).startsWith("http")) {
                        File file = new File((String) emoji.getValue());
                        if (!file.exists() || file.isDirectory()) {
                            return false;
                        }
                        spannable.setSpan(new ImageSpan(context, Uri.fromFile(file)), matcher.start(),
                                matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        // Any other value is cast to Integer and used as a drawable resource id.
                        spannable.setSpan(new ImageSpan(context, (Integer) emoji.getValue()), matcher.start(), matcher
                                .end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

            }
        }
        return hadChanges;
    }

    public static Spannable createEmojiSpannable(Context context, CharSequence text) {
        Spannable spannable = SPANNABLE_FACTORY.newSpannable(text);
        replaceEmojiSpans(context, spannable);
        return spannable;
    }

    /**
     * Returns the same object it was given, now carrying the spans.
     */
    public static Spannable applyEmojis(Context context, Spannable spannable) {
        replaceEmojiSpans(context, spannable);
        return spannable;
    }
}
