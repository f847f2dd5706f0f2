/*
 * Loose-loan list page data: a count plus a recommended list and a main list of XplanListBean
 * entries, all reached through getters and setters.
 */
package com.telvovan.zalbelor.model.bean;

import java.util.List;

/**
 * 散标列表bean
 */

public class NormalBean {

    /**
     * recommendGoods : []
     * goodsList : []
     * count : 5
     */

    private int count;
    /**
     * Both lists stay null until set, so callers must check before iterating.
     */
    private List<XplanListBean> recommendGoods;
    private List<XplanListBean> goodsList;


    public List<XplanListBean> getRecommendGoods() {
        return recommendGoods;
    }

    public void setRecommendGoods(List<XplanListBean> recommendGoods) {
        this.recommendGoods = recommendGoods;
    }

    public List<XplanListBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<XplanListBean> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * count is stored on its own and is not computed from either list's size.
     */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
