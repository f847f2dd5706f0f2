/*
 * Builds a Retrofit client for an interface from the address stored under "ip" in the CacheManager
 * of the application context that ActivityNavigator holds. Each call to create makes a new
 * Retrofit and a new service, so a caller that keeps a service keeps the address it was made with.
 * When no context is known yet or the address is empty, create returns a java.lang.reflect.Proxy
 * whose every method answers with Observable.error. That proxy assumes every method of the
 * interface returns an Observable.
 */
package com.zalbelor.corelib.http;

import android.content.Context;
import android.text.TextUtils;

import com.zalbelor.corelib.cache.CacheManager;
import com.zalbelor.corelib.utils.ActivityNavigator;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import rx.Observable;

/**
 * Makes Retrofit services for the monitoring server. Its address is the "ip" that the monitoring
 * config screen stores in the {@link CacheManager} (a host, or host:port), read on every create,
 * so a new address applies to the next request.
 */
public class ServiceFactory {

    private static final ServiceFactory INSTANCE = new ServiceFactory();

    public static ServiceFactory getInstance() {
        return INSTANCE;
    }

    /**
     * While no address is stored, every call of the service gives an Observable that fails with
     * that news, so subscribers report it as a failure.
     */
    @SuppressWarnings("unchecked")
    public <S> S create(Class<S> service) {
        Context context = ActivityNavigator.getInstance().getContext();
        // No context means no activity of the library has been opened yet, and that case ends in
        // the same failing proxy as an empty address.
        String ip = context == null ? null : CacheManager.getInstance(context).getString("ip");
        if (TextUtils.isEmpty(ip)) {
            return (S) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) {
                            return Observable.error(new IllegalStateException("请先在监控配置中设置服务器IP"));
                        }
                    });
        }
        return new Retrofit.Builder()
                .baseUrl("http://" + ip + "/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(service);
    }
}
