// Stand-in for the Easemob kefu SDK's com.hyphenate.chat.ChatManager (unserved): no message is sent or received on this host.
package com.hyphenate.chat;

import com.hyphenate.helpdesk.callback.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends and receives chat messages. With no service, sending always fails with "not available",
 * no message arrives, and the listeners are kept but never called.
 */
public class ChatManager {

    /** Told of incoming messages. */
    public interface MessageListener {
        void onMessage(List<Message> msgs);

        void onCmdMessage(List<Message> msgs);

        void onMessageStatusUpdate();

        void onMessageSent();
    }

    /** Told the agent's typing state. */
    public interface AgentInputListener {
        void onInputState(String input);
    }

    /** Told how many visitors wait before this one. */
    public interface VisitorWaitListener {
        void waitCount(int num);
    }

    private final List<MessageListener> messageListeners = new ArrayList<>();
    private final List<AgentInputListener> agentInputListeners = new ArrayList<>();
    private final List<VisitorWaitListener> visitorWaitListeners = new ArrayList<>();

    ChatManager() {
    }

    /** Binds the conversation with the given service account (there is no server to bind with). */
    public void bindChat(String imNumber) {
    }

    public void unbindChat() {
    }

    public void sendMessage(Message message, Callback callback) {
        callback.onError(ChatClient.ERROR_NOT_AVAILABLE, ChatClient.NOT_AVAILABLE);
    }

    /** The received message with this id; none is ever received here. */
    public Message getMessage(String messageId) {
        return null;
    }

    public void addMessageListener(MessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(MessageListener listener) {
        messageListeners.remove(listener);
    }

    public void addAgentInputListener(AgentInputListener listener) {
        agentInputListeners.add(listener);
    }

    public void removeAgentInputListener(AgentInputListener listener) {
        agentInputListeners.remove(listener);
    }

    public void addVisitorWaitListener(VisitorWaitListener listener) {
        visitorWaitListeners.add(listener);
    }

    public void removeVisitorWaitListener(VisitorWaitListener listener) {
        visitorWaitListeners.remove(listener);
    }
}
