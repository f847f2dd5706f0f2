/*
 * Retrofit service that sends a batch of images as one multipart POST, with parts taken from a
 * caller-built map.
 */
package com.telvovan.uploadmodule;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

import rx.Observable;

/**
 * 批量图片上传接口
 */

public interface IUploadServerApi {
    /**
     * Each map entry becomes one multipart part named by its key, and the raw Response is returned
     * for status checks.
     */
    @POST("api/file/batchUploadImage")
    @Headers({"Domain-Name: wds-host"})
    @Multipart
    Observable<Response<Object>> uploadImgs(@PartMap Map<String, RequestBody> params);
}
