/*
 * Cookie list shared by request and response threads; every method holds this object's lock.
 */
package com.telvovan.networklib.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;

/**
 * In-memory cookie store; a cookie replaces an earlier one with the same name, domain and path.
 */
public class CookieCacheImpl {
    private final List<Cookie> cookies = new ArrayList<>();

    public synchronized void addAll(Collection<Cookie> newCookies) {
        for (Cookie cookie : newCookies) {
            Iterator<Cookie> it = cookies.iterator();
            while (it.hasNext()) {
                Cookie old = it.next();
                // Same cookie means same name, domain and path, so one later in the same batch
                // also replaces an earlier one; value and expiry play no part.
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                        && old.path().equals(cookie.path())) {
                    it.remove();
                }
            }
            cookies.add(cookie);
        }
    }

    public synchronized List<Cookie> getAll() {
        // A copy, so callers can iterate while remove or addAll change the list.
        return new ArrayList<>(cookies);
    }

    public synchronized void remove(Cookie cookie) {
        // Removes by Cookie equality, so an entry equal in name, domain and path but differing in
        // value or expiry stays.
        cookies.remove(cookie);
    }
}
