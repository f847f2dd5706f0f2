/*
 * Turns app-internal broadcasts into UI reactions. The constructor fills a list of action strings,
 * which a registering caller can read through getActions to build its filter. onReceive then
 * dispatches on the received action. Two actions show a text extra through
 * CommonHelper.showMessage, the login action opens LoginOrRegActivity, and the send, response and
 * cancel actions are accepted but do nothing.
 */
package com.telvovan.zalbelor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.telvovan.zalbelor.AppLogger;
import com.telvovan.zalbelor.activities.LoginOrRegActivity;
import com.telvovan.zalbelor.helper.CommonHelper;

import java.util.ArrayList;

public class LocalBroadcastReceiver extends BroadcastReceiver {


    /**
     * Holds the accepted actions in the order they are added. onReceive compares against the same
     * literals, so a new action has to be added both here and in the dispatch chain.
     */
    private ArrayList<String> actions;
    public ArrayList<String> getActions(){

        return actions;
    }

    public LocalBroadcastReceiver(){
        actions = new ArrayList<String>();
        actions.add("com.telvovan.zalbelor.receiver.NetNoConnection");
        actions.add("com.telvovan.zalbelor.receiver.NetSendRequest");
        actions.add("com.telvovan.zalbelor.receiver.NetGetResponse");
        actions.add("com.telvovan.zalbelor.receiver.NetCannelRequest");
        actions.add("com.telvovan.zalbelor.receiver.LoginNeedLogin");
        actions.add("com.telvovan.zalbelor.receiver.ActionCommonErrorShow");
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        AppLogger.debug("LocalBroadcastReceiver", "intent action:"+action);
        // Actions are tested in turn, and anything not matched falls through to the debug log at
        // the end.
        if(action.equals("com.telvovan.zalbelor.receiver.NetNoConnection")){
            // The message text is read from an extra whose key is the action string itself, and
            // the error action below does the same.
            CommonHelper.showMessage(context, intent.getStringExtra("com.telvovan.zalbelor.receiver.NetNoConnection"));
        }else if (action.equals("com.telvovan.zalbelor.receiver.NetSendRequest")){

        }else if (action.equals("com.telvovan.zalbelor.receiver.NetGetResponse")) {

        }else if (action.equals("com.telvovan.zalbelor.receiver.NetCannelRequest")) {

        }else if (action.equals("com.telvovan.zalbelor.receiver.LoginNeedLogin")) {
            gotoLogin(context);
        }else if (action.equals("com.telvovan.zalbelor.receiver.ActionCommonErrorShow")) {
            CommonHelper.showMessage(context, intent.getStringExtra("com.telvovan.zalbelor.receiver.ActionCommonErrorShow"));
        }else{
            AppLogger.debug("LocalBroadcastReceiver", "unknown action!!!!!");
        }
    }

    private void gotoLogin(Context context){
        Log.e("LocalBroadcastReceiver","gotoLogin!!!!!!!!!!!!!!!!");
        Intent loginIntent = new Intent(context, LoginOrRegActivity.class);
        // NEW_TASK lets the start succeed when the receiving context is not an Activity, which is
        // the case when the receiver runs on an application context.
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The value 1 is read by LoginOrRegActivity, and its meaning is defined there.
        loginIntent.putExtra("input_activity_type", 1);
        context.startActivity(loginIntent);
    }
}
