/*
 * OkHttp interceptor that writes one exchange to Logcat under the HttpLog tag, with the detail
 * chosen by the level; at NONE the request passes through untouched. The level may be changed from
 * any thread while requests run, each call using the value it read at its start.
 */
package com.telvovan.networklib;

import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Logs each request and its response: BASIC gives the request line and the status with its time,
 * HEADERS adds the headers, BODY adds the response body.
 */
public class HttpLogInterceptor implements Interceptor {
    private static final String TAG = "HttpLog";

    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    /**
     * Starts at NONE, so nothing is logged until setLevel is called.
     */
    private volatile Level level = Level.NONE;

    public void setLevel(Level level) {
        this.level = level == null ? Level.NONE : level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Read once into a local so that a setLevel during the call cannot mix two levels in one
        // exchange.
        Level level = this.level;
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        Log.d(TAG, "--> " + request.method() + " " + request.url());
        if (level != Level.BASIC) {
            Log.d(TAG, request.headers().toString());
        }
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            Log.d(TAG, "<-- HTTP FAILED: " + e);
            // Rethrown after logging so callers see the same failure as without the interceptor.
            throw e;
        }
        // Covers only chain.proceed, which includes later interceptors and the network.
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        Log.d(TAG, "<-- " + response.code() + " " + response.request().url() + " (" + tookMs + "ms)");
        if (level != Level.BASIC) {
            Log.d(TAG, response.headers().toString());
        }
        if (level == Level.BODY && response.body() != null) {
            // peekBody copies up to 1024 * 1024 = 1,048,576 bytes without consuming the body, so
            // the caller still reads all of it; a longer body is logged cut short.
            ResponseBody body = response.peekBody(1024 * 1024);
            Log.d(TAG, body.string());
        }
        return response;
    }
}
