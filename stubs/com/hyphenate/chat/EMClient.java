// Stand-in for the Easemob kefu SDK's com.hyphenate.chat.EMClient (unserved): its logout ends the chat replacement's login.
package com.hyphenate.chat;

/** The IM client under the kefu client; it shares the kefu client's login. */
public class EMClient {

    private static final EMClient INSTANCE = new EMClient();

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** Logs the kefu client's account out; answers 0 (no error). */
    public int logout(boolean unbindToken) {
        // Only the in-memory name is cleared, and unbindToken is ignored.
        ChatClient.getInstance().username = null;
        return 0;
    }
}
