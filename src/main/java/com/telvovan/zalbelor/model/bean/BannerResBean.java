/*
 * Holds image URLs and font colors for a themed bar: the index, bid list, mine and find entries
 * each have a plain URL and an On URL, and there is also a background URL and a plain and an On
 * font color. Every field is private and reached only through its own getter and setter, with no
 * defaults or checks, so any field left unset reads as null.
 */
package com.telvovan.zalbelor.model.bean;

public class BannerResBean {
    /**
     * Each plain URL below is paired with the matching field ending in OnUrl.
     */
    private String idxPageUrl;
    private String idxPageOnUrl;
    private String bidListUrl;
    private String bidListOnUrl;
    private String mineUrl;
    private String mineOnUrl;
    private String backUrl;
    private String fontColor;
    private String fontColorOn;
    private String findUrl;
    private String findOnUrl;

    /**
     * Setters store the value as given; null and an empty string stay distinct.
     */
    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public void setBidListOnUrl(String bidListOnUrl) {
        this.bidListOnUrl = bidListOnUrl;
    }

    public String getBidListOnUrl() {
        return bidListOnUrl;
    }

    public void setBidListUrl(String bidListUrl) {
        this.bidListUrl = bidListUrl;
    }

    public String getBidListUrl() {
        return bidListUrl;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColorOn(String fontColorOn) {
        this.fontColorOn = fontColorOn;
    }

    public String getFontColorOn() {
        return fontColorOn;
    }

    public void setIdxPageOnUrl(String idxPageOnUrl) {
        this.idxPageOnUrl = idxPageOnUrl;
    }

    public String getIdxPageOnUrl() {
        return idxPageOnUrl;
    }

    public void setIdxPageUrl(String idxPageUrl) {
        this.idxPageUrl = idxPageUrl;
    }

    public String getIdxPageUrl() {
        return idxPageUrl;
    }

    public void setMineOnUrl(String mineOnUrl) {
        this.mineOnUrl = mineOnUrl;
    }

    public String getMineOnUrl() {
        return mineOnUrl;
    }

    public void setMineUrl(String mineUrl) {
        this.mineUrl = mineUrl;
    }

    public String getMineUrl() {
        return mineUrl;
    }

    /**
     * The find pair follows the same pattern as the others.
     */
    public String getFindUrl() {
        return findUrl;
    }

    public void setFindUrl(String findUrl) {
        this.findUrl = findUrl;
    }

    public String getFindOnUrl() {
        return findOnUrl;
    }

    public void setFindOnUrl(String findOnUrl) {
        this.findOnUrl = findOnUrl;
    }

}
