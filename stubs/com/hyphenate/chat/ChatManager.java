// Stand-in for the Easemob kefu SDK's com.hyphenate.chat.ChatManager (unserved): the chat replacement keeps the messages sent; none is received, as it has no agents.
package com.hyphenate.chat;

import com.hyphenate.helpdesk.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends and receives chat messages. A message sent is kept in memory (and printed) and can be read
 * back by its id; no message arrives, as there are no agents, so the listeners are kept but never
 * called.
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
    private final Map<String, Message> messages = new HashMap<>();

    ChatManager() {
    }

    /** Binds the conversation with the given service account (nothing to bind in memory). */
    public void bindChat(String imNumber) {
    }

    public void unbindChat() {
    }

    public void sendMessage(Message message, Callback callback) {
        // Answers success at once on the calling thread and never fails, while the SDK sends
        // through its server and answers later, possibly with an error.
        messages.put(message.messageId(), message);
        System.out.println("[chat] message kept " + message);
        callback.onSuccess();
    }

    /** The kept message with this id (only sent ones: none is received here), or null. */
    public Message getMessage(String messageId) {
        return messages.get(messageId);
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
