/*
 * Configures the app's HTTP stack. init builds one shared OkHttpClient whose interceptors handle
 * offline cache fallback, GET retries, logging, cache headers and common request headers, and it
 * reads the native tag and sign used in a header. newInstance builds a single Retrofit on that
 * client with the host stored under mm_host and returns service proxies from it, so init must run
 * first. The create overloads build a fresh client per call that carries only the header
 * interceptor. The class also builds the shared Gson and RSA-encrypts strings with a Base64 public
 * key.
 */
package com.telvovan.zalbelor.model.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.zalbelor.CustomApplication;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.utils.DoubleTypeAdapter;
import com.telvovan.networklib.HttpLogInterceptor;

import java.io.IOException;
import java.net.ConnectException;
import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitUtils {
    private static final String CLASS_NAME = "RetrofitUtils";

    /**
     * Must be set by init before newInstance first runs, since the singleton Retrofit is built on
     * it.
     */
    public static OkHttpClient mClient;

    /**
     * Read from NetSecurity once in init and sent in every Device-Mac header; before init they
     * appear as the text null.
     */
    private static String mTag;
    private static String mSign;

    private static Gson gson;

    private RetrofitUtils() {
    }

    /**
     * Built lazily on the first newInstance call; its base URL is fixed then, so a later change to
     * mm_host doesn't reach it.
     */
    private static volatile Retrofit sSingleton;

    public static void init() {
        // Application interceptors run in the order added (cache fallback, retry, logging) around
        // OkHttp's cache; the two network interceptors run only for requests that actually reach
        // the network.
        mClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(false)//关闭自动重连
                .addInterceptor(createCacheInterceptor())//应用拦截器,以下将会在给服务器请求之前提前运行
                .addNetworkInterceptor(createHttpCacheInterceptor())//HTTP缓存验证, 设置Pragma,max-age的值,单位为秒
                .addInterceptor(createRetryInterceptor())//断网重连
                .addInterceptor(createLoggingInterceptor())//打印日志
                .addNetworkInterceptor(createHeaderInterceptor())//设置header头
                .cache(new Cache(CustomApplication.instance.getCacheDir(), 20971520L))//默认缓存20M
                .build();
        // Uses NetSecurity.getInstance(null), so a NetSecurity instance must already have been
        // created with a context, otherwise init throws NullPointerException.
        initTagAndSign();
    }

    /**
     * Every call returns a new proxy from the same Retrofit, so all such services share mClient
     * and its interceptors.
     */
    public static synchronized <T> T newInstance(Class<T> clazz) {
        if (sSingleton == null) {
            synchronized (RetrofitUtils.class) {
                if (sSingleton == null) {
                    Retrofit.Builder builder = new Retrofit.Builder();
                    builder.client(mClient)
                            .baseUrl(AppPreferences.getInstance(CustomApplication.instance).getString("mm_host", "https://mobile.lender.example/"))
                            .addConverterFactory(ScalarsConverterFactory.create())
                            .addConverterFactory(GsonConverterFactory.create(buildGson()))
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create());

                    sSingleton = builder.build();
                }
            }
        }
        return sSingleton.create(clazz);
    }

    public static synchronized <T> T create(final Class<T> service) {
        // A new client per call with only the header interceptor: no disk cache, offline fallback,
        // retry or logging, and no scalars converter.
        OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(createHeaderInterceptor())
                .build();
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.client(client)
                .baseUrl(AppPreferences.getInstance(CustomApplication.instance).getString("mm_host", "https://mobile.lender.example/"))
                .addConverterFactory(GsonConverterFactory.create(buildGson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        return builder.build().create(service);
    }

    /**
     * Same as create(service), but against an explicit base URL instead of mm_host.
     */
    public static synchronized <T> T create(final Class<T> service, String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(createHeaderInterceptor())
                .build();
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.client(client)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(buildGson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        return builder.build().create(service);
    }

    public static Gson buildGson() {
        // Lazily built and reused by every Retrofit here; the adapter is registered for
        // double.class.
        if (gson == null) {
            gson = new GsonBuilder()
                    //统一处理Double类型赋值问题
                    .registerTypeAdapter(double.class, new DoubleTypeAdapter())
                    .create();
        }
        return gson;
    }

    /**
     * 断网请求重试拦截器
     */
    private static Interceptor createRetryInterceptor() {
        return new Interceptor() {
            //断网重连最大次数
            private final int MAX_RETRY_COUNT = 3;

            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Response response = null;
                // POST takes this empty branch and is sent once by the fallback below, so its
                // IOException reaches the caller without a retry.
                if (request.method().equals("POST")) {
                } else {
                    // Other methods get one attempt, then up to MAX_RETRY_COUNT more while an
                    // IOException leaves response null, then one last proceed that lets the
                    // exception through: at most 5 attempts (1 + 3 + 1). An HTTP error status is a
                    // non-null response and is not retried.
                    response = doProceed(chain, request);
                    int currTryCount = 0;
                    while (response == null && currTryCount < MAX_RETRY_COUNT) {
                        response = doProceed(chain, request);
                        currTryCount++;
                    }
                }
                if (response == null) {
                    response = chain.proceed(request);
                }
                return response;
            }
        };
    }

    /**
     * Swallows the IOException and returns null, so the retry loop can tell a failed attempt from
     * any server reply.
     */
    private static Response doProceed(Interceptor.Chain chain, Request request) {
        Response response = null;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 网络检测拦截器
     */
    private static Interceptor createNetworkCheckInterceptor() {
        // Fails fast with ConnectException when the device reports no connection, before any
        // request is sent.
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Context context = CustomApplication.instance;
                if (!CommonUtils.isNetworkConnected(context)) {
                    throw new ConnectException();
                }
                Request request = chain.request();
                return chain.proceed(request);
            }
        };
    }

    /**
     * 日志拦截器
     */
    private static HttpLogInterceptor createLoggingInterceptor() {
        HttpLogInterceptor logInterceptor = new HttpLogInterceptor();
        logInterceptor.setLevel(HttpLogInterceptor.Level.BASIC);
        return logInterceptor;
    }

    /**
     * HTTP缓存验证拦截器
     */
    private static Interceptor createHttpCacheInterceptor() {
        // As a network interceptor it runs only when a request goes out, not when the cache
        // answers.
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // 去掉 Pragma 头，并把 max-age 设为 1 秒
                Request newRequest = chain.request().newBuilder()
                        .removeHeader("Pragma")
                        .cacheControl(new CacheControl.Builder().maxAge(1, TimeUnit.SECONDS).build())
                        .build();
                return chain.proceed(newRequest);
            }
        };
    }

    /**
     * HTTP缓存拦截器
     */
    private static Interceptor createCacheInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = null;
                Context context = CustomApplication.instance;
                boolean networkConnected = CommonUtils.isNetworkConnected(context);
                if (networkConnected) {
                    response = chain.proceed(chain.request());
                } else {
                    // Offline, the request is forced onto the cache and accepts entries up to 30
                    // days stale; OkHttp answers 504 when no usable entry exists.
                    Request newRequest = chain.request().newBuilder()
                            .removeHeader("Pragma")
                            .cacheControl(new CacheControl.Builder().onlyIfCached().maxStale(30, TimeUnit.DAYS).build())
                            .build();
                    Response equalResponse = chain.proceed(newRequest);
                    ResponseBody body = equalResponse.body();
                    // The status code is read from the same cached response.
                    if (equalResponse.code() != 200) {
                        equalResponse.close();
                        throw new ConnectException();
                    } else {
                        Charset charset = body.contentType().charset();
                        try {
                            // Buffers the full source and reads a copy; a body that isn't JSON
                            // or has no "r" is left as is.
                            body.source().request(Long.MAX_VALUE);
                            String responseStr = body.source().buffer().clone().readString(charset);
                            JSONObject object = new JSONObject(responseStr);
                            if (object.has("r")) {
                                // CommonHandleResponse accepts 314160 as success, so cached data
                                // reaches subscribers; a cached body with r = -70001 also becomes
                                // 314160 offline.
                                object.put("r", 314160);//代表使用的是缓存
                                ResponseBody cached = body;
                                body = ResponseBody.create(cached.contentType(), object.toString());
                                cached.close();
                            }
                        } catch (Exception e) {
                        }
                    }
                    // The rebuilt response keeps the cached status and headers but uses the
                    // possibly rewritten body.
                    response = equalResponse.newBuilder()
                            .body(body)
                            .build();
                }
                return response;
            }

        };
    }


    /**
     * 为所有请求添加请求头
     */
    private static Interceptor createHeaderInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder requestBuilder = request.newBuilder();

                // header() replaces any existing value of the same name, so these and the map
                // entries override what the service method set.
                requestBuilder.header("accept", "application/json");
                requestBuilder.header("Connection", "close");
                HashMap<String, String> headerMap = createHeaderMap();
                Iterator<Map.Entry<String, String>> iterator = headerMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    requestBuilder.header(entry.getKey(), entry.getValue());
                }
                request = requestBuilder.build();
                return chain.proceed(request);
            }

        };
    }

    /**
     * Built fresh per request: Trace-Id is a new UUID each time, mac, imei/safeimei and
     * Authorization are added only when non-empty, and a missing model or manufacturer becomes an
     * empty string.
     */
    public static HashMap<String, String> createHeaderMap() {
        HashMap<String, String> headerMap = new HashMap<>();
        String deviceModel = Build.MODEL == null ? "" : Build.MODEL;
        String vendorId = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        headerMap.put("Device", "0");
        headerMap.put("Device-Model", deviceModel);
        headerMap.put("Device-ID", getDeviceId());
        headerMap.put("Device-Version", CustomApplication.versionName);
        headerMap.put("Trace-Id", UUID.randomUUID().toString());
        if (!TextUtils.isEmpty(CustomApplication.uuid))
            headerMap.put("mac", CustomApplication.uuid);
        if (!TextUtils.isEmpty(CustomApplication.sessionToken)) {
            // imei and safeimei both carry the session token.
            headerMap.put("imei", CustomApplication.sessionToken);
            headerMap.put("safeimei", CustomApplication.sessionToken);
        }
        headerMap.put("vendorId", vendorId);
        String auth = AppPreferences.getInstance(null).getAuth();
        if (!TextUtils.isEmpty(auth))
            headerMap.put("Authorization", auth);
        // Carries the tag and sign read once in init.
        headerMap.put("Device-Mac", "tag=" + mTag + ";sign=" + mSign);
        headerMap.put("Channel", CustomApplication.channel);
        headerMap.put("Referer", "https://mobile.lender.example/");
        headerMap.put("ScreenRes", CustomApplication.deviceModel);
        return headerMap;
    }

    private static void initTagAndSign() {
        NetSecurity.getInstance(null).encodeAccessTokenBefore();
        mTag = NetSecurity.getInstance(null).getAccessTokenTag();
        mSign = NetSecurity.getInstance(null).getAccessTokenSign();
    }

    public static String encryptByPublicKey(String data, String publicKey) throws Exception {
        // data is encoded as UTF-8. With PKCS#1 v1.5 padding the input may be at most the key size
        // in bytes minus 11, e.g. 245 bytes for a 2048-bit key; longer input makes doFinal throw.
        // DEFAULT Base64 wraps lines, so a 256-byte ciphertext comes back with line breaks.
        byte[] resultBytes = encryptByPublicKey(data.getBytes("UTF-8"), publicKey);
        return Base64.encodeToString(resultBytes, Base64.DEFAULT);
    }

    private static byte[] encryptByPublicKey(byte[] data, String publicKey) throws Exception {
        // publicKey is the Base64 of an X.509 SubjectPublicKeyInfo encoding of an RSA key.
        byte[] keyBytes = Base64.decode(publicKey.getBytes("UTF-8"), Base64.DEFAULT);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey pubKey = keyFactory.generatePublic(keySpec);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, pubKey);
        return cipher.doFinal(data);
    }

    private static String getDeviceId() {
        String deviceId = CustomApplication.deviceId;
        // Without a stored device id, a new random UUID is returned on every call, so Device-ID
        // then changes per request.
        if (!TextUtils.isEmpty(deviceId)) return deviceId;
        return UUID.randomUUID().toString();
    }

}
