/*
 * Rejects images in the Matisse picker whose pixel size is below a given minimum or whose file
 * size exceeds a limit. constraintTypes limits checking to JPEG, PNG and WEBP. For items that
 * needFiltering accepts, filter reads the bitmap bounds and returns an IncapableCause carrying a
 * message, or null to accept the item.
 */
package com.telvovan.zalbelor.utils;

import android.content.Context;
import android.graphics.Point;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.utils.PhotoMetadataUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 长宽不小于最小值且大小不超过maxSize M的图片
 */
public class ImageSizeFilter extends Filter {
    /**
     * The limits the constructor is given; maxSizeMb is compared with the item's size, so it is
     * in bytes.
     */
    private int minWidth;
    private int minHeight;
    private int maxSizeMb;

    public ImageSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxSizeMb = maxSizeInBytes;
    }

    @Override
    protected Set<MimeType> constraintTypes() {
        return new HashSet<MimeType>() {
            {
                add(MimeType.JPEG);
                add(MimeType.PNG);
                add(MimeType.WEBP);

            }
        };
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        IncapableCause cause = null;
        if (needFiltering(context, item)) {
            Point size = PhotoMetadataUtils.getBitmapBound(context.getContentResolver(), item.getContentUri());
            // Example: with a 200x200 minimum and a limit of 5242880 bytes, a 150x300 image fails
            // on width alone. Items for which needFiltering is false pass unchecked with a null
            // cause.
            if (size.x < minWidth
                    || size.y < minHeight
                    || item.size > maxSizeMb) {
                cause = new IncapableCause(1,
                        "长宽不小于" + minWidth + "dp" + "x" + "且大小不超过"
                                + PhotoMetadataUtils.getSizeInMB(maxSizeMb) + "M");
            }
        }
        return cause;
    }
}
