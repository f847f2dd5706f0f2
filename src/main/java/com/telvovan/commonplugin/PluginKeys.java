package com.telvovan.commonplugin;

/**
 * Keys of the values the app shares with its plugins through PluginStore.
 */
public class PluginKeys {

    /** Whether a user is logged in (boolean). */
    public static final String IS_LOGIN = "is_login";
    /** The logged-in user's id (String, empty when logged out). */
    public static final String USER_ID = "user_id";
}
