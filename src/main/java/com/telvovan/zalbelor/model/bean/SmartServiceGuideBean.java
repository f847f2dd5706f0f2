/*
 * Wraps one flag telling whether to show the guide screen; the constructor sets it and it stays
 * publicly writable.
 */
package com.telvovan.zalbelor.model.bean;

/**
 * 是否需要引导
 */

public class SmartServiceGuideBean {

    public SmartServiceGuideBean(boolean showGuide) {
        this.showGuide = showGuide;
    }

    /***
     * 是否显示引导界面
     */
    public boolean showGuide ;
}
