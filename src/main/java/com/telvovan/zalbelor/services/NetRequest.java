/*
 * Sends the app's server calls through one Volley queue and returns their results to screens as
 * Handler messages. Each call method builds a POST against url(path), which reads the host from
 * AppPreferences under "mm_host" on every call, and hands it to send, which first fetches an
 * access token when none is held. A reply counts as success only when its "r" code is 1. On
 * success, sendSuccess parses the JSON with Gson into a bean sent under its class's simple name;
 * failures go to handleFailure, which can renew the token and repeat the call. Session fields are
 * loaded from the "old_net_request" preferences at construction and wiped by clear().
 */
package com.telvovan.zalbelor.services;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.telvovan.zalbelor.activities.AutoTender;
import com.telvovan.zalbelor.activities.ListInvestmentUser;
import com.telvovan.zalbelor.activities.Withdrawals;
import com.telvovan.zalbelor.fragments.MainHome;
import com.telvovan.zalbelor.models.InvitationUrlBean;
import com.telvovan.zalbelor.models.LianLianPayBean;
import com.telvovan.zalbelor.models.ServiceAppVersion;
import com.telvovan.zalbelor.preferences.AppPreferences;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The older version's Volley transport: one method per server call, each building its request
 * with the listener and request classes beside it, against the host set under "mm_host" (as
 * SetHostActivity stores it) or the default host. The URL paths were lost with this class: each
 * path here is taken from the method's name.
 */
public class NetRequest {

    /** Host used when none is set under "mm_host"; the same default RetrofitUtils uses. */
    private static final String DEFAULT_HOST = "https://mobile.lender.example/";
    /** Result codes of the current server that end the session (see CommonHandleResponse). */
    private static final int RESULT_SESSION_EXPIRED = -200006;
    /**
     * With this code, handleFailure does not retry. It sends the local need-login broadcast and
     * gives the handler message 2.
     */
    private static final int RESULT_NEED_LOGIN = -200002;

    /**
     * Set from getApplicationContext() in the constructor, so a request in flight holds the
     * application rather than the calling screen.
     */
    final Context context;
    /**
     * One queue shared by every call, the token fetch and the image loader, which is why
     * cancelRequests also stops image loads and a pending token request.
     */
    final RequestQueue queue;
    /**
     * Filled by addHandler and emptied by removeHandler; an ArrayList, so the same handler can sit
     * in it more than once.
     */
    private final List<Handler> handlers = new ArrayList<>();
    /**
     * Used by sendSuccess to turn reply JSON into the bean class a screen expects.
     */
    private final Gson gson = new Gson();
    /**
     * Created on the first getImageLoader call and reused after that.
     */
    private ImageLoader imageLoader;

    /**
     * Built on the application context in the constructor.
     */
    final NetSecurity accessTokenHelper;
    /**
     * store, userInfo and tokenStore are one and the same UserStore object. A write through any of
     * them lands in the same preferences file, and clear() empties it for all three.
     */
    final UserStore store;
    final UserStore userInfo;
    final UserStore tokenStore;
    /**
     * Stays null until setImageCallbacks is called.
     */
    ImageCallbacks callbacks;

    /**
     * Read from the stored "access_token" at construction. While it is null, send fetches a token
     * before queueing; handleFailure (on an expired session) and clear() set it back to null.
     */
    public String accessToken;
    /**
     * uid and sid come from preferences; userId, sessionId and appData are copied from them at
     * construction and are separate fields afterwards, so assigning one does not change the
     * others.
     */
    public String uid;
    public String sid;
    public String userId;
    public String sessionId;
    /** The logged-in uid sent by UidTokenRequest. */
    public String appData;
    /**
     * The installed versionCode, or 0 when the package lookup throws.
     */
    public int version;

    /** The first login step's reply (requestCd), read by the second (login). */
    String cd;
    /**
     * salt and sidLogin are kept with cd by the first login step. login treats a non-null sidLogin
     * as "the first step has replied".
     */
    String salt;
    String sidLogin;
    /**
     * Copies that login takes of cd, salt and sidLogin just before sending, so they outlive the
     * reset of sidLogin.
     */
    String saltFirst;
    String saltSecond;
    String loginSid;

    /** Told when an image downloaded for the cache has been saved. */
    public interface ImageCallbacks {
        /**
         * Receives the URL of the image that was saved.
         */
        void onImageCached(String url);
    }

    /**
     * The application context is taken first because the queue, NetSecurity and UserStore are all
     * built from it. The stored uid and sid are read before they are copied into userId, sessionId
     * and appData.
     */
    public NetRequest(Context context) {
        this.context = context.getApplicationContext();
        this.queue = Volley.newRequestQueue(this.context);
        this.accessTokenHelper = new NetSecurity(this.context);
        this.store = new UserStore(this.context);
        this.userInfo = store;
        this.tokenStore = store;
        this.accessToken = store.getToken();
        this.uid = store.prefs.getString("uid", null);
        this.sid = store.prefs.getString("sid", null);
        this.userId = uid;
        this.sessionId = sid;
        this.appData = uid;
        // Any failure of the package lookup leaves version at 0 instead of stopping construction.
        try {
            version = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            version = 0;
        }
    }

    /** An image cache that keeps nothing (a named class: NetRequest$1... are taken). */
    static class NoImageCache implements ImageLoader.ImageCache {
        /**
         * Returning null makes ImageLoader treat every image as a miss, so each load goes to the
         * network.
         */
        @Override
        public Bitmap getBitmap(String url) {
            return null;
        }

        /**
         * Drops every decoded bitmap, so nothing is held between loads.
         */
        @Override
        public void putBitmap(String url, Bitmap bitmap) {
        }
    }

    /** The user fields and access token the old screens keep between runs. */
    static class UserStore {
        /**
         * Private preferences file "old_net_request"; the setters below write the keys "mobile",
         * "user_name", "uid", "sid" and "access_token".
         */
        final SharedPreferences prefs;

        UserStore(Context context) {
            prefs = context.getSharedPreferences("old_net_request", Context.MODE_PRIVATE);
        }

        void setMobile(String mobile) {
            // apply() writes in the background, so a value is visible to later reads through prefs
            // at once, but it may not yet be on disk.
            prefs.edit().putString("mobile", mobile).apply();
        }

        void setUserName(String userName) {
            prefs.edit().putString("user_name", userName).apply();
        }

        void setUid(String uid) {
            prefs.edit().putString("uid", uid).apply();
        }

        void setSid(String sid) {
            prefs.edit().putString("sid", sid).apply();
        }

        void saveToken(String token) {
            prefs.edit().putString("access_token", token).apply();
        }

