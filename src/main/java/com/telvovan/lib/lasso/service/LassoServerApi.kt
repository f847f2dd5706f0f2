/*
 * Declares the POST endpoints, relative to the Retrofit base URL, for pages, chart data and
 * buttons. Each sends its argument as a JSON body and returns an Observable wrapping the server's
 * BaseBean2 envelope, with String results for save and update and the full model or chart list for
 * the select calls.
 */
package com.telvovan.lib.lasso.service

import com.telvovan.lib.lasso.model.BaseBean2
import com.telvovan.lib.lasso.model.Button2
import com.telvovan.lib.lasso.model.ChartData
import com.telvovan.lib.lasso.model.ChartReq
import com.telvovan.lib.lasso.model.Page
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface LassoServerApi {
    @POST("api/page/selectPageInfo")
    fun selectPageInfo(@Body page: Page): Observable<BaseBean2<Page>>

    @POST("api/page/save")
    fun savePage(@Body page: Page): Observable<BaseBean2<String>>

    @POST("api/page/update")
    fun updatePage(@Body page: Page): Observable<BaseBean2<String>>

    /*数据图*/
    @POST("api/page/selectDataView")
    fun selectDataView(@Body chartReq: ChartReq): Observable<BaseBean2<List<ChartData>>>

    /*添加button*/
    @POST("api/button/selectButtonInfo")
    fun selectButtonInfo(@Body button: Button2): Observable<BaseBean2<Button2>>

    @POST("api/button/save")
    fun saveButton(@Body button: Button2): Observable<BaseBean2<String>>

    @POST("api/button/update")
    fun updateButton(@Body button: Button2): Observable<BaseBean2<String>>

}
