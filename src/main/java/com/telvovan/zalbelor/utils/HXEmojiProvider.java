/*
 * Process-wide holder of the optional provider that maps the chat service's emoji texts to images.
 * The single instance is created when the class loads.
 */
package com.telvovan.zalbelor.utils;

import java.util.Map;

/**
 * Holds the provider of the chat service's own emoji (text to image), if one is set; the emoji
 * span code maps those texts besides the built-in set.
 */
public class HXEmojiProvider {

    /**
     * Gives each emoji text the image to show for it: a resource id, a local file path or a url.
     */
    public interface EmojiconInfoProvider {
        /**
         * The values are of mixed kinds (resource id, file path or url), so users check each
         * value's type before use.
         */
        Map<String, Object> getTextEmojiconMapping();
    }

    private static final HXEmojiProvider INSTANCE = new HXEmojiProvider();

    /**
     * No setter is present in this class, so callers must handle a null provider.
     */
    private EmojiconInfoProvider mEmojiconInfoProvider;

    public static HXEmojiProvider getInstance() {
        return INSTANCE;
    }

    /**
     * The provider, or null when none is set.
     */
    public EmojiconInfoProvider getEmojiconInfoProvider() {
        return mEmojiconInfoProvider;
    }
}