        /**
         * Null when no token has been saved, which makes the constructor leave accessToken null.
         */
        String getToken() {
            return prefs.getString("access_token", null);
        }

        /**
         * Removes every key in this file, including the token, uid and sid, not just the login
         * fields.
         */
        void clear() {
            prefs.edit().clear().apply();
        }
    }

    // ---- transport ----

    /** The host set under "mm_host", or the default host, followed by the path. */
    String url(String path) {
        // The host is read on each call, so a changed "mm_host" applies to the next request with
        // no new NetRequest.
        String host = AppPreferences.getInstance(context).getString("mm_host", DEFAULT_HOST);
        // A host without a trailing slash gets one added, so host H and path "login" give
        // "H/login". A host already ending in "/" is used as it is, which avoids a double slash.
        return (host.endsWith("/") ? host : host + "/") + path;
    }

    /**
     * A new error listener for each request. The handler may be null, as with requestAccessToken
     * and rechargeResult.
     */
    Response.ErrorListener errorListener(Handler handler) {
        return new NetRequest$1(this, handler);
    }

    /** Sends the request, first fetching an access token when there is none. */
    void send(final Request<?> request) {
        // Two calls made while no token is held each start their own token request. The waiting
        // request is queued from that request's next step.
        if (accessToken == null) {
            // (Lambdas, not anonymous classes: those would take the names NetRequest$1... that
            // the classes beside this one hold.)
            requestAccessToken(() -> queue.add(request));
            // Without this return, the request would be queued now without a token and again after
            // the token arrives.
            return;
        }
        queue.add(request);
    }

    /**
     * Goes straight to the queue, not through send, so this request never waits for a token
     * itself. Its error listener has no handler, and nextStep is passed to the reply listener.
     */
    public void requestAccessToken(Callable nextStep) {
        queue.add(new NetRequest$3(this, Request.Method.POST, url("requestAccessToken"), null,
                new NetRequest$2(this, nextStep), errorListener(null)));
    }

