// Stand-in for the Easemob kefu SDK's com.hyphenate.helpdesk.manager.TicketManager (unserved): the chat replacement's work status and leave-a-message tickets.
package com.hyphenate.helpdesk.manager;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.helpdesk.callback.ValueCallBack;

import java.util.ArrayList;
import java.util.List;

/** Working hours and leave-a-message tickets, kept in memory. */
public class TicketManager {

    private final List<String> tickets = new ArrayList<>();

    /**
     * The replacement has no agents, so it is always off work: answers "true", which the app reads
     * as outside working hours.
     */
    public void getWorkStatus(String imNumber, ValueCallBack<Object> callback) {
        callback.onSuccess("true");
    }

    /**
     * Keeps the ticket (its JSON) and answers its id, after the caller has returned, as the SDK does
     * once its request is done.
     */
    public void createLeaveMsg(final String json, String tenantId, String imNumber, final ValueCallBack<String> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                tickets.add(json);
                // Ids are the ticket count ("1", then "2", and so on), while the SDK's ids come
                // from its server; tenantId and imNumber play no part.
                String id = String.valueOf(tickets.size());
                System.out.println("[chat] ticket " + id + " kept " + json);
                callback.onSuccess(id);
            }
        });
    }
}
