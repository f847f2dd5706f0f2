/*
 * Event carrying whether a message has been read.
 */
package com.telvovan.zalbelor.model.bean;

public class MessageReadStatusEvent {

    public MessageReadStatusEvent(boolean hasRead) {
        this.hasRead = hasRead;
    }

    public boolean hasRead;
}
