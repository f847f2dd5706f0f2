/*
 * Value object passed to ShareHandlerActivity inside an Intent. writeToParcel writes the eight
 * fields in a fixed order and the Parcel constructor reads them back in that same order, so adding
 * or moving a field means changing both together; CREATOR rebuilds the entity on the receiving
 * side. Title, text and url are set only by the constructors, while imageUrl, imageOnly and launch
 * can be changed afterwards.
 */
package com.telvovan.share.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What one share sends: title, text, target url and image (url, local path or Base64), passed to
 * ShareHandlerActivity as a Parcelable.
 */
public class ShareEntity implements Parcelable {

    private String title;
    private String text;
    private String url;
    private String imageUrl;
    /** Drawable resource of the image, used by WeChat when there is no image url; 0 for none. */
    private int imageRes;
    /** True to share just the image, without title, text or url. */
    private boolean imageOnly;
    /** For a mini program: true to open it in WeChat instead of sharing it. */
    private boolean launch;
    private int type;

    public ShareEntity(String title, String text, String url, String imageUrl) {
        this.title = title;
        this.text = text;
        this.url = url;
        this.imageUrl = imageUrl;
    }

    public ShareEntity(String title, String text) {
        // Text-only form: url and image are null and both flags false.
        this(title, text, null, null);
    }

    /**
     * protected so a subclass can read these fields before its own; the order must match
     * writeToParcel exactly.
     */
    protected ShareEntity(Parcel in) {
        title = in.readString();
        text = in.readString();
        url = in.readString();
        imageUrl = in.readString();
        imageRes = in.readInt();
        // Booleans travel as one byte each, written as 1 or 0; any nonzero byte reads back as
        // true.
        imageOnly = in.readByte() != 0;
        launch = in.readByte() != 0;
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString and readString carry null through, so absent fields stay null after the
        // trip.
        dest.writeString(title);
        dest.writeString(text);
        dest.writeString(url);
        dest.writeString(imageUrl);
        dest.writeInt(imageRes);
        dest.writeByte((byte) (imageOnly ? 1 : 0));
        dest.writeByte((byte) (launch ? 1 : 0));
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        // 0 because the entity holds no file descriptors.
        return 0;
    }

    /**
     * Required by Parcelable; getParcelableExtra uses it to rebuild the entity.
     */
    public static final Creator<ShareEntity> CREATOR = new Creator<ShareEntity>() {
        @Override
        public ShareEntity createFromParcel(Parcel in) {
            return new ShareEntity(in);
        }

        @Override
        public ShareEntity[] newArray(int size) {
            return new ShareEntity[size];
        }
    };

    /** The title. */
    public String getTitle() {
        return title;
    }

    /** The text (summary). */
    public String getText() {
        return text;
    }

    /** The target url. */
    public String getUrl() {
        return url;
    }

    /** The image: an http url, a local file path or Base64 data. */
    public String getImageUrl() {
        return imageUrl;
    }

    /** The image as a drawable resource id, 0 for none. */
    public int getImageRes() {
        return imageRes;
    }

    /** Whether only the image is shared. */
    public boolean isImageOnly() {
        return imageOnly;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageOnly(boolean imageOnly) {
        // When true, copy link copies imageUrl instead of url or text.
        this.imageOnly = imageOnly;
    }

    public boolean isLaunch() {
        return launch;
    }

    public void setLaunch(boolean launch) {
        this.launch = launch;
    }

    public void setType(int type) {
        this.type = type;
    }
}
