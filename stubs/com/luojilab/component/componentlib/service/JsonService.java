// Stand-in for the DDComponent router's com.luojilab.component.componentlib.service.JsonService (unserved).
package com.luojilab.component.componentlib.service;

import java.util.List;

/** JSON conversion for route parameters that are objects; the app implements it (JsonServiceImpl). */
public interface JsonService {

    <T> T parseObject(String body, Class<T> classOfT);

    <T> List<T> parseArray(String body, Class<T> classOfT);

    String toJsonString(Object object);

    /** Hands out the app's implementation. */
    final class Factory {

        private static final Factory INSTANCE = new Factory();

        private Factory() {
        }

        public static Factory getInstance() {
            return INSTANCE;
        }

        /** The app's JsonServiceImpl, a package-private class of this package. */
        public JsonService create() {
            return new JsonServiceImpl();
        }
    }
}
