/*
 * Bridges four toolbar actions from script calls to a pluggable IToolBarStrategy, which must be
 * injected through setToolStrategy before execute is called. execute matches the action name and
 * reads the first argument on the calling thread. It then posts the strategy call to the
 * activity's UI thread, handing over the caller's callback so the strategy or the error paths can
 * answer it. The color actions turn a hex string into a packed int first, and show and hide take
 * an optional boolean.
 */
package org.apache.cordova.plugin;

import android.graphics.Color;

import org.apache.cordova.PluginCallback;
import org.apache.cordova.PluginObject;
import org.json.JSONArray;
import org.json.JSONException;

public class ToolBarPlugin extends PluginObject {
    /**
     * Action names compared with the incoming action string; any other name makes execute return
     * false.
     */
    private static String showAction="show";
    private static String hideAction="hide";
    private static String setBackgroundColorAction ="setBackgroundColor";
    private static String setButtonColorAction="setButtonColor";
    /**
     * Set by setToolStrategy; execute throws IllegalArgumentException while it is still null.
     */
    private IToolBarStrategy toolStrategy;

    public void setToolStrategy(IToolBarStrategy strategy){
        this.toolStrategy =strategy;
    }

    @Override
    public boolean execute(String action, final JSONArray args, final PluginCallback callback) throws JSONException {
        if(toolStrategy==null){
            throw new IllegalArgumentException("toolStrategy is null");
        }
        // Stays true for every recognized action even when an error is sent to the callback; only
        // the final else clears it.
        boolean ifGo = true;

        if(showAction.equals(action)){
            try{
                // A missing first argument, or one whose string form is "null", falls back to
                // false; otherwise the argument is read again as a boolean on the UI thread, where
                // a non-boolean value goes to callback.error.
                if(args.length()<1 || args.getString(0).equals("null")){
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
							toolStrategy.show(mActivity,false, callback);
                        }
                    });
                }else{
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                toolStrategy.show(mActivity,args.getBoolean(0),callback);
                            } catch (JSONException e) {
                                callback.error("Exception: "+e.getMessage());
                            }
                        }
                    });
                }
            }catch (Exception e){
                // Covers failures before the work is posted, such as reading the first argument
                // for the "null" test.
                callback.error("Exception: "+e.getMessage());
            }
        }else if(hideAction.equals(action)){
            try{
                // Same argument rule as show: absent or "null" means false.
                if(args.length()<1 || args.getString(0).equals("null")){
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            toolStrategy.hide(mActivity,false, callback);
                        }
                    });
                }else{
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                toolStrategy.hide(mActivity,args.getBoolean(0),callback);
                            } catch (JSONException e) {
                                callback.error("Exception: "+e.getMessage());
                            }
                        }
                    });
                }
            }catch (Exception e){
                callback.error("Exception: "+e.getMessage());
            }
        }else if(setBackgroundColorAction.equals(action)){
            try {
                // Color actions need an argument and report the error at once instead of posting
                // work.
                if (args.length() < 1) {
                    callback.error("Exception: please input at least one args");
                } else {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // A value containing "0x" has it swapped for "#", otherwise "#" is
                                // prefixed, so "0xFF3366" and "FF3366" both become "#FF3366";
                                // Color.parseColor throws IllegalArgumentException for text it
                                // cannot read, which is reported below.
                                int color = args.getString(0).contains("0x") ? Color.parseColor(args.getString(0).replace("0x", "#")) : Color.parseColor("#" + args.getString(0));
								toolStrategy.setBackgroundColor(mActivity,color,callback);
                            } catch (JSONException e) {
                                callback.error("Exception: "+e.getMessage());
                            } catch (IllegalArgumentException e) {
                                callback.error("Exception: "+e.getMessage());
                            }
                        }
                    });
                }
            } catch (Exception e) {
                callback.error("Exception: "+e.getMessage());
            }
        }else if(setButtonColorAction.equals(action)){
            try {
                if (args.length() < 1) {
                    callback.error("Exception: please input at least one args");
                } else {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                int color = args.getString(0).contains("0x") ? Color.parseColor(args.getString(0).replace("0x", "#")) : Color.parseColor("#" + args.getString(0));
								toolStrategy.setButtonColor(mActivity,color,callback);
                            } catch (Exception e) {
                                callback.error("Exception: "+e.getMessage());
                            }
                        }
                    });
                }
            } catch (Exception e) {
                callback.error("Exception: "+e.getMessage());
            }
        }else{
            ifGo=false;
        }
        return ifGo;
    }
}
