// Stand-in for the Matisse fork's com.zhihu.matisse.MimeType (unserved).
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

/** The image types the picker offers. */
public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    WEBP("image/webp");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    public static Set<MimeType> ofImage() {
        // Only JPEG, PNG and WEBP here; Matisse's ofImage also includes GIF and BMP.
        return EnumSet.of(JPEG, PNG, WEBP);
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }
}
