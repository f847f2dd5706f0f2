/*
 * Wraps the LassoServerApi Retrofit endpoints as RxJava Observables that run on Schedulers.io()
 * and deliver results on the Android main thread. A single Retrofit instance is built while the
 * object initializes. It uses LassoHub's base URL, Gson conversion, the RxJava2 call adapter and
 * an OkHttp client with a basic logging interceptor and a cookie-adding header interceptor. Each
 * public method passes its argument straight to the matching endpoint as the JSON body, so each
 * request yields one BaseBean2 envelope and nothing is sent until the caller subscribes.
 */
package com.telvovan.lib.lasso.service

import com.telvovan.lib.lasso.LassoHub
import com.telvovan.lib.lasso.model.BaseBean2
import com.telvovan.lib.lasso.model.Button2
import com.telvovan.lib.lasso.model.ChartData
import com.telvovan.lib.lasso.model.ChartReq
import com.telvovan.lib.lasso.model.Page
import com.telvovan.networklib.HttpLogInterceptor
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Singleton client for LassoServerApi. Every call subscribes on Schedulers.io() and delivers
 * results on the Android main thread, so callers can touch views in their observers.
 */
object LassoClient {

    /**
     * Cached Retrofit instance; it must stay declared above api, because Kotlin runs property
     * initializers in declaration order and a later null initializer here would overwrite the
     * instance createRetrofit stores.
     */
    private var retrofit: Retrofit? = null

    /**
     * Shared connect, read and write timeout of 3000 ms, so each phase may take three seconds; it
     * is read while api initializes, so it has to be declared before api.
     */
    private var timeoutMillis = 3000L

    private val api: LassoServerApi = createRetrofit().create(LassoServerApi::class.java)

    /**
     * The two codes are wrapped in a Page that becomes the request body.
     */
    fun fetchPageInfo(sitecode: String,pagecode:String): Observable<BaseBean2<Page>> {
        return api.selectPageInfo(Page(sitecode,pagecode))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun savePage(page: Page): Observable<BaseBean2<String>> {
        return api.savePage(page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun updatePage(page: Page): Observable<BaseBean2<String>> {
        return api.updatePage(page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun fetchDataView(chartReq: ChartReq): Observable<BaseBean2<List<ChartData>>> {
        return api.selectDataView(chartReq)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun fetchButtonInfo(button: Button2): Observable<BaseBean2<Button2>> {
        return api.selectButtonInfo(button)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun saveButton(button: Button2): Observable<BaseBean2<String>> {
        return api.saveButton(button)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun updateButton(button: Button2): Observable<BaseBean2<String>> {
        return api.updateButton(button)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }




    /**
     * Called from api's initializer; once retrofit is set, calls return the cached instance.
     */
    private fun createRetrofit(): Retrofit {
        if (retrofit == null) {
            synchronized(this) {
                retrofit = Retrofit.Builder()
                    .baseUrl(LassoHub.baseUrl())
                    .client(createClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
            }
        }
        return retrofit!!
    }

    private fun createClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
            .addInterceptor(createLogInterceptor())
            .addInterceptor(HeaderInterceptor())
            .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
            .writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
            .build()
    }


    private fun createLogInterceptor(): HttpLogInterceptor {
        val interceptor = HttpLogInterceptor()
        interceptor.setLevel(HttpLogInterceptor.Level.BASIC)
        return interceptor
    }

    private class HeaderInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val builder = chain.request().newBuilder()
            // Runs for every request at send time, so the current LassoHub.authId() value is read
            // per call rather than fixed when the client is built.
            builder.addHeader("Cookie", "authId=" + LassoHub.authId())
            return chain.proceed(builder.build())
        }
    }

}
