/*
 * OkHttp cookie jar keeping two stores in step: the cache answers each request and the persistor
 * keeps cookies across restarts. Session cookies live in the cache only, since the persistor
 * writes just persistent ones, so they are gone when the process ends.
 */
package com.telvovan.networklib.cookie;

import com.telvovan.networklib.cache.CookieCacheImpl;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Cookie jar over an in-memory cache and a persistor: stored cookies are loaded once, new ones go
 * to both, and expired ones are dropped when requests ask for cookies.
 */
public class NovateCookieManager implements CookieJar {
    private final CookieCacheImpl cache;
    private final SharedPrefsCookiePersistor persistor;

    public NovateCookieManager(CookieCacheImpl cache, SharedPrefsCookiePersistor persistor) {
        this.cache = cache;
        this.persistor = persistor;
        // Loaded only here; later changes made to the preferences by other code are not picked up.
        cache.addAll(persistor.loadAll());
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cache.addAll(cookies);
        persistor.saveAll(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> valid = new ArrayList<>();
        // One timestamp for the whole pass, so every cookie is judged against the same moment.
        long now = System.currentTimeMillis();
        for (Cookie cookie : cache.getAll()) {
            if (cookie.expiresAt() < now) {
                // Safe inside the loop because getAll returned a copy; the expired cookie leaves
                // both stores, not only this answer.
                cache.remove(cookie);
                persistor.remove(cookie);
            } else if (cookie.matches(url)) {
                valid.add(cookie);
            }
        }
        return valid;
    }
}
