// Stand-in for the Easemob kefu SDK's com.hyphenate.chat.EMTextMessageBody (unserved).
package com.hyphenate.chat;

/** A text body. */
public class EMTextMessageBody extends EMMessageBody {

    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
