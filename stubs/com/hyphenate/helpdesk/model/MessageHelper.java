// Stand-in for the Easemob kefu SDK's com.hyphenate.helpdesk.model.MessageHelper (unserved).
package com.hyphenate.helpdesk.model;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.callback.Callback;

import java.util.List;

/** Reads the service extensions of messages and sends ratings. */
public class MessageHelper {

    /** The kinds of service extension a message can carry. */
    public enum ExtMsgType {
        GeneralMsg, EvaluationMsg
    }

    /** Messages made on this host carry no service extension. */
    public static ExtMsgType getMessageExtType(Message message) {
        return ExtMsgType.GeneralMsg;
    }

    /** The rating request a message carries: none here (null), see {@link #getMessageExtType}. */
    public static EvaluationInfo getEvalRequest(Message message) {
        return null;
    }

    public static void sendEvalMessage(Message message, String summary, EvaluationInfo.Degree degree,
            List<Object> tags, Callback callback) {
        callback.onError(ChatClient.ERROR_NOT_AVAILABLE, ChatClient.NOT_AVAILABLE);
    }
}
