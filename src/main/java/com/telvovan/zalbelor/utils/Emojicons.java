/*
 * Gives the chat screen its built-in emoji set; every call returns the same empty array.
 */
package com.telvovan.zalbelor.utils;

import com.hyphenate.helpdesk.emojicon.Emojicon;

/**
 * The built-in emoji set of the chat screen (text such as "[微笑]" and its image). The project's
 * resources hold no emoji images, so the set is empty.
 */
public class Emojicons {

    private static final Emojicon[] EMOJICONS = new Emojicon[0];

    public static Emojicon[] getEmojicons() {
        return EMOJICONS;
    }
}
