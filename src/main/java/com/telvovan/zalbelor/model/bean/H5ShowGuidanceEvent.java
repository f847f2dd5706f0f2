package com.telvovan.zalbelor.model.bean;

/**
 * An event carrying one int type code, set in the constructor.
 */
public class H5ShowGuidanceEvent {
    public int type;

    public H5ShowGuidanceEvent(int type) {
        this.type = type;
    }
}
