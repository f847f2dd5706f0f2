// Stand-in for the Easemob kefu SDK's com.hyphenate.chat.ChatClient (unserved): a small in-memory replacement of the chat service, without agents.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.manager.EmojiconManager;
import com.hyphenate.helpdesk.manager.TicketManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The customer-service chat client. The service is this replacement itself, in memory: {@link #login}
 * logs in the visitor account the app's server hands out (an empty name or password is refused),
 * and it stays logged in until {@link #logout}; it prints what it keeps, as the server stand-in
 * logs its requests. It has no human agents: their replies and ratings are out of reach.
 */
public class ChatClient {

    /** The error code of every call that would need a human agent. */
    public static final int ERROR_NOT_AVAILABLE = 1;
    /** The error text of every call that would need a human agent. */
    public static final String NOT_AVAILABLE = "not available";
    /** The SDK's codes for an empty user name and password. */
    public static final int ERROR_INVALID_USER_NAME = 101;
    public static final int ERROR_INVALID_PASSWORD = 102;

    private static final ChatClient INSTANCE = new ChatClient();

    private final ChatManager chatManager = new ChatManager();
    private final TicketManager ticketManager = new TicketManager();
    private final EmojiconManager emojiconManager = new EmojiconManager();
    private final List<ConnectionListener> connectionListeners = new ArrayList<>();
    /** The logged-in account, null while logged out (EMClient's logout clears it too). */
    String username;

    /** Told when the connection to the chat server comes and goes. */
    public interface ConnectionListener {
        void onConnected();

        void onDisconnected(int errorcode);
    }

    /** Settings for {@link #init}: app key, tenant, servers (unused: the service is in memory). */
    public static class Options {
        public void setAppkey(String appkey) {
        }

        public void setTenantId(String tenantId) {
        }

        public void setConsoleLog(boolean enabled) {
        }

        public void setKefuRestServer(String server) {
        }

        public void setRestServer(String server) {
        }

        public void setChatServer(String server) {
        }

        public void setChatPort(int port) {
        }

        public void showAgentInputState() {
        }

        public void showVisitorWaitCount() {
        }
    }

    public static ChatClient getInstance() {
        return INSTANCE;
    }

    /** Sets the client up; there is nothing to fail locally. */
    public boolean init(Context context, Options options) {
        return true;
    }

    /**
     * Answers at once on the calling thread, before login returns, while the SDK answers later
     * once its server replies.
     */
    public void login(String username, String password, Callback callback) {
        if (username == null || username.isEmpty()) {
            callback.onError(ERROR_INVALID_USER_NAME, "username is empty");
        } else if (password == null || password.isEmpty()) {
            callback.onError(ERROR_INVALID_PASSWORD, "password is empty");
        } else {
            this.username = username;
            System.out.println("[chat] logged in " + username);
            callback.onSuccess();
        }
    }

    public void logout(boolean unbindToken, Callback callback) {
        // unbindToken is ignored, and logout always succeeds, even when nobody is logged in (the
        // printed name is then null).
        System.out.println("[chat] logged out " + username);
        username = null;
        callback.onSuccess();
    }

    public boolean isLoggedInBefore() {
        // Only a login made in this process counts, since nothing is saved, while the SDK
        // remembers a login across app restarts.
        return username != null;
    }

    public ChatManager chatManager() {
        return chatManager;
    }

    public TicketManager leaveMsgManager() {
        return ticketManager;
    }

    public EmojiconManager emojiconManager() {
        return emojiconManager;
    }

    /** Kept, but never told anything: the service is in memory, so no connection comes or goes. */
    public void addConnectionListener(ConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void removeConnectionListener(ConnectionListener listener) {
        connectionListeners.remove(listener);
    }
}
