/*
 * Event carrying product tags; the constructor copies the given list's elements, so later changes
 * to the caller's list don't show here.
 */
package com.telvovan.zalbelor.model.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品tags发生变化
 */

public class ProductTagsEvent {
    public List<String> tags = new ArrayList<>();

    public ProductTagsEvent(List<String> tags) {
        this.tags.addAll(tags);
    }
}
