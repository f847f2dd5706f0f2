// Stand-in for the Easemob kefu SDK's com.hyphenate.chat.ChatClient (unserved): nothing connects on this host.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.manager.EmojiconManager;
import com.hyphenate.helpdesk.manager.TicketManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The customer-service chat client. There is no Easemob service here: {@link #init} only sets the
 * client up, {@link #login} always fails with "not available", so the client is never logged in
 * and never connected.
 */
public class ChatClient {

    /** The error code of every call that would need the service. */
    public static final int ERROR_NOT_AVAILABLE = 1;
    /** The error text of every call that would need the service. */
    public static final String NOT_AVAILABLE = "not available";

    private static final ChatClient INSTANCE = new ChatClient();

    private final ChatManager chatManager = new ChatManager();
    private final TicketManager ticketManager = new TicketManager();
    private final EmojiconManager emojiconManager = new EmojiconManager();
    private final List<ConnectionListener> connectionListeners = new ArrayList<>();

    /** Told when the connection to the chat server comes and goes. */
    public interface ConnectionListener {
        void onConnected();

        void onDisconnected(int errorcode);
    }

    /** Settings for {@link #init}: app key, tenant, servers (unused, as nothing connects). */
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

    public void login(String username, String password, Callback callback) {
        callback.onError(ERROR_NOT_AVAILABLE, NOT_AVAILABLE);
    }

    /** Not logged in, so there is nothing to log out of. */
    public void logout(boolean unbindToken, Callback callback) {
        callback.onSuccess();
    }

    public boolean isLoggedInBefore() {
        return false;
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

    /** Kept, but never told anything: no connection is ever made. */
    public void addConnectionListener(ConnectionListener listener) {
        connectionListeners.add(listener);
    }
}
