// Stand-in for the Easemob kefu SDK's com.hyphenate.chat.EMClient (unserved): never logged in on this host.
package com.hyphenate.chat;

/** The IM client under the kefu client; it is never logged in here. */
public class EMClient {

    private static final EMClient INSTANCE = new EMClient();

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** Not logged in, so there is nothing to log out of: answers 0 (no error). */
    public int logout(boolean unbindToken) {
        return 0;
    }
}
