/*
 * A null-tolerant emptiness check for lists.
 */
package com.telvovan.component.pickerview.wheelview.util;

import java.util.List;

public class CollectionUtils {

    /**
     * True for a null or empty list.
     */
    public static <T> boolean isEmpty(List<T> list) {
        return list == null || list.isEmpty();
    }
}
