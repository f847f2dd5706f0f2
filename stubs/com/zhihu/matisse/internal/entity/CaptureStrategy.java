// Stand-in for the Matisse fork's com.zhihu.matisse.internal.entity.CaptureStrategy (unserved).
package com.zhihu.matisse.internal.entity;

/** Where a photo taken with the camera would be stored: public or not, and the FileProvider authority. */
public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
