/*
 * An entry for an image wheel, pairing a drawable resource id with its name.
 */
package com.telvovan.component.pickerview.wheelview.common;

/**
 * One image wheel entry: a drawable id and the name shown beside it.
 */
public class WheelImgData {

    /**
     * A drawable resource id. WheelItem.setImage treats 0 as no image.
     */
    private int id;
    private String name;

    public WheelImgData(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
