// Stand-in for the Easemob kefu SDK's com.hyphenate.helpdesk.manager.TicketManager (unserved): the service cannot be reached.
package com.hyphenate.helpdesk.manager;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.callback.ValueCallBack;

/** Working hours and leave-a-message tickets; both need the service, so both fail "not available". */
public class TicketManager {

    public void getWorkStatus(String imNumber, ValueCallBack<Object> callback) {
        callback.onError(ChatClient.ERROR_NOT_AVAILABLE, ChatClient.NOT_AVAILABLE);
    }

    /** Answers after the caller has returned, as the SDK does once its request is done. */
    public void createLeaveMsg(String json, String tenantId, String imNumber, final ValueCallBack<String> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(ChatClient.ERROR_NOT_AVAILABLE, ChatClient.NOT_AVAILABLE);
            }
        });
    }
}
