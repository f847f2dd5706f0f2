// Stand-in for the Easemob kefu SDK's com.hyphenate.chat.EMCmdMessageBody (unserved).
package com.hyphenate.chat;

/** A command body: its action name. */
public class EMCmdMessageBody extends EMMessageBody {

    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }
}
