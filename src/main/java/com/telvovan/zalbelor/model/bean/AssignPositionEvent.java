/*
 * Event carrying a position and an optional type string; the one-argument constructor leaves type
 * null.
 */
package com.telvovan.zalbelor.model.bean;

public class AssignPositionEvent {
    public int positon;
    public String type; //fl 福利 bd 帮底
    public AssignPositionEvent(int position) {
        this.positon = position;
    }
    public AssignPositionEvent(int position, String marquee) {
        this.positon = position;
        this.type = marquee;
    }
}
