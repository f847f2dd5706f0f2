package com.telvovan.zalbelor.model.bean;

/**
 * An immutable event carrying one double value, set only in the constructor.
 */
public class EventTrailer {
    private double trailer;

    public EventTrailer(double trailer) {
        this.trailer = trailer;
    }

    public double getTrailer() {
        return trailer;
    }
}
