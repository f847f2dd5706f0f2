/*
 * Data for linked wheel columns. The first column is a plain list, and each later column is found
 * by looking up the entry selected in the column before it in that column's map. For example, with
 * first entries [A, B], map 0 {A: [A1, A2], B: [B1]} gives a second column of [A1, A2] while A is
 * selected.
 */
package com.telvovan.component.pickerview.wheelview.common;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Linked columns: the first column's entries, then one map per further column from an entry of
 * the column before to the entries shown for it.
 */
public class ConnectWheelData implements Serializable {

    /**
     * The entries of column 0.
     */
    private List<WheelData> firstDatas;
    /**
     * Map i feeds column i + 1, so the size of the list plus one is the number of columns.
     */
    private List<HashMap<WheelData, List<WheelData>>> wheelMapList;

    public List<WheelData> getFirstDatas() {
        return firstDatas;
    }

    public void setFirstDatas(List<WheelData> firstDatas) {
        this.firstDatas = firstDatas;
    }

    public List<HashMap<WheelData, List<WheelData>>> getWheelMapList() {
        return wheelMapList;
    }

    public void setWheelMapList(List<HashMap<WheelData, List<WheelData>>> wheelMapList) {
        this.wheelMapList = wheelMapList;
    }
}
