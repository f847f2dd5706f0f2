// Stand-in for the Easemob kefu SDK's com.hyphenate.helpdesk.emojicon.Emojicon (unserved).
package com.hyphenate.helpdesk.emojicon;

/** An emoji: its text form and icon resource. */
public class Emojicon {

    private final int icon;
    private final String emojiText;

    public Emojicon(int icon, String emojiText) {
        this.icon = icon;
        this.emojiText = emojiText;
    }

    public int getIcon() {
        return icon;
    }

    public String getEmojiText() {
        return emojiText;
    }
}
