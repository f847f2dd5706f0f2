/*
 * Wraps one private SharedPreferences file as a process-wide singleton, with typed getters and
 * setters for the session, gesture lock, read notice, unread flag, balance and earning. Several
 * getters are plain aliases, and every write uses apply, so the next read sees a value at once
 * while the disk write finishes in the background.
 */
package com.telvovan.zalbelor.models;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The older version's stored user state: the session NetRequest saves on login (uid, sid, mobile,
 * access token), the gesture lock, notices already read and the home figures.
 */
public class AppData {

    private static AppData instance;
    private final SharedPreferences prefs;

    /**
     * Uses the application context so that the singleton never keeps the passed Activity alive.
     */
    private AppData(Context context) {
        // The same file NetRequest's user store writes.
        prefs = context.getApplicationContext().getSharedPreferences("old_net_request", Context.MODE_PRIVATE);
    }

    public static synchronized AppData getInstance(Context context) {
        if (instance == null) {
            instance = new AppData(context);
        }
        return instance;
    }

    public String getLoginUid() {
        return prefs.getString("uid", "");
    }

    /**
     * getUserId and getAlias both return the uid, and getToken returns the access token; the
     * aliases read the same keys.
     */
    public String getUserId() {
        return getLoginUid();
    }

    public String getAccessToken() {
        return prefs.getString("access_token", "");
    }

    public String getToken() {
        return getAccessToken();
    }

    public String getMobile() {
        return prefs.getString("mobile", "");
    }

    public String getPhoneNum() {
        return getMobile();
    }

    public String getAlias() {
        return getLoginUid();
    }

    public boolean isLogin() {
        // Login is judged only by a non-empty uid; a missing key reads as "" and counts as logged
        // out.
        return !getLoginUid().isEmpty();
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    /** A login without a bound mobile number still has to bind one. */
    public boolean needsSetup() {
        return getMobile().isEmpty();
    }

    /** Forgets the logged-in user (session, gesture lock). */
    public void clearUserData() {
        // clear removes every key in the file, so the read notice, unread flag, update flag,
        // balance and earning go as well.
        prefs.edit().clear().apply();
    }

    public boolean isGestureEnabled() {
        return prefs.getBoolean("gesture_enabled", false);
    }

    public void setGestureEnabled(boolean enabled) {
        prefs.edit().putBoolean("gesture_enabled", enabled).apply();
    }

    public String getGesturePassword() {
        return prefs.getString("gesture_password", "");
    }

    public void setGesturePassword(String password) {
        prefs.edit().putString("gesture_password", password).apply();
    }

    public String getGesturePsd() {
        return getGesturePassword();
    }

    /** The time (ms) after which leaving the app asks for the gesture again. */
    public void setLockDelay(long delayMillis) {
        // Stores an absolute time: with delayMillis 60000 at time T, lock_at becomes T + 60000.
        prefs.edit().putLong("lock_at", System.currentTimeMillis() + delayMillis).apply();
    }

    /** The gesture was drawn right: the pending lock time is dropped. */
    public void unlock() {
        prefs.edit().remove("lock_at").apply();
    }

    public boolean isNoticeRead(String noticeTime) {
        // Only one notice time is remembered, so marking a new one makes the previous one read as
        // unread again; null is never read.
        return noticeTime != null && noticeTime.equals(prefs.getString("notice_read", null));
    }

    public void markNoticeRead(String noticeTime) {
        prefs.edit().putString("notice_read", noticeTime).apply();
    }

    public boolean isUpdateIgnored() {
        return prefs.getBoolean("update_ignored", false);
    }

    public boolean hasUnreadMessage() {
        return prefs.getBoolean("unread", false);
    }

    public void setUnreadVisible(boolean visible) {
        prefs.edit().putBoolean("unread", visible).apply();
    }

    public double getBalance() {
        // The double is kept as its long bits; with no stored value the default bits decode back
        // to 0.0.
        return Double.longBitsToDouble(prefs.getLong("balance", Double.doubleToLongBits(0)));
    }

    public void updateEarning(String earning) {
        prefs.edit().putString("earning", earning).apply();
    }
}
