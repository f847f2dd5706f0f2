// Stand-in for the Matisse fork's Filter under the obfuscated name com.zhihu.matisse.a.a the code uses (unserved).
package com.zhihu.matisse.a;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

/**
 * A rule on picked items: {@code a()} the types it applies to, {@code a(Context, Item)} the
 * reason an item fails (null if it passes), {@code b(Context, Item)} whether it applies to an item.
 */
public abstract class a {

    protected abstract Set<MimeType> a();

    public abstract IncapableCause a(Context context, Item item);

    protected boolean b(Context context, Item item) {
        for (MimeType type : a()) {
            if (type.toString().equals(item.getMimeType())) {
                return true;
            }
        }
        return false;
    }
}
