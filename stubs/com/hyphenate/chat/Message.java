// Stand-in for the Easemob kefu SDK's com.hyphenate.chat.Message (unserved).
package com.hyphenate.chat;

import com.hyphenate.helpdesk.model.Content;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** A chat message to or from a service account: type, body, id and attached contents. */
public class Message {

    /** What the body holds. */
    public enum Type {
        TXT, IMAGE, CMD
    }

    private final Type type;
    private final EMMessageBody body;
    private final String to;
    private final String messageId = UUID.randomUUID().toString();
    private final List<Content> contents = new ArrayList<>();

    private Message(Type type, EMMessageBody body, String to) {
        this.type = type;
        this.body = body;
        this.to = to;
    }

    public static Message createTxtSendMessage(String content, String imNumber) {
        return new Message(Type.TXT, new EMTextMessageBody(content), imNumber);
    }

    public static Message createImageSendMessage(String filePath, boolean sendOriginalImage, String imNumber) {
        // sendOriginalImage is ignored here, while the SDK uses it to choose between the original
        // file and a compressed copy.
        return new Message(Type.IMAGE, new EMImageMessageBody(filePath), imNumber);
    }

    /** Attaches extra content (such as the visitor's details). */
    public void addContent(Content content) {
        contents.add(content);
    }

    public EMMessageBody body() {
        return body;
    }

    public String messageId() {
        return messageId;
    }

    public Type getType() {
        return type;
    }

    @Override
    public String toString() {
        return "msg{to:" + to + ", id:" + messageId + ", type:" + type + "}";
    }
}
