/*
 * OkHttp interceptor that passes each request on and turns any response outside 200–299 into an
 * unchecked ServerException carrying its status, which ApiException.handleException maps by that
 * code.
 */
package com.telvovan.base.architecture.data;

import com.telvovan.networklib.exception.ServerException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 数据拦截 检查是否有异常
 */

public class ErrorInterceptor implements Interceptor{
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        checkResponse(response);
        return response;
    }

    /**
     * 检查服务器返回的状态码
     * @param response 返回消息对象
     */
    private void checkResponse(Response response){
        if(!response.isSuccessful()){
            // Example: a 503 response throws ServerException(503, "服务器异常(503)") instead of being
            // returned.
            throw new ServerException(response.code(),"服务器异常("+response.code()+")");
        }
    }
}
