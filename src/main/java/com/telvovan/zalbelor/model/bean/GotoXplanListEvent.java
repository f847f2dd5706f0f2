package com.telvovan.zalbelor.model.bean;

/**
 * An event carrying one int position, set in the constructor.
 */
public class GotoXplanListEvent {
    public int pos; //WelfaresBean的position

    public GotoXplanListEvent(int pos) {
        this.pos = pos;
    }
}
