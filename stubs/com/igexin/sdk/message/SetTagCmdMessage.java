// Stand-in for the Getui push SDK's com.igexin.sdk.message.SetTagCmdMessage (unserved).
package com.igexin.sdk.message;

/** The result of setting tags: serial number and result code. */
public class SetTagCmdMessage extends GTCmdMessage {

    private final String sn;
    private final String code;

    public SetTagCmdMessage(int action, String sn, String code) {
        super(action);
        this.sn = sn;
        this.code = code;
    }

    public String getSn() {
        return sn;
    }

    public String getCode() {
        return code;
    }
}