    /**
     * A null step is ignored. An exception from the step is printed and swallowed, so it does not
     * reach the code that runs the step.
     */
    void executeStep(Callable step) {
        if (step == null) {
            return;
        }
        try {
            step.call();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelRequests() {
        // The filter accepts every request, so all pending work on the shared queue is dropped.
        queue.cancelAll((RequestQueue.RequestFilter) request -> true);
    }

    /** Loads the images of the news list through this queue, keeping none in memory. */
    public ImageLoader getImageLoader() {
        // Built once per NetRequest on the shared queue with NoImageCache, so later calls return
        // the same loader.
        if (imageLoader == null) {
            imageLoader = new ImageLoader(queue, new NoImageCache());
        }
        return imageLoader;
    }

    /**
     * Replaces any earlier callbacks; passing null clears them.
     */
    public void setImageCallbacks(ImageCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /** Registers a handler that also hears of the unread message count (message 63). */
    public void addHandler(Handler handler) {
        // Registers the handler and then at once asks for the message count. Adding the same
        // handler twice stores it twice.
        handlers.add(handler);
        // Goes through send like any call, so with no token the count request waits for the token
        // fetch.
        send(new NetRequest$32(this, Request.Method.POST, url("getSmsCount"), null,
                new NetRequest$31(this, handler), errorListener(handler)));
    }

    /** Forgets a handler that addHandler registered. */
    public void removeHandler(Handler handler) {
        // List.remove drops only the first copy, so a handler added twice must be removed twice.
        handlers.remove(handler);
    }

    /** Forgets the session of the logged-in user. */
    public void clear() {
        // Preferences are wiped before the fields, and with accessToken null the next send fetches
        // a new token.
        store.clear();
        accessToken = null;
        uid = sid = userId = sessionId = appData = null;
    }

    // ---- replies ----

    /** The result code of a reply ("r"); 1 is success. */
    int checkResult(JSONObject response) {
        // optInt returns 0 when "r" is missing or not numeric, and 0 is not 1, so such a reply
        // counts as a failure. A numeric string such as "1" is converted and counts as success.
        return response.optInt("r", 0);
    }

    /**
     * Static form taking the instance, for callers outside this object.
     */
    static int checkResult(NetRequest netRequest, JSONObject response) {
        return netRequest.checkResult(response);
    }

    /**
     * checkResponse, checkResponseExtraInfo, responseCodeMatch and getRespStatus all return the
     * same "r" code as checkResult.
     */
    int checkResponse(JSONObject response) {
        return checkResult(response);
    }

    int checkResponseExtraInfo(JSONObject response) {
        return checkResult(response);
    }

    int responseCodeMatch(JSONObject response) {
        return checkResult(response);
    }

    int getRespStatus(JSONObject response) {
        return checkResult(response);
    }

    /**
     * A failed reply: an expired session drops the access token and repeats the call through
     * retry once a new token is had; a reply asking for login is broadcast; any other failure
     * sends message 8 with the server's text.
     */
    void handleFailure(Handler handler, JSONObject response, Callable retry) {
        // One reply goes down one branch only, in this order: expired session, then need-login,
        // then a handler message, then a broadcast.
        int result = checkResult(response);
        // Null when the reply has no "m", which decides whether the last branch broadcasts
        // anything.
        String message = response.optString("m", null);
        if (result == RESULT_SESSION_EXPIRED) {
            // Clearing the token first makes any request sent meanwhile through send also ask for
            // a token instead of using the expired one.
            accessToken = null;
            // retry is passed as the token request's next step.
            requestAccessToken(retry);
        } else if (result == RESULT_NEED_LOGIN) {
            Intent intent = new Intent("com.telvovan.zalbelor.receiver.LoginNeedLogin");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            // The handler gets message 2 with no object, after the broadcast; with a null handler
            // only the broadcast happens.
            sendMessage(handler, 2, null);
        } else if (handler != null) {
            // Message 8 carries the server text under "str_server_message"; the text may be null
            // when "m" was absent.
            Message msg = handler.obtainMessage(8);
            Bundle data = new Bundle();
            data.putString("str_server_message", message);
            msg.setData(data);
            handler.sendMessage(msg);
        } else if (message != null) {
            sendErrorBroadcast("com.telvovan.zalbelor.receiver.ActionCommonErrorShow", message);
        }
    }

    /**
     * Static form for callers outside this object.
     */
    static void sendFailure(NetRequest netRequest, Handler handler, JSONObject response, Callable retry) {
        netRequest.handleFailure(handler, response, retry);
    }

    /**
     * doCallbackAtTokenError, checkAccessTokenExpired, handleError and broadcastError all run the
     * same handleFailure.
     */
    void doCallbackAtTokenError(Handler handler, JSONObject response, Callable retry) {
        handleFailure(handler, response, retry);
    }

    void checkAccessTokenExpired(Handler handler, JSONObject response, Callable retry) {
        handleFailure(handler, response, retry);
    }

    void handleError(Handler handler, JSONObject response, Callable retry) {
        handleFailure(handler, response, retry);
    }

    void broadcastError(Handler handler, JSONObject response, Callable retry) {
        handleFailure(handler, response, retry);
    }

    /** Parses json as the given class and sends it in the message's data under its simple name. */
    void sendSuccess(Handler handler, int what, Class<?> type, String json) {
        // With no handler, the JSON is not even parsed.
        if (handler == null) {
            return;
        }
        Message msg = handler.obtainMessage(what);
        Bundle data = new Bundle();
        // The key is the class's simple name, for example "ServiceAppVersion", and the receiver
        // must read the same key. The type must implement Serializable or this cast fails. Gson
        // fills a "{}" body with a bean whose fields are defaults.
        data.putSerializable(type.getSimpleName(), (Serializable) gson.fromJson(json, type));
        msg.setData(data);
        handler.sendMessage(msg);
    }

    /**
     * Static form for callers outside this object; the four next methods also just call
     * sendSuccess.
     */
    static void sendSuccess(NetRequest netRequest, Handler handler, int what, Class<?> type, String json) {
        netRequest.sendSuccess(handler, what, type, json);
    }

    void forwardMessageToHandler(Handler handler, int what, Class<?> type, String json) {
        sendSuccess(handler, what, type, json);
    }

    void sendMessageWithObjectAndCallback(Handler handler, int what, Class<?> type, String json) {
        sendSuccess(handler, what, type, json);
    }

    void sendResult(Handler handler, int what, Class<?> type, String json) {
        sendSuccess(handler, what, type, json);
    }

    void broadcastSuccess(Handler handler, int what, Class<?> type, String json) {
        sendSuccess(handler, what, type, json);
    }

    void sendMessage(Handler handler, int what, Object obj) {
        if (handler != null) {
            // obj may be null, as with the need-login message and body-less successes.
            handler.sendMessage(handler.obtainMessage(what, obj));
        }
    }

    void sendErrorBroadcast(String action, String text) {
        Intent intent = new Intent(action);
        // The extra's key is the action string itself, so a receiver reads the text with the same
        // name it listens for.
        intent.putExtra(action, text);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    // ---- calls (paths taken from the method names) ----

    /** Second login step; without the first step's reply (requestCd) it asks for that first. */
    public void login(Handler handler, String userName, String psd) {
        // Until the first step has replied, login sends nothing and starts requestCd with the same
        // user name and password.
        if (sidLogin == null) {
            requestCd(handler, userName, psd);
            return;
        }
        // requestCd keeps its reply as cd, salt and sidLogin; the login form reads them as below.
        saltFirst = cd;
        saltSecond = salt;
        loginSid = sidLogin;
        // Resetting sidLogin means the next login call starts again from requestCd, so a
        // first-step reply serves one login attempt.
        sidLogin = null;
        // The request gets both credentials; the listener also keeps them with the handler.
        send(new LoginRequest(this, Request.Method.POST, url("login"), null,
                new NetRequest$8(this, handler, userName, psd), errorListener(handler), userName, psd));
    }

    public void requestCd(Handler handler, String userName, String psd) {
        // Only the user name goes into the request; the password travels with the listener.
        send(new MobileRequest(this, Request.Method.POST, url("requestCd"), null,
                new NetRequest$4(this, handler, userName, psd), errorListener(handler), userName));
    }

    public void verifyMobile(Handler handler, String phoneNum) {
        send(new NetRequest$7(this, Request.Method.POST, url("verifyMobile"), null,
                new NetRequest$6(this, handler, phoneNum), errorListener(handler), phoneNum));
    }

    public void bindPhoneNum(Handler handler, String phoneCode, String phoneNum, String loginName) {
        // The request takes phoneNum before phoneCode, the reverse of this method's parameter
        // order; keep that order when editing.
        send(new NetRequest$11(this, Request.Method.POST, url("bindPhoneNum"), null,
                new NetRequest$10(this, handler, phoneCode, phoneNum, loginName), errorListener(handler), phoneNum, phoneCode, loginName));
    }

    public void sendPhoneCode(Handler handler, String phoneNum) {
        send(new NetRequest$15(this, Request.Method.POST, url("sendPhoneCode"), null,
                new PhoneCodeListener(this, handler, phoneNum), errorListener(handler), phoneNum));
    }

    public void authCodePhone(Handler handler, String phoneNum, String code) {
        send(new NetRequest$17(this, Request.Method.POST, url("authCodePhone"), null,
                new NetRequest$16(this, handler, phoneNum, code), errorListener(handler), phoneNum, code));
    }

    public void setNewPsd(Handler handler, String phoneNum, String psd, String code) {
        // The request takes code first, then phoneNum and psd, unlike the parameter order here.
        send(new NetRequest$19(this, Request.Method.POST, url("setNewPsd"), null,
                new NetRequest$18(this, handler, phoneNum, psd, code), errorListener(handler), code, phoneNum, psd));
    }

    public void register(Handler handler, String phoneNum, String psd, String code, String channelId, String imei) {
        // All five values go to both the request and its listener in the same order.
        send(new NetRequest$21(this, Request.Method.POST, url("register"), null,
                new NetRequest$20(this, handler, phoneNum, psd, code, channelId, imei), errorListener(handler), phoneNum, psd, code, channelId, imei));
    }

    public void getAccessInfo(Handler handler) {
        send(new NetRequest$23(this, Request.Method.POST, url("getAccessInfo"), null,
                new NetRequest$22(this, handler), errorListener(handler)));
    }

    public void modifyLoginPsd(Handler handler, String oldPsd, String newPsd) {
        send(new NetRequest$25(this, Request.Method.POST, url("modifyLoginPsd"), null,
                new NetRequest$24(this, handler, oldPsd, newPsd), errorListener(handler), oldPsd, newPsd));
    }

    public void getAds(Handler handler, int type) {
        // type is an int and goes to the request as given.
        send(new NetRequest$27(this, Request.Method.POST, url("getAds"), null,
                new NetRequest$26(this, handler, type), errorListener(handler), type));
    }

    public void getSmsInfo(Handler handler, int pageIndex, int pageSize) {
        send(new NetRequest$30(this, Request.Method.POST, url("getSmsInfo"), null,
                new NetRequest$29(this, handler, pageIndex, pageSize), errorListener(handler), pageIndex, pageSize));
    }

    public void getCreditDueInInfo(Handler handler, int pageIndex, int pageSize) {
        send(new NetRequest$34(this, Request.Method.POST, url("getCreditDueInInfo"), null,
                new NetRequest$33(this, handler, pageIndex, pageSize), errorListener(handler), pageIndex, pageSize));
    }

    public void getMyCreditTransInfo(Handler handler, int pageIndex, int pageSize) {
        send(new NetRequest$36(this, Request.Method.POST, url("getMyCreditTransInfo"), null,
                new NetRequest$35(this, handler, pageIndex, pageSize), errorListener(handler), pageIndex, pageSize));
    }

    public void getMyCreditInfo(Handler handler, int pageIndex, int pageSize) {
        send(new NetRequest$38(this, Request.Method.POST, url("getMyCreditInfo"), null,
                new NetRequest$37(this, handler, pageIndex, pageSize), errorListener(handler), pageIndex, pageSize));
    }

    public void getMySettings(Handler handler) {
        send(new NetRequest$40(this, Request.Method.POST, url("getMySettings"), null,
                new NetRequest$39(this, handler), errorListener(handler)));
    }

    public void getRecordInvest(Handler handler, int pageIndex, int pageSize, boolean isAssetPacket) {
        // The request takes isAssetPacket first, before the page numbers, while the listener takes
        // it last.
        send(new AssetPacketListRequest(this, Request.Method.POST, url("getRecordInvest"), null,
                new NetRequest$41(this, handler, pageIndex, pageSize, isAssetPacket), errorListener(handler), isAssetPacket, pageIndex, pageSize));
    }

    public void getAssetPacketDetail(Handler handler, String apId) {
        send(new NetRequest$60(this, Request.Method.POST, url("getAssetPacketDetail"), null,
                new AssetPacketDetailListener(this, handler, apId), errorListener(handler), apId));
    }

    public void getWithdrawalRecord(Handler handler, int pageIndex, int pageSize) {
        send(new NetRequest$62(this, Request.Method.POST, url("getWithdrawalRecord"), null,
                new NetRequest$61(this, handler, pageIndex, pageSize), errorListener(handler), pageIndex, pageSize));
    }

    public void getRecordRecharge(Handler handler, int pageIndex, int pageSize) {
        send(new NetRequest$64(this, Request.Method.POST, url("getRecordRecharge"), null,
                new NetRequest$63(this, handler, pageIndex, pageSize), errorListener(handler), pageIndex, pageSize));
    }

    public void getTransferInvest(Handler handler, int pageIndex, int pageSize) {
        send(new NetRequest$66(this, Request.Method.POST, url("getTransferInvest"), null,
                new NetRequest$65(this, handler, pageIndex, pageSize), errorListener(handler), pageIndex, pageSize));
    }

    public void getWdDynamic(Handler handler, int pageIndex, int pageSize) {
        send(new NetRequest$68(this, Request.Method.POST, url("getWdDynamic"), null,
                new NetRequest$67(this, handler, pageIndex, pageSize), errorListener(handler), pageIndex, pageSize));
    }

    public void recharge(Handler handler, double money, String name, String idNo, String cardNo, String bankCode, String payPsd) {
        // Card holder name, ID number, card number, bank code and pay password are all passed on
        // as received.
        send(new NetRequest$70(this, Request.Method.POST, url("recharge"), null,
                new NetRequest$69(this, handler, money, name, idNo, cardNo, bankCode, payPsd), errorListener(handler), money, name, idNo, cardNo, bankCode, payPsd));
    }

    public void rechargeWithBankGateway(Handler handler, double money, String name, String idNo, String cardNo, String bankCode, String payPsd) {
        send(new NetRequest$72(this, Request.Method.POST, url("rechargeWithBankGateway"), null,
                new NetRequest$71(this, handler, money, name, idNo, cardNo, bankCode, payPsd), errorListener(handler), money, name, idNo, cardNo, bankCode, payPsd));
    }

    public void saveUserPayInfo(Handler handler, String userName, String idNum, String account, String bankId) {
        send(new NetRequest$74(this, Request.Method.POST, url("saveUserPayInfo"), null,
                new NetRequest$73(this, handler, userName, idNum, account, bankId), errorListener(handler), userName, idNum, account, bankId));
    }

    public void getAutoTenderCfg(Handler handler) {
        send(new NetRequest$76(this, Request.Method.POST, url("getAutoTenderCfg"), null,
                new NetRequest$75(this, handler), errorListener(handler)));
    }

    public void setAutoTenderCfg(Handler handler, AutoTender.AutoTenderCfg cfg) {
        // The AutoTender configuration object is handed whole to the request.
        send(new NetRequest$78(this, Request.Method.POST, url("setAutoTenderCfg"), null,
                new NetRequest$77(this, handler, cfg), errorListener(handler), cfg));
    }

    public void getUserTenderBefore(Handler handler, String bidNo, String apId) {
        send(new NetRequest$80(this, Request.Method.POST, url("getUserTenderBefore"), null,
                new NetRequest$79(this, handler, bidNo, apId), errorListener(handler), bidNo, apId));
    }

    public void manualBuyBid(Handler handler, boolean isAssetPacketBid, int bidNo, String bidPsd, double tenderAmount, String payPsd, String name, String idNo, String cardNo, String bankCode, double bankPayAmount, String recordId) {
        // The request gets every argument except isAssetPacketBid, which only the listener
        // receives.
        send(new NetRequest$82(this, Request.Method.POST, url("manualBuyBid"), null,
                new NetRequest$81(this, handler, isAssetPacketBid, bidNo, bidPsd, tenderAmount, payPsd, name, idNo, cardNo, bankCode, bankPayAmount, recordId), errorListener(handler), bidNo, bidPsd, tenderAmount, payPsd, name, idNo, cardNo, bankCode, bankPayAmount, recordId));
    }

    public void manualBuyBidToBankGateway(Handler handler, boolean isAssetPacketBid, int bidNo, String bidPsd, double tenderAmount, String payPsd, String name, String idNo, String cardNo, String bankCode, double bankPayAmount, String recordId) {
        // Same arguments as manualBuyBid, posted to the bank-gateway path.
        send(new NetRequest$84(this, Request.Method.POST, url("manualBuyBidToBankGateway"), null,
                new NetRequest$83(this, handler, isAssetPacketBid, bidNo, bidPsd, tenderAmount, payPsd, name, idNo, cardNo, bankCode, bankPayAmount, recordId), errorListener(handler), bidNo, bidPsd, tenderAmount, payPsd, name, idNo, cardNo, bankCode, bankPayAmount, recordId));
    }

    public void getUserTenderOutDetailInfo(Handler handler, int bidNo) {
        send(new NetRequest$86(this, Request.Method.POST, url("getUserTenderOutDetailInfo"), null,
                new NetRequest$85(this, handler, bidNo), errorListener(handler), bidNo));
    }

    public void getUndertakeDetailInfo(Handler handler, int tidNo, int bidNo) {
        send(new UndertakeTransBidRequest(this, Request.Method.POST, url("getUndertakeDetailInfo"), null,
                new NetRequest$87(this, handler, tidNo, bidNo), errorListener(handler), tidNo, bidNo));
    }

    public void undertakeBankCardTransBid(Handler handler, int tid, int bid, String payPsd, double amount, double bankPayAmount, String cardNo, String bankId, String userName, String idNo) {
        // The request takes cardNo, idNo, userName, bankId at the end, the reverse of the
        // listener's bankId, userName, idNo; keep each order when editing.
        send(new NetRequest$100(this, Request.Method.POST, url("undertakeBankCardTransBid"), null,
                new UndertakeBankCardTransBidListener(this, handler, tid, bid, payPsd, amount, bankPayAmount, cardNo, bankId, userName, idNo), errorListener(handler), tid, bid, payPsd, amount, bankPayAmount, cardNo, idNo, userName, bankId));
    }

    public void undertakeBankCardTransBidBankGateway(Handler handler, int tid, int bid, String payPsd, String transPsd, double bankPayAmount, String cardNo, String bankId, String userName, String idNo) {
        // Like the call above, the request's trailing order is cardNo, idNo, userName, bankId.
        send(new NetRequest$102(this, Request.Method.POST, url("undertakeBankCardTransBidBankGateway"), null,
                new NetRequest$101(this, handler, tid, bid, payPsd, transPsd, bankPayAmount, cardNo, bankId, userName, idNo), errorListener(handler), tid, bid, payPsd, transPsd, bankPayAmount, cardNo, idNo, userName, bankId));
    }

    public void getPayPsdKey(Handler handler) {
        send(new NetRequest$104(this, Request.Method.POST, url("getPayPsdKey"), null,
                new NetRequest$103(this, handler), errorListener(handler)));
    }

    public void bankgatePay(Handler handler, String orderId, String payPassword, String channelCode, String instCode, double money, String cardNo, String bankId, String phoneNum, String idNo) {
        // The request takes payPassword before orderId, and money last, unlike the parameter order
        // here.
        send(new NetRequest$106(this, Request.Method.POST, url("bankgatePay"), null,
                new NetRequest$105(this, handler, orderId, payPassword, channelCode, instCode, money, cardNo, bankId, phoneNum, idNo), errorListener(handler), payPassword, orderId, channelCode, instCode, cardNo, idNo, phoneNum, bankId, money));
    }

    public void getListBank(Handler handler) {
        send(new NetRequest$108(this, Request.Method.POST, url("getListBank"), null,
                new NetRequest$107(this, handler), errorListener(handler)));
    }

    public void getListProvince(Handler handler) {
        send(new NetRequest$110(this, Request.Method.POST, url("getListProvince"), null,
                new NetRequest$109(this, handler), errorListener(handler)));
    }

    public void getListCity(Handler handler, String provinceId) {
        // provinceId is the value the province list returned.
        send(new NetRequest$112(this, Request.Method.POST, url("getListCity"), null,
                new NetRequest$111(this, handler, provinceId), errorListener(handler), provinceId));
    }

    public void getListBankBranch(Handler handler, String cityId, String bankId) {
        send(new NetRequest$114(this, Request.Method.POST, url("getListBankBranch"), null,
                new NetRequest$113(this, handler, cityId, bankId), errorListener(handler), cityId, bankId));
    }

    public void getFinancialPlannerInviterInvestRecord(Handler handler, int page, int pageSize) {
        send(new NetRequest$148(this, Request.Method.POST, url("getFinancialPlannerInviterInvestRecord"), null,
                new InviterInvestRecordListener(this, handler, page, pageSize), errorListener(handler), page, pageSize));
    }

    public void revokeWithdraw(Handler handler, String id) {
        send(new NetRequest$150(this, Request.Method.POST, url("revokeWithdraw"), null,
                new NetRequest$149(this, handler, id), errorListener(handler), id));
    }

    public void getEasemobId(Handler handler) {
        send(new NetRequest$152(this, Request.Method.POST, url("getEasemobId"), null,
                new NetRequest$151(this, handler), errorListener(handler)));
    }

    public void getHomeActivity(Handler handler) {
        send(new NetRequest$154(this, Request.Method.POST, url("getHomeActivity"), null,
                new NetRequest$153(this, handler), errorListener(handler)));
    }

    public void getInvestFinishRecommend(Handler handler) {
        send(new NetRequest$156(this, Request.Method.POST, url("getInvestFinishRecommend"), null,
                new NetRequest$155(this, handler), errorListener(handler)));
    }

    public void getRedPacketData(Handler handler, int type, int page, int pageSize) {
        send(new RedPacketRequest(this, Request.Method.POST, url("getRedPacketData"), null,
                new RedPacketListener(this, handler, type, page, pageSize), errorListener(handler), type, page, pageSize));
    }

    public void getFinancialPlannerAwardRecord(Handler handler, int page, int pageSize) {
        send(new AwardRecordRequest(this, Request.Method.POST, url("getFinancialPlannerAwardRecord"), null,
                new AwardRecordListener(this, handler, page, pageSize), errorListener(handler), page, pageSize));
    }

    public void getFinancialPlannerInvitationRecord(Handler handler, int page, int pageSize) {
        send(new InvitationRecordRequest(this, Request.Method.POST, url("getFinancialPlannerInvitationRecord"), null,
                new InvitationRecordListener(this, handler, page, pageSize), errorListener(handler), page, pageSize));
    }

    public void getFinancialPlannerInfo(Handler handler) {
        send(new PlannerInfoRequest(this, Request.Method.POST, url("getFinancialPlannerInfo"), null,
                new PlannerInfoListener(this, handler), errorListener(handler)));
    }

    public void requestFinancial(Handler handler) {
        send(new FinancialStatusRequest(this, Request.Method.POST, url("requestFinancial"), null,
                new FinancialStatusListener(this, handler), errorListener(handler)));
    }

    public void getCanUseRedPacket(Handler handler, boolean isAssetPacketBid, int bid, String bidAssetPacketId, double amount) {
        // The request takes isAssetPacketBid and bidAssetPacketId before bid and amount, a
        // different order from the listener's.
        send(new CanUseRedPacketRequest(this, Request.Method.POST, url("getCanUseRedPacket"), null,
                new CanUseRedPacketListener(this, handler, isAssetPacketBid, bid, bidAssetPacketId, amount), errorListener(handler), isAssetPacketBid, bidAssetPacketId, bid, amount));
    }

    public void verifyBidPsd(Handler handler, int type, int tid, String bid, String password) {
        // The request takes tid, bid, type, password, while the listener takes type first.
        send(new VerifyBidPsdRequest(this, Request.Method.POST, url("verifyBidPsd"), null,
                new VerifyBidPsdListener(this, handler, type, tid, bid, password), errorListener(handler), tid, bid, type, password));
    }

    public void rechargeResult(int resultCode, String resultMsg, String orderId) {
        // No handler is involved, so the error listener is built with null and no screen hears of
        // a failure through it.
        send(new RechargeResultRequest(this, Request.Method.POST, url("rechargeResult"), null,
                new RechargeResultListener(this, resultCode, resultMsg, orderId), errorListener(null), resultCode, orderId, resultMsg));
    }

    public void getBidDetail(Handler handler, String bid) {
        send(new BidDetailRequest(this, Request.Method.POST, url("getBidDetail"), null,
                new BidDetailListener(this, handler, bid), errorListener(handler), bid));
    }

    public void getBidNowReceive(Handler handler, boolean isMore, int pageIndex, int pageSize) {
        // isMore goes to both the listener and the request along with the page numbers.
        send(new BidNowRequest(this, Request.Method.POST, url("getBidNowReceive"), null,
                new BidNowListener(this, handler, isMore, pageIndex, pageSize), errorListener(handler), isMore, pageIndex, pageSize));
    }

    public void getBidSelling(Handler handler, boolean isMore, int month, int bidType, int pageIndex, int pageSize) {
        // The request takes the paging values before month and bidType; the listener takes month
        // and bidType first.
        send(new BidSellingRequest(this, Request.Method.POST, url("getBidSelling"), null,
                new BidSellingListener(this, handler, isMore, month, bidType, pageIndex, pageSize), errorListener(handler), isMore, pageIndex, pageSize, month, bidType));
    }

    public void getBidAssetPacket(Handler handler, int pageIndex, int pageSize) {
        send(new BidAssetPacketRequest(this, Request.Method.POST, url("getBidAssetPacket"), null,
                new BidAssetPacketListener(this, handler, pageIndex, pageSize), errorListener(handler), pageIndex, pageSize));
    }

    public void getDetailDueIn(Handler handler, int pageIndex, int pageSize) {
        send(new DueInDetailRequest(this, Request.Method.POST, url("getDetailDueIn"), null,
                new DueInDetailListener(this, handler, pageIndex, pageSize), errorListener(handler), pageIndex, pageSize));
    }

    public void getDetailReceived(Handler handler, int pageIndex, int pageSize) {
        send(new ReceivedDetailRequest(this, Request.Method.POST, url("getDetailReceived"), null,
                new ReceivedDetailListener(this, handler, pageIndex, pageSize), errorListener(handler), pageIndex, pageSize));
    }

    public void getMyBankCard(Handler handler) {
        send(new StateRequest(this, Request.Method.POST, url("getMyBankCard"), null,
                new MyBankCardListener(this, handler), errorListener(handler)));
    }

    public void getPlatformData(Handler handler) {
        send(new TokenRequest(this, Request.Method.POST, url("getPlatformData"), null,
                new PlatformDataListener(this, handler), errorListener(handler)));
    }

    public void getRecommendBidInfo(Handler handler) {
        // The request class sends the logged-in uid held in appData.
        send(new UidTokenRequest(this, Request.Method.POST, url("getRecommendBidInfo"), null,
                new GetRecommendBidInfoListener(this, handler), errorListener(handler)));
    }

    public void releaseTransBid(Handler handler, int bidNo, double amount, double capital, double interest, int restPeriod, String payPassword) {
        // Amount, capital, interest and restPeriod are passed unchanged to both request and
        // listener.
        send(new ReleaseTransBidRequest(this, Request.Method.POST, url("releaseTransBid"), null,
                new ReleaseTransBidListener(this, handler, bidNo, amount, capital, interest, restPeriod, payPassword), errorListener(handler), bidNo, amount, capital, interest, restPeriod, payPassword));
    }

    public void resetPayPsd(Handler handler, String payPsd, String phoneCode) {
        send(new ResetPayPsdRequest(this, Request.Method.POST, url("resetPayPsd"), null,
                new ResetPayPsdListener(this, handler, payPsd, phoneCode), errorListener(handler), payPsd, phoneCode));
    }

    public void setupPayPsd(Handler handler, String payPsd) {
        send(new SetupPayPsdRequest(this, Request.Method.POST, url("setupPayPsd"), null,
                new SetupPayPsdListener(this, handler, payPsd), errorListener(handler), payPsd));
    }

    public void undertakeBalanceTransBid(Handler handler, int tid, int bid, String payPsd, double amount) {
        send(new UndertakeBalanceTransBidRequest(this, Request.Method.POST, url("undertakeBalanceTransBid"), null,
                new UndertakeBalanceTransBidListener(this, handler, tid, bid, payPsd, amount), errorListener(handler), tid, bid, payPsd, amount));
    }

    // ---- the names the older screens call these by ----

    /**
     * A call whose listener was lost: on success the reply (or its "item") as message what; after
     * an expired session the call is repeated through retry once a new token is had.
     */
    private Response.Listener<JSONObject> resultListener(Handler handler, int what, Class<?> type, boolean item, Callable retry) {
        // A reply of {"r":1,"item":{...}} with item true sends only the item's JSON. If "item" is
        // missing, "{}" is sent, so the screen gets a bean with default fields. A null type sends
        // message what with no object.
        return response -> {
            // Any code other than 1 goes to handleFailure, which gets the same retry.
            if (1 != checkResult(response)) {
                handleFailure(handler, response, retry);
            } else if (type == null) {
                sendMessage(handler, what, null);
            } else {
                JSONObject body = item ? response.optJSONObject("item") : response;
                sendSuccess(handler, what, type, body == null ? "{}" : body.toString());
            }
        };
    }

    /**
     * fields holds key, value pairs. With three fields the loop takes one pair and stops at i = 2,
     * so an unpaired last element is ignored. A repeated key keeps its later value.
     */
    private void post(String path, Handler handler, int what, Class<?> type, boolean item, String... fields) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i + 1 < fields.length; i += 2) {
            params.put(fields[i], fields[i + 1]);
        }
        // The retry calls post again with the same arguments, which builds a fresh request and a
        // fresh retry. Each expired-session reply can therefore lead to another attempt.
        send(new ParamsRequest(this, Request.Method.POST, url(path), resultListener(handler, what, type, item, () -> {
                    post(path, handler, what, type, item, fields);
                    return null;
                }), errorListener(handler), params));
    }

    /** The app version on the server, as message 64 with a ServiceAppVersion. */
    public void checkVersion(Handler handler) {
        // Sends no fields and reads the bean from the reply's "item".
        post("checkVersion", handler, 64, ServiceAppVersion.class, true);
    }

    public void requestNotice(Handler handler) {
        // Message 66 carries a MainHome.ImportantNotice read from "item".
        post("requestNotice", handler, 66, MainHome.ImportantNotice.class, true);
    }

    public void requestInvitationUrl(Handler handler) {
        // Message 65 carries an InvitationUrlBean read from "item".
        post("requestInvitationUrl", handler, 65, InvitationUrlBean.class, true);
    }

    public void getBidTenders(Handler handler, String bidId, boolean isAssetPacket, int page, int pageSize) {
        // item is false, so the whole reply becomes the BidTenderList. The booleans are sent as
        // "true" or "false", and pageSize goes out under "rows".
        post("getBidTenders", handler, 60, ListInvestmentUser.BidTenderList.class, false,
                "bid", bidId, "isAssetPacket", String.valueOf(isAssetPacket), "page", String.valueOf(page),
                "rows", String.valueOf(pageSize));
    }

    public void requestWithdrawal(Handler handler, double amount, String payPassword) {
        // No type, so success is message 55 with no object. String.valueOf on a double turns 100
        // into "100.0".
        post("requestWithdrawal", handler, 55, null, false, "amount", String.valueOf(amount), "paypassword", payPassword);
    }

    public void requestWithdrawalCount(Handler handler) {
        // Message 56 carries the NumberWithDrawl read from "item".
        post("requestWithdrawalCount", handler, 56, Withdrawals.NumberWithDrawl.class, true);
    }

    public void requestPayInfo(Handler handler) {
        // Message 36 carries a LianLianPayBean read from "item".
        post("requestPayInfo", handler, 36, LianLianPayBean.class, true);
    }

    public void changeTradePassword(Handler handler, String oldPassword, String newPassword, String payPsdKey) {
        // The key from getPayPsdKey goes out under "sedpassed". Success is message 61 with no
        // object.
        post("changeTradePassword", handler, 61, null, false,
                "oldpassword", oldPassword, "newpassword", newPassword, "sedpassed", payPsdKey);
    }

    public void saveBankCardInfo(Handler handler, int id, String bankId, String provinceId, String cityId,
                                 String account, String branch, String userName, String idNumber) {
        // id is sent as decimal text. Success is message 62 with no object.
        post("saveBankCardInfo", handler, 62, null, false, "id", String.valueOf(id), "bankId", bankId, "province", provinceId,
                "city", cityId, "account", account, "branch", branch, "userName", userName, "idNumber", idNumber);
    }

    /** The borrowing page on the app's host. */
    public String getBorrowMoneyData() {
        // Builds a URL only and sends no request.
        return url("getBorrowMoneyData");
    }

    /** The bid's description page on the app's host. */
    public String getBidDetailUrl(int bid, boolean isPriority) {
        // For bid 7 and isPriority false this gives url("getBidDetailUrl") +
        // "?bid=7&priority=false".
        return url("getBidDetailUrl") + "?bid=" + bid + "&priority=" + isPriority;
    }

    public void checkPhone(Handler handler, String phoneNum) {
        // Each method from here on is a second name that calls the method it names, with the same
        // arguments.
        verifyMobile(handler, phoneNum);
    }

    public void bindPhone(Handler handler, String type, String phoneNum, String token) {
        // type is passed as the phone code and token as the login name.
        bindPhoneNum(handler, type, phoneNum, token);
    }

    public void sendAuthCode(Handler handler, String phoneNum) {
        sendPhoneCode(handler, phoneNum);
    }

    public void verifyAuthCode(Handler handler, String phoneNum, String authCode) {
        authCodePhone(handler, phoneNum, authCode);
    }

    public void resetLoginPassword(Handler handler, String phoneNum, String psd, String authCode) {
        // authCode becomes setNewPsd's code argument.
        setNewPsd(handler, phoneNum, psd, authCode);
    }

    public void setPayPassword(Handler handler, String payPsd) {
        setupPayPsd(handler, payPsd);
    }

    public void resetPayPassword(Handler handler, String payPsd, String phoneCode) {
        resetPayPsd(handler, payPsd, phoneCode);
    }

    public void changeLoginPassword(Handler handler, String oldPsd, String newPsd) {
        modifyLoginPsd(handler, oldPsd, newPsd);
    }

    /** Asks for the pay-password key first (message 52); the screen then changes the password. */
    public void resetTradePassword(Handler handler) {
        getPayPsdKey(handler);
    }

    public void requestPayPsdKey(Handler handler) {
        // Same call as resetTradePassword.
        getPayPsdKey(handler);
    }

    public void getBankList(Handler handler) {
        getListBank(handler);
    }

    public void getHotBids(Handler handler, boolean isMore, int month, int bidType, int pageIndex, int pageSize) {
        // getHotBids and requestPriorityBids send the same getBidSelling request, so the server
        // cannot tell them apart.
        getBidSelling(handler, isMore, month, bidType, pageIndex, pageSize);
    }

    public void requestPriorityBids(Handler handler, boolean isMore, int month, int bidType, int pageIndex, int pageSize) {
        getBidSelling(handler, isMore, month, bidType, pageIndex, pageSize);
    }

    public void getReturnedBids(Handler handler, boolean isMore, int pageIndex, int pageSize) {
        // getReturnedBids and requestSpecialBids both send getBidNowReceive.
        getBidNowReceive(handler, isMore, pageIndex, pageSize);
    }

    public void requestSpecialBids(Handler handler, boolean isMore, int pageIndex, int pageSize) {
        getBidNowReceive(handler, isMore, pageIndex, pageSize);
    }

    public void requestNormalBids(Handler handler, int pageIndex, int pageSize) {
        // Goes to the asset-packet list.
        getBidAssetPacket(handler, pageIndex, pageSize);
    }

    public void requestTransferBids(Handler handler, int pageIndex, int pageSize) {
        getTransferInvest(handler, pageIndex, pageSize);
    }

    public void requestAds(Handler handler, int type) {
        getAds(handler, type);
    }

    public void requestHomeActivity(Handler handler) {
        getHomeActivity(handler);
    }

    public void requestPlatformData(Handler handler) {
        getPlatformData(handler);
    }

    public void requestRecommendBid(Handler handler) {
        getRecommendBidInfo(handler);
    }

    public void requestRecommendInfo(Handler handler) {
        getInvestFinishRecommend(handler);
    }

    public void requestAccessInfo(Handler handler) {
        getAccessInfo(handler);
    }

    public void requestBankCardInfo(Handler handler) {
        // requestBankCardInfo, requestBankCard, queryBankCardInfo and loadBankCardInfo all send
        // getMyBankCard.
        getMyBankCard(handler);
    }

    public void requestBankCard(Handler handler) {
        getMyBankCard(handler);
    }

    public void queryBankCardInfo(Handler handler) {
        getMyBankCard(handler);
    }

    public void loadBankCardInfo(Handler handler) {
        getMyBankCard(handler);
    }

    public void queryBankProvinces(Handler handler) {
        getListProvince(handler);
    }

    public void queryBankCities(Handler handler, String provinceId) {
        // provinceId is passed to getListCity unchanged.
        getListCity(handler, provinceId);
    }

    public void queryBankBranches(Handler handler, String cityId, String bankId) {
        // cityId and bankId keep getListBankBranch's order.
        getListBankBranch(handler, cityId, bankId);
    }

    public void requestSystemMessages(Handler handler, int pageIndex, int pageSize) {
        getSmsInfo(handler, pageIndex, pageSize);
    }

    public void requestDynamics(Handler handler, int pageIndex, int pageSize) {
        getWdDynamic(handler, pageIndex, pageSize);
    }

    public void requestDueInDetails(Handler handler, int pageIndex, int pageSize) {
        // Goes to the due-in detail list.
        getDetailDueIn(handler, pageIndex, pageSize);
    }

    public void requestMoneyDetails(Handler handler, int pageIndex, int pageSize) {
        // Goes to the received detail list.
        getDetailReceived(handler, pageIndex, pageSize);
    }

    public void requestCreditDueIn(Handler handler, int pageIndex, int pageSize) {
        getCreditDueInInfo(handler, pageIndex, pageSize);
    }

    public void requestTransferCredits(Handler handler, int pageIndex, int pageSize) {
        getMyCreditTransInfo(handler, pageIndex, pageSize);
    }

    public void requestUndertakeCredits(Handler handler, int pageIndex, int pageSize) {
        getMyCreditInfo(handler, pageIndex, pageSize);
    }

    public void getRechargeRecords(Handler handler, int pageIndex, int pageSize) {
        getRecordRecharge(handler, pageIndex, pageSize);
    }

    public void getWithdrawalRecords(Handler handler, int pageIndex, int pageSize) {
        getWithdrawalRecord(handler, pageIndex, pageSize);
    }

    public void cancelWithdrawal(Handler handler, String id) {
        revokeWithdraw(handler, id);
    }

    public void getInvestRecords(Handler handler, int pageIndex, int pageSize, boolean isAssetPacket) {
        // isAssetPacket stays the last argument, as in getRecordInvest.
        getRecordInvest(handler, pageIndex, pageSize, isAssetPacket);
    }

    public void getRedPackets(Handler handler, int type, int pageIndex, int pageSize) {
        getRedPacketData(handler, type, pageIndex, pageSize);
    }

    public void getPriorityBidDetail(Handler handler, String apId) {
        getAssetPacketDetail(handler, apId);
    }

    public void requestTenderBefore(Handler handler, String bidNo, String apId) {
        // requestTenderBefore and checkBeforeTender send the same getUserTenderBefore request.
        getUserTenderBefore(handler, bidNo, apId);
    }

    public void checkBeforeTender(Handler handler, String bidNo, String apId) {
        getUserTenderBefore(handler, bidNo, apId);
    }

    public void verifyBidPassword(Handler handler, int type, int tid, String bid, String password) {
        // verifyBidPassword and checkTransferPassword both send verifyBidPsd with the same
        // argument order.
        verifyBidPsd(handler, type, tid, bid, password);
    }

    public void checkTransferPassword(Handler handler, int type, int tid, String bid, String password) {
        verifyBidPsd(handler, type, tid, bid, password);
    }

    public void loadAutoTenderCfg(Handler handler) {
        getAutoTenderCfg(handler);
    }

    public void saveAutoTenderCfg(Handler handler, AutoTender.AutoTenderCfg cfg) {
        setAutoTenderCfg(handler, cfg);
    }

    public void requestPayRedPackets(Handler handler, boolean isAssetPacketBid, int bid, String bidAssetPacketId, double amount) {
        // All four values are passed to getCanUseRedPacket in this method's order.
        getCanUseRedPacket(handler, isAssetPacketBid, bid, bidAssetPacketId, amount);
    }

    public void submitBid(Handler handler, boolean isAssetPacketBid, int bidNo, String bidPsd, double tenderAmount,
                          String payPsd, String name, String idNo, String cardNo, String bankCode,
                          double bankPayAmount, String recordId) {
        // Passes all twelve values on in the same order.
        manualBuyBid(handler, isAssetPacketBid, bidNo, bidPsd, tenderAmount, payPsd, name, idNo, cardNo, bankCode,
                bankPayAmount, recordId);
    }

    public void getTransInDetail(Handler handler, int tidNo, int bidNo) {
        // tidNo comes before bidNo, as getUndertakeDetailInfo expects.
        getUndertakeDetailInfo(handler, tidNo, bidNo);
    }

    public void getTransOutDetail(Handler handler, int bidNo) {
        getUserTenderOutDetailInfo(handler, bidNo);
    }

    public void buyTransfer(Handler handler, int tid, int bid, String payPsd, double amount) {
        // Uses the balance form of the undertake call; no card details are sent.
        undertakeBalanceTransBid(handler, tid, bid, payPsd, amount);
    }

    public void transferOut(Handler handler, int bidNo, double amount, double capital, double interest,
                            int restPeriod, String payPassword) {
        // The values are passed to releaseTransBid in this method's order.
        releaseTransBid(handler, bidNo, amount, capital, interest, restPeriod, payPassword);
    }

    public void syncPayResult(int resultCode, String resultMsg, String orderId) {
        // Like rechargeResult, it takes no handler, so the caller gets no message back.
        rechargeResult(resultCode, resultMsg, orderId);
    }

    public void loadFinancialPlannerInfo(Handler handler) {
        getFinancialPlannerInfo(handler);
    }

    public void applyFinancialPlanner(Handler handler) {
        // Goes to the financial-status request.
        requestFinancial(handler);
    }

    public void loadInvitationUsers(Handler handler, int page, int pageSize) {
        // Goes to the invitation-record list.
        getFinancialPlannerInvitationRecord(handler, page, pageSize);
    }

    public void loadInviterInvestRecord(Handler handler, int page, int pageSize) {
        // Goes to the inviter-invest-record list.
        getFinancialPlannerInviterInvestRecord(handler, page, pageSize);
    }

    public void loadPlannerAwardRecord(Handler handler, int page, int pageSize) {
        // Goes to the award-record list.
        getFinancialPlannerAwardRecord(handler, page, pageSize);
    }
}
