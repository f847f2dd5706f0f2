/*
 * Retrofit API that posts form-encoded logs to a caller-supplied URL and emits the full HTTP
 * Response with a String body.
 */
package com.telvovan.lib.tracker.service

import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

interface TrackerServerApi {

    @FormUrlEncoded
    @POST
    fun report(
            @Url reportUrl: String,
            @Field("vid") visitorId: String,
            @Field("branch") branch: String,
            @Field("logs") events: String
    ): Observable<Response<String>>


}
