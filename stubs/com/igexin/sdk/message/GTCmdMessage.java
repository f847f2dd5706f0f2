// Stand-in for the Getui push SDK's com.igexin.sdk.message.GTCmdMessage (unserved).
package com.igexin.sdk.message;

/** The result of a command, by action code. */
public class GTCmdMessage {

    private final int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
