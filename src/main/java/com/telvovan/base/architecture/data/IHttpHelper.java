/*
 * Contract for the HTTP helper and its configuration. HttpConfig holds public fields that are read
 * when clients and Retrofit are built, and HttpsCall lets callers adjust the OkHttp builder.
 */
package com.telvovan.base.architecture.data;

import com.telvovan.networklib.HttpLogInterceptor;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Converter;

public interface IHttpHelper {

    class HttpConfig{
        public boolean useRxJava = true;

        public String baseUrl = "";
        /**
         * When true, each API interface supplies its base URL through a static baseURL field, with
         * baseUrl as the fallback.
         */
        public boolean checkBaseUrl = true;
        public boolean debug;
        public HttpsCall httpsCall;
        public Interceptor[] interceptors;
        public CookieJar cookieJar;
        public Converter.Factory[] converterFactories;
        public HttpLogInterceptor.Level logLevel = HttpLogInterceptor.Level.BASIC;
        /**
         * In seconds; 0 means the helper's 15 s default.
         */
        public long connectTimeout, readTimeout;


        public HttpConfig setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public HttpConfig setInterceptors(Interceptor[] interceptors) {
            this.interceptors = interceptors;
            return this;
        }
    }

    interface HttpsCall{
        void configHttps(OkHttpClient.Builder builder);
    }

    void initConfig(HttpConfig config);

    <S> S getApi(Class<S> apiService);

    OkHttpClient getClient();
}
