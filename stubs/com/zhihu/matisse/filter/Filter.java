// Stand-in for the Matisse fork's com.zhihu.matisse.filter.Filter (unserved).
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

/**
 * A rule on picked items: {@code constraintTypes()} the types it applies to,
 * {@code filter(Context, Item)} the reason an item fails (null if it passes),
 * {@code needFiltering(Context, Item)} whether it applies to an item.
 */
public abstract class Filter {

    protected abstract Set<MimeType> constraintTypes();

    public abstract IncapableCause filter(Context context, Item item);

    protected boolean needFiltering(Context context, Item item) {
        // Compares the item's stored MIME string exactly; Matisse's needFiltering instead has each
        // type check the item's uri.
        for (MimeType type : constraintTypes()) {
            if (type.toString().equals(item.getMimeType())) {
                return true;
            }
        }
        return false;
    }
}
