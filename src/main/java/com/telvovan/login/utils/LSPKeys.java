/*
 * Holds constant key names for a login flag, a user token and a user account.
 */
package com.telvovan.login.utils;

public class LSPKeys {
    public static final String KEY_IS_LOGIN = "key_is_login";
    public static final String KEY_USER_TOKEN = "key_user_token";
    public static final String KEY_USER_ACCOUNT = "key_user_account";
}
