/*
 * Retrofit declarations for multipart uploads tied to a user id in the path. One takes a single
 * prepared part for a picture and replies with an UploadPicBean; the other takes a map of named
 * parts for the avatar and replies with a String.
 */
package com.telvovan.zalbelor.model.http;

import com.telvovan.zalbelor.base.BaseObjectBean;
import com.telvovan.zalbelor.model.bean.UploadPicBean;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;

import rx.Observable;

public interface IUploadFileApi {
    /**
     * 上传图片
     */
    @Multipart
    @POST("api/v2/upload/pic/{uid}")
    Observable<BaseObjectBean<UploadPicBean>> uploadImage(@Path("uid") String uid, @Part MultipartBody.Part file);

    /**
     * 上传用户头像
     */
    @POST("api/v2/user/{uid}/headPhoto/upload")
    @Multipart
    Observable<BaseObjectBean<String>> uploadUserHeadImg(@Path("uid") String uid, @PartMap Map<String, RequestBody> partMap);
}
