/*
 * Builds and caches Retrofit API implementations on top of an OkHttpClient configured from an
 * HttpConfig. getApi looks up an implementation by interface name and otherwise creates one.
 * Creation first builds a new client with the network check, error check, caller hooks and debug
 * logging, and stores it in the static client field. It then reuses or rebuilds the static
 * Retrofit for the interface's host and creates the proxy. The client, Retrofit and 40 MiB disk
 * cache are static and shared by every HttpHelper, while the config and API cache belong to each
 * instance.
 */
package com.telvovan.base.architecture.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.telvovan.base.architecture.utils.DebugUtil;
import com.telvovan.base.architecture.utils.WFileUtil;
import com.telvovan.networklib.HttpLogInterceptor;
import com.telvovan.networklib.cache.CookieCacheImpl;
import com.telvovan.networklib.cookie.NovateCookieManager;
import com.telvovan.networklib.cookie.SharedPrefsCookiePersistor;
import com.telvovan.networklib.util.NetworkUtil;

import java.io.File;
import java.net.ConnectException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpHelper implements IHttpHelper {
    private static final String TAG = HttpHelper.class.getSimpleName();

    /**
     * Read by createClient for the cache directory, the default cookie persistor and the network
     * check.
     */
    public Context context;


    private Gson gson;
    /**
     * Defaults apply until initConfig replaces them: RxJava adapter on, and the base URL read from
     * each interface.
     */
    private HttpConfig config = new HttpConfig();

    /** okhttp的实现 **/
    private static OkHttpClient client = null;
    /**
     * Shared by all instances and replaced whenever a different host is requested; proxies already
     * created keep the Retrofit they were made from.
     */
    private static Retrofit retrofit = null;
    /**
     * Created on the first createClient and reused by every later client.
     */
    private static Cache cache = null;



    /**
     * 已创建的api 缓存
     */
    private HashMap<String, Object> apiCache = new HashMap<>();

    public HttpHelper(Context context) {
        this.context = context;
    }

    @Override
    public <S> S getApi(Class<S> apiService) {
        S api;
        // Keyed by fully qualified interface name, so each interface is created once per
        // HttpHelper until initConfig clears the cache.
        if (apiCache.containsKey(apiService.getName())) {
            api = (S) apiCache.get(apiService.getName());
        } else {
            api = createApi(apiService);
            apiCache.put(apiService.getName(), api);
        }

        return api;
    }

    @Override
    public void initConfig(HttpConfig config) {
        // Only this instance's config changes; the static client and Retrofit stay until the next
        // createApi builds a client or a host change rebuilds Retrofit.
        this.config = config;
        // APIs made under the old config are made again under the new one.
        apiCache.clear();
    }


    private <S> S createApi(Class<S> apiService) {
        // Every new API builds a fresh client, which also replaces the static client used by later
        // Retrofit rebuilds and by getClient.
        return createApiWithClient(apiService,createClient());
    }


    /**
     * 创建api 的具体实现
     *
     * @param apiService api 接口类, 可通过 baseURL 字段指定地址
     * @param client
     * @return api实例
     */
    private <S> S createApiWithClient(Class<S> apiService,OkHttpClient client) {
        S api = null;
        String host = config.baseUrl;
        if (config.checkBaseUrl) {

            try {
                // Reads a static field named baseURL from the interface; the object passed to get
                // is ignored for static fields. A missing or inaccessible field falls back to
                // config.baseUrl.
                host = (String) apiService.getField("baseURL").get(apiService);
            } catch (NoSuchFieldException e) {
                ThrowableExtension.printStackTrace(e);
                host = config.baseUrl;
            } catch (IllegalAccessException e) {
                ThrowableExtension.printStackTrace(e);
                host = config.baseUrl;
            }
            // With checkBaseUrl on, an empty result from both sources stops creation with a
            // RuntimeException. With it off, config.baseUrl goes to Retrofit unchecked.
            if (TextUtils.isEmpty(host)) {
                throw new RuntimeException("baseUrl is null .please init by apiService field BaseUrl");
            }
        }
        // Compares the current Retrofit's base-URL host with host and rebuilds when they differ or
        // when no Retrofit exists yet.
        if (retrofit == null || !retrofit.baseUrl().host().equals(host)) {
            //如果baseUrl 域名改变 重新创建retrofit
            retrofit = createRetrofit(host);
        }
        api = retrofit.create(apiService);

        return api;
    }


    @Override
    public OkHttpClient getClient() {
        // Returns the last built client and builds one only when none exists.
        if (client != null) {
            return client;
        }
        return createClient();
    }


    /**
     * 设置gson  转义配置
     *
     * @return buidler.create()
     */
    public Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder()
                    .create();
        }
        return gson;
    }

    public Retrofit createRetrofit(String host) {
        //创建Gson对象
        if (gson == null) {
            gson = getGson();
        }
        // Builds a client only when none exists; after createApi a fresh one is always present.
        if (client == null) {
            client = createClient();
        }

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(host);
        builder.client(client);
        // Caller converters go first because Retrofit uses the first factory that accepts a type,
        // and the Gson factory added after them accepts any type.
        if(config.converterFactories != null){
            for (int i = 0; i < config.converterFactories.length; i++) {
                builder.addConverterFactory(config.converterFactories[i]);
            }
        }
        //gson 转义
        builder.addConverterFactory(GsonConverterFactory.create(gson));
        //rxjava 支持
        if(config.useRxJava){
            // Without this adapter, interface methods returning RxJava types cannot be used.
            builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        }
        retrofit = builder.build();

        return retrofit;
    }

    /**
     * okhttp 的配置
     *
     * @return
     */
    public OkHttpClient createClient() {
        if (cache == null) {
            File cacheFile = WFileUtil.createDir(new File(WFileUtil.getAppDir(context), "Cache"));
            // 40 × 1024 × 1024 = 41,943,040 bytes of HTTP cache in the Cache folder under the app
            // directory.
            cache = new Cache(cacheFile, 1024 * 1024 * 40);
        }

        // Application interceptors run in the order added. The network check comes first, so no
        // request starts while offline. The error check comes next, so it sees each response only
        // after caller interceptors and logging have returned it.
        ErrorInterceptor errorInterceptor = new ErrorInterceptor();
        // A timeout of 0 means unset: connectTimeout 0 gives 15 s, while a readTimeout of 30 gives
        // 30 s. The write timeout is always 15 s. Without a caller cookie jar, cookies go through
        // NovateCookieManager, persisted by SharedPrefsCookiePersistor.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .cache(cache)
                .addInterceptor(networkCheckInterceptor())
                .addInterceptor(errorInterceptor)

                //http 请求超时时间
                .connectTimeout(config.connectTimeout == 0 ? 15 : config.connectTimeout, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .readTimeout(config.readTimeout == 0 ? 15 : config.readTimeout, TimeUnit.SECONDS)
                .cookieJar(config.cookieJar != null ? config.cookieJar : new NovateCookieManager(new CookieCacheImpl(),new SharedPrefsCookiePersistor(context)));

        if(config.httpsCall != null){
            // The hook receives the builder after the defaults are set, so it can override them
            // before caller interceptors are added.
            config.httpsCall.configHttps(builder);
        }

        if(config.interceptors != null){
            for (int i = 0; i < config.interceptors.length; i++) {
                builder.addInterceptor(config.interceptors[i]);
            }
        }
        //是否输出okhttp日志
        if (DebugUtil.isDebug()) {
            // Logging is added last, so among application interceptors it sits closest to the
            // network and logs a response before the error check throws.
            HttpLogInterceptor loggingInterceptor = new HttpLogInterceptor();
            loggingInterceptor.setLevel(config.logLevel);
            builder.addInterceptor(loggingInterceptor);
        }

        // Overwrites the static client, so later Retrofit rebuilds and getClient calls use this
        // one.
        client = builder.build();

        return client;
    }


    private Interceptor networkCheckInterceptor() {
        return chain -> {
            // Fails fast with ConnectException, which ApiException.handleException maps to code
            // 7002.
            if (!NetworkUtil.isNetworkAvailable(context.getApplicationContext())) {
                throw new ConnectException();
            }
            return chain.proceed(chain.request());
        };
    }


}
