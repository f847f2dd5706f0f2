/*
 * Holds the extra fields a mini-program share needs on top of ShareEntity and moves them between
 * components as a Parcelable. The parent's fields are read and written first through super, then
 * this class's five fields follow in a fixed order, so the Parcel constructor and writeToParcel
 * must always change together.
 */
package com.telvovan.share.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MiniProgramEntity extends  ShareEntity implements Parcelable{

    private String webpageUrl;
    private String userName;
    private String path;
    private int miniProgramType;
    private boolean withShareTicket;

    /**
     * Sets only the parent's title, text and icon, passing null as the parent's third argument;
     * the mini-program fields stay null, zero and false until their setters run.
     */
    public MiniProgramEntity(String title, String text, String icon) {
        super(title, text,null,icon);
    }

    /**
     * Passes empty title and text to the parent; webpageUrl stays null and withShareTicket stays
     * false until set.
     */
    public MiniProgramEntity(String userName, String path, int miniProgramType) {
        super("","");
        this.userName =userName;
        this.path =path;
        this.miniProgramType =miniProgramType;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public void setWebpageUrl(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getMiniProgramType() {
        return miniProgramType;
    }

    public void setMiniProgramType(int miniProgramType) {
        this.miniProgramType = miniProgramType;
    }

    public boolean getWithShareTicket() {
        return withShareTicket;
    }

    public void setWithShareTicket(boolean withShareTicket) {
        this.withShareTicket = withShareTicket;
    }

    /**
     * Reads in exactly the order writeToParcel writes: userName, path, webpageUrl, the type, then
     * the flag as one byte where any non-zero value means true.
     */
    protected MiniProgramEntity(Parcel in) {
        super(in);
        userName = in.readString();
        path = in.readString();
        webpageUrl = in.readString();
        miniProgramType = in.readInt();
        withShareTicket = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(userName);
        dest.writeString(path);
        dest.writeString(webpageUrl);
        dest.writeInt(miniProgramType);
        dest.writeByte((byte) (withShareTicket ? 1 : 0));
    }

    public static final Creator<MiniProgramEntity> CREATOR = new Creator<MiniProgramEntity>() {
        @Override
        public MiniProgramEntity createFromParcel(Parcel in) {
            return new MiniProgramEntity(in);
        }

        @Override
        public MiniProgramEntity[] newArray(int size) {
            return new MiniProgramEntity[size];
        }
    };
}
