/*
 * Retrofit declarations for posting app exception logs: both methods send a map from key to a list
 * of BusinessMonitorBean as the JSON body and return the server's wrapped reply as an Observable.
 */
package com.telvovan.zalbelor.model.http;

import com.telvovan.zalbelor.base.BaseObjectBean;
import com.telvovan.zalbelor.model.bean.BusinessMonitorBean;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * @desc 业务异常日志上报
 */

public interface IBusinessMonitorApi {

    @POST("api/appExceptionLog/insert")
    Observable<BaseObjectBean<Object>> reportInDebug(@Body Map<String, List<BusinessMonitorBean>> body);

    @POST("api/appExceptionLog/insert ")
    Observable<BaseObjectBean<Object>> reportInRelease(@Body Map<String, List<BusinessMonitorBean>> body);
}
