// Stand-in for the Matisse fork's CaptureStrategy under the obfuscated name com.zhihu.matisse.internal.entity.a the code also uses (unserved).
package com.zhihu.matisse.internal.entity;

/** The same as {@link CaptureStrategy}. */
public class a extends CaptureStrategy {

    public a(boolean isPublic, String authority) {
        super(isPublic, authority);
    }
}
