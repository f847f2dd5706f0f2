/*
 * Converts JSON text to objects or typed lists, and objects back to JSON, with a default Gson that
 * is built anew on each call, so calls share no state.
 */
package com.luojilab.component.componentlib.service;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class JsonServiceImpl implements JsonService {
    @Override
    public <T> T parseObject(String body, Class<T> classOfT) {
        return new Gson().fromJson(body, classOfT);
    }

    @Override
    public <T> List<T> parseArray(String body, Class<T> classOfT) {
        // A parameterized List<classOfT> type makes Gson build each element as classOfT rather
        // than as a generic map.
        return new Gson().fromJson(body, TypeToken.getParameterized(List.class, classOfT).getType());
    }

    @Override
    public String toJsonString(Object object) {
        return new Gson().toJson(object);
    }
}
