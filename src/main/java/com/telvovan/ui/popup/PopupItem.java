/*
 * Plain holder for the text and icon of one popup row, filled once through the constructor and
 * read through getters.
 */
package com.telvovan.ui.popup;

/**
 * One row of CommonPopupWindow: its text and an icon given either as a drawable id or as a URL or
 * Base64 string; 0 and empty mean no icon. A disabled item is greyed out and reports no click.
 */
public class PopupItem {

    /**
     * Public and mutable, so callers can disable a row after it is built; it defaults to true.
     */
    public boolean enabled = true;

    private CharSequence text;
    private int iconResId;
    private String iconUrl;

    /**
     * The text arrives as a String but is stored and returned as a CharSequence.
     */
    public PopupItem(String text, int iconResId, String iconUrl) {
        this.text = text;
        this.iconResId = iconResId;
        this.iconUrl = iconUrl;
    }

    public CharSequence getText() {
        return text;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
