// Stand-in for the Getui push SDK's com.igexin.sdk.message.GTNotificationMessage (unserved).
package com.igexin.sdk.message;

/** A notification message. */
public class GTNotificationMessage {

    private final String content;

    public GTNotificationMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
