/*
 * Persistent-cookie store in the private "CookiePersistence" preferences file. Each entry's value
 * is the source URL and the cookie's string form joined by a newline; loadAll splits at the first
 * newline and parses the cookie again against that URL. The key ignores the value, so saving a
 * cookie with the same name, domain and path overwrites the earlier entry, the same rule the
 * in-memory cache follows.
 */
package com.telvovan.networklib.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Keeps persistent cookies in shared preferences, each under "name@domain/path" as its
 * Set-Cookie form together with the URL it came from.
 */
public class SharedPrefsCookiePersistor {
    private static final String SEPARATOR = "\n";
    private final SharedPreferences preferences;

    public SharedPrefsCookiePersistor(Context context) {
        preferences = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE);
    }

    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            // String.valueOf gives the text form of a non-string entry, which then usually has no
            // separator and is skipped.
            String value = String.valueOf(entry.getValue());
            int split = value.indexOf(SEPARATOR);
            if (split < 0) {
                continue;
            }
            HttpUrl url = HttpUrl.parse(value.substring(0, split));
            // The stored URL is needed because Cookie.parse checks the cookie's domain against it;
            // an unparsable URL or cookie is dropped instead of failing the whole load.
            Cookie cookie = url == null ? null : Cookie.parse(url, value.substring(split + 1));
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    public void saveAll(HttpUrl url, Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Cookie cookie : cookies) {
            // Session cookies are never written, so they do not outlive the process.
            if (cookie.persistent()) {
                editor.putString(key(cookie), url + SEPARATOR + cookie);
            }
        }
        // apply writes to disk in the background; readers of these preferences see the edits at
        // once.
        editor.apply();
    }

    public void remove(Cookie cookie) {
        preferences.edit().remove(key(cookie)).apply();
    }

    private static String key(Cookie cookie) {
        // E.g. name sid, domain d and path /app give sid@d/app; no separator is needed before the
        // path because it begins with a slash.
        return cookie.name() + "@" + cookie.domain() + cookie.path();
    }
}
